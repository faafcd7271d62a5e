/*
 * Acts as a redirect: in the China region it reads holiday parameters from the launching URI,
 * rebuilds the target web URL with them plus fixed flags, opens it through WebPageLauncher and
 * closes itself. Outside that region, onCreate does only the base setup and finish is not called.
 */
package com.miui.calendar.holiday

import android.net.Uri
import android.os.Bundle
import com.android.calendar.common.BaseActivity
import com.miui.calendar.util.Logger
import com.miui.calendar.util.RegionUtils
import web.WebPageLauncher

class HolidayDetailActivity : BaseActivity() {

    companion object {
        private const val TAG = "Cal:D:HolidayDetailActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (RegionUtils.isChinaRegion(this)) {
            try {
                val intent = intent
                intent?.data?.let { intentData ->
                    val name = intentData.getQueryParameter("name")
                    val url = intentData.getQueryParameter("url")
                    val style = intentData.getQueryParameter("style")
                    val holidayId = intentData.getQueryParameter("holidayId")
                    // The url query parameter is the base, and style, title (taken from name) and
                    // holidayId are copied onto it, while holiday, showShare and return_calendar
                    // are set to true. A missing url makes Uri.parse throw, which the catch logs
                    // before finish runs.
                    val resultUrl = Uri.parse(url)
                        .buildUpon()
                        .appendQueryParameter("style", style)
                        .appendQueryParameter("holiday", "true")
                        .appendQueryParameter("showShare", "true")
                        .appendQueryParameter("title", name)
                        .appendQueryParameter("holidayId", holidayId)
                        .appendQueryParameter("return_calendar", "true")
                        .build().toString()
                    startActivity(
                        WebPageLauncher.createIntent(this, resultUrl)
                    )

                    Logger.info(
                        TAG,
                        "onCreate(): jump to new holiday detail, name = $name, style = $style"
                    )
                }
            } catch (e: Exception) {
                Logger.error(TAG, "onCreate(): ", e)
            } finally {
                finish()
            }
        }
    }
}
