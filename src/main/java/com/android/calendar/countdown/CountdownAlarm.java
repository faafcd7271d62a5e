/*
 * Serves the alarm scheduler for countdown events. getNextNotifyMillis loads every countdown and
 * keeps the earliest future time among their day times and, where enabled, their three-day-early
 * times. It returns -1 when no countdown has one. doNotify posts one notification per alert that
 * the factory builds for the given moment.
 */
package com.android.calendar.countdown;

import android.content.Context;

import com.android.calendar.common.event.loader.CountdownEventLoader;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.alerts.CalendarNotificationPoster;
import com.miui.calendar.alerts.adapters.CountdownNotificationAdapter;
import com.miui.calendar.alerts.entities.CountdownAlert;
import com.miui.calendar.alerts.factories.CountdownAlertFactory;
import com.miui.calendar.util.Logger;

/**
 * The countdown reminders: on each countdown's day at the reminder hour and, when chosen, three days before.
 */
public class CountdownAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:CountdownAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long now) {
        long next = -1;
        for (CountdownEvent event : CountdownEventLoader.load(context)) {
            // Passing now + 1, together with the time > now guard in earlier, stops a reminder due
            // exactly now from being picked again.
            next = earlier(next, now, event.calNextCountdownTime(now + 1));
            if (event.isReminderBefore3Day()) {
                next = earlier(next, now, event.calNextCountdownBefore3DayTime(now + 1));
            }
        }
        return next;
    }

    private static long earlier(long next, long now, long time) {
        // Here -1 means none yet. Example with now 100: time 150 gives 150, then time 120 gives
        // 120, then time 90 leaves 120.
        return time > now && (next == -1 || time < next) ? time : next;
    }

    @Override
    public void doNotify(Context context, long now) {
        for (CountdownAlert alert : new CountdownAlertFactory(context).getAlerts(now)) {
            Logger.i(TAG, "doNotify(): " + alert.getEventTitle());
            CalendarNotificationPoster.post(context, new CountdownNotificationAdapter(context, alert).getNotification());
        }
    }
}
