/*
 * Searches calendar event instances by calendar, keyword and date range, and returns up to
 * params.maxCount of them as schema Events. findEvents builds a SQL selection together with a
 * parallel argument list, and the argument order must match the ? placeholders exactly. It queries
 * the Instances table over all time and converts each row through DateTimeUtils. Timed events are
 * compared in local-time millis and all-day events in UTC millis, so each branch gets its own
 * bounds. Each occurrence of a recurring event is a separate row, so one event id can appear
 * several times.
 */
package calendar.appfunction

import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Instances
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.Event
import com.google.android.appfunctions.schema.common.v1.calendar.FindEvents
import com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import permission.AppPermissionChecker

class FindEventsFunction : FindEvents {
    private val logTag = "Cal:D:CalendarAppFunction"

    override suspend fun findEvents(
        appFunctionContext: AppFunctionContext,
        params: FindEventsParams
    ): List<Event> {
        Logger.log(logTag, "findEvents:" + Gson().toJson(params))
        if (AppPermissionChecker.hasRequiredPermissions((appFunctionContext.context))) {
            val eventList = mutableListOf<Event>()

            val projection = arrayOf(
                CalendarContract.Instances.EVENT_ID,  // 0
                CalendarContract.Instances.TITLE,  // 1
                CalendarContract.Instances.DESCRIPTION,  // 2
                CalendarContract.Instances.BEGIN,  // 3
                CalendarContract.Instances.END,  // 4
                CalendarContract.Instances.ALL_DAY,  // 5
                CalendarContract.Instances.EVENT_LOCATION,  // 6
                CalendarContract.Instances.STATUS,  // 7
                CalendarContract.Instances.EVENT_TIMEZONE // 8
            )
            val selectionbuilder = StringBuilder()
            var args = mutableListOf<String>()
            // This base clause excludes access level 3. Because it is always present, the
            // selection is never empty and every later condition is joined with " AND ".
            selectionbuilder.append(CalendarContract.Instances.ACCESS_LEVEL+" != 3")

            // An empty params.id means no calendar filter is applied.
            var calendarId = params.id.takeIf { it.length > 0 }
            calendarId?.let {
                selectionbuilder.append(" AND ${Instances.CALENDAR_ID} = ?")
                args.add(it)
            }
            var keywords = params.query
            // An empty query is treated the same as no query, so no LIKE clause is added.
            keywords?.let {
                if(it.length <= 0){
                    keywords = null
                }
            }
            keywords?.let {
                selectionbuilder.append(" AND (${CalendarContract.Events.TITLE} LIKE ? OR ${CalendarContract.Events.DESCRIPTION} LIKE ?)")
                // The same %keyword% pattern fills both placeholders, so the text can match
                // anywhere in the title or the description. For example, a query of "gym" becomes
                // "%gym%".
                args.add("%$keywords%")
                args.add("%$keywords%")
            }
            val startDate = params.startDate

            val endDate = params.endDate

            // Without a startDate, no time filter is applied at all, and endDate is ignored.
            if(startDate != null){
                val startTimestamp = DateTimeUtils.toLocalMillis(startDate)
                Logger.log(logTag, "startTimestamp: $startTimestamp")
                selectionbuilder.append(" AND (")
                if (endDate != null) {
                    val endTimestamp = DateTimeUtils.toLocalMillis(endDate)
                    Logger.log(logTag, "endTimestamp: $endTimestamp")
                    // Query start time is earlier than end time, there are three cases
                    // 1. start time is between query start time and end time
                    // 2. end time is between query start time and end time
                    // 3. start time is earlier than query start time and end time is later than query end time
                    selectionbuilder.append("(${Instances.ALL_DAY} != 1 AND ((${Instances.BEGIN} >= ? AND ${Instances.BEGIN} <= ?) OR (${Instances.END} >= ? AND ${Instances.END} <= ?) OR (${Instances.BEGIN} <= ? AND ${Instances.END} >= ?))) OR (${Instances.ALL_DAY} = 1 AND ((${Instances.BEGIN} <= ? AND ${Instances.END} > ? AND ${Instances.END} <= ?) OR (${Instances.BEGIN} >= ? AND ${Instances.BEGIN} < ? AND ${Instances.END} >= ?) OR (${Instances.BEGIN} <= ? AND ${Instances.END} >= ?) OR (${Instances.BEGIN} >= ? AND ${Instances.END} <= ?)))")
                    // The six local-time args fill the timed-event placeholders in order: start
                    // and end for BEGIN, start and end for END, then start and end for the
                    // spanning case. The all-day part covers four cases: starting before the range
                    // and ending inside it, starting inside and ending after, covering the whole
                    // range, and lying entirely inside.
                    args.add(startTimestamp.toString())
                    args.add(endTimestamp.toString())
                    args.add(startTimestamp.toString())
                    args.add(endTimestamp.toString())
                    args.add(startTimestamp.toString())
                    args.add(endTimestamp.toString())

                    // All-day instances are compared in UTC millis. The ten args below fill the
                    // all-day placeholders in this order: start, start, end; start, end, end;
                    // start, end; start, end.
                    val utcStartTimestamp = DateTimeUtils.toUtcMillis(startDate)
                    // Upper bound of the all-day conditions, one second past the end date
                    val utcEndTimestamp = DateTimeUtils.toUtcMillis(endDate) + 1000
                    // Worked example: if toUtcMillis(endDate) is 86,400,000, the bound becomes
                    // 86,401,000. An all-day instance beginning exactly at 86,400,000 then still
                    // passes BEGIN < ? in the second all-day case.
                    Logger.log(logTag, "utcStartTimestamp: $utcStartTimestamp utcEndTimestamp: $utcEndTimestamp")
                    args.add(utcStartTimestamp.toString())
                    args.add(utcStartTimestamp.toString())
                    args.add(utcEndTimestamp.toString())
                    args.add(utcStartTimestamp.toString())
                    args.add(utcEndTimestamp.toString())
                    args.add(utcEndTimestamp.toString())
                    args.add(utcStartTimestamp.toString())
                    args.add(utcEndTimestamp.toString())
                    args.add(utcStartTimestamp.toString())
                    args.add(utcEndTimestamp.toString())
                } else {
                    // With only a start date, any instance ending at or after it matches, using
                    // local millis for timed rows and UTC millis for all-day rows.
                    selectionbuilder.append("(${Instances.ALL_DAY} != 1 AND ${Instances.END} >= ?) OR (${Instances.ALL_DAY} = 1 AND ${Instances.END} >= ?)")
                    args.add(startTimestamp.toString())
                    args.add(DateTimeUtils.toUtcMillis(startDate).toString())
                }
                selectionbuilder.append(")")
                Logger.log(logTag, "selectionbuilder: $selectionbuilder")
            }
            val resolver = appFunctionContext.context.contentResolver
            val builder: Uri.Builder = CalendarContract.Instances.CONTENT_URI.buildUpon()
            // The Instances URI needs a begin and an end in its path. Using 0 to Long.MAX_VALUE
            // expands instances over all time, so only the selection limits the range.
            builder.appendPath("0")
            builder.appendPath(Long.MAX_VALUE.toString())
            // The LIMIT is appended to the sort order, so the provider returns at most maxCount
            // rows, ordered by begin ascending.
            val cursor : Cursor? = resolver.query(
                builder.build(), projection,
                if(selectionbuilder.length <= 0) null else selectionbuilder.toString(),
                args.toTypedArray(),
                "begin" + " ASC LIMIT " + params.maxCount
            )
            cursor?.use { cursor ->
                Logger.log(logTag, "findEvents: " + cursor.count)
                if (cursor.moveToFirst()) {
                    do {
                        val eventId = cursor.getString(
                            cursor.getColumnIndexOrThrow(CalendarContract.Instances.EVENT_ID)
                        )
                        val title = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Instances.TITLE))
                        val description = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Instances.DESCRIPTION))
                        val begin = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.BEGIN))
                        val end = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Instances.END))
                        val allDay = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Instances.ALL_DAY))
                        val location = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Instances.EVENT_LOCATION))
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Instances.STATUS))
                        val timezone = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Instances.EVENT_TIMEZONE))
                        Logger.log(logTag, "findEvents: $eventId, $title, $description, $begin, $end, $allDay, $location, $status, $timezone")

                        var beginDateTime = DateTimeUtils.toDateTime(begin, timezone, allDay)
                        // An END of 0 is treated as no end, so the event is reported as ending
                        // when it begins.
                        var endDateTime = if(end == 0L) beginDateTime else DateTimeUtils.toDateTime(end, timezone, allDay)
                        Logger.log(logTag, "findEvents: $beginDateTime, $endDateTime")
                        // The id here is the provider's event id read from the row, not an
                        // externalId saved by CreateEventFunction.
                        val event = Event(
                            null,
                            eventId,
                            title,
                            description,
                            beginDateTime,
                            endDateTime,
                            emptyList(),
                            allDay == 1,
                            location,
                            "",
                            DateTimeUtils.eventStatusName(status)
                        )
                        // A second cap on the result size, independent of the LIMIT in the query.
                        if(eventList.size < params.maxCount){
                            eventList.add(event)
                        }
                    } while (cursor.moveToNext())
                }
            }
            Logger.log(logTag, "findEvents success:" + eventList.size)
            return eventList
        }
        throw AppFunctionException(
            3500,
            "findEvents failed"
        )
    }
}
