package com.miui.calendar.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm CalendarAlarmUtils sets: notifies the producers due at its time, then sets
 * the next alarm. After a reboot it only sets the alarm again.
 */
public class CalendarAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        long alarmTime = intent.getLongExtra(CalendarAlarmUtils.EXTRA_ALARM_TIME, -1);
        boolean isAlarm = CalendarAlarmUtils.ACTION_CALENDAR_ALARM.equals(intent.getAction()) && alarmTime > 0;
        PendingResult result = goAsync();
        CalendarAlarmUtils.sExecutor.execute(() -> {
            try {
                if (isAlarm) {
                    CalendarAlarmUtils.fire(appContext, alarmTime);
                }
                CalendarAlarmUtils.scheduleNext(appContext, isAlarm ? alarmTime : System.currentTimeMillis());
            } finally {
                result.finish();
            }
        });
    }
}
