package repository

import android.content.Context
import com.android.calendar.common.event.loader.SmsEventLoader
import com.android.calendar.common.event.schema.TrainEvent
import eventdata.EventDataLoader

/** Reads a stored train trip (type 12) with what its details screen changes: calendar, times, reminders, alarm. */
object TrainEventRepository {
    /** The train event of the given id; throws when there is none (the details screen then closes). */
    fun loadTrainEvent(context: Context?, eventId: Long): TrainEvent {
        val ctx = context ?: throw IllegalStateException("no context")
        val event = SmsEventLoader.load(ctx, eventId, 12) as TrainEvent?
            ?: throw NoSuchElementException("no train event $eventId")
        // the stored side (calendar, zone, rule, reminders and whether they ring as an alarm)
        val stored = EventDataLoader.loadAgendaEvent(ctx, eventId, null, null)
        if (stored != null) {
            event.ex = stored.ex
            event.color = stored.color
            event.needAlarm = stored.isNeedAlarm
        }
        return event
    }
}
