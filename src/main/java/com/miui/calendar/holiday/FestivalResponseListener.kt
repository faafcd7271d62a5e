/*
 * Handles the response to a festival data request for one locale. It checks the response code,
 * reads the "data" string and decompresses it when the request was compressed. It then parses the
 * string into FestivalAllBean and compares the bean's version with the version EventIdMapper holds
 * for the locale. Only a differing version starts HolidayDataSaveTask on the thread pool, which
 * receives the listener. Request errors and exceptions while handling the data both report
 * onDataLoadFailed.
 */
package com.miui.calendar.holiday

import android.content.Context
import android.os.AsyncTask
import com.android.calendar.common.retrofit.CallBack
import com.google.gson.reflect.TypeToken
import com.miui.calendar.holiday.model.FestivalParser.FestivalAllBean
import com.miui.calendar.util.RequestParamUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.JsonUtils
import preferences.EventIdMapper
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import org.json.JSONObject

class FestivalResponseListener(
    context: Context?,
    private val locale: String,
    private val listener: FestivalLoadListener,
    private val compressed: Boolean
) : CallBack.ResponseListener {
    /**
     * Held weakly so a pending request does not keep the context alive; if it is gone when the
     * response arrives, the response is dropped with no listener callback.
     */
    private val contextRef: WeakReference<Context?> = WeakReference<Context?>(context)

    override fun onErrorResponse(e: Exception) {
        Logger.error("Cal:D:FestivalSyncHelper", "locale:" + this.locale, e)
        this.listener.onDataLoadFailed()
    }

    override fun onResponse(jsonObject: JSONObject) {
        val context = contextRef.get()
        if (context != null) {
            var str: String? = null
            try {
                Logger.debug(
                    "Cal:D:FestivalSyncHelper",
                    "onResponse: " + jsonObject.optInt("code")
                )
                // A nonzero code returns silently: neither the save task nor onDataLoadFailed
                // runs.
                if (jsonObject.optInt("code") != 0) {
                    return
                }

                str = jsonObject.getString("data")
                if (this.compressed) {
                    str = RequestParamUtils.decompress(str)
                }
                Logger.log(str)
                // A null string from decompression skips parsing and saving without reporting
                // failure.
                if (str != null) {
                    val type: Type = object : TypeToken<FestivalAllBean>() {}.type
                    val allBean: FestivalAllBean? = JsonUtils.fromJson(str, type) as FestivalAllBean?
                    val sb2 = StringBuilder()
                    sb2.append("festivalBean=")
                    sb2.append(allBean)
                    Logger.info("Cal:D:FestivalSyncHelper", sb2.toString())
                    val sb3 = StringBuilder()
                    sb3.append("locale.version=")
                    // The stored version defaults to 0 when none is saved, so a bean with version
                    // 3 and nothing saved differ and trigger a save.
                    sb3.append(EventIdMapper.getLong(context, this.locale, 0L))
                    Logger.info("Cal:D:FestivalSyncHelper", sb3.toString())
                    if (allBean != null) {
                        val sb4 = StringBuilder()
                        sb4.append("festivalBean.version=")
                        sb4.append(allBean.version)
                        Logger.info("Cal:D:FestivalSyncHelper", sb4.toString())
                    }
                    // Only store the data when its version differs from the saved one
                    if (allBean != null && allBean.version != EventIdMapper.getLong(
                            context,
                            this.locale,
                            0L
                        )
                    ) {
                        // The task gets the raw JSON string, not the parsed bean; when versions
                        // match, nothing here calls the listener.
                        HolidayDataSaveTask(context, this.locale, str, this.listener)
                            .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                *arrayOfNulls<Void>(
                                    1
                                )
                            )
                    }
                }
            } catch (e: Exception) {
                // str is still null if getString threw; otherwise it holds the raw or decompressed
                // data.
                Logger.error("Cal:D:FestivalSyncHelper", "data:" + str, e)
                this.listener.onDataLoadFailed()
            } catch (th: Throwable) {
                throw th
            }
        }
    }
}
