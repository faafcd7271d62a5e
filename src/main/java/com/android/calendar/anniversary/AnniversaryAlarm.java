/*
 * Schedules and posts anniversary reminders: getNextNotifyMillis scans every loaded anniversary
 * for the soonest reminder time after now, and doNotify posts one notification for each alert the
 * factory returns for now.
 */
package com.android.calendar.anniversary;

import android.content.Context;

import com.android.calendar.common.event.loader.AnniversaryEventLoader;
import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.alerts.CalendarNotificationPoster;
import com.miui.calendar.alerts.adapters.AnniversaryNotificationAdapter;
import com.miui.calendar.alerts.entities.AnniversaryAlert;
import com.miui.calendar.alerts.factories.AnniversaryAlertFactory;
import com.miui.calendar.util.Logger;

/**
 * The anniversary reminders: on each anniversary's day at the reminder hour and, when chosen, three days before.
 */
public class AnniversaryAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:AnniversaryAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long now) {
        long next = -1;
        for (AnniversaryEvent event : AnniversaryEventLoader.load(context)) {
            next = earlier(next, now, event.calNextAnniversaryTime(now + 1));
            if (event.isReminderBefore3Day()) {
                next = earlier(next, now, event.calNextAnniversaryBefore3DayTime(now + 1));
            }
        }
        // Returns -1 when there are no anniversaries or none has a reminder after now.
        return next;
    }

    /**
     * Keeps the smaller of next and time, counting only times strictly after now, where -1 in next
     * means none found yet; e.g. with now 100 and next -1, time 150 gives 150, then time 120 gives
     * 120, and time 90 leaves 120.
     */
    private static long earlier(long next, long now, long time) {
        return time > now && (next == -1 || time < next) ? time : next;
    }

    @Override
    public void doNotify(Context context, long now) {
        for (AnniversaryAlert alert : new AnniversaryAlertFactory(context).getAlerts(now)) {
            Logger.i(TAG, "doNotify(): " + alert.getEventTitle());
            CalendarNotificationPoster.post(context, new AnniversaryNotificationAdapter(context, alert).getNotification());
        }
    }
}
