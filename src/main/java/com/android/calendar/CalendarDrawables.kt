package com.android.calendar

import com.xiaomi.calendar.R

/** The drawables the pad's month table names by meaning. */
object CalendarDrawables {
    val EVENT_ITEM_BACKGROUND = R.drawable.agenda_table_item_background
}
