/*
 * Supplies football match reminders to the calendar alarm scheduler. getNextNotifyMillis picks the
 * earliest stored match time after the given moment, with -1 meaning nothing to schedule. doNotify
 * later receives that same value and posts a notification for each reminder whose match time
 * equals it. It then deletes those reminders, so the next scan moves on to later matches. The
 * stored reminders come from, and go back to, FootballMatchHelper.
 */
package com.miui.calendar.global.football;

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

public class FootballMatchAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:FootballMatchAlarm";

    @Override
    public long getNextNotifyMillis(Context context, long timeMillis) {
        // When the region check fails it returns -1 without reading any reminders.
        if (!GlobalUtils.checkIfIndiaRegion())
            return -1;

        long nextNotifyTime = -1;
        List<FootballMatchReminder> reminders =
                FootballMatchHelper.getInstance().getFootballMatchReminders(context);
        String nextNotifyName = null;
        if (reminders != null) {
            for (FootballMatchReminder reminder : reminders) {
                long matchTimeInMillis = reminder.matchTimeInMillis;
                // The comparison is strictly greater, so a reminder exactly at timeMillis is
                // skipped. For example, with reminders at 10:00 and 12:00 and timeMillis at 11:00,
                // 10:00 fails the first test and 12:00 becomes nextNotifyTime.
                if (matchTimeInMillis > timeMillis &&
                        (nextNotifyTime == -1 || matchTimeInMillis < nextNotifyTime)) {
                    nextNotifyTime = matchTimeInMillis;
                    nextNotifyName = reminder.matchTeams;
                }
            }
            // Only the log message depends on this branch; -1 is returned unchanged when nothing
            // is upcoming.
            if (nextNotifyTime > 0) {
                Logger.i(TAG, "getNextNotifyMillis() nextNotifyTime=" +
                        Utils.getTimeStringForLog(nextNotifyTime) + ", name=" + nextNotifyName);
            } else {
                Logger.i(TAG, "getNextNotifyMillis() no upcoming reminder");
            }
        }
        return nextNotifyTime;
    }

    @Override
    public void doNotify(Context context, long notifyTimeMillis) {
        List<FootballMatchReminder> reminders =
                FootballMatchHelper.getInstance().getFootballMatchReminders(context);
        // Matches are collected first and removed after the loop. The helper edits the cached list
        // it hands out, so removing while iterating could change the list under the for-each loop.
        List<FootballMatchReminder> toDelete = new ArrayList<>();
        for (FootballMatchReminder reminder : reminders) {
            // The match must be exact, because notifyTimeMillis is the value returned by
            // getNextNotifyMillis. Several reminders sharing one match time each get a
            // notification.
            if (reminder.matchTimeInMillis == notifyTimeMillis) {
                toDelete.add(reminder);

                NotificationManager notificationManager =
                        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all
                // share one PendingIntent that opens AllInOneActivity.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        new Intent(context, AllInOneActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The text shows only hour and minute, in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Notification notification = NotificationUtils.makeNotificationBuilder(context)
                        .setContentTitle(reminder.matchTeams)
                        .setContentText(sdf.format(new Date(notifyTimeMillis)))
                        .setSmallIcon(R.drawable.stat_notify_calendar)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).build();
                Logger.i(TAG, "doNotify(): id:" + reminder.hashCode() +
                        ", notification:" + notification + ", team:" + reminder.matchTeams);
                // The id comes from reminder.hashCode(), which is the matchId hash. Reposting the
                // same match therefore replaces its earlier notification rather than adding
                // another.
                notificationManager.notify(reminder.hashCode(), notification);
            }
        }
        // Delete notified reminders.
        for (FootballMatchReminder d : toDelete) {
            FootballMatchHelper.getInstance().deleteFootballMatchReminder(context, d);
        }
    }
}
