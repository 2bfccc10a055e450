/*
 * Keeps one app-wide progress box in a static field. show closes any box still showing and opens a
 * new one that the user cannot cancel, and dismiss closes it; there is no timeout.
 */
package com.ixberen.hud.widget;

import android.content.Context;

import com.aries.ui.widget.progress.UIProgressDialog;

/**
 * 自定义加载框
 */
public class LoadingUtil {
    private static UIProgressDialog uiProgressDialog;

    /**
     * 加框
     *
     * @param message 提示信息
     */
    public static void show(Context context, String message) {
        // With a null context nothing happens, and a box already showing stays open.
        if (context == null) {
            return;
        }

        if (uiProgressDialog != null && uiProgressDialog.isShowing()) {
            uiProgressDialog.dismiss();
        }
        // Back and outside taps do not close it, so the caller must call dismiss.
        uiProgressDialog = new UIProgressDialog.NormalBuilder(context).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).create();

        uiProgressDialog.show();

    }

    /**
     * 消失
     */
    public static void dismiss() {
        if (uiProgressDialog != null && uiProgressDialog.isShowing()) {
            uiProgressDialog.dismiss();
        }
    }
}
