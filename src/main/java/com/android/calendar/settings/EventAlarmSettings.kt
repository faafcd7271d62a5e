package com.android.calendar.settings

import android.content.Context
import com.android.calendar.preferences.GeneralPreferences

/** Per event type (train, flight, ...): whether turning a reminder's alarm on should skip the confirm dialog. */
object EventAlarmSettings {
    private const val KEY_ALARM_REMEMBERED = "key_alarm_remembered_"

    fun isAlarmRemembered(context: Context, eventType: Int): Boolean =
        GeneralPreferences.getSharedPreferences(context).getBoolean(KEY_ALARM_REMEMBERED + eventType, false)

    fun setAlarmRemembered(context: Context, eventType: Int, remembered: Boolean) {
        GeneralPreferences.getSharedPreferences(context).edit()
            .putBoolean(KEY_ALARM_REMEMBERED + eventType, remembered).apply()
    }
}
