/*
 * Fetches the festival list for region CN in the device language, for a year and month chosen by
 * the caller, without using cached versions. It builds the same parameter set as the sync helper
 * but sends it to BASE_URL without RequestParamUtils.encrypt, with createRequest given false. On
 * code 0 it decrypts the payload and parses it into FestivalAllBean. Any exception is logged and
 * swallowed.
 */
package com.miui.calendar.holiday

import android.content.Context
import com.android.calendar.common.retrofit.CalendarRequestInterface
import com.android.calendar.common.retrofit.RetrofitGenerator
import com.miui.calendar.holiday.model.FestivalParser.FestivalAllBean
import com.miui.calendar.util.JsonUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.RequestParamUtils
import java.util.Locale

private const val TAG = "Cal:D:FestivalSyncHelper"

/**
 * 以CN地区和当前语言查询指定年月的节日列表
 * @param context Context
 * @param year Int
 * @param month Int
 */
suspend fun queryFestivalListFromAction(
    context: Context, year: Int, month: Int, listener: FestivalQueryCallback?
) {
    val region = "CN"
    val locale = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
    val cacheKey = "${region}${'_'}${locale}"

    try {
        val header = RetrofitGenerator.createHeader(context)
        val params = HashMap<String, String>()

        val holidayYear: Int = year
        val holidayMonth: Int = month

        // A fixed dataVersion is sent, so the request never depends on a stored version.
        params["dataVersion"] = "0L"
        params["locale"] = cacheKey.split("_")[0]
        params["language"] = cacheKey.split("_")[1]
        params["year"] = holidayYear.toString()
        params["month"] = holidayMonth.toString()
        val p = RequestParamUtils.buildParams(context, params)
        val baseUrl: String = RequestParamUtils.BASE_URL
        val request: CalendarRequestInterface = RetrofitGenerator.createRequest(baseUrl, false)
        val deferredBean = request.getFestivalV2ListAsync(header, p)
        val festivalData = deferredBean?.await()
        // Only a code-0 response is decoded; other codes and a null response fall through without
        // logging.
        if (festivalData?.code == 0) {
            val data: FestivalAllBean? =
                JsonUtils.fromJson(RequestParamUtils.decrypt(festivalData.data), FestivalAllBean::class.java)
        }
    } catch (e: Exception) {
        Logger.w(TAG, "queryFestivalListFromAction:$e")
    }
}
