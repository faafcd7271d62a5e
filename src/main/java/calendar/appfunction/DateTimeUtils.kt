/*
 * Converts between the app-function schema's DateTime and epoch milliseconds, and holds small
 * helpers for durations and event status names. DateTime to millis is done three ways that differ
 * in zone: toLocalMillis and toCalendarMillis read the wall time in the device default zone, while
 * toUtcMillis reads it as UTC. toDateTime goes the other way, turning stored millis into a
 * DateTime in a named zone through toLocalDateTime2. getCreateEventMillis and getUpdateEventMillis
 * turn a request's start and end into a millis pair, and the create path moves all-day dates to
 * UTC midnight.
 */
package calendar.appfunction

import android.annotation.SuppressLint
import android.provider.CalendarContract
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.miui.calendar.util.Logger
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

object DateTimeUtils {
    @SuppressLint("NewApi")
    fun toLocalMillis(dateTimeParams: DateTime): Long {
        val date = dateTimeParams.date
        val timeOfDay = dateTimeParams.timeOfDay
        return ZonedDateTime.of(
            LocalDateTime.of(
                LocalDate.of(date.year, date.month, date.day),
                LocalTime.of(timeOfDay.hours, timeOfDay.minutes, timeOfDay.seconds)
            ),
            ZoneId.systemDefault()
        ).toInstant().toEpochMilli()
    }

