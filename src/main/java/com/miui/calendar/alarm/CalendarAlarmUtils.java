package com.miui.calendar.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.miui.calendar.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one AlarmManager alarm at the earliest next time of all producers in CalendarAlarms.
 * CalendarAlarmReceiver fires the producers due at that time and schedules the next one. The
 * producers read databases, so the work runs on a background thread.
 */
public class CalendarAlarmUtils {
    private static final String TAG = "CalendarAlarmUtils";
    public static final String ACTION_CALENDAR_ALARM = "com.miui.calendar.action.CALENDAR_ALARM";
    public static final String EXTRA_ALARM_TIME = "alarm_time";

    static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static void rescheduleAlarm(Context context) {
        Context appContext = context.getApplicationContext();
        sExecutor.execute(() -> scheduleNext(appContext, System.currentTimeMillis()));
    }

    /**
     * The earliest time after now over all producers, or -1 when none has one.
     */
    public static long getNextAlarmTime(Context context, long now) {
        long next = -1;
        for (CalendarAlarmInterface alarm : CalendarAlarms.getAllAlarms()) {
            long time = alarm.getNextNotifyMillis(context, now);
            if (time > now && (next == -1 || time < next)) {
                next = time;
            }
        }
        return next;
    }

    static void scheduleNext(Context context, long now) {
        long next = getNextAlarmTime(context, now);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = getOperation(context, next);
        if (next > 0) {
            Logger.d(TAG, "next alarm at " + next);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, operation);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, operation);
            }
        } else {
            alarmManager.cancel(operation);
        }
    }

    /**
     * Calls doNotify on every producer whose next time after just before alarmTime is alarmTime.
     */
    static void fire(Context context, long alarmTime) {
        for (CalendarAlarmInterface alarm : CalendarAlarms.getAllAlarms()) {
            if (alarm.getNextNotifyMillis(context, alarmTime - 1) == alarmTime) {
                alarm.doNotify(context, alarmTime);
            }
        }
    }

    private static PendingIntent getOperation(Context context, long time) {
        Intent intent = new Intent(context, CalendarAlarmReceiver.class);
        intent.setAction(ACTION_CALENDAR_ALARM);
        intent.putExtra(EXTRA_ALARM_TIME, time);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
