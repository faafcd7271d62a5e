package com.android.calendar.settings

import android.content.Context
import com.android.calendar.preferences.GeneralPreferences

/** Settings of how events are listed. */
object CalendarSettings {
    private const val KEY_HIDE_DECLINED = "preferences_hide_declined"

    /** Whether invitations the user declined are listed (they are unless hidden in the settings). */
    fun isShowRejectedEvents(context: Context?): Boolean =
        context == null || !GeneralPreferences.getSharedPreferences(context).getBoolean(KEY_HIDE_DECLINED, false)
}
