package com.miui.calendar.util

import android.content.Context
import android.util.Base64
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

/**
 * Parameters of the calendar service's festival, theme and train calls: signed like RequestUtils' URLs, sent as JSON
 * text, encrypted where the call sends them encrypted; compressed replies are Base64 of gzip. The System property
 * calendar.server, when set, replaces the server host.
 */
object RequestParamUtils {
    @JvmField
    val HOST: String? = RequestUtils.HOST + "/"

    @JvmField
    val BASE_URL: String = RequestUtils.HOST + "/"

    @JvmField
    val THEME_BASE_URL: String? = RequestUtils.HOST + "/theme/"

    /** The parameters plus package, timestamp and sign (RequestUtils.convertUrlParams), as JSON text. */
    @JvmStatic
    fun buildParams(context: Context?, params: HashMap<String, String>): String? =
        JSONObject(RequestUtils.convertUrlParams(context, params) as Map<*, *>).toString()

    @JvmStatic
    fun encrypt(params: JSONObject?): String? = params?.let { RequestUtils.encryptData(it.toString()) }

    @JvmStatic
    fun decrypt(data: String?): String? = RequestUtils.decryptData(data)

    @JvmStatic
    fun decompress(data: String?): String? {
        if (data == null) return null
        val bytes = Base64.decode(data, Base64.NO_WRAP)
        return GZIPInputStream(ByteArrayInputStream(bytes)).use { String(it.readBytes(), Charsets.UTF_8) }
    }
}
