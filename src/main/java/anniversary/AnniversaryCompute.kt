package anniversary

import com.android.calendar.common.event.schema.Event
import com.miui.calendar.util.TimeUtils
import java.util.Calendar

/** Day arithmetic of anniversaries shown for a day. */
object AnniversaryCompute {
    /** Places each anniversary (or countdown) on the shown day (its julian start and end day). */
    fun updateDays(events: List<Event?>?, day: Calendar) {
        val julianDay = TimeUtils.getJulianDay(day)
        events?.filterNotNull()?.forEach {
            it.ex.startJulianDay = julianDay
            it.ex.endJulianDay = julianDay
        }
    }
}