    /**
     * Reads only a day count or a second count after a leading P. Example: "P2D" gives 2 ×
     * 86,400,000 = 172,800,000, and "P3600S" gives 3,600,000. Null, strings not starting with P
     * and other endings give 0.
     */
    fun parseDurationMillis(duration: String?): Long {
        if (duration == null || !duration.startsWith("P")) {
            return 0L
        }
        val isoString = duration.substring(1)
        return when {
            isoString.endsWith("D") -> isoString.replace("D", "").toInt() * 24L * 60 * 60 * 1000
            isoString.endsWith("S") -> isoString.split("S")[0].toInt() * 1000L
            else -> 0L
        }
    }
    /**
     * Calendar.getInstance() uses the default zone, and every field down to milliseconds is
     * overwritten, so the result depends only on dateTime and that zone. DateTime's own timeZone
     * is not read. The schema month is 1-based and Calendar's is 0-based, so 3 (March) becomes 2.
     */
    fun toCalendarMillis(dateTime: DateTime): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateTime.date.year)
        calendar.set(Calendar.MONTH, dateTime.date.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, dateTime.date.day)

        calendar.set(Calendar.HOUR_OF_DAY, dateTime.timeOfDay.hours)
        calendar.set(Calendar.MINUTE, dateTime.timeOfDay.minutes)
        calendar.set(Calendar.SECOND, dateTime.timeOfDay.seconds)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time.time
    }
    /**
     * allDay is passed on as a Boolean, with 1 meaning true. The returned DateTime carries
     * timeZoneId and zero nanos.
     */
    fun toDateTime(milliseconds: Long, timeZoneId: String, allDay: Int): DateTime {
        val localDateTime = toLocalDateTime2(milliseconds, allDay == 1, timeZoneId)
        Logger.info("DateTimeUtils", "localDateTime: $localDateTime")
        val date = Date(year = localDateTime.year, month = localDateTime.monthValue, day = localDateTime.dayOfMonth)
        val timeOfDay = TimeOfDay(hours = localDateTime.hour, minutes = localDateTime.minute, seconds = localDateTime.second, nanos = 0)
        return DateTime(timeZone = timeZoneId, date = date, timeOfDay = timeOfDay)
    }

    /**
     * Maps the provider's STATUS_ constants to schema status names, and any other value gives
     * EVENT_UNSPECIFIED.
     */
    fun eventStatusName(status: Int): String = when (status) {
        CalendarContract.Events.STATUS_TENTATIVE -> "EVENT_TENTATIVE"
        CalendarContract.Events.STATUS_CONFIRMED -> "EVENT_CONFIRMED"
        CalendarContract.Events.STATUS_CANCELED -> "EVENT_CANCELLED"
        else -> "EVENT_UNSPECIFIED"
    }

    @SuppressLint("NewApi")
    fun toLocalDateTime2(milliseconds: Long, allDay: Boolean, timeZoneId: String): LocalDateTime {
        val instant = Instant.ofEpochMilli(milliseconds)
        val localDateTime = instant.atZone(ZoneId.of(timeZoneId)).toLocalDateTime()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val formattedString = localDateTime.format(formatter)
        val parsedLocalDateTime = LocalDateTime.parse(formattedString, formatter)
        return parsedLocalDateTime
    }
    @SuppressLint("NewApi")
    fun toUtcMillis(dateTimeParams: DateTime): Long {
        // 获取日期和时间
        val date = dateTimeParams.date
        val time = dateTimeParams.timeOfDay

        // 创建 LocalDateTime
        val localDateTime = LocalDateTime.of(
            date.year,
            date.month,
            date.day,
            time.hours,
            time.minutes,
            time.seconds
        )

        // 将 LocalDateTime 转换为时间戳（毫秒）
        return localDateTime.toInstant(ZoneOffset.ofHours(0)).toEpochMilli()
    }

    @SuppressLint("NewApi")
    fun getCreateEventMillis(createEventParams: CreateEventParams): Pair<Long, Long> {
        // 起始时间
        val startCalendar = Calendar.getInstance()
        startCalendar.set(Calendar.YEAR, createEventParams.startDate.date.year)
        startCalendar.set(Calendar.MONTH, createEventParams.startDate.date.month - 1)
        startCalendar.set(Calendar.DAY_OF_MONTH, createEventParams.startDate.date.day)
        startCalendar.set(Calendar.HOUR_OF_DAY, createEventParams.startDate.timeOfDay.hours)
        startCalendar.set(Calendar.MINUTE, createEventParams.startDate.timeOfDay.minutes)
        startCalendar.set(Calendar.SECOND, createEventParams.startDate.timeOfDay.seconds)
        startCalendar.set(Calendar.MILLISECOND, 0)
        val startTimeMillis = startCalendar.time.time
        var startTimeMillis2 = startTimeMillis

        val allDay = createEventParams.allDay

        if (allDay == true) {
            val localDate = LocalDate.of(
               createEventParams.startDate.date.year,
                createEventParams.startDate.date.month,
                createEventParams.startDate.date.day
            )

            startTimeMillis2 = localDate.atStartOfDay(ZoneOffset.UTC)
                .toInstant()
                .toEpochMilli()
        }

        // 结束时间
        val endCalendar = startCalendar
        endCalendar.set(Calendar.YEAR, createEventParams.endDate.date.year)
        endCalendar.set(Calendar.MONTH, createEventParams.endDate.date.month - 1)
        endCalendar.set(Calendar.DAY_OF_MONTH,createEventParams.endDate.date.day)
        endCalendar.set(Calendar.HOUR_OF_DAY, createEventParams.endDate.timeOfDay.hours)
        endCalendar.set(Calendar.MINUTE, createEventParams.endDate.timeOfDay.minutes)
        endCalendar.set(Calendar.SECOND, createEventParams.endDate.timeOfDay.seconds)
        val endTimeMillis = endCalendar.time.time

        var endTimeMillis2 = endTimeMillis

        if (createEventParams.allDay == true) {
            val localDate = LocalDate.of(
                createEventParams.endDate.date.year,
                createEventParams.endDate.date.month,
                createEventParams.endDate.date.day
            )

            endTimeMillis2 = localDate.atStartOfDay(ZoneOffset.UTC)
                .toInstant()
                .toEpochMilli()
        }

        return Pair(startTimeMillis2, endTimeMillis2)
    }

    @SuppressLint("NewApi")
    fun getUpdateEventMillis(updateEventParams: UpdateEventParams): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.MILLISECOND, 0)

        // 起始时间
        calendar.set(Calendar.YEAR, updateEventParams.startDate!!.value.date.year)
        calendar.set(
            Calendar.MONTH,
            updateEventParams.startDate!!.value.date.month - 1
        )
        calendar.set(
            Calendar.DAY_OF_MONTH,
            updateEventParams.startDate!!.value.date.day
        )
        calendar.set(
            Calendar.HOUR_OF_DAY,
            updateEventParams.startDate!!.value.timeOfDay.hours
        )
        calendar.set(
            Calendar.MINUTE,
            updateEventParams.startDate!!.value.timeOfDay.minutes
        )
        calendar.set(
            Calendar.SECOND,
            updateEventParams.startDate!!.value.timeOfDay.seconds
        )
        val startTimeMillis = calendar.time.time

        // 结束时间
        calendar.set(Calendar.YEAR, updateEventParams.endDate!!.value.date.year)
        calendar.set(
            Calendar.MONTH,
            updateEventParams.endDate!!.value.date.month - 1
        )
        calendar.set(
            Calendar.DAY_OF_MONTH,
            updateEventParams.endDate!!.value.date.day
        )
        calendar.set(
            Calendar.HOUR_OF_DAY,
            updateEventParams.endDate!!.value.timeOfDay.hours
        )
        calendar.set(
            Calendar.MINUTE,
            updateEventParams.endDate!!.value.timeOfDay.minutes
        )
        calendar.set(
            Calendar.SECOND,
            updateEventParams.endDate!!.value.timeOfDay.seconds
        )
        val endTimeMillis = calendar.time.time

        return Pair(startTimeMillis, endTimeMillis)
    }
}
