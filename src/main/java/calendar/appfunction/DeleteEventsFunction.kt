/*
 * Deletes calendar provider events for a list of caller ids and returns the ids that were actually
 * removed. Each caller id is resolved through EventIdMapper to a row id and deleted by _ID. On
 * success, that caller id's key is removed from a private preferences file. A failed permission
 * check throws before anything is queried or changed.
 */
package calendar.appfunction

import android.content.Context.MODE_PRIVATE
import android.provider.CalendarContract
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.DeleteEvents
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import preferences.EventIdMapper
import permission.AppPermissionChecker

class DeleteEventsFunction : DeleteEvents {
    private val logTag = "Cal:D:CalendarAppFunction"

    override suspend fun deleteEvents(context: AppFunctionContext, eventIds: List<String>): List<String> {
        Logger.log(logTag, "deleteEvents:" + Gson().toJson(eventIds))
        if (AppPermissionChecker.hasRequiredPermissions((context.context))) {
            val successDeleteEventIds = mutableListOf<String>()
            val prefs = context.context.getSharedPreferences("com.xiaomi.calendar_preferences", MODE_PRIVATE)
            val editor = prefs.edit()
            val contentResolver = context.context.contentResolver
            val eventUri = CalendarContract.Events.CONTENT_URI
            // Ids whose delete matches no row are left out of the result, and this includes a
            // repeat of an id that was already deleted. The result keeps each id in the form the
            // caller passed.
            for (eventId in eventIds) {
                val id = EventIdMapper.resolveEventId(context.context, eventId, eventId)
                val selection = "_id = ?"
                val selectionArgs = arrayOf(id)
                val deleted = contentResolver.delete(eventUri, selection, selectionArgs)
                if (deleted > 0) {
                    successDeleteEventIds.add(eventId)
                    editor.remove(eventId)
                    // apply is called after every successful delete, so each key removal is
                    // committed asynchronously on its own.
                    editor.apply()
                }
            }
            Logger.log(logTag, "deleteEvents success, eventId:" + Gson().toJson(successDeleteEventIds))
            return successDeleteEventIds
        }
        throw AppFunctionException(
            3500,
            "deleteEvents failed"
        )
    }
}
