package com.android.calendar.event

import android.content.Context
import android.text.TextUtils
import com.xiaomi.calendar.R

/** The title an event shows in one line of the month table: "(No title)" for an empty one. */
object EventTitleFormatter {
    fun format(context: Context?, title: String): CharSequence {
        if (TextUtils.isEmpty(title.trim()) && context != null) {
            return context.getString(R.string.event_no_title)
        }
        return title.replace('\n', ' ')
    }
}
