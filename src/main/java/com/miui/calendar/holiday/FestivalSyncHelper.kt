/*
 * Keeps festival data for the user's added regions in step with the server. assembleFestivalList
 * runs in a main-thread coroutine. On first launch it fetches data for the device's region and
 * language. It then goes through each stored locale, resolves a supported language with
 * getSyncLocale and fetches through syncGlobalFestival. When the server version differs from the
 * one stored under the "_os2" key, it saves the JSON through CacheManager and notifies caches,
 * widgets and EventBus. startSyncHoliday and stopSyncHoliday2 share the file-level syncJob, so
 * only the latest run is tracked, while addLocale maintains the added and not-added locale lists
 * in EventIdMapper.
 */
package com.miui.calendar.holiday

import android.content.Context
import festival.CacheManager
import com.android.calendar.common.retrofit.CalendarRequestInterface
import com.android.calendar.common.retrofit.CallBack
import com.android.calendar.common.retrofit.RetrofitGenerator
import com.android.calendar.settings.ConfigFileReader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miui.calendar.holiday.model.CountrySchema
import com.miui.calendar.holiday.model.FestivalParser.FestivalAllBean
import com.miui.calendar.holiday.model.FestivalParser.FestivalParseBean
import com.miui.calendar.job.RemoteJobService
import com.miui.calendar.util.Logger
import com.miui.calendar.util.CalendarWidgetUpdater
import com.miui.calendar.util.ConnectivityUtils
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.JsonUtils
import com.miui.calendar.util.RegionUtils
import com.miui.calendar.util.RequestParamUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import preferences.EventIdMapper
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

private const val TAG = "Cal:D:FestivalSyncHelper"

/**
 * Holds the Job of the latest run started by startSyncHoliday; it is replaced on each start and
 * cleared by stopSyncHoliday2.
 */
private var syncJob: Job? = null

/**
 * 组装拉取节日列表
 * @param context Context
 * @param listener JobCallback?
 * @return Job
 */
fun assembleFestivalList(context: Context?, listener: RemoteJobService.JobCallback? = null): Job {
    // Runs on the Main dispatcher. The network wait happens inside syncGlobalFestival's await,
    // which suspends rather than blocks. The returned Job lets callers cancel the run, and the
    // cancellation ends it through the CancellationException rethrown in syncGlobalFestival.
    return CoroutineScope(Dispatchers.Main).launch {
        // 获取用户已添加的地区列表
        val addedLocaleList = EventIdMapper.getStringList(
            context, "added_locale_list", arrayListOf<String>()
        )


        // The flag defaults to true. It is cleared only after a fetch returns code 0, non-null
        // data and a new version, so a failed or empty first fetch is retried on the next run.
        if (EventIdMapper.getBoolean(
                context, "first_launch", true
            )
        ) {
            // 第一次启动则强制拉取假日列表，并记录用户的currentLocale
            Logger.d(TAG, "assembleFestivalList: first launch")
            // Reduces the default locale to its bare language tag, so en-US becomes "en". With
            // region "CN" this gives currentLocale "CN_en" and the request key "CN_en_os2".
            val language = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
            val region = if (RegionUtils.isChinaRegion(context)) {
                "CN"
            } else {
                DeviceUtils.getRegion()
            }
            val currentLocale = "${region}${'_'}${language}"
            val currentLocaleOs2 = "${region}${'_'}${language}${"_os2"}"

            val holidayBean = syncGlobalFestival(context, currentLocaleOs2)

            if (holidayBean?.code == 0) {
                // 请求成功不代表data不为null
                if (holidayBean?.data != null) {

                    Logger.d(
                        TAG,
                        "assembleFestivalList holidayBean : ${holidayBean?.data?.version}"
                    )
                    // Compares against the version stored under the "_os2" key, which defaults to
                    // 0. Equal versions skip saving and all notifications.
                    if (holidayBean.data.version != EventIdMapper.getLong(
                            context, currentLocaleOs2, 0L
                        )
                    ) {

                        Logger.d(TAG, "assembleFestivalList: festival data obtain")
                        // 将数据转成json字符串保存
                        val data: String? = Gson().toJson(
                            holidayBean.data, FestivalAllBean::class.java
                        )
                        Logger.d(data)
                        if (data != null) {
                            // Data is cached under the key without "_os2", while versions are
                            // keyed with it.
                            CacheManager.getInstance().saveFestivalData(context, currentLocale, data)
                            if (!addedLocaleList.contains(currentLocale)) {
                                addLocale(context, currentLocale)
                            }
                        }
                        // Invalidation and notifications come after the save so that readers
                        // reload the new data. The same sequence is repeated in the loop below.
                        FestivalCache.invalidate()
                        CacheManager.notifyUpdate()
                        CalendarWidgetUpdater.updateAll()
                        EventBus.getDefault().post(CalendarEvent.FestivalDataUpdatedEvent())
                        EventIdMapper.putBoolean(
                            context, "first_launch", false
                        )
                    }
                }
            }
        }

        // Each entry must have the form REGION_language, since split("_")[1] is read directly.
        for (locale in addedLocaleList) {
            var language = getSyncLocale(context, locale)
            // Handles a region whose config maps it to another language, for example "FR_en" when
            // only "fr" is supported. The stored version for "FR_fr_os2" is reset to 0, so the
            // next comparison treats any server data as new.
            if (language != locale.split("_")[1]) {
                // 更换语言之后刷新一下当前版本
                EventIdMapper.putLong(
                    context, "${locale.split("_")[0]}${'_'}${language}${"_os2"}", 0L
                )
            }
            var localeOs2 = "${locale.split("_")[0]}${'_'}${language}${"_os2"}"

            val holidayBean = syncGlobalFestival(context, localeOs2)

            if (holidayBean?.code == 0) {
                // 请求成功不代表data不为null
                if (holidayBean?.data != null) {

                    Logger.d(
                        TAG,
                        "assembleFestivalList holidayBean#2 : ${holidayBean?.data?.version}"
                    )
                    if (holidayBean.data.version != EventIdMapper.getLong(
                            context, localeOs2, 0L
                        )
                    ) {

                        Logger.d(TAG, "assembleFestivalList: festival data obtain#2")
                        // 将数据转成json字符串保存
                        val data: String? = Gson().toJson(
                            holidayBean.data, FestivalAllBean::class.java
                        )
                        Logger.d(data)
                        if (data != null) {
                            // Saves under the original added locale, so "FR_en" keeps its cache
                            // key even when French data was fetched.
                            CacheManager.getInstance().saveFestivalData(context, locale, data)
                        }
                        FestivalCache.invalidate()
                        CacheManager.notifyUpdate()
                        CalendarWidgetUpdater.updateAll()
                        EventBus.getDefault().post(CalendarEvent.FestivalDataUpdatedEvent())
                    }
                }
            }
        }

        // Called once both stages finish, whether or not any fetch succeeded.
        listener?.onFinish()
    }
}

