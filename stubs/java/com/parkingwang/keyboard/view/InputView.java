/** Replacement for com.parkingwang.keyboard.view.InputView (not served): a row of 8 plate fields (the 8th for
 *  new-energy plates); tapping a field selects it and calls the attached keyboard. */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {
    public static final int FIELDS = 8;

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }

    private final TextView[] fields = new TextView[FIELDS];
    private int selected;
    private OnFieldViewSelectedListener listener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < FIELDS; i++) {
            final int index = i;
            fields[i] = new TextView(context);
            fields[i].setGravity(Gravity.CENTER);
            fields[i].setTextSize(18);
            fields[i].setTextColor(Color.BLACK);
            fields[i].setPadding(0, pad, 0, pad);
            if (i == FIELDS - 1) fields[i].setHint("+");
            fields[i].setOnClickListener(v -> {
                select(Math.min(index, getNumber().length()));
                if (listener != null) listener.onSelectedAt(selected);
            });
            addView(fields[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        select(0);
    }

    public void setOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        this.listener = listener;
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (TextView f : fields) number.append(f.getText());
        return number.toString();
    }

    /** Fills the fields from the number and selects the first empty one. */
    public void updateNumber(String number) {
        for (int i = 0; i < FIELDS; i++) fields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        select(Math.min(number.length(), FIELDS - 1));
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void select(int index) {
        selected = index;
        for (int i = 0; i < FIELDS; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(i == selected ? 4 : 2, i == selected ? 0xFF2196F3 : 0xFFCCCCCC);
            fields[i].setBackground(border);
        }
    }

    public void performFirstFieldView() {
        fields[0].performClick();
    }

    public void performNextFieldView() {
        fields[Math.min(getNumber().length(), FIELDS - 1)].performClick();
    }
}
