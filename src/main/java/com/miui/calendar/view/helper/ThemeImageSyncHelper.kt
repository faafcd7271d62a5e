/*
 * Fetches dated carousel images from the server for the desk theme view and for the home-screen
 * widgets, sorts them by day, then caches or stores them and refreshes the widgets. Each path runs
 * as a coroutine on the main dispatcher: a start function cancels the job held in its top-level
 * field, then launches an assemble function, which awaits a request function, sorts the result and
 * writes it out. Both paths read and write the "desk_calendar_theme_code" value: the first sorted
 * item's categoryId is stored and sent as categoryId on the next request. The desk path also sets
 * DeskThemeCache's load-finished flag and reports outcomes to a DeskThemeListener.
 */
package com.miui.calendar.view.helper

import android.content.Context
import android.text.TextUtils
import cache.DeskThemeCache
import com.android.calendar.common.Utils
import com.android.calendar.common.retrofit.RetrofitGenerator
import com.android.calendar.homepage.desk.DeskThemeParser.DeskThemeParseBean
import com.android.calendar.homepage.desk.DeskThemeParser.ThemeAllBean
import com.android.calendar.homepage.desk.DeskThemeParser.WidgetImageBean
import com.android.calendar.homepage.desk.DeskThemeParser.WidgetImageParseBean
import com.android.calendar.homepage.desk.DeskThemeSchema
import com.android.calendar.homepage.desk.WidgetImageSchema
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.miui.calendar.util.RequestParamUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.CalendarWidgetUpdater
import com.miui.calendar.util.TimeUtils
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.JsonUtils
import com.miui.calendar.util.ThemeImageCleaner
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import preferences.EventIdMapper

