/*
 * Alarm hook that schedules and fires cricket-match notifications from the reminders kept by
 * CricketMatchHelper. getNextNotifyMillis returns the earliest reminder time after the given
 * moment, and only when the device region is India. doNotify posts one notification for each
 * reminder whose time equals the fired time exactly, then deletes those reminders from storage.
 * Because matching is by exact equality, whenInMillis should be a value that getNextNotifyMillis
 * returned.
 */
package com.miui.calendar.global.cricketmatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.calendar.alerts.NotificationUtils;
import com.android.calendar.common.Utils;
import com.android.calendar.homepage.AllInOneActivity;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CricketMatchAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:CricketMatchAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long startWhen) {
        // -1 signals that nothing should be scheduled; outside India no reminder is ever offered.
        boolean isIndia = GlobalUtils.checkIfIndiaRegion();
        if (!isIndia) {
            return -1;
        }

        List<CricketMatchReminder> matchReminders = CricketMatchHelper
                .getInstance().getCricketMatchReminders(context);
        long nextTime = -1;
        String nextName = null;
        if (matchReminders != null) {
            for (CricketMatchReminder reminder : matchReminders) {
                long reminderTime = reminder.matchTimeInMillis;
                // The strict greater-than keeps a reminder at exactly startWhen from being chosen
                // again. Example: with reminders at 1000, 3000 and 2000 and startWhen 1500, 3000
                // is taken first, then replaced by the smaller 2000.
                if (reminderTime > startWhen
                        && (nextTime == -1 || reminderTime < nextTime)) {
                    nextName = reminder.matchTeams;
                    nextTime = reminderTime;
                }
            }
        }

        // A positive time means a reminder was found; the -1 default falls to the else branch.
        if (nextTime > 0) {
            Logger.i(TAG,
                    "getNextNotifyMillis() nextNotifyTime="
                            + Utils.getTimeStringForLog(nextTime) + ", name="
                            + nextName);
        } else {
            Logger.i(TAG, "getNextNotifyMillis() no upcoming reminder");
        }

        return nextTime;
    }

    @Override
    public void doNotify(Context context, long whenInMillis) {
        List<CricketMatchReminder> matchReminders = CricketMatchHelper
                .getInstance().getCricketMatchReminders(context);
        // Deletions are collected and done after the loop because matchReminders is the helper's
        // cached list. Deleting removes from that same list, and removing inside the for-each
        // would throw ConcurrentModificationException.
        List<CricketMatchReminder> matchReminderToBeDelete = new ArrayList<>();

        for (CricketMatchReminder reminder : matchReminders) {
            if (reminder.matchTimeInMillis == whenInMillis) {
                matchReminderToBeDelete.add(reminder);
                NotificationManager notificationMgr = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Request code 0 with FLAG_UPDATE_CURRENT gives every match notification the same
                // PendingIntent, which opens the home activity.
                PendingIntent contentIntent = PendingIntent.getActivity(
                        context, 0, new Intent(context,
                                AllInOneActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // Shows the match time as a 24-hour clock in the device's default time zone.
                SimpleDateFormat shortTimeFormat = new SimpleDateFormat(
                        "HH:mm");
                Notification notification = NotificationUtils.makeNotificationBuilder(context)
                        .setContentTitle(reminder.matchTeams)
                        .setContentText(
                                shortTimeFormat.format(new Date(
                                        whenInMillis)))
                        .setSmallIcon(R.drawable.stat_notify_calendar)
                        .setContentIntent(contentIntent).setAutoCancel(true)
                        .build();

                Logger.i(TAG, "doNotify(): id:" + reminder.hashCode()
                        + ", notification:" + notification + ", team:" + reminder.matchTeams);

                //start to notify
                notificationMgr.notify(reminder.hashCode(), notification);

            }
        }

        // delete notified reminders from file
        for (CricketMatchReminder needToBeDeleteReminder : matchReminderToBeDelete) {
            // Each deletion rewrites the whole reminder file.
            CricketMatchHelper.getInstance()
                    .deleteCricketMatchReminder(context,
                            needToBeDeleteReminder);
        }

    }
}
