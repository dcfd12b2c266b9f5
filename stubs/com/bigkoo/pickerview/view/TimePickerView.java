// Stand-in for Android-PickerView (not served by Maven Central): wheels for year, month, day,
// hours, minutes and seconds (those setType asks for), kept within the range date. Each turn is
// told to the OnTimeSelectChangeListener; returnData hands the date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar shown;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : dayOf(1900, 0, 1);
        end = options.endDate != null ? options.endDate : dayOf(2100, 11, 31);
        shown = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        if (shown.before(start)) {
            shown.setTime(start.getTime());
        } else if (shown.after(end)) {
            shown.setTime(end.getTime());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = addWheel();
            wheel.setVisibility(options.type[i] ? NumberPicker.VISIBLE : NumberPicker.GONE);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                readWheels();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(shown.getTime());
                }
            });
            wheels[i] = wheel;
        }
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        wheels[5].setMaxValue(59);
        showDate();
    }

    /** Reads the wheels into the shown date, then fits the wheels to it. */
    private void readWheels() {
        shown.set(Calendar.DAY_OF_MONTH, 1);
        shown.set(Calendar.YEAR, wheels[0].getValue());
        shown.set(Calendar.MONTH, wheels[1].getValue() - 1);
        shown.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), shown.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            shown.set(FIELDS[i], wheels[i].getValue());
        }
        if (shown.before(start)) {
            shown.setTime(start.getTime());
        } else if (shown.after(end)) {
            shown.setTime(end.getTime());
        }
        showDate();
    }

    /** Sets each wheel's range from the range date and turns it to the shown date. */
    private void showDate() {
        int year = shown.get(Calendar.YEAR);
        int month = shown.get(Calendar.MONTH);
        boolean firstYear = year == start.get(Calendar.YEAR);
        boolean lastYear = year == end.get(Calendar.YEAR);
        boolean firstMonth = firstYear && month == start.get(Calendar.MONTH);
        boolean lastMonth = lastYear && month == end.get(Calendar.MONTH);
        setRange(wheels[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        setRange(wheels[1], firstYear ? start.get(Calendar.MONTH) + 1 : 1, lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        setRange(wheels[2], firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? end.get(Calendar.DAY_OF_MONTH) : shown.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[0].setValue(year);
        wheels[1].setValue(month + 1);
        for (int i = 2; i < FIELDS.length; i++) {
            wheels[i].setValue(shown.get(FIELDS[i]));
        }
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        wheel.setMinValue(Math.min(min, wheel.getMaxValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Date date = shown.getTime();
            // The view argument is always null here, whereas Android-PickerView passes the view
            // that was clicked to confirm the choice.
            mPickerOptions.timeSelectListener.onTimeSelect(date, null);
        }
    }
}
