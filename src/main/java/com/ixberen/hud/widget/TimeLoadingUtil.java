/*
 * Keeps one app-wide progress box that the user cannot cancel, with an optional timeout. show
 * stores the listener, cancels any pending delayed dismiss, replaces a box still showing, and for
 * a positive timeout starts a sleeper thread. If the sleeper is still the latest, uninterrupted
 * thread when it wakes, it sends CLOSE to a main-looper handler, which calls the listener and
 * closes the box. dismiss closes the box after 500 ms, while dismissNow closes it at once,
 * interrupts the sleeper and drops the listener. All state is static, so overlapping callers share
 * one box and one listener.
 */
package com.ixberen.hud.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aries.ui.widget.progress.UIProgressDialog;

/**
 * 自定义加载框
 */
public class TimeLoadingUtil {
    private static UIProgressDialog uiProgressDialog;

    /**
     * These are shared by all callers. A new show replaces the listener and the thread; an older
     * timeout thread runs out without closing the new box.
     */
    private static Thread thread;
    private static OnInterruptListener onInterruptListener;


    /**
     * 加框
     *
     * @param message 提示信息
     * @param timeoutMillis 超时时间/毫秒
     */
    public static void show(Context context, String message, long timeoutMillis, OnInterruptListener listener) {
        if (context == null) {
            return;
        }
        onInterruptListener = listener;
        // Removing DISMISS stops a dismiss() issued just before this call from closing the new box
        // 500 ms later.
        handler.removeMessages(DISMISS);

        if (uiProgressDialog != null && uiProgressDialog.isShowing()) {
            uiProgressDialog.dismiss();
        }
        uiProgressDialog = new UIProgressDialog.NormalBuilder(context).setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false).create();

        uiProgressDialog.show();

        // A zero or negative timeout leaves the box open until dismiss or dismissNow is called.
        if (timeoutMillis > 0) {
            thread = new Thread(new MyThread(timeoutMillis));
            thread.start();
        }

    }


    /**
     * Bound to the main looper, so messages sent from the sleeper thread run their dialog calls on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CLOSE:
                    if (onInterruptListener != null) {
                        onInterruptListener.onInterrupt();
                        // The listener is cleared after the call so it fires once. dismissNow also
                        // clears it.
                        onInterruptListener = null;
                    }
                    dismissNow();
                    break;
                case DISMISS:
                    dismissNow();
                    break;
            }
        }
    };

    /**
     * 消失
     */
    public static void dismissNow() {
        if (uiProgressDialog != null && uiProgressDialog.isShowing()) {
            uiProgressDialog.dismiss();
        }
        if (thread != null && thread.isAlive())
            thread.interrupt();
        onInterruptListener = null;
    }


    public static void dismiss() {
        // Waits 500 ms before closing. A show within that window cancels the pending close.
        handler.sendEmptyMessageDelayed(DISMISS, 500);
    }

    public static boolean isShown() {
        return uiProgressDialog != null && uiProgressDialog.isShowing();
    }

    /**
     * 超时回调
     */
    public interface OnInterruptListener {
        void onInterrupt();
    }


    /**
     * Values of Message.what handled by the handler: CLOSE is a timeout, DISMISS a delayed close.
     */
    public static final int CLOSE = 10;
    public static final int DISMISS = 20;

    public static class MyThread implements Runnable {

        /**
         * Milliseconds to sleep before the timeout fires.
         */
        private long time;

        public MyThread(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(time);
                // thread is the static field, meaning the most recently started timeout. CLOSE is
                // skipped if this is an older timeout or it has been interrupted.
                if (thread == Thread.currentThread() && !thread.isInterrupted()) {
                    Message message = new Message();
                    message.what = CLOSE;
                    handler.sendMessage(message);
                }
            } catch (InterruptedException e) {
                // Interruption is the normal way a timeout is cancelled; nothing is sent in that
                // case.
                e.printStackTrace();
            }
        }
    }


}
