package com.miui.calendar.holiday

import com.miui.calendar.util.CalendarLogger
import retrofit2.Call

object HolidaySyncHelper {
    private var syncCall: Call<*>? = null

    fun stopSync() {
        CalendarLogger.info("Cal:D:HolidaySyncHelper", "stopSyncHoliday()")
        syncCall?.let {
            it.cancel()
            syncCall = null
        }
    }
}
