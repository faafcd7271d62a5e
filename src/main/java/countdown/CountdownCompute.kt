package countdown

import com.android.calendar.common.event.schema.CountdownEvent
import com.miui.calendar.util.TimeUtils
import java.util.Calendar

/** Day arithmetic of countdowns shown for a day. */
object CountdownCompute {
    /** Places each countdown on the shown day (its julian start and end day). */
    fun updateDays(events: List<CountdownEvent?>?, day: Calendar) {
        val julianDay = TimeUtils.getJulianDay(day)
        events?.filterNotNull()?.forEach {
            it.ex.startJulianDay = julianDay
            it.ex.endJulianDay = julianDay
        }
    }
}
