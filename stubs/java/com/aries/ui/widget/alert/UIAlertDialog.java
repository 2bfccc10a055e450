/** Replacement for com.aries.ui.widget.alert.UIAlertDialog (not served): an android.app.AlertDialog made by
 *  DividerIOSBuilder, which keeps its settings and applies them (title size/colour, button colour, message look). */
package com.aries.ui.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Built on the platform AlertDialog, so the layout and dividers follow the platform theme rather
 * than the library's own iOS-style view.
 */
public class UIAlertDialog extends AlertDialog {
    private final DividerIOSBuilder b;

    UIAlertDialog(DividerIOSBuilder b) {
        super(b.context);
        this.b = b;
        if (b.title != null) {
            SpannableString title = new SpannableString(b.title);
            if (b.titleSize > 0) title.setSpan(new AbsoluteSizeSpan((int) b.titleSize, true), 0, title.length(), 0);
            if (b.titleColor != null) title.setSpan(new ForegroundColorSpan(b.titleColor), 0, title.length(), 0);
            setTitle(title);
        }
        if (b.message != null) setMessage(b.message);
        if (b.view != null) setView(b.view);
        for (int i = 0; i < 3; i++) {
            if (b.texts[i] != null) setButton(WHICH[i], b.texts[i], b.listeners[i]);
        }
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    private static final int[] WHICH = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (b.neutralColor != null && getButton(BUTTON_NEUTRAL) != null) getButton(BUTTON_NEUTRAL).setTextColor(b.neutralColor);
        TextView message = findViewById(android.R.id.message);
        if (message == null) return;
        if (b.messageGravity != null) message.setGravity(b.messageGravity);
        if (b.padding != null) message.setPadding(b.padding, b.padding, b.padding, b.padding);
    }

    /** The message TextView (the dialog's content is created first). */
    public TextView getMessage() {
        create();
        return findViewById(android.R.id.message);
    }

    public UIAlertDialog setDimAmount(float amount) {
        getWindow().setDimAmount(amount);
        return this;
    }

    public UIAlertDialog setGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    public static class DividerIOSBuilder {
        final Context context;
        CharSequence title, message;
        float titleSize;
        Integer titleColor, neutralColor, padding, messageGravity;
        View view;
        boolean cancelable = true, canceledOnTouchOutside = true;
        final CharSequence[] texts = new CharSequence[3];
        final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

        public DividerIOSBuilder(Context context) {
            this.context = context;
        }

        public DividerIOSBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Size in dp. */
        public DividerIOSBuilder setTitleTextSize(float size) {
            titleSize = size;
            return this;
        }

        public DividerIOSBuilder setTitleTextColor(int color) {
            titleColor = color;
            return this;
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DividerIOSBuilder setMessageTextGravity(int gravity) {
            messageGravity = gravity;
            return this;
        }

        /** Padding in px around the message. */
        public DividerIOSBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public DividerIOSBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(0, text, listener);
        }

        public DividerIOSBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(1, text, listener);
        }

        public DividerIOSBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return button(2, text, listener);
        }

        public DividerIOSBuilder setNeutralButtonTextColor(int color) {
            neutralColor = color;
            return this;
        }

        public DividerIOSBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DividerIOSBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        private DividerIOSBuilder button(int i, CharSequence text, DialogInterface.OnClickListener listener) {
            texts[i] = text;
            listeners[i] = listener;
            return this;
        }

        public UIAlertDialog create() {
            return new UIAlertDialog(this);
        }
    }
}
