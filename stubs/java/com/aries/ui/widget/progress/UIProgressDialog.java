/** Replacement for com.aries.ui.widget.progress.UIProgressDialog (not served): an android.app.ProgressDialog
 *  (spinner and message) made by NormalBuilder. */
package com.aries.ui.widget.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Built on the platform's deprecated ProgressDialog, so the spinner follows the platform theme,
 * unlike the library's own loading layout.
 */
public class UIProgressDialog extends ProgressDialog {

    UIProgressDialog(Context context) {
        super(context);
    }

    public static class NormalBuilder {
        private final Context context;
        private CharSequence message;
        private boolean cancelable = true, canceledOnTouchOutside = true;

        public NormalBuilder(Context context) {
            this.context = context;
        }

        public NormalBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public NormalBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NormalBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public UIProgressDialog create() {
            UIProgressDialog dialog = new UIProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
