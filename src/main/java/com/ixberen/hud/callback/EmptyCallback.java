/*
 * Sets up a StatusView with loading, empty and error layouts and switches between them and the
 * normal content. initEmpty registers each layout under its code and attaches a converter that
 * receives that layout's view holder, moves the loading icon down by aboveMargin and, for the
 * empty and error layouts, wires the refresh button to the matching EmptyListener method. The show
 * methods pick a layout by the same codes, so initEmpty must run first on that StatusView. Every
 * public method returns silently when the StatusView is null.
 */
package com.ixberen.hud.callback;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shehuan.statusview.StatusView;
import com.ixberen.hud.R;
import com.ixberen.hud.util.Common;

/**
 * 状态View 使用
 */
public class EmptyCallback {

    /**
     * Keys under which the three layouts are registered and later shown; they only need to differ
     * from one another.
     */
    public static final int VIEW_ERROR = 444;
    public static final int VIEW_EMPTY = 555;
    public static final int VIEW_LOADING = 666;

    public static void initEmpty(StatusView statusView, String[] emptys, int aboveMargin, final EmptyListener emptyListener) {
        if (statusView == null) {
            return;
        }
        statusView.setStatusView(VIEW_LOADING, R.layout.main_load);
        statusView.setStatusView(VIEW_EMPTY, R.layout.main_empty);
        statusView.setStatusView(VIEW_ERROR, R.layout.main_error);
        statusView.setOnStatusViewConvertListener(VIEW_EMPTY, viewHolder -> {
            Button btnRefresh = viewHolder.getView(R.id.btn_refresh);
            ImageView loadicon = viewHolder.getView(R.id.iv_loadicon);
            setMargin(aboveMargin, loadicon);
            // The tip texts are replaced only when at least two strings are given, and any extra
            // entries are ignored; with null or a single entry the layout keeps its own text.
            if (emptys != null && emptys.length >= 2) {
                TextView tv1 = viewHolder.getView(R.id.tv_tips1);
                TextView tv2 = viewHolder.getView(R.id.tv_tips2);
                tv1.setText(emptys[0]);
                tv2.setText(emptys[1]);

            }
            // The empty and error layouts use the same button id but call different listener
            // methods; with a null listener the button does nothing.
            btnRefresh.setOnClickListener(v -> {
                if (emptyListener != null) {
                    emptyListener.onEmptyClick();
                }
            });

        });

        statusView.setOnStatusViewConvertListener(VIEW_ERROR, viewHolder -> {
            Button btnRefresh = viewHolder.getView(R.id.btn_refresh);
            ImageView loadIcon = viewHolder.getView(R.id.iv_loadicon);
            setMargin(aboveMargin, loadIcon);
            btnRefresh.setOnClickListener(v -> {
                if (emptyListener != null) {
                    emptyListener.onErrorClick();
                }
            });

        });
        statusView.setOnStatusViewConvertListener(VIEW_LOADING, viewHolder -> {
            ImageView loadIcon = viewHolder.getView(R.id.iv_loadicon);
            setMargin(aboveMargin, loadIcon);
        });

    }

    private static void setMargin(int aboveMargin, ImageView loadIcon) {
        // These params come from the ViewGroup.LayoutParams constructor, which copies only width
        // and height. The icon's other margins and layout rules are therefore dropped, which is
        // why CENTER_HORIZONTAL is added back. topMargin is set from aboveMargin through
        // Common.dip2px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadIcon.getLayoutParams());
        layoutParams.topMargin = Common.dip2px(loadIcon.getContext(), aboveMargin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadIcon.setLayoutParams(layoutParams);
    }


    public interface EmptyListener {
        void onEmptyClick();

        void onErrorClick();
    }

    public static void showEmpty(StatusView statusView) {
        if (statusView == null) {
            return;
        }
        statusView.showStatusView(VIEW_EMPTY);
    }

    public static void showError(StatusView statusView) {
        if (statusView == null) {
            return;
        }
        statusView.showStatusView(VIEW_ERROR);
    }

    public static void showLoading(StatusView statusView) {
        if (statusView == null) {
            return;
        }
        statusView.showStatusView(VIEW_LOADING);
    }

    public static void showContentView(StatusView statusView) {
        if (statusView == null) {
            return;
        }
        statusView.showContentView();
    }

}
