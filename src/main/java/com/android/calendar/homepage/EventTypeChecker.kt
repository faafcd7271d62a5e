package com.android.calendar.homepage

import com.android.calendar.common.event.schema.Event

/** Which home view row an event belongs to. */
object EventTypeChecker {

    /** All-day events go to the week/day all-day strip; timed ones stay in the time grid. */
    fun isAllDayEvent(event: Event): Boolean = event.isAllDay
}
