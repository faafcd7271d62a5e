/*
 * Schedules and posts the holiday reminder through CalendarAlarmInterface: getNextNotifyMillis
 * picks when it fires, and doNotify runs at that time. Both read a julian day's festivals from
 * festival.CacheManager, so a day counts only when that cache holds festivals for it. The next
 * time is 09:00 local on the first such day strictly after now, searched up to 366 days ahead. The
 * result is -1 when the setting is off or no such day is found.
 */
package com.miui.calendar.holiday;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmInterface;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import festival.CacheManager;

/**
 * The holiday reminder: at 09:00 on each day that has synced festivals, one notification naming them, while the
 * holiday reminder setting is on.
 */
public class HolidayAlarm implements CalendarAlarmInterface {
    private static final String TAG = "Cal:D:HolidayAlarm";
    /** The settings screen's holiday reminder switch. */
    private static final String KEY_HOLIDAY_REMINDER = "key_holiday_reminder";
    private static final String CHANNEL_ID = "holiday_reminder";
    /**
     * One fixed id, so a new reminder replaces an earlier one still on screen; it also serves as
     * the PendingIntent's request code.
     */
    private static final int NOTIFICATION_ID = 40;
    private static final int REMIND_HOUR = 9;
    private static final int DAYS_AHEAD = 366;

    @Override
    public long getNextNotifyMillis(Context context, long now) {
        // The setting counts as on when it was never saved.
        if (!GeneralPreferences.getSharedPreference(context, KEY_HOLIDAY_REMINDER, true)) {
            return -1;
        }
        Calendar day = remindTime(now);
        // Today's 09:00 counts only if it is still ahead: at 10:15, or at exactly 09:00, the
        // search starts at tomorrow's 09:00, while at 07:00 it starts today.
        if (day.getTimeInMillis() <= now) {
            day.add(Calendar.DATE, 1);
        }
        // Adding Calendar.DATE rolls over month and year ends and keeps the local 09:00 across
        // clock changes.
        for (int i = 0; i < DAYS_AHEAD; i++, day.add(Calendar.DATE, 1)) {
            if (!CacheManager.getInstance().getFestivals(context, TimeUtils.getJulianDay(day)).isEmpty()) {
                return day.getTimeInMillis();
            }
        }
        return -1;
    }

    @Override
    public void doNotify(Context context, long now) {
        List<String> names = new ArrayList<>();
        // Uses the local day holding now, not the time that was scheduled; when that day has no
        // festivals, nothing is posted.
        for (FestivalSchema festival : CacheManager.getInstance().getFestivals(context, TimeUtils.getJulianDay(now))) {
            names.add(festival.name);
        }
        if (names.isEmpty()) {
            return;
        }
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID,
                new Intent(context, AllInOneActivity.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Created before each post because a channel must exist before anything is posted on it;
        // creating an existing channel again does not reset the user's settings for it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.holiday_reminder_text), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(TextUtils.join(" · ", names))
                .setContentText(context.getString(R.string.holiday_reminder_text))
                .setSmallIcon(R.drawable.stat_notify_calendar)
                .setContentIntent(open)
                .setAutoCancel(true).build();
        Logger.i(TAG, "doNotify(): " + names);
        manager.notify(NOTIFICATION_ID, notification);
    }

    private static Calendar remindTime(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
