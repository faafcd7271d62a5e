/*
 * Month pager with one CalendarMonthView page per month, covering 1900 through 2100. Positions and
 * dates are related by counting months from a cached start instant at local midnight on the first
 * day of 1900. The selected date is written into the saved instance state and restored from it.
 */
package com.miui.calendar.menstruation.monthview;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.miui.calendar.util.UiUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarMonthPager
        extends AbsCalenderPager<CalendarMonthView> {
    /**
     * 201 years times 12 months.
     */
    static final int MONTH_PAGER_COUNT = 2412;

    public CalendarMonthPager(Context context) {
        super(context);
    }

    public CalendarMonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Date positionToDate(int position) {
        // Writes the shared mCalendar, so callers needing its earlier value must read it first.
        // Position 13 gives the start plus one year and one month, with the day kept at 1 and the
        // time at midnight.
        mCalendar.setTimeInMillis(getStartTime());
        mCalendar.add(Calendar.MONTH, position);
        return mCalendar.getTime();
    }

    @Override
    protected int dateToPosition(Date date) {
        // The start year and month are read before mCalendar is overwritten with the argument.
        mCalendar.setTime(positionToDate(0));
        int startYear = mCalendar.get(Calendar.YEAR);
        int startMonth = mCalendar.get(Calendar.MONTH);

        mCalendar.setTime(date);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);

        // Months before the start yield -2 and the start month itself yields -1, the same values
        // as PagerAdapter.POSITION_NONE and POSITION_UNCHANGED. This matters because the adapter
        // returns this result from getItemPosition.
        if (startYear > year) {
            return -2;
        } else if (startYear == year) {
            if (startMonth > month) {
                return -2;
            } else if (startMonth == month) {
                return -1;
            } else {
                return month - startMonth;
            }
        } else {
            // With start month 0, a date in month 3 two years later maps to 2 * 12 - 0 + 3 = 27.
            return (year - startYear) * 12 - startMonth + month;
        }
    }

    @Override
    protected long getStartTime() {
        // dateToPosition 会频繁调用这里，因此缓存起始时间
        UiUtils.checkInMainThread();

        // The cache holds while the page count is unchanged and a start time has been computed;
        // both fields start at 0, so the first call always computes.
        int pagerCount = getPagerCount();

        if (mPagerCount == pagerCount && mStartTime != 0) {
            return mStartTime;
        }

        // clear() zeroes every field first, so the result is local midnight with no leftover
        // hours, minutes or milliseconds.
        mCalendar.clear();
        mCalendar.set(Calendar.YEAR, 1900);
        mCalendar.set(Calendar.MONTH, 0);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);

        mStartTime = mCalendar.getTimeInMillis();
        mPagerCount = pagerCount;
        return mStartTime;
    }

    @Override
    protected CalendarMonthView instantiateItem(IPrepare<CalendarMonthView> prepare) {
        return CalendarMonthView.obtain(getContext(), prepare);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // Only the selected date is added; the current page is kept in the ViewPager superclass
        // state.
        SavedState savedState = new SavedState(parcelable);
        savedState.mSelectDate = getSelectedDate();
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Passing false restores without animating; a null saved date clears the selection
            // instead.
            setSelectDate(savedState.mSelectDate, false);
        }
    }

    @Override
    protected int getPagerCount() {
        // 1900 ～ 2100
        return MONTH_PAGER_COUNT;
    }

    /**
     * These two fields have no initializers, so values stored while the superclass constructor
     * runs are not reset afterwards.
     */
    private long mStartTime;
    private int mPagerCount;

    public static class SavedState extends AbsSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                        // The AbsSavedState constructor taking a ClassLoader exists from API 24
                        // (N); older releases use the plain parcel constructor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            return new SavedState(source, loader);
                        } else {
                            return new SavedState(source);
                        }
                    }

                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        Date mSelectDate;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Must read in the order writeToParcel writes: superclass state first, then the
            // serialized date, which may be null.
            mSelectDate = (Date) source.readSerializable();
        }

        public SavedState(Parcel source) {
            super(source);
            mSelectDate = (Date) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(mSelectDate);
        }

        @NonNull
        @Override
        public String toString() {
            return String.valueOf(mSelectDate);
        }
    }
}
