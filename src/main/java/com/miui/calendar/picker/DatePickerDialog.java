/*
 * Wraps a SpinnerDatePicker in an AlertDialog. The constructors seed the date and an optional
 * range, setMinDate and setMaxDate combine one new bound with the stored other one, and OK reads
 * the picker back into a formatted text for the listener. The dateType given to the constructor is
 * passed back unchanged as the listener's which argument, and isLunar is always false.
 */
package com.miui.calendar.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * A dialog holding a SpinnerDatePicker; OK reports the chosen date to the listener. The date type
 * is the Gregorian calendar (0): this build has no lunar calendar, so the lunar switcher is never
 * shown.
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        /**
         * monthOfYear is 0-based, as in java.util.Calendar; text is the date with year, formatted
         * for the current locale.
         */
        void onDateSet(DatePickerDialog dialog, int which, boolean isLunar, int year, int monthOfYear,
                       int dayOfMonth, String text);
    }

    private final SpinnerDatePicker mDatePicker;
    private final OnDateSetListener mListener;
    private final int mDateType;
    private boolean mLunarSwitcherEnabled;

    public DatePickerDialog(Context context, OnDateSetListener listener, int dateType, int year,
                            int monthOfYear, int dayOfMonth) {
        super(context);
        mListener = listener;
        mDateType = dateType;
        mDatePicker = new SpinnerDatePicker(context);
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> onOk());
        // With a null listener, Cancel only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public DatePickerDialog(Context context, OnDateSetListener listener, int dateType, int year,
                            int monthOfYear, int dayOfMonth, long minDate, long maxDate) {
        this(context, listener, dateType, year, monthOfYear, dayOfMonth);
        mDatePicker.setDateRange(minDate, maxDate);
        // The date is applied again after the range because the first constructor clamped it to
        // 1900..2100: asking for 1850 with min 1800 gives 1900 first, and this call restores 1850.
        mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
    }

    private void onOk() {
        // Without a listener, OK only dismisses the dialog.
        if (mListener == null) {
            return;
        }
        Calendar date = Calendar.getInstance();
        // set changes only the date fields and keeps the current time of day, which the
        // date-and-year format does not show.
        date.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        String text = DateUtils.formatDateTime(getContext(), date.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        mListener.onDateSet(this, mDateType, false, mDatePicker.getYear(), mDatePicker.getMonth(),
                mDatePicker.getDayOfMonth(), text);
    }

    public void setMinDate(long minDate) {
        setRange(minDate, -1);
    }

    public void setMaxDate(long maxDate) {
        setRange(-1, maxDate);
    }

    /**
     * MIN_VALUE and MAX_VALUE mean unset; setRange replaces them with 1900-01-01 and 2100-12-31 at
     * the current time of day.
     */
    private long mMin = Long.MIN_VALUE;
    private long mMax = Long.MAX_VALUE;

    /**
     * -1 means leave that bound as stored. Example: setMinDate(t) on a fresh dialog stores t and
     * fills the unset maximum with 2100-12-31.
     */
    private void setRange(long min, long max) {
        // The shown date is read before the range changes and applied again afterwards, so it is
        // kept wherever the new range allows.
        int y = mDatePicker.getYear();
        int m = mDatePicker.getMonth();
        int d = mDatePicker.getDayOfMonth();
        if (min != -1) {
            mMin = min;
        }
        if (max != -1) {
            mMax = max;
        }
        Calendar cal = Calendar.getInstance();
        if (mMin == Long.MIN_VALUE) {
            cal.set(1900, Calendar.JANUARY, 1);
            mMin = cal.getTimeInMillis();
        }
        if (mMax == Long.MAX_VALUE) {
            cal.set(2100, Calendar.DECEMBER, 31);
            mMax = cal.getTimeInMillis();
        }
        mDatePicker.setDateRange(mMin, mMax);
        mDatePicker.updateDate(y, m, d);
    }

    /**
     * Only records the request: without a lunar calendar the switcher is not shown.
     */
    public void enableLunarSwitcher(boolean enable) {
        mLunarSwitcherEnabled = enable;
    }

}
