/*
 * Schedules a daily 08:00 local-time reminder to send a greeting card. getNextNotifyMillis returns
 * -1 unless both the feature and the user setting are on. Otherwise it returns today's 08:00 if
 * that is still ahead, or tomorrow's if not. doNotify posts a fixed-id notification that opens the
 * greeting card selection screen, but only when the setting is still on and the fired time equals
 * today's 08:00.
 */
package com.miui.calendar.global.greetingcard;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.calendar.alerts.NotificationUtils;
import com.android.calendar.common.Utils;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.detail.GlobalGreetingCardSelectActivity;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class GreetingCardNotificationAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:GreetingCardNotificationAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long timeMillis) {
        if (!GlobalUtils.isFeatureEnable()) {
            return -1;
        }

        if (!GlobalUtils.isGreetingCardReminderEnabled(context)) {
            return -1;
        }
        long nextNotifyTime = getNextReminderTimeInMillis();
        if (nextNotifyTime > 0) {
            Logger.i(TAG, "getNextNotifyMillis() nextNotifyTime=" +
                    Utils.getTimeStringForLog(nextNotifyTime));
        } else {
            Logger.i(TAG, "getNextNotifyMillis() no upcoming reminder");
        }
        return nextNotifyTime;
    }

    @Override
    public void doNotify(Context context, long notifyTimeMillis) {
        String title = context.getResources().getString(R.string.greetingcard_notification_title);
        String desc = context.getResources().getString(R.string.greetingcard_notification_desc);
        // The setting is checked again at fire time, since it may have been switched off after the
        // alarm was scheduled.
        if (GlobalUtils.isGreetingCardReminderEnabled(context) &&
                notifyTimeMillis == getReminderTimeInMillis()) {
            NotificationManager notificationManager = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    new Intent(context, GlobalGreetingCardSelectActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationUtils.makeNotificationBuilder(context)
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setSmallIcon(R.drawable.stat_notify_calendar)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true).build();
            // A count event is recorded each time the notification is actually posted.
            MiStatHelper.recordCountEvent("greeting_card_daily_reminder_enabled");
            Logger.i(TAG, "doNotify(): id:41, notification:" + notification);
            // The fixed id 41 makes each day's notification replace the previous one.
            notificationManager.notify(41, notification);
        }
    }

    private long getNextReminderTimeInMillis() {
        long timeNow = Calendar.getInstance().getTimeInMillis();
        long reminderTime = getReminderTimeInMillis();
        // If it is now 07:30, today's 08:00 is returned. At 09:00 the else branch adds one
        // calendar day to get tomorrow's 08:00.
        if (reminderTime > timeNow) {
            return reminderTime;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(reminderTime);
            calendar.add(Calendar.DATE, 1);
            return calendar.getTimeInMillis();
        }
    }

    private long getReminderTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        // These fields are set on a Calendar for the current moment in the default time zone, so
        // the result is today's local 08:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
