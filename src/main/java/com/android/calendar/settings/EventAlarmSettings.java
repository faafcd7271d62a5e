package com.android.calendar.settings;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Settings that decide how an event's reminders and alarms are changed. */
public final class EventAlarmSettings {
    private EventAlarmSettings() {
    }

    /**
     * A changed reminder list is saved without asking first when reminders can reach the user: the app's
     * notifications are allowed (otherwise the user is offered the notification settings).
     */
    public static boolean shouldApplyDirectly(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
