/*
 * Creates an event in the device calendar provider for an app-function caller and returns it as a
 * schema Event. createEvent checks permissions first. insertIntoDefaultCalendar then picks a
 * calendar and stores its id in defaultCalendarId, which insertEvent reads when it builds the row,
 * so these two calls must run in that order. After the insert, the new provider row id is saved
 * against the caller's externalId through EventIdMapper, and the other functions in this package
 * resolve ids through that same mapper.
 */
package calendar.appfunction

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.android.calendar.common.Utils
import com.android.calendar.event.EditEventHelper
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEvent
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams
import com.google.android.appfunctions.schema.common.v1.calendar.Event
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import preferences.EventIdMapper
import permission.AppPermissionChecker

class CreateEventFunction : CreateEvent {
    private val logTag = "Cal:D:CalendarAppFunction"
    /**
     * Set by insertIntoDefaultCalendar and read by insertEvent. If no matching calendar row is
     * found, it stays 0, or it keeps the value left by an earlier call on this instance.
     */
    private var defaultCalendarId: Long = 0

    private fun insertIntoDefaultCalendar(
        context: Context,
        params: CreateEventParams
    ): Event {
        val projection = EditEventHelper.CALENDAR_PROJECTION
        // Only visible calendars where the access level is at least CAL_ACCESS_CONTRIBUTOR are
        // candidates, so the event goes into a calendar that can take new events.
        val selection = "calendar_access_level" + ">=" + Calendars.CAL_ACCESS_CONTRIBUTOR +
                " AND " + Calendars.VISIBLE + "=" + 1
        val cursor = context.contentResolver.query(
            Calendars.CONTENT_URI,
            projection,
            selection,
            null,
            null
        )
        cursor?.use { cursor ->
            val position = Utils.getDefaultCalendarPosition(context, cursor)
            if (cursor.moveToPosition(position)) {
                defaultCalendarId = cursor.getLong(cursor.getColumnIndexOrThrow(Calendars._ID))
                Logger.log(logTag, "defaultCalendarId:" + defaultCalendarId)
            }
        }
        return insertEvent(context, params)
    }

    private fun insertEvent(
        context: Context,
        params: CreateEventParams
    ): Event {
        // The returned Event is built from params before the insert runs and does not depend on
        // it. Its id is the caller's externalId as a string, not the provider row id, and its
        // status is the fixed "EVENT_CONFIRMED".
        val result = Event(
            params.namespace,
            params.externalId.toString(),
            params.title,
            params.description,
            params.startDate,
            params.endDate,
            emptyList(),
            params.allDay,
            params.location,
            null,
            "EVENT_CONFIRMED",
            false,
            params.recurrenceSchedule,
            null,
            null
        )
        val values = ContentValues()
        val times = DateTimeUtils.getCreateEventMillis(params)
        val startMillis : Long = times.first
        val endMillis : Long = times.second
        values.put(Events.CALENDAR_ID, defaultCalendarId)
        values.put(Events.TITLE, params.title)
        values.put(Events.DESCRIPTION, params.description)
        values.put(Events.DTSTART, startMillis)
        values.put(Events.DTEND, endMillis)
        values.put(Events.ALL_DAY, params.allDay)
        values.put(Events.EVENT_LOCATION, params.location)
        values.put(Events.STATUS, 1)
        values.put(Events.HAS_ATTENDEE_DATA, 1)
        params.recurrenceSchedule?.let {
            val rRule = it.substringAfter("RRULE:").replace("\\u003d", "=")
            // For all-day recurring events, the end is stored as a one-day DURATION and DTEND is
            // cleared, which overrides the DTEND put above.
            if (params.allDay == true) {
                values.put(Events.DURATION, "P1D")
                values.put(Events.DTEND, null as Long?)
            }
            values.put(Events.RRULE, rRule)
            Logger.log(logTag, "rRule:" + rRule)
        }
        values.put(Events.EVENT_TIMEZONE, params.startDate.timeZone)
        val uri = context.contentResolver.insert(Events.CONTENT_URI, values)
        uri?.let { insertedUri ->
            val eventId = ContentUris.parseId(insertedUri)
            Logger.log(logTag, "Create event success, eventId:" + eventId)
            // Query the events from the database
            val projection = arrayOf(Events._ID)
            // Only the newly inserted row gets mapped to params.externalId.
            val selection = Events._ID + " = ?"
            val selectionArgs = arrayOf(eventId.toString())
            val cursor = context.contentResolver.query(
                Events.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )
            cursor?.use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getString(cursor.getColumnIndexOrThrow(Events._ID))
                    EventIdMapper.saveEventId(context, params.externalId, id)
                }
            }
        }
        // The insert failed
        if (uri == null) {
            // Callers see a NullPointerException rather than an AppFunctionException, and no id
            // mapping has been saved.
            throw NullPointerException()
        }
        return result
    }

    override suspend fun createEvent(
        appFunctionContext: AppFunctionContext,
        params: CreateEventParams
    ): Event {
        // The params are serialized with Gson, and the "title" field is passed to
        // JsonUtils.removeJsonFields before the JSON is logged.
        val paramsJson = JsonUtils.removeJsonFields(Gson().toJson(params), "title")

        Logger.log(logTag, "createEvent:" + paramsJson)
        if (AppPermissionChecker.hasRequiredPermissions((appFunctionContext.context))) {
            return insertIntoDefaultCalendar(appFunctionContext.context, params)
        }else{
            throw AppFunctionException(
                3500,
                "Create event failed"
            )
        }

    }
}
