/*
 * Builds a PendingIntent that opens the view screen for one event identified by a caller id.
 * showEvent resolves the id through EventIdMapper and reads the row's start, end, duration and
 * all-day flag. It then derives an end time and passes these values to
 * EventIntentFactory.buildViewIntent. It returns null when the cursor is null or no row matches,
 * and it throws when permissions are missing.
 */
package calendar.appfunction

import android.app.PendingIntent
import android.provider.CalendarContract
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.ShowEvent
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import preferences.EventIdMapper
import navigation.EventIntentFactory
import permission.AppPermissionChecker

class ShowEventFunction : ShowEvent {
    private val logTag = "Cal:D:CalendarAppFunction"

    override suspend fun showEvent(context: AppFunctionContext, eventId: String): PendingIntent? {
        Logger.log(logTag, "showEvent:" + Gson().toJson(eventId))

        if (AppPermissionChecker.hasRequiredPermissions((context.context))) {
            val resolver = context.context.contentResolver
            val eventUri = CalendarContract.Events.CONTENT_URI

            val selection = "${CalendarContract.Events._ID} = ?"
            val selectionArgs = arrayOf(EventIdMapper.resolveEventId(context.context, eventId, eventId))

            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.DURATION,
                CalendarContract.Events.ALL_DAY,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.STATUS,
                CalendarContract.Events.EVENT_TIMEZONE
            )

            val cursor = resolver.query(eventUri, projection, selection, selectionArgs, null)
            // Only the first matching row is used. An id with no row returns null rather than
            // throwing.
            cursor?.use { cursor ->
                if(!cursor.moveToNext())
                {
                    return null
                }
                // The row id read back here, not the caller's id, is what goes into the view
                // intent.
                val eventIdLong = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID))
                cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE))
                cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DESCRIPTION))
                val startMillis = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))
                val endMillis = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND))
                val duration = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DURATION))
                val allDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY))
                cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_LOCATION))
                cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.STATUS))
                cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.EVENT_TIMEZONE))
                // Some rows have a DTEND of 0 and a DURATION, such as the all-day recurring events
                // that CreateEventFunction stores with "P1D". For those, the end is start plus the
                // parsed duration. Otherwise DTEND is used as read, even when it is 0 and there is
                // no DURATION.
                val endMs = if (endMillis == 0L && duration != null) {
                    startMillis + DateTimeUtils.parseDurationMillis(duration)
                } else {
                    endMillis
                }
                val intent = EventIntentFactory.buildViewIntent(
                    context.context,
                    eventIdLong,
                    startMillis,
                    endMs,
                    allDay == 1
                )
                // Every call uses request code 0. With FLAG_UPDATE_CURRENT, an existing matching
                // PendingIntent therefore has its extras replaced by this intent's extras.
                // FLAG_IMMUTABLE keeps the receiver from changing the intent.
                val pendingIntent = PendingIntent.getActivity(
                    context.context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    null
                )
                Logger.log(logTag, "showEvent success" + Gson().toJson(eventId))
                return pendingIntent
            }
            // Reached only when the query returned a null cursor.
            return null
        }
        throw AppFunctionException(
            3500,
            "showEvent failed"
        )
    }
}
