package com.miui.calendar.alarm;

import android.content.Context;

/**
 * A producer of app reminders, listed in CalendarAlarms and driven by CalendarAlarmUtils.
 */
public interface CalendarAlarmInterface {
    /**
     * The next time after now at which this producer notifies, or a value of 0 or less for none.
     */
    long getNextNotifyMillis(Context context, long now);

    /**
     * Posts what is due at the given time (a value getNextNotifyMillis returned).
     */
    void doNotify(Context context, long now);
}