//获取轮播桌面图
fun assembleDeskThemeList(
    context: Context?,
    date: Calendar?,
    isToday: Boolean,
    listener: DeskThemeListener?
) = CoroutineScope(Dispatchers.Main).launch {

    // Any exception thrown while building, sending or parsing the request ends in the catch block
    // below.
    try {
        //获取之前把标识置为false
        DeskThemeCache.getInstance().setLoadFinished(false)
        //调用自己写的方法获取图片
        val deskThemeParseBean = getAllImagesByTheme(context, date, isToday)
        if (deskThemeParseBean != null){
            // The previous load's time is read before this load's time replaces it.
            val lastQueryDeskTime= EventIdMapper.getLong(context, "last_query_desk_time", 0)
            //记录获取图片时间
            EventIdMapper.putLong(context, "last_query_desk_time", System.currentTimeMillis())
            // Only a successful response with a non-empty list touches the cache. The code switch
            // further down still runs for every non-null response.
            if (deskThemeParseBean.code == 0
                && TextUtils.equals(deskThemeParseBean.description, "success")
                && deskThemeParseBean.data != null
                && deskThemeParseBean.data!!.list.isNotEmpty()){

                // The data is serialized and parsed back so that its "list" array can be
                // deserialized into DeskThemeSchema items.
                val allString = Gson().toJson(deskThemeParseBean.data, ThemeAllBean::class.java)

                // Only the language subtag is kept, so zh-CN and zh-TW both give "zh". The stored
                // default " " never matches it, so the first load always clears the cache.
                val curLanguage = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
                val lastLanguage = EventIdMapper.getString(context, "dataLanguage", " ")
                if (!(TextUtils.equals(curLanguage, lastLanguage))){
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). clearing desk images due to language switching." + "curLanguage:" + curLanguage + ",lastLanguage:" + lastLanguage)
                    EventIdMapper.putString(context, "dataLanguage", curLanguage)
                    DeskThemeCache.getInstance().clear()
                }

                val jsonObject = JsonParser().parse(allString).asJsonObject
                val jsonArray = jsonObject.get("list").asJsonArray
                //首次获取图片后，对图片进行解析和缓存进行同步
                val sortedList: ArrayList<DeskThemeSchema> = parseDeskThemeList(jsonArray)
                // The whole cache is replaced when the previous load was on a different Julian day
                // or the cache is empty. Otherwise a non-today request merges through updateList,
                // and a same-day request for today leaves the cache as it is.
                if (TimeUtils.getJulianDay(lastQueryDeskTime) !=
                    TimeUtils.getJulianDay(System.currentTimeMillis()) || DeskThemeCache.getInstance().isEmpty()) {
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). sortedList:$sortedList")
                    //设置轮播图的内容
                    DeskThemeCache.getInstance().setList(sortedList)
                }else if(!isToday){
                    val newStr = DeskThemeCache.getInstance().updateList(sortedList)
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). newStr:$newStr")
                }
                //更新一下表盘上的显示内容
                if(sortedList.isNotEmpty()) {

                    // After sorting, index 0 is the earliest day. Its categoryId becomes the
                    // categoryId parameter of both the desk request and the widget request.
                    val themeCode = sortedList[0].categoryId
                    //记录一下获取到的themeCode
                    EventIdMapper.putInt(
                        context,
                        "desk_calendar_theme_code",
                        themeCode
                    )
                }
                // Widgets are refreshed after every accepted list, even when the cache was left
                // unchanged.
                CalendarWidgetUpdater.updateWidgets(context)
            }

            // A code other than 0, 1002 or 2000 sets no load-finished flag and calls no listener
            // method, so the flag stays false from the start of this load.
            when (deskThemeParseBean.code) {
                0 -> {
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). data is normal.")
                    DeskThemeCache.getInstance().setLoadFinished(true)
                    // hasMore from the response is passed on so the listener can tell whether more
                    // data is available.
                    listener?.onDataLoadCompleted(deskThemeParseBean.data!!.hasMore)
                }

                1002 -> {
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). clearing desk images due to data out-of-range.")
                    // Images are cleared before the flag is set and the listener is told that the
                    // date is out of range.
                    ThemeImageCleaner.clearImages(true)
                    DeskThemeCache.getInstance().setLoadFinished(true)
                    listener?.onDateOutOfRanged()
                }

                2000 -> {
                    Logger.info("Cal:D:ThemeImageSyncHelper", "assembleDeskThemeList(). data load fail due to no-data")
                    DeskThemeCache.getInstance().setLoadFinished(true)
                    listener?.onDataLoadFailed()
                }
            }


        }else{
            //获取图片返回失败也更新一些标识
            DeskThemeCache.getInstance().setLoadFinished(true)
            listener?.onDataLoadFailed()
        }
    } catch (e: Exception) {
        Logger.error("Cal:D:ThemeImageSyncHelper", "theme sync error" + e.message)
        // An exception with exactly the message "o2 was cancelled" is only logged: no error event
        // is posted, the load-finished flag stays false and the listener is not called. Any other
        // exception posts ThemeSyncErrorEvent and reports failure.
        if ("o2 was cancelled" != e.message) {
            CalendarEvent.post(CalendarEvent.ThemeSyncErrorEvent())
            DeskThemeCache.getInstance().setLoadFinished(true)
            listener?.onDataLoadFailed()
        }
    }
}

//获取所有桌面小组件各尺寸轮播图列表
fun assembleWidgetImageList(
    context: Context?,
    date: Calendar?,
    listener: WidgetImageListener?
) = CoroutineScope(Dispatchers.Main).launch {
    try {
        val imageParseBean = fetchWidgetImages(context, date)
        if (imageParseBean != null) {
            // Each rejected response returns early, so the previously stored "widget_images_list"
            // is kept.
            if (imageParseBean.code != 0) {
                Logger.warn("Cal:D:ThemeImageSyncHelper", "imageParseBean data error")
                return@launch
            }
            if (!TextUtils.equals(imageParseBean.description, "success")
                || imageParseBean.data == null
                || imageParseBean.data!!.list.isEmpty()) {
                Logger.warn("Cal:D:ThemeImageSyncHelper", "imageParseBean data error")
                return@launch
            }
            // This is the same serialize-and-parse round trip as the desk path. It exposes "list"
            // as a JsonArray for sorting.
            val widgetImageBeanString = Gson().toJson(imageParseBean.data, WidgetImageBean::class.java)
            val jsonObject = JsonParser().parse(widgetImageBeanString).asJsonObject
            val jsonArray = jsonObject.get("list").asJsonArray
            val newJsonArray = sortWidgetImageList(jsonArray)
            // The day-sorted array is stored as one JSON string.
            EventIdMapper.putString(
                context,
                "widget_images_list",
                Gson().toJson(newJsonArray)
            )
            Logger.verbose(
                "Cal:D:ThemeImageSyncHelper",
                Gson().toJson(newJsonArray)
            )

            // The sorted array is converted to text once more and read back as WidgetImageSchema
            // items, only to get the first item's categoryId.
            val beforeSdCardArray = JSONArray(Gson().toJson(newJsonArray))
            val type = object : TypeToken<ArrayList<WidgetImageSchema>>() {}.type
            val widgetImageSchemaList =
                Gson().fromJson<ArrayList<WidgetImageSchema>>(
                    beforeSdCardArray.toString(),
                    type
                )

            if(widgetImageSchemaList.isNotEmpty()) {

                val themeCode = widgetImageSchemaList[0].categoryId
                //记录一下获取到的themeCode
                EventIdMapper.putInt(
                    context,
                    "desk_calendar_theme_code",
                    themeCode
                )
            }

            CalendarWidgetUpdater.updateWidgets(context)//更新一下
        } else {
            Logger.warn("Cal:D:ThemeImageSyncHelper", "imageParseBean is null")
        }
    } catch (e: Exception) {
        // Errors here are only logged, and the listener is not called.
        Logger.warn(
            "Cal:D:ThemeImageSyncHelper",
            "assembleWidgetImageList error " + e.message
        )
    }
}

