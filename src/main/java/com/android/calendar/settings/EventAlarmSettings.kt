package com.android.calendar.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.android.calendar.preferences.GeneralPreferences

/**
 * How an event's reminders and alarms are changed: per event type (train, flight, ...) whether turning a reminder's
 * alarm on skips the confirm dialog, whether a changed reminder list is saved without asking first, and the time of
 * day an all-day event's reminders ring at.
 */
object EventAlarmSettings {
    private const val KEY_ALARM_REMEMBERED = "key_alarm_remembered_"

    fun isAlarmRemembered(context: Context, eventType: Int): Boolean =
        GeneralPreferences.getSharedPreferences(context).getBoolean(KEY_ALARM_REMEMBERED + eventType, false)

    fun setAlarmRemembered(context: Context, eventType: Int, remembered: Boolean) {
        GeneralPreferences.getSharedPreferences(context).edit()
            .putBoolean(KEY_ALARM_REMEMBERED + eventType, remembered).apply()
    }

    /** The minute of the day (480: 8:00) an all-day event's reminders ring at: Settings' all-day reminder time. */
    @JvmStatic
    fun allDayReminderMinute(context: Context): Int =
        GeneralPreferences.getSharedPreference(context, "preferences_default_allday_reminder_minute", 480)

    /**
     * A changed reminder list is saved without asking first when reminders can reach the user: the app's notifications
     * are allowed (otherwise the user is offered the notification settings).
     */
    @JvmStatic
    fun shouldApplyDirectly(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
