package com.android.calendar.common;

import java.util.Calendar;

/** The range of dates the views can show: 1 January 1970 to 31 December 2036. */
public class MaxYearUtils {
    public static final int MIN_YEAR = 1970;
    public static final int MAX_YEAR = 2036;

    private MaxYearUtils() {
    }

    public static boolean isTimeInValidRange(Calendar time) {
        int year = time.get(Calendar.YEAR);
        return year >= MIN_YEAR && year <= MAX_YEAR;
    }

    /** The same time of day moved onto the nearest day of the range when it lies outside. */
    public static Calendar constrainTimeInValidRange(Calendar time) {
        if (time.get(Calendar.YEAR) < MIN_YEAR) {
            time.set(MIN_YEAR, Calendar.JANUARY, 1);
        } else if (time.get(Calendar.YEAR) > MAX_YEAR) {
            time.set(MAX_YEAR, Calendar.DECEMBER, 31);
        }
        return time;
    }
}
