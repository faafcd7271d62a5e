/*
 * Looks up calendar events by caller-supplied ids and returns them as schema Events. Each id is
 * resolved through EventIdMapper, with the id itself passed as the third argument, to a row id in
 * the Events table. That row is queried by _ID and its times are converted through DateTimeUtils.
 * Results follow the order of eventIds, and ids with no matching row produce nothing, so the list
 * can be shorter than the input.
 */
package calendar.appfunction

import android.provider.CalendarContract
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.Event
import com.google.android.appfunctions.schema.common.v1.calendar.GetEvents
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import preferences.EventIdMapper
import permission.AppPermissionChecker

class GetEventsFunction : GetEvents {
    private val logTag = "Cal:D:CalendarAppFunction"

    override suspend fun getEvents(context: AppFunctionContext,
                                   eventIds: List<String>): List<Event> {
        Logger.log(logTag, "getEvents:" + Gson().toJson(eventIds))
        // Without the required permissions, no query runs and the AppFunctionException below is
        // thrown.
        if (AppPermissionChecker.hasRequiredPermissions((context.context))) {
            val eventList = mutableListOf<Event>()
            val contentResolver = context.context.contentResolver
            val eventUri = CalendarContract.Events.CONTENT_URI

            val projection = arrayOf(
                CalendarContract.Events._ID,            // 0
                CalendarContract.Events.TITLE,          // 1
                CalendarContract.Events.DESCRIPTION,    // 2
                CalendarContract.Events.DTSTART,        // 3
                CalendarContract.Events.DTEND,          // 4
                CalendarContract.Events.ALL_DAY,        // 5
                CalendarContract.Events.EVENT_LOCATION, // 6
                CalendarContract.Events.STATUS,   // 7
                CalendarContract.Events.EVENT_TIMEZONE  // 8
            )

            for (eventId in eventIds) {
                val selection = "${CalendarContract.Events._ID} = ?"
                // One query runs per id, so a repeated id yields a repeated event.
                val args = arrayOf(EventIdMapper.resolveEventId(context.context, eventId, eventId))
                val cursor = contentResolver.query(eventUri, projection, selection, args, null)
                cursor?.use {
                    while (it.moveToNext()) {
                        it.getString(it.getColumnIndexOrThrow(CalendarContract.Events._ID))
                        val title = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.TITLE))
                        val description = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.DESCRIPTION))
                        // The Events table holds the series row, so for a recurring event this is
                        // the series DTSTART, not the start of a later occurrence.
                        val start = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))
                        val end = it.getLong(it.getColumnIndexOrThrow(CalendarContract.Events.DTEND))
                        val allDay = it.getInt(it.getColumnIndexOrThrow(CalendarContract.Events.ALL_DAY))
                        val location = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.EVENT_LOCATION))
                        val status = it.getInt(it.getColumnIndexOrThrow(CalendarContract.Events.STATUS))
                        val timezone = it.getString(it.getColumnIndexOrThrow(CalendarContract.Events.EVENT_TIMEZONE))

                        val startDate = DateTimeUtils.toDateTime(start, timezone, allDay)
                        // A DTEND of 0 is treated as no end, and the event is reported as ending
                        // at its start.
                        val endDate = if (end == 0L) startDate else DateTimeUtils.toDateTime(end, timezone, allDay)
                        // The Event carries the caller's eventId, so ids come back exactly as they
                        // were passed. FindEventsFunction, by contrast, reports provider ids.
                        val event = Event(
                            null,
                            eventId,
                            title,
                            description,
                            startDate,
                            endDate,
                            emptyList(),
                            allDay == 1,
                            location,
                            "",
                            DateTimeUtils.eventStatusName(status)
                        )
                        eventList.add(event)
                    }
                }
            }
            Logger.log(logTag, "getEvents success:" + eventList.size)
            return eventList
        }
        throw AppFunctionException(
            3500,
            "getEvents failed"
        )
    }
}
