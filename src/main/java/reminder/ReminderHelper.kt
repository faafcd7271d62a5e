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
}
