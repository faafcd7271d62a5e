/*
 * mDate is the only stored date, and all three wheels are rebuilt from it after every change.
 * Wheel value changes, updateDate and setDateRange each pass through setDate or clamp and then
 * updatePickers. The month and day wheels shrink to the part of the range that the current year
 * and month allow. Only the wheels' value listeners call the OnDateChangedListener; updateDate and
 * setDateRange do not.
 */
package com.miui.calendar.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A date picker of three wheels (year, month, day; ids miuix.appcompat.R.id.year/month/day) kept
 * within a date range.
 */
public class SpinnerDatePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(SpinnerDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPickerView mYearPicker;
    private final NumberPickerView mMonthPicker;
    private final NumberPickerView mDayPicker;
    private final Calendar mDate = Calendar.getInstance();
    private final Calendar mMinDate = Calendar.getInstance();
    private final Calendar mMaxDate = Calendar.getInstance();
    private OnDateChangedListener mListener;

    public SpinnerDatePicker(Context context) {
        this(context, null);
    }

    public SpinnerDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The default bounds keep the current time of day from getInstance; the wheels use only
        // their dates.
        mMinDate.set(1900, Calendar.JANUARY, 1);
        mMaxDate.set(2100, Calendar.DECEMBER, 31);
        mYearPicker = addPicker(context, miuix.appcompat.R.id.year);
        mMonthPicker = addPicker(context, miuix.appcompat.R.id.month);
        mDayPicker = addPicker(context, miuix.appcompat.R.id.day);
        // Each listener replaces only its own field and takes the rest from mDate, so picking
        // February on March 31 ends on the 28th or 29th.
        mYearPicker.setOnValueChangedListener((p, o, n) -> onPicked(n, mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)));
        mMonthPicker.setOnValueChangedListener((p, o, n) -> onPicked(mDate.get(Calendar.YEAR), n, mDate.get(Calendar.DAY_OF_MONTH)));
        mDayPicker.setOnValueChangedListener((p, o, n) -> onPicked(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), n));
        updatePickers();
    }

    private NumberPickerView addPicker(Context context, int id) {
        NumberPickerView picker = new NumberPickerView(context);
        picker.setId(id);
        // Zero width with equal weights splits the row evenly between the three wheels.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setDateRange(long minDate, long maxDate) {
        // The bounds are instants read in the default time zone; the current date is pulled into
        // the new range before the wheels are rebuilt.
        mMinDate.setTimeInMillis(minDate);
        mMaxDate.setTimeInMillis(maxDate);
        clamp();
        updatePickers();
    }

    public void updateDate(int year, int month, int dayOfMonth) {
        setDate(year, month, dayOfMonth);
        updatePickers();
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        mListener = listener;
    }

    public int getYear() {
        return mDate.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mDate.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mDate.get(Calendar.DAY_OF_MONTH);
    }

    private void onPicked(int year, int month, int day) {
        setDate(year, month, day);
        updatePickers();
        if (mListener != null) {
            mListener.onDateChanged(this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    /** The day is cut to the month's length, and the whole date to the range. */
    private void setDate(int year, int month, int day) {
        // The day is reset to 1 first so a year or month change cannot roll over: January 31 moved
        // to February would otherwise become March 2 or 3 before the cut.
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, month);
        // Example: day 31 in April (month 3) becomes 30, April's actual maximum.
        mDate.set(Calendar.DAY_OF_MONTH, Math.min(day, mDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clamp();
    }

    private void clamp() {
        // Only one bound can apply; a date exactly on a bound is kept, since before and after are
        // strict.
        if (mDate.before(mMinDate)) {
            mDate.setTimeInMillis(mMinDate.getTimeInMillis());
        } else if (mDate.after(mMaxDate)) {
            mDate.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
    }

    /**
     * Wheel limits narrow only at the range's edges: with min 2020-03-15, year 2020 limits months
     * to March through December, and March 2020 limits days to 15 through 31.
     */
    private void updatePickers() {
        int year = getYear();
        int month = getMonth();
        boolean minYear = year == mMinDate.get(Calendar.YEAR);
        boolean maxYear = year == mMaxDate.get(Calendar.YEAR);
        setRange(mYearPicker, mMinDate.get(Calendar.YEAR), mMaxDate.get(Calendar.YEAR), year, null);
        int minMonth = minYear ? mMinDate.get(Calendar.MONTH) : 0;
        int maxMonth = maxYear ? mMaxDate.get(Calendar.MONTH) : 11;
        String[] months = new String[maxMonth - minMonth + 1];
        String[] shortMonths = new DateFormatSymbols().getShortMonths();
        for (int i = minMonth; i <= maxMonth; i++) {
            // Labels are indexed from minMonth, so months[0] is the short name of minMonth in the
            // default locale.
            months[i - minMonth] = shortMonths[i];
        }
        setRange(mMonthPicker, minMonth, maxMonth, month, months);
        int minDay = minYear && month == mMinDate.get(Calendar.MONTH) ? mMinDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = maxYear && month == mMaxDate.get(Calendar.MONTH) ? mMaxDate.get(Calendar.DAY_OF_MONTH)
                : mDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDayPicker, minDay, maxDay, getDayOfMonth(), null);
    }

    private static void setRange(NumberPickerView picker, int min, int max, int value, String[] displayed) {
        // The old labels are cleared first so they are never paired with the new bounds; the new
        // labels go in only after both bounds are set.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(displayed);
        // The value is set last, once the bounds that contain it are in place.
        picker.setValue(value);
    }
}
