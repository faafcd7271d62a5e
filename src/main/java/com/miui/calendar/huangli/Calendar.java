/*
 * Holds a Gregorian day and the lunar date computed for it; setTimeInMillis updates both together,
 * so get reads the same day on both sides. The field codes belong to this class only: MONTH here
 * is 5 while java.util.Calendar.MONTH is 2, so the two must not be mixed.
 */
package com.miui.calendar.huangli;

import com.miui.calendar.util.LunarDateUtil;

import java.util.GregorianCalendar;

/**
 * A day in both calendars: its Gregorian year, month (0-based) and day, and its Chinese lunar month, day and leap
 * flag, read with get(field).
 */
public class Calendar {
    public static final int YEAR = 1;
    public static final int MONTH = 5;
    public static final int CHINESE_MONTH = 6;
    public static final int CHINESE_MONTH_IS_LEAP = 7;
    public static final int DAY_OF_MONTH = 9;
    public static final int CHINESE_DATE = 10;

    private final GregorianCalendar mSolar = new GregorianCalendar();
    /**
     * Array from LunarDateUtil.calLunar; get reads index 1 as lunar month, 2 as lunar day and 3 as
     * the leap flag, which Holidays treats as 0 for a non-leap month.
     */
    private int[] mLunar;

    public Calendar() {
        setTimeInMillis(System.currentTimeMillis());
    }

    public void setTimeInMillis(long millis) {
        mSolar.setTimeInMillis(millis);
        // The lunar fields come from the local year, month and day, so the time of day has no
        // effect on them.
        mLunar = LunarDateUtil.calLunar(mSolar.get(java.util.Calendar.YEAR), mSolar.get(java.util.Calendar.MONTH),
                mSolar.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public long getTimeInMillis() {
        return mSolar.getTimeInMillis();
    }

    /**
     * Codes other than the six constants throw IllegalArgumentException instead of returning a
     * default.
     */
    public int get(int field) {
        switch (field) {
            case YEAR:
                return mSolar.get(java.util.Calendar.YEAR);
            case MONTH:
                return mSolar.get(java.util.Calendar.MONTH);
            case DAY_OF_MONTH:
                return mSolar.get(java.util.Calendar.DAY_OF_MONTH);
            case CHINESE_MONTH:
                return mLunar[1];
            case CHINESE_DATE:
                return mLunar[2];
            case CHINESE_MONTH_IS_LEAP:
                return mLunar[3];
            default:
                throw new IllegalArgumentException("field " + field);
        }
    }
}
