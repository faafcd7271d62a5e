/*
 * Holds at most one Retrofit call, and stopSync cancels and clears it; with no call set, stopSync
 * only logs.
 */
package com.miui.calendar.holiday

import com.miui.calendar.util.Logger
import retrofit2.Call

object HolidaySyncHelper {
    var syncCall: Call<*>? = null

    fun stopSync() {
        Logger.info("Cal:D:HolidaySyncHelper", "stopSyncHoliday()")
        syncCall?.let {
            it.cancel()
            syncCall = null
        }
    }
}
