/*
 * Shows year, month and day wheels whose entries cover only dates from the range start to the
 * range end. Each wheel holds an index, and year(), month() and day() turn it back into a number
 * by adding the first value that wheel shows. Changing the year refills months and days, and
 * changing the month refills days, keeping the old month or day where it still fits. The setters
 * take effect when show() calls makeColumns; the selection starts at today's date.
 */
package com.mdpk.modulepickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date between setRangeStart and setRangeEnd with year, month and day wheels; the day
 * wheel follows the month (e.g. 29 days in February of a leap year).
 */
public class DatePicker extends WheelPicker {

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private int topPadding;
    private boolean weightEnable;
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        // Calendar counts months from 0, so 1 is added to match the months from 1 to 12 used
        // throughout this class.
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /** Space above the wheels, in dp. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Whether the wheels share the width equally (else each is as wide as its values). */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        row.setPadding(0, dp(topPadding), 0, 0);
        // The selected year is clamped into the range. For example, with range years 2000 to 2010,
        // a selected 2015 starts at 2010, which is index 10.
        int year = Math.max(startYear, Math.min(selectedYear, endYear));
        yearWheel = wheel(numbers(startYear, endYear, "%d"), year - startYear);
        monthWheel = wheel(new String[0], 0);
        dayWheel = wheel(new String[0], 0);
        // Months are filled before days because fillDays reads month() from the month wheel.
        fillMonths(selectedMonth);
        fillDays(selectedDay);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month index is still relative to the old year, and only the start year's
                // list begins at startMonth. For example, with start year 2000 and start month 3,
                // old index 0 and month index 2 give month 5, which fillMonths keeps under the new
                // year.
                int oldMonth = (oldVal == 0 ? startMonth : 1) + monthWheel.getValue();
                int oldDay = (oldVal == 0 && oldMonth == startMonth ? startDay : 1) + dayWheel.getValue();
                fillMonths(oldMonth);
                fillDays(oldDay);
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // oldVal is the month wheel's previous index. If it was 0 in the start year, the
                // day list began at startDay, so the day index is turned back into a day with that
                // offset.
                fillDays((year() == startYear && oldVal == 0 ? startDay : 1) + dayWheel.getValue());
            }
        });
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            row.addView(wheel, weightEnable
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDatePicked(String.valueOf(year()), two(month()), two(day()));
        }
    }

    private int year() {
        return startYear + yearWheel.getValue();
    }

    private int firstMonth() {
        return year() == startYear ? startMonth : 1;
    }

    private int month() {
        return firstMonth() + monthWheel.getValue();
    }

    private int firstDay() {
        return year() == startYear && month() == startMonth ? startDay : 1;
    }

    private int day() {
        return firstDay() + dayWheel.getValue();
    }

    /** The months of the chosen year within the range, keeping month if it is one of them. */
    private void fillMonths(int month) {
        int first = firstMonth();
        int last = year() == endYear ? endMonth : 12;
        // month - first is the index of the kept month, and setValues clamps it. For example, with
        // first 3 and month 1 the index is -2, so the wheel shows its first entry, month 03.
        setValues(monthWheel, numbers(first, last, "%02d"), month - first);
    }

    /** The days of the chosen month within the range, keeping day if it is one of them. */
    private void fillDays(int day) {
        Calendar c = Calendar.getInstance();
        // Setting day 1 stops the date from rolling into the next month. getActualMaximum then
        // gives the month's length, such as 28 or 29 for February.
        c.set(year(), month() - 1, 1);
        int first = firstDay();
        // In the end year and month the list stops at endDay, but never past the month's real
        // length.
        int last = year() == endYear && month() == endMonth
                ? Math.min(endDay, c.getActualMaximum(Calendar.DAY_OF_MONTH)) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setValues(dayWheel, numbers(first, last, "%02d"), day - first);
    }

    private static String[] numbers(int from, int to, String format) {
        // A range that ends before it starts gives an empty array rather than a negative array
        // size.
        String[] values = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format(Locale.US, format, from + i);
        }
        return values;
    }

    private static String two(int n) {
        return String.format(Locale.US, "%02d", n);
    }

    /**
     * The chosen date: the year, and the month and day as two digits (e.g. "1990", "05", "20").
     */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
