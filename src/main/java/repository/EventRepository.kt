package repository

import android.content.Context
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.loader.EventLoaderThreadPool

/** Where the home views read the events of a run of days from; DEFAULT is the calendar provider. */
open class EventRepository {

    /** The event instances on the julian days [startJulianDay, startJulianDay + days), ordered by start. */
    open fun load(context: Context, startJulianDay: Int, days: Int): List<Event> =
        EventLoaderThreadPool.loadEvents(context, startJulianDay, days, null)

    companion object {
        @JvmField
        val DEFAULT = EventRepository()

        /**
         * The loaded events in the order the day layouts pack them: by start day, and on the same start day the
         * longer one first (the provider orders by start time, which puts all-day events, stored at UTC midnight,
         * apart from the timed ones of their day).
         */
        @JvmStatic
        fun convertEvents(context: Context, events: List<Event>): List<Event> =
            events.sortedWith(compareBy<Event> { it.ex.startJulianDay }.thenByDescending { it.ex.endJulianDay })
    }
}
