package com.android.calendar.agenda

import com.android.calendar.common.event.schema.Event
import java.util.Calendar

/** The row type, by its short name, for the sets in this package. */
typealias DisplayItem = AgendaSet.DisplayItem

/** A run of agenda rows (a day, a month, several months) read by position. */
interface AgendaSet {
    fun getCount(): Int

    fun getItem(position: Int): DisplayItem?

    /** The position of the first row on or after the given day. */
    fun getCeilingIndex(day: Calendar): Int

    /** One agenda row: an event on a day, an empty-day placeholder, or the "no events at all" row. */
    class DisplayItem {
        @JvmField var date: Calendar? = null
        @JvmField var event: Event? = null
        @JvmField var isFirstOfDay = false
        @JvmField var isLastOfDay = false
        @JvmField var isFirstOfMonth = false
        @JvmField var isLastOfMonth = false
        @JvmField var isEmptyDay = false
        @JvmField var isEmptyAll = false
    }
}
