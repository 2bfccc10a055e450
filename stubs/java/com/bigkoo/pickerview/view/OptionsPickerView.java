/** Replacement for com.bigkoo.pickerview.view.OptionsPickerView (not served): an AlertDialog with a NumberPicker
 *  wheel of the options; "确定" reports the chosen index to the OnOptionsSelectListener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private final NumberPicker wheel;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder b) {
        this.b = b;
        wheel = wheel(b.context, b.textSize, b.lineSpacing);
        LinearLayout content = new LinearLayout(b.context);
        content.setGravity(android.view.Gravity.CENTER);
        content.addView(wheel);
        // options2 and options3 are always reported as 0, whereas the library reports the indexes
        // of its second and third columns.
        dialog = new AlertDialog.Builder(b.context).setTitle(b.title).setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> b.listener.onOptionsSelect(wheel.getValue(), 0, 0,
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)))
                .create();
    }

    /** A wheel showing three rows of textSize sp, each lineSpacing times the text height. */
    static NumberPicker wheel(Context context, int textSize, float lineSpacing) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        // Below API 29 NumberPicker has no setTextSize, so the builder's text size is dropped
        // there, unlike the library's wheel.
        if (Build.VERSION.SDK_INT >= 29) wheel.setTextSize(px);
        wheel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (3 * px * lineSpacing)));
        return wheel;
    }

    public void setPicker(List<T> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.length - 1));
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(b.cyclic);
    }

    /** An index outside the options selects the nearest end. */
    public void setSelectOptions(int option1) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), option1)));
    }

    public void show() {
        dialog.show();
    }
}
