package repository

import android.content.Context
import com.android.calendar.common.event.schema.AnniversaryEvent
import eventdata.EventDataLoader

/** Reads one anniversary (a yearly all-day event of type 8) from the calendar provider for its details screen. */
object AnniversaryEventRepository {
    private const val THREE_DAYS_MINUTES = 3 * 24 * 60

    /** The anniversary with the given id; throws when there is none (the details screen then closes). */
    @JvmStatic
    fun query(context: Context?, eventId: Long): AnniversaryEvent {
        val event = EventDataLoader.loadAgendaEvent(requireNotNull(context), eventId, null, null, AnniversaryEvent())
            ?: throw NoSuchElementException("no anniversary $eventId")
        event.content = event.title
        // The date as the home views show it: an all-day date from local midnight.
        event.timeMillis = event.startTimeMillis
        event.isReminderBefore3Day = event.ex.reminders.any { it.minutes >= THREE_DAYS_MINUTES }
        return event
    }
}
