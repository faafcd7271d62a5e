package repository

import android.content.Context
import com.android.calendar.common.event.loader.AnniversaryEventLoader
import com.android.calendar.common.event.loader.BirthdayEventLoader
import com.android.calendar.common.event.loader.CountdownEventLoader
import com.android.calendar.common.event.loader.SmsEventLoader
import com.android.calendar.common.event.schema.AnniversaryEvent
import com.android.calendar.common.event.schema.CountdownEvent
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

        /**
         * The occurrences on the julian days [startJulianDay, startJulianDay + days), ordered by start, each as its
         * type's class (birthdays and message events with their own fields).
         */
        fun getEvents(context: Context, startJulianDay: Int, days: Int): List<Event> {
            val messages = SmsEventLoader.loadByDays(context, startJulianDay, days)
            return DEFAULT.load(context, startJulianDay, days).map { instance ->
                when (instance.eventType) {
                    7 -> BirthdayEventLoader.load(context, instance.id)?.also { it.copyOccurrence(instance) }
                        ?: instance
                    else -> messages.firstOrNull { it.id == instance.id && it.startTimeMillis == instance.startTimeMillis }
                        ?: instance
                }
            }
        }

        /** Fills the own fields of anniversaries and countdowns (their text and date) from their stored events. */
        fun attachDetails(context: Context?, events: List<Event?>?) {
            context ?: return
            events?.forEach {
                when (it) {
                    is AnniversaryEvent -> AnniversaryEventLoader.loadDetail(context, it)
                    is CountdownEvent -> CountdownEventLoader.loadDetail(context, it)
                }
            }
        }

        private fun Event.copyOccurrence(instance: Event) {
            title = instance.title
            color = instance.color
            isAllDay = instance.isAllDay
            startTimeMillis = instance.startTimeMillis
            endTimeMillis = instance.endTimeMillis
            eventType = instance.eventType
            ex = instance.ex
        }
    }
}
