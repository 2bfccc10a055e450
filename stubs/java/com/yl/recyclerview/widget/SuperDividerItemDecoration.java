/** Replacement for com.yl.recyclerview.widget.SuperDividerItemDecoration (not served): a RecyclerView.ItemDecoration
 *  drawing its drawable, dividerHeight px thick, between the items along the layout manager's orientation. */
package com.yl.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SuperDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final LinearLayoutManager manager;
    private Drawable drawable;
    private int dividerHeight;

    public SuperDividerItemDecoration(Context context, LinearLayoutManager manager) {
        this.manager = manager;
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private boolean vertical() {
        return manager.getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else if (vertical()) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) continue;
            if (vertical()) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                drawable.setBounds(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            drawable.draw(c);
        }
    }
}
