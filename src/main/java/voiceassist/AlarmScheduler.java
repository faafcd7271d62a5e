/*
 * Chooses between AlarmManager.setExact and AlarmManager.set for one type, trigger time and
 * PendingIntent, so callers make a single static call.
 */
package voiceassist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Sets an exact alarm where the app may, else the closest inexact one.
 */
public class AlarmScheduler {
    private AlarmScheduler() {
    }

    public static void setAlarm(Context context, AlarmManager alarmManager, int type, long triggerAtMillis,
                                PendingIntent operation) {
        // The version test comes first, so canScheduleExactAlarms, which exists from API 31 (S),
        // is never called on older releases; there setExact is used without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }
}
