/*
 * Converts a Calendar's date, or an epoch-millisecond instant, to an integer Julian Day Number so
 * that dates can be ordered and subtracted as plain day counts.
 */
package com.android.calendar.common.event.util;

import java.util.Calendar;

public class TimeUtils {

    public static int getJulianDay(Calendar calendar) {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Gregorian calendar date to Julian Day Number
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        // For 2000-01-01: a=1, y=6799, m=10, which gives 2451545.
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    public static int getJulianDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return getJulianDay(calendar);
    }

}
