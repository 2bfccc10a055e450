/** Replacement for com.shehuan.statusview.StatusView (not served): a FrameLayout that shows either its own
 *  children (the content) or one registered status layout, inflated and converted on first show. */
package com.shehuan.statusview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class StatusView extends FrameLayout {
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<OnStatusViewConvertListener> converters = new SparseArray<>();
    private final SparseArray<View> statusViews = new SparseArray<>();

    public interface OnStatusViewConvertListener {
        void onConvert(ViewHolder viewHolder);
    }

    public static class ViewHolder {
        private final View view;

        ViewHolder(View view) {
            this.view = view;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            return (T) view.findViewById(id);
        }
    }

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusView(int status, int layoutRes) {
        layouts.put(status, layoutRes);
    }

    public void setOnStatusViewConvertListener(int status, OnStatusViewConvertListener listener) {
        converters.put(status, listener);
    }

    public void showStatusView(int status) {
        View view = statusViews.get(status);
        if (view == null && layouts.get(status) != 0) {
            view = LayoutInflater.from(getContext()).inflate(layouts.get(status), this, false);
            statusViews.put(status, view);
            addView(view);
            if (converters.get(status) != null) converters.get(status).onConvert(new ViewHolder(view));
        }
        show(view);
    }

    public void showContentView() {
        show(null);
    }

    /** Shows the given status view, or the content children when it is null. */
    private void show(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatus = statusViews.indexOfValue(child) >= 0;
            child.setVisibility((status == null ? !isStatus : child == status) ? VISIBLE : GONE);
        }
    }
}
