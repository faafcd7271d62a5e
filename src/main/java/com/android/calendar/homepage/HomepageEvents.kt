package com.android.calendar.homepage

import com.android.calendar.common.event.schema.Event

/** The home views' events as they are laid out. */
class HomepageEvents {

    /** An event placed in a row (column) of the all-day strip, with the number of rows its overlap group takes. */
    class EventWrapper {
        lateinit var event: Event
        var column = 0
        var columnCount = 0
    }
}
