package reminder

import android.content.Context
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
        com.miui.calendar.event.travel.EventUtils.updateReminder(context, eventId, minutes)
    }
}
