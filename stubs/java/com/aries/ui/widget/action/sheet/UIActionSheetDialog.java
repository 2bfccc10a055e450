/** Replacement for com.aries.ui.widget.action.sheet.UIActionSheetDialog (not served): a bottom Dialog listing
 *  the items as TextViews (a tap reports dialog, view and position to the listener) and a cancel row. */
package com.aries.ui.widget.action.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class UIActionSheetDialog extends Dialog {

    public interface OnItemClickListener {
        void onClick(UIActionSheetDialog dialog, View itemView, int position);
    }

    UIActionSheetDialog(ListSheetBuilder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < b.items.size(); i++) {
            final int position = i;
            TextView item = row(b, b.items.get(i), root);
            // A tap only reports to the listener and leaves the sheet open, whereas the library by
            // default dismisses the sheet after an item tap.
            item.setOnClickListener(v -> {
                if (b.listener != null) b.listener.onClick(this, v, position);
            });
        }
        if (b.cancel != null) {
            TextView cancel = row(b, b.cancel, root);
            if (b.cancelColorRes != 0) cancel.setTextColor(ContextCompat.getColor(b.context, b.cancelColorRes));
            cancel.setOnClickListener(v -> cancel());
        }
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(ListSheetBuilder b, CharSequence text, LinearLayout root) {
        TextView row = new TextView(b.context);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(b.itemsMinHeight);
        root.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    public UIActionSheetDialog setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return this;
    }

    public static class ListSheetBuilder {
        final Context context;
        final List<CharSequence> items = new ArrayList<>();
        CharSequence cancel;
        int cancelColorRes, itemsMinHeight;
        OnItemClickListener listener;

        public ListSheetBuilder(Context context) {
            this.context = context;
        }

        public ListSheetBuilder addItems(List<? extends CharSequence> items) {
            this.items.addAll(items);
            return this;
        }

        public ListSheetBuilder setCancel(CharSequence cancel) {
            this.cancel = cancel;
            return this;
        }

        public ListSheetBuilder setCancelTextColorResource(int colorRes) {
            cancelColorRes = colorRes;
            return this;
        }

        /** Minimum row height in px. */
        public ListSheetBuilder setItemsMinHeight(int height) {
            itemsMinHeight = height;
            return this;
        }

        public ListSheetBuilder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public UIActionSheetDialog create() {
            return new UIActionSheetDialog(this);
        }
    }
}
