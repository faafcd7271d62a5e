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

/** The events of some days as lists show them, each as its type's class. */
object EventRepository {
    /** The occurrences on the julian days [startJulianDay, startJulianDay + days), ordered by start. */
    fun getEvents(context: Context, startJulianDay: Int, days: Int): List<Event> {
        val messages = SmsEventLoader.loadByDays(context, startJulianDay, days)
        return EventLoaderThreadPool.loadEvents(context, startJulianDay, days, null).map { instance ->
            when (instance.eventType) {
                7 -> BirthdayEventLoader.load(context, instance.id)?.also { it.copyOccurrence(instance) } ?: instance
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
