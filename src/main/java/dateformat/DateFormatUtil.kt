package dateformat

import com.android.calendar.application.CalendarApplication
import com.miui.calendar.util.LunarDateUtil
import com.xiaomi.calendar.R
import java.util.Calendar

/** Date texts of the details screens. */
object DateFormatUtil {
    /** The lunar month and day of the calendar's date, e.g. "正月初一" (a leap month marked). */
    @JvmStatic
    fun formatLunarMonthDay(calendar: Calendar): String {
        val res = CalendarApplication.getInstance().resources
        val lunar = LunarDateUtil.calLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH))
        val month = LunarDateUtil.getMonthString(res, lunar[1]) + res.getString(R.string.event_lunar_month)
        val leap = if (lunar[3] == 1) res.getString(R.string.lunar_leap) else ""
        return leap + month + LunarDateUtil.getDayString(res, lunar[2])
    }
}
