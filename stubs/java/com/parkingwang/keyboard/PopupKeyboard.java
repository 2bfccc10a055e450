/** Replacement for com.parkingwang.keyboard.PopupKeyboard (not served): a plate keyboard laid at the bottom of
 *  the activity's content while an InputView field is selected; each key goes to the KeyboardInputController. */
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

import java.util.List;

public class PopupKeyboard {
    private final Context context;
    private final KeyboardEngine engine = new KeyboardEngine();
    private final LinearLayout keyboard;
    private KeyboardInputController controller;
    private InputView inputView;

    public PopupKeyboard(Context context) {
        this.context = context;
        keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(0xFFD2D5DB);
    }

    public void attach(InputView inputView, Activity activity) {
        this.inputView = inputView;
        controller = new KeyboardInputController(inputView);
        inputView.setOnFieldViewSelectedListener(index -> show(activity));
    }

    public KeyboardInputController getController() {
        return controller;
    }

    public KeyboardEngine getKeyboardEngine() {
        return engine;
    }

    public boolean isShown() {
        return keyboard.getParent() != null;
    }

    public void dismiss(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(keyboard);
    }

    private void show(Activity activity) {
        layoutKeys();
        if (!isShown()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(keyboard,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** Ten keys a row, for the selected field. */
    private void layoutKeys() {
        keyboard.removeAllViews();
        List<String> keys = engine.keys(inputView.getSelectedIndex());
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % 10 == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(10);
                keyboard.addView(row);
            }
            String key = keys.get(i);
            TextView k = new TextView(context);
            k.setText(key);
            k.setGravity(Gravity.CENTER);
            k.setTextColor(Color.BLACK);
            k.setPadding(0, pad, 0, pad);
            k.setOnClickListener(v -> {
                controller.onKey(key);
                if (isShown()) layoutKeys();
            });
            row.addView(k, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, key.length() > 1 ? 2 : 1));
        }
    }
}
