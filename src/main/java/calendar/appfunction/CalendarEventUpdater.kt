/*
 * Updates one calendar provider event from an app-function request and returns the result as a
 * schema Event, or null when no row was updated. updateEvent checks the caller's permission and
 * maps the request's event id through EventIdMapper. It reads the stored start, end and zone with
 * getEventTimes and writes only the fields the params supply. On success it builds the returned
 * Event from the params, the merged times and a title read back with getEventTitle.
 */
package calendar.appfunction

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.AppFunctionException
import com.google.android.appfunctions.schema.common.v1.calendar.Event
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEvent
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams
import com.google.gson.Gson
import com.miui.calendar.util.Logger
import preferences.EventIdMapper
import permission.AppPermissionChecker

class CalendarEventUpdater : UpdateEvent {
    private val logTag: String = "Cal:D:CalendarAppFunction"
    
    /**
     * Reads the TITLE column of the row whose _ID equals eventId. It returns the stored title,
     * which the cursor may give as null. It returns an empty string when no row matches or the
     * query throws, and null when the provider returns no cursor.
     */
    private fun getEventTitle(resolver: ContentResolver, eventId: String): String? {
        var title: String? = ""
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events.TITLE),
                "${CalendarContract.Events._ID} = ?",
                arrayOf(eventId),
                null
            )
            title = cursor?.let { c ->
                if (c.moveToFirst()) {
                    val titleColumnIndex = c.getColumnIndexOrThrow(CalendarContract.Events.TITLE)
                    c.getString(titleColumnIndex)
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed so the caller still gets a value, and finally
            // closes the cursor either way.
            Logger.error(logTag, e.message)
        } finally {
            cursor?.close()
        }
        return title
    }

    /**
     * The stored start, end and time zone of the event, the end being the start when none is stored
     * (a recurring event), as getEvents reads them; 0, 0 and null when no row matches.
     */
    private fun getEventTimes(resolver: ContentResolver, eventId: String): Triple<Long, Long, String?> {
        resolver.query(
            CalendarContract.Events.CONTENT_URI,
            arrayOf(CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.EVENT_TIMEZONE),
            "${CalendarContract.Events._ID} = ?",
            arrayOf(eventId),
            null
        )?.use { c ->
            if (c.moveToFirst()) {
                val start = c.getLong(0)
                // Columns are read by position in projection order: 0 is start, 1 is end and 2 is
                // zone. Example: a start of 1700000000000 with DTEND 0 gives the pair
                // (1700000000000, 1700000000000).
                return Triple(start, if (c.getLong(1) == 0L) start else c.getLong(1), c.getString(2))
            }
        }
        return Triple(0L, 0L, null)
    }

    override suspend fun updateEvent(
        context: AppFunctionContext,
        params: UpdateEventParams
    ): Event? {
        Logger.info(logTag, "updateEvent:${JsonUtils.removeJsonFields(Gson().toJson(params), "title")}")
        // 检查权限
        if(!AppPermissionChecker.hasPermission(context.context)){
            // Without the calendar permission the call fails with code 3500 before anything is
            // read or written.
            throw AppFunctionException(3500, "updateEvent failed")
        }

        // 获取 ContentResolver
        val contentResolver: ContentResolver = context.context.contentResolver

        // 准备要更新的数据
        val uri: Uri = CalendarContract.Events.CONTENT_URI
        val values = ContentValues()
        // Every field below is optional: a date or time zone that params leave out keeps the
        // stored one.
        val stored = getEventTimes(contentResolver, EventIdMapper.resolveEventId(context.context, params.eventId, params.eventId))
        val startTimeMillis = params.startDate?.let { DateTimeUtils.toCalendarMillis(it.value) } ?: stored.first
        val endTimeMillis = params.endDate?.let { DateTimeUtils.toCalendarMillis(it.value) } ?: stored.second
        // The zone comes only from startDate, so a zone carried by endDate is not used. Example:
        // params with only endDate keep the stored start and zone and take the new end.
        val timeZone = params.startDate?.value?.timeZone ?: stored.third
        // values gets only the columns the params carry, so the update changes just those columns
        // and leaves the rest of the row as stored.
        params.title?.let { values.put(CalendarContract.Events.TITLE, it.value) }
        params.description?.let { values.put(CalendarContract.Events.DESCRIPTION, it.value) }
        params.startDate?.let { values.put(CalendarContract.Events.DTSTART, DateTimeUtils.toCalendarMillis(it.value)) }
        params.endDate?.let { values.put(CalendarContract.Events.DTEND, DateTimeUtils.toCalendarMillis(it.value)) }
        params.allDay?.let { values.put(CalendarContract.Events.ALL_DAY, it.value) }
        params.location?.let { values.put(CalendarContract.Events.EVENT_LOCATION, it.value) }
        params.startDate?.value?.timeZone?.let {
            values.put(CalendarContract.Events.EVENT_TIMEZONE, it)
        }

        // 根据 eventId 更新事件
        val resolvedEventId = EventIdMapper.resolveEventId(context.context, params.eventId, params.eventId)
        // Matches the row by _ID. rowsUpdated is 0 when the resolved id names no event, and the
        // method then returns null.
        val rowsUpdated = contentResolver.update(
          uri, values, "${CalendarContract.Events._ID} = ?", arrayOf(
                resolvedEventId
            )
        )

        // 返回结果
        return if (rowsUpdated > 0) {
            // The all-day flag comes only from params, so it is false when params leave it out,
            // whatever the stored row holds. It chooses 1 or 0 as toDateTime's allDay argument.
            val isAllDay = if (params.allDay == null) false else params.allDay?.value
            val startTime = DateTimeUtils.toDateTime(
                startTimeMillis,
                timeZone!!,
                if (isAllDay == true) 1 else 0
            )
            val endTime = DateTimeUtils.toDateTime( endTimeMillis,
                timeZone!!,
                if (isAllDay == true) 1 else 0
            )
            // Description and location come from params only and are null when omitted. The title
            // is read back after the update, so an unchanged title is still returned. Status is
            // always EVENT_CONFIRMED.
            val event = Event(
                namespace = params.namespace,
                eventId = params.eventId,
                title = getEventTitle(contentResolver, resolvedEventId) ?: "",
                description = params.description?.value,
                startTime = startTime,
                endTime = endTime,
                invitees = emptyList(),
                allDay = if (params.allDay == null) false else params.allDay?.value,
                location =  params.location?.value,
                conferenceLink = null,
                status = "EVENT_CONFIRMED",
                isBusy = false,
                recurrenceFrequency = null,
                startTimeZone = null,
                endTimeZone = null
            )
            Logger.info(logTag, "updateEvent success：${JsonUtils.removeJsonFields(Gson().toJson(event), "title")}")
            event
        } else {
            null
        }
    }
}
