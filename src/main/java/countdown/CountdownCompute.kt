package countdown

import anniversary.AnniversaryCompute
import com.android.calendar.common.event.schema.CountdownEvent
import java.util.Calendar

/** Day arithmetic of countdowns shown for a day. */
object CountdownCompute {
    /** Places each countdown on the shown day, as anniversaries are placed. */
    fun updateDays(events: List<CountdownEvent?>?, day: Calendar) = AnniversaryCompute.updateDays(events, day)
}
