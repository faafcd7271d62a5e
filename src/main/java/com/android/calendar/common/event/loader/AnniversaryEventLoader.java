package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.anniversary.AnniversaryHelper;
import com.android.calendar.common.event.schema.AnniversaryEvent;

import java.util.ArrayList;
import java.util.List;

/** Fills an anniversary's own fields from its stored event. */
public class AnniversaryEventLoader {
    private AnniversaryEventLoader() {
    }

    public static void loadDetail(Context context, AnniversaryEvent event) {
        EventDetailReader.Detail d = EventDetailReader.read(context, event.getId());
        if (d != null) {
            event.setTimeMillis(d.dtstart);
            event.setReminderBefore3Day(d.reminderBefore3Day);
            event.setContent(event.getContent() != null ? event.getContent() : d.title);
        }
    }

    /** Every stored anniversary, its time on its day at the reminder hour, for the reminders. */
    public static List<AnniversaryEvent> load(Context context) {
        List<AnniversaryEvent> events = new ArrayList<>();
        for (long id : EventDetailReader.idsOfType(context, 8)) {
            AnniversaryEvent event = load(context, id);
            if (event != null) {
                events.add(event);
            }
        }
        return events;
    }

    /** The stored anniversary with this id, or null when there is none. */
    public static AnniversaryEvent load(Context context, long id) {
        if (!EventDetailReader.isOfType(context, id, 8)) {
            return null;
        }
        AnniversaryEvent event = new AnniversaryEvent();
        event.setId(id);
        loadDetail(context, event);
        event.setAllDay(true);
        event.setTitle(event.getContent());
        event.setTimeMillis(EventDetailReader.localDayAt(event.getTimeMillis(), AnniversaryHelper.DEFAULT_REMINDER_HOUR_OF_DAY));
        return event;
    }
}
