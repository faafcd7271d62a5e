package com.android.calendar.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.android.calendar.preferences.GeneralPreferences

/**
 * How an event's reminders and alarms are changed: per event type (train, flight, ...) whether turning a reminder's
 * alarm on skips the confirm dialog, and whether a changed reminder list is saved without asking first.
 */
object EventAlarmSettings {
    private const val KEY_ALARM_REMEMBERED = "key_alarm_remembered_"

    fun isAlarmRemembered(context: Context, eventType: Int): Boolean =
        GeneralPreferences.getSharedPreferences(context).getBoolean(KEY_ALARM_REMEMBERED + eventType, false)

    fun setAlarmRemembered(context: Context, eventType: Int, remembered: Boolean) {
        GeneralPreferences.getSharedPreferences(context).edit()
            .putBoolean(KEY_ALARM_REMEMBERED + eventType, remembered).apply()
    }

    /**
     * A changed reminder list is saved without asking first when reminders can reach the user: the app's notifications
     * are allowed (otherwise the user is offered the notification settings).
     */
    @JvmStatic
    fun shouldApplyDirectly(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