/**
 * Returns the device language when the region part of locale (before the first underscore) has no
 * entry in global_list_config.json or its entry lists that language. Otherwise it returns the
 * first matching entry's default language. Parse errors are logged and fall back to the device
 * language. A bare region such as "CN" also works as the argument.
 */
fun getSyncLocale(context: Context?, locale: String?): String {
    var language: String? = Locale.forLanguageTag(Locale.getDefault().language).toLanguageTag()
    val configString = ConfigFileReader.readFile(context, "global_list_config.json")

    try {
        val configJSON = JSONObject(configString)
        if (configJSON.has("locales")) {
            val localeString = configJSON.getJSONArray("locales").toString()
            val listType = CountrySchema.getListType()
            val schemes =
                JsonUtils.fromJson(localeString, listType) as ArrayList<CountrySchema>?

            if (locale != null && schemes != null && schemes.isNotEmpty()) {
                for (scheme in schemes) {
                    // 只看第一个匹配的地区，当前语言不被支持时使用默认语言
                    if (locale.split("_")[0] == scheme.locale) {
                        if (!scheme.languages.contains(language)) {
                            language = scheme.defaultLanguage
                        }
                        break
                    }
                }
            }
        }
    } catch (e: Exception) {
        Logger.e(TAG, "syncFestivals()", e)
    }
    return language!!
}

/**
 * 记录用户添加的地区，同一地区只保留一条
 * @param context
 * @param currentLocale String (e.g. "CN_zh")
 */
fun addLocale(context: Context?, currentLocale: String) {
    val addedLocaleList = EventIdMapper.getStringList(
        context, "added_locale_list", arrayListOf<String>()
    )
    val notAddedLocaleList = EventIdMapper.getStringList(
        context, "not_added_locale_list", arrayListOf<String>()
    )
    // Drops the first entry with the same region, so adding "CN_en" to ["CN_zh"] yields ["CN_en"].
    // The break right after remove stops the loop from continuing over the modified list.
    for (locale in addedLocaleList) {
        if (currentLocale.split("_")[0] == locale.split("_")[0]) {
            addedLocaleList.remove(locale)
            break
        }
    }
    // The same region is also taken off the not-added list, which is written back only when an
    // entry was removed.
    val iterator = notAddedLocaleList.iterator()
    while (iterator.hasNext()) {
        val locale = iterator.next()
        if (currentLocale.split("_")[0] == locale.split("_")[0]) {
            notAddedLocaleList.remove(locale)
            EventIdMapper.putStringList(
                context, "not_added_locale_list", notAddedLocaleList
            )
            break
        }
    }
    // Appends the new locale at the end, so the list order reflects when each region was last set.
    addedLocaleList.add(currentLocale)
    EventIdMapper.putStringList(
        context, "added_locale_list", addedLocaleList
    )
}


/**
 * 开启拉取假日数据的任务
 * @param context Context
 */
