package mapping

import android.content.Context

/**
 * Maps the ids callers (app functions) give events to the calendar provider's event ids. Kept in the app's
 * default preferences file under the caller's id, where DeleteEventsFunction removes it again.
 */
object EventIdMapper {
    private fun prefs(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun saveEventId(context: Context, key: String?, value: String) {
        if (key != null) prefs(context).edit().putString(key, value).apply()
    }

    fun resolveEventId(context: Context, key: String, defaultValue: String): String =
        prefs(context).getString(key, defaultValue) ?: defaultValue
}