/**
 * Builds the request parameters, encrypts them, posts them to THEME_BASE_URL, then decrypts and
 * parses the response data. A bean is returned even when no response arrives: it then has code -1
 * and empty result and description, and -1 matches no branch of the caller's code switch.
 */
suspend fun getAllImagesByTheme(
    context: Context?,
    calendar: Calendar?,
    today: Boolean
): DeskThemeParseBean? {
    val headers = RetrofitGenerator.createHeader(context)
    // The pad check runs first, so a device for which both checks pass is sent as "PAD".
    val deviceType: String = if (Utils.isPad()) "PAD" else if (Utils.isFold()) "FOLD" else "PHONE"
    val locale = DeviceUtils.getRegion()
    val language = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
    val themeCode =
        EventIdMapper.getInt(context, "desk_calendar_theme_code", 0) // init 0
    val params = HashMap<String, String>()
    params["locale"] = locale
    // Language and country are joined with an underscore, e.g. "zh" and "CN" give "zh_CN".
    params["language"] = "${language}_${Locale.getDefault().country}"
    params["deviceType"] = deviceType

    calendar?.let {
        // The fixed locale keeps the eight-digit year-month-day text independent of the device's
        // locale.
        val dateSdf = SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA
        )
        val fomDate: String = dateSdf.format(calendar.time)
        params["date"] = fomDate
    }
    params["dataVersion"] = "0" // 默认为0
    // With 0, the stored default when nothing has been saved, categoryId is left out entirely.
    if (themeCode != 0) {
        params["categoryId"] = themeCode.toString() // 如果没有id获取初始值为0
    }
    //区别是否当日
    params["isToday"] = today.toString()

    val hashMap = RequestParamUtils.buildParams(context, params)
    // A null parameter map is passed on to encrypt as null rather than as an empty object.
    val hashMapStr = if (hashMap != null) JSONObject(hashMap) else null
    val postData = RequestParamUtils.encrypt(hashMapStr)
    val urlTab = RequestParamUtils.THEME_BASE_URL!!

    val deferred = RetrofitGenerator.createRequest(urlTab, true).getThemeImages(
        headers,
        postData
    )

    // If createRequest gives no deferred, responseData is null and the defaults below apply.
    val responseData = deferred?.await()
    val dataStr = RequestParamUtils.decrypt(responseData?.data)
    val allBean: ThemeAllBean? = JsonUtils.fromJson(
        dataStr,
        object : TypeToken<ThemeAllBean>() {}.type
    )
    val result = responseData?.result ?: ""
    val code = responseData?.code ?: -1
    val description = responseData?.description ?: ""
    return DeskThemeParseBean(result, code, description, allBean)

}

/**
 * Unlike the desk request, the parameters are sent unencrypted to BASE_URL with the false flag.
 * The awaited response is returned as is, or null when no deferred is created.
 */
