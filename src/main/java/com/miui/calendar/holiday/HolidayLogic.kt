package com.miui.calendar.holiday

import android.content.Context
import com.android.calendar.cards.HolidayTablePresenter
import com.android.calendar.common.retrofit.CallBack
import com.android.calendar.common.retrofit.RetrofitGenerator
import com.miui.calendar.util.DiskStringCache
import com.miui.calendar.util.JsonUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.RequestUtils
import org.json.JSONObject

/**
 * The holidays' big cards (HolidayInfoForTable) by holiday id: fetched from the calendar service, kept in the disk
 * cache under "holiday_info_<id>", and read from memory once loaded.
 */
class HolidayLogic private constructor() {

    interface LoadCallback {
        fun onCompleted(obj: Any?)
        fun onFailed()
    }

    private val infos = HashMap<Long, HolidayTablePresenter.HolidayInfoForTable?>()

    /** The stored card of the holiday, null when none has been fetched yet. */
    @Synchronized
    fun getHolidayInfoForTable(context: Context?, holidayId: Long): HolidayTablePresenter.HolidayInfoForTable? {
        if (context == null) return null
        if (!infos.containsKey(holidayId)) {
            infos[holidayId] = JsonUtils.fromJson(
                DiskStringCache.getString(context, cacheKey(holidayId)),
                HolidayTablePresenter.HolidayInfoForTable::class.java
            )
        }
        return infos[holidayId]
    }

    /** Forgets the cards read so far, so the next read takes what was stored since. */
    @Synchronized
    fun refreshHolidayData(context: Context?) {
        infos.clear()
    }

    /** Fetches the holiday's card, stores it and hands it to the callback on the main thread. */
    fun queryHolidayInfo(context: Context?, holidayId: Long, callback: LoadCallback) {
        if (context == null) {
            callback.onFailed()
            return
        }
        val appContext = context.applicationContext
        val params = HashMap<String, String>()
        params["holidayId"] = holidayId.toString()
        RetrofitGenerator.createRequest()
            .getHolidayInfo(RetrofitGenerator.createHeader(appContext), RequestUtils.convertUrlParams(appContext, params))
            .enqueue(CallBack(object : CallBack.ResponseListener {
                override fun onResponse(jsonObject: JSONObject) {
                    val data = if (jsonObject.optInt("code", -1) == 0) {
                        runCatching { RequestUtils.decryptData(jsonObject.optString("data")) }.getOrNull()
                    } else null
                    val info = JsonUtils.fromJson(data, HolidayTablePresenter.HolidayInfoForTable::class.java)
                    if (info == null) {
                        Logger.w(TAG, "queryHolidayInfo(): no card for $holidayId")
                        callback.onFailed()
                        return
                    }
                    DiskStringCache.putString(appContext, cacheKey(holidayId), data)
                    synchronized(this@HolidayLogic) { infos[holidayId] = info }
                    callback.onCompleted(info)
                }

                override fun onErrorResponse(e: Exception) {
                    Logger.w(TAG, "queryHolidayInfo(): $e")
                    callback.onFailed()
                }
            }))
    }

    companion object {
        private const val TAG = "Cal:D:HolidayLogic"
        private val sInstance = HolidayLogic()

        @JvmStatic
        fun getInstance(): HolidayLogic = sInstance

        private fun cacheKey(holidayId: Long) = "holiday_info_$holidayId"
    }
}