fun startSyncHoliday(context: Context?) {
    Logger.d(TAG, "startSyncHoliday")
    val appContext = WeakReference<Context>(context)
    // Cancels any earlier run before starting, so syncJob refers only to the newest job.
    stopSyncHoliday2()
    syncJob = assembleFestivalList(appContext.get())
}

/**
 * 取消拉取假日的任务
 */
fun stopSyncHoliday2() {
    Logger.d(TAG, "stopSyncHoliday()")
    syncJob?.cancel()
    syncJob = null
}

/**
 * Fetches one locale with callbacks instead of suspending. The language is re-resolved from the
 * region, and the request carries the version stored under the locale key as given. The response
 * goes to FestivalResponseListener with the resolved REGION_language, and the Call is stored in
 * HolidaySyncHelper.syncCall before being enqueued.
 */
fun queryFestivalList(context: Context?, locale: String, listener: FestivalLoadListener) {
    val header = RetrofitGenerator.createHeader(context)
    val params = HashMap<String, String>()

    val region = locale.split("_")[0]
    val language = getSyncLocale(context, locale.split("_")[0])
    val currentLocale = "${region}${'_'}${language}"
    val year: Int = Calendar.getInstance().get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so January is sent as 0; the same holds in syncGlobalFestival.
    val month: Int = Calendar.getInstance().get(Calendar.MONTH)
    params["dataVersion"] = EventIdMapper.getLong(context, locale, 0L).toString()
    params["locale"] = region
    params["language"] = language
    params["year"] = year.toString()
    params["month"] = month.toString()
    val paramsString = RequestParamUtils.buildParams(context, params)
    val baseUrl = RequestParamUtils.HOST!!
    val request: CalendarRequestInterface = RetrofitGenerator.createRequest(baseUrl, true)

    val responseListener = FestivalResponseListener(
        context, currentLocale, listener, true
    )
    val call = request.getFestivalsList(
        header, RequestParamUtils.encrypt(
            paramsString?.let { JSONObject(it) }
        )
    )
    HolidaySyncHelper.syncCall = call
    call?.enqueue(CallBack(responseListener))
}

/**
 * 拉取节日列表(Global)
 * @param context Context
 * @param listener JobCallback?
 * @return FestivalParseBean?
 */
suspend fun syncGlobalFestival(
    context: Context?, cacheKey: String, listener: RemoteJobService.JobCallback? = null
): FestivalParseBean? {
    Logger.d(TAG, "syncFestivalV2()")
    // Without privacy consent no request is made: the listener is finished and null is returned,
    // which callers treat like a failed fetch.
    if (!ConnectivityUtils.isPrivacyAgreed(context)) {
        Logger.d(TAG, "syncFestivalV2(): user has NOT agree, return")
        listener?.onFinish()
        return null
    }

    Logger.i(
        TAG, "start(): region:${DeviceUtils.getRegion()}, locale:${Locale.getDefault()}"
    )

    try {
        val header = RetrofitGenerator.createHeader(context)
        val params = HashMap<String, String>()
        val year: Int = Calendar.getInstance().get(Calendar.YEAR)
        val month: Int = Calendar.getInstance().get(Calendar.MONTH)

        // A cacheKey such as "CN_zh_os2" gives locale "CN" and language "zh". The version stored
        // under the whole key, or 0 if none, is sent as dataVersion.
        params["dataVersion"] = EventIdMapper.getLong(context, cacheKey, 0L).toString()
        params["locale"] = cacheKey.split("_")[0]
        params["language"] = cacheKey.split("_")[1]
        params["year"] = year.toString()
        params["month"] = month.toString()
        val paramsString = RequestParamUtils.buildParams(context, params)
        val baseUrl = RequestParamUtils.HOST!!
        val request: CalendarRequestInterface = RetrofitGenerator.createRequest(baseUrl, true)
        val deferredBean = request.getFestivalV2ListAsync(
            header, RequestParamUtils.encrypt(
                paramsString?.let { JSONObject(it) }
            )
        )
        val festivalData = deferredBean?.await()
        // The response payload is decrypted first, then parsed into FestivalAllBean through a
        // TypeToken type.
        val decryptedData = RequestParamUtils.decrypt(festivalData?.data)

        val festivalTimePeriod = object : TypeToken<FestivalAllBean>() {}.type
        val data = JsonUtils.fromJson<FestivalAllBean>(decryptedData, festivalTimePeriod)
        // A null response yields code -1 and an empty result, so callers' code == 0 check fails.
        return FestivalParseBean(
            festivalData?.code ?: -1, festivalData?.result ?: "", data
        )
    } catch (e: Exception) {
        // Cancellation is rethrown so that stopSyncHoliday2 really ends the coroutine instead of
        // having it reported as a load failure.
        if (e is CancellationException) throw e
        Logger.w(TAG, e.toString() + cacheKey)
        CalendarEvent.post(CalendarEvent.FestivalLoadFailedEvent())
    }
    return null
}