suspend fun fetchWidgetImages(context: Context?, calendar: Calendar?): WidgetImageParseBean? {
    val headers = RetrofitGenerator.createHeader(context)
    val locale = DeviceUtils.getRegion()
    val language = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
    val categoryId =
        EventIdMapper.getInt(context, "desk_calendar_theme_code", 0)
    Logger.debug("Cal:D:ThemeImageSyncHelper", "categoryId=$categoryId")
    val paramsMap = HashMap<String, String>()
    paramsMap["locale"] = locale
    paramsMap["language"] = "${language}_${Locale.getDefault().country}"
    if (calendar != null) {
        val formatter = SimpleDateFormat(
            "yyyyMMdd", Locale.CHINA
        )
        val fomDate = formatter.format(calendar.time)
        paramsMap["date"] = fomDate
    }
    if (categoryId != 0) {
        paramsMap["categoryId"] = categoryId.toString() // 如果没有id获取初始值为0
    }
    // This marks the request as one for widget images; the desk request sends deviceType and
    // isToday instead.
    paramsMap["contentType"] = "widget"

    val finalMap = RequestParamUtils.buildParams(context, paramsMap)
    val url = RequestParamUtils.BASE_URL
    return RetrofitGenerator.createRequest(url, false).getWidgetImages(headers, finalMap)?.await()
}

/**
 * Deserializes the array and sorts it in ascending order by day. sortBy is stable, so items with
 * the same day keep the server's order.
 */
fun parseDeskThemeList(jsonArray: JsonArray): ArrayList<DeskThemeSchema> {

    val dateArray = Gson().fromJson<ArrayList<DeskThemeSchema>>(
        jsonArray.toString(),
        object : TypeToken<List<DeskThemeSchema>>() {}.type
    )!!

    dateArray.sortBy {//排序
        it.day
    }
    return dateArray

}

/**
 * Same ascending sort by day as parseDeskThemeList, but the result is turned back into a JsonArray
 * for storage.
 */
fun sortWidgetImageList(jsonArray: JsonArray): JsonArray {
    val ruleArray = Gson().fromJson(
        jsonArray.toString(),
        object : TypeToken<List<WidgetImageSchema>>() {}.type
    ) as ArrayList<WidgetImageSchema>
    ruleArray.sortBy {      //排序
        it.day
    }
    val newjsonArray = Gson().toJsonTree(ruleArray).asJsonArray
    return newjsonArray
}

/**
 * The previous desk job is cancelled before the new one starts, so deskThemeSyncJob only ever
 * refers to the latest launch. A cancelled job's CancellationException is an Exception, so it
 * reaches that job's catch block.
 */
fun startSyncDeskImage(
    context: Context?,
    calendar: Calendar?,
    today: Boolean,
    listener: DeskThemeListener?
) {
    Logger.debug("Cal:D:ThemeImageSyncHelper", "startSyncDeskImage")
    val contextRef: Reference<Context?> = WeakReference(context)
    stopSyncDeskImage()
    deskThemeSyncJob = assembleDeskThemeList(contextRef.get(), calendar, today, listener)
}

/**
 * Widget counterpart of startSyncDeskImage: the previous widget job is cancelled, then the new one
 * is kept in widgetImageSyncJob.
 */
fun startSyncWidgetImage(context: Context?, calendar: Calendar?, listener: WidgetImageListener?) {
    Logger.debug("Cal:D:ThemeImageSyncHelper", "startSyncWidgetImage")
    val contextRef: Reference<Context?> = WeakReference(context)
    stopSyncWidgetImage()
    widgetImageSyncJob = assembleWidgetImageList(contextRef.get(), calendar, listener)
}

/**
 * Does nothing when no job is held. Clearing the field means a later stop call will not cancel the
 * same job again.
 */
fun stopSyncDeskImage() {
    Logger.debug("Cal:D:ThemeImageSyncHelper", "stopSyncHoliday()")
    if (deskThemeSyncJob != null) {
        deskThemeSyncJob!!.cancel()
        deskThemeSyncJob = null
    }

}

fun stopSyncWidgetImage() {
    Logger.debug("Cal:D:ThemeImageSyncHelper", "stopSyncWidgetImage")
    if (widgetImageSyncJob != null) {
        widgetImageSyncJob!!.cancel()
        widgetImageSyncJob = null
    }
}

/**
 * Each field holds the most recent job for its path. Only the start and stop functions above write
 * them.
 */
private var deskThemeSyncJob: Job? = null
private var widgetImageSyncJob: Job? = null
