package com.miui.calendar.util;

import java.util.Calendar;

/**
 * Date keys for per-day data.
 */
public class DateUtils2 {

    /** The key of a day's data: the day's offset from today (0 today, 1 tomorrow, -1 yesterday). */
    public static int getDateKey(Calendar date, Calendar today) {
        return TimeUtils.daysBetween(today, date);
    }
}
