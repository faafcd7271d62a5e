package reminder

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.miui.calendar.alarm.CalendarAlarmUtils

/** Keeps the app's own reminders (anniversaries, countdowns, ...) in step after their events change. */
object ReminderHelper {
    /** Schedules the next reminder again from what is stored now. */
    @JvmStatic
    fun refresh(context: Context?) {
        context ?: return
        CalendarAlarmUtils.rescheduleAlarm(context)
    }

    /** Minutes before the start of the event's reminder, -1 for none. */
    @JvmStatic
    fun getReminderMinutes(context: Context, eventId: Long): Int =
        com.miui.calendar.event.travel.EventUtils.getReminderMinutes(context, eventId)

    /** Leaves the event one reminder the given minutes before it (none for minutes < 0). */
    @JvmStatic
    fun saveReminderMinutes(context: Context, eventId: Long, minutes: Int) {
        val reminders = CalendarContract.Reminders.CONTENT_URI
        val ofEvent = CalendarContract.Reminders.EVENT_ID + "=?"
        val args = arrayOf(eventId.toString())
        // a reminder that rings as an alarm keeps ringing as one at its new time
        val alarm = context.contentResolver.query(reminders, arrayOf(CalendarContract.Reminders.METHOD),
            ofEvent, args, null)?.use { c ->
            var found = false
            while (c.moveToNext()) found = found || c.getInt(0) == CalendarContract.Reminders.METHOD_ALARM
            found
        } ?: false
        com.miui.calendar.event.travel.EventUtils.updateReminder(context, eventId, minutes)
        if (alarm && minutes >= 0) {
            val method = ContentValues()
            method.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALARM)
            context.contentResolver.update(reminders, method, ofEvent, args)
        }
    }
}
