package com.android.calendar.event

import android.content.Context
import com.xiaomi.calendar.R

/** Texts of events as lists show them. */
object EventUtils {
    /** The event's title, or "(No title)" when it has none. */
    fun getTitle(context: Context?, title: String?): String? =
        if (title.isNullOrBlank()) context?.getString(R.string.no_title_label) else title
}
