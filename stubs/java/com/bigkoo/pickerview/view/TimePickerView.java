/** Replacement for com.bigkoo.pickerview.view.TimePickerView (not served): an AlertDialog with a NumberPicker
 *  wheel per shown field (year, month 1-12, day, hour, minute, second); submit reports the date to the listener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();
    private final AlertDialog dialog;

    public TimePickerView(TimePickerBuilder b) {
        this.b = b;
        // Only the years of start and end are used; the library also limits months and days at the
        // range's ends.
        int[] min = {b.start != null ? b.start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {b.end != null ? b.end.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            wheels[i] = OptionsPickerView.wheel(b.context, 18, b.lineSpacing);
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setWrapSelectorWheel(b.cyclic);
            row.addView(wheels[i]);
        }
        dialog = new AlertDialog.Builder(b.context).setView(row)
                .setNegativeButton(b.cancel, null)
                .setPositiveButton(b.submit, (d, which) -> submit())
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        setDate(date);
    }

    public void setDate(Calendar calendar) {
        date.setTime(calendar.getTime());
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(wheels[i].getMaxValue(), value)));
        }
    }

    private void submit() {
        Calendar c = (Calendar) date.clone();
        // Unlike the library's, the day wheel always runs 1 to 31, so submit cuts the day to the
        // month's end (31 February gives 28 or 29).
        int day = wheels[2] != null ? wheels[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        b.listener.onTimeSelect(c.getTime(), dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    public void show() {
        dialog.show();
    }
}
