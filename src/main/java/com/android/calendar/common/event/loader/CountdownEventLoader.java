package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.countdown.CountdownHelper;
import com.android.calendar.common.event.schema.CountdownEvent;

import java.util.ArrayList;
import java.util.List;

/** Fills a countdown's own fields from its stored event; the repeat type follows the rule (monthly 1, yearly 2). */
public class CountdownEventLoader {
    private CountdownEventLoader() {
    }

    public static void loadDetail(Context context, CountdownEvent event) {
        EventDetailReader.Detail d = EventDetailReader.read(context, event.getId());
        if (d != null) {
            event.setTimeMillis(d.dtstart);
            event.setReminderBefore3Day(d.reminderBefore3Day);
            event.setContent(event.getContent() != null ? event.getContent() : d.title);
            String rrule = d.rrule == null ? "" : d.rrule;
            event.setRepeatType(rrule.contains("FREQ=YEARLY") ? 2 : rrule.contains("FREQ=MONTHLY") ? 1 : 0);
        }
    }

    /** Every stored countdown, its time on its day at the reminder hour, for the reminders. */
    public static List<CountdownEvent> load(Context context) {
        List<CountdownEvent> events = new ArrayList<>();
        for (long id : EventDetailReader.idsOfType(context, 9)) {
            CountdownEvent event = load(context, id);
            if (event != null) {
                events.add(event);
            }
        }
        return events;
    }

    /** The stored countdown with this id, or null when there is none. */
    public static CountdownEvent load(Context context, long id) {
        if (!EventDetailReader.isOfType(context, id, 9)) {
            return null;
        }
        CountdownEvent event = new CountdownEvent();
        event.setId(id);
        loadDetail(context, event);
        event.setAllDay(true);
        event.setTitle(event.getContent());
        event.setTimeMillis(EventDetailReader.localDayAt(event.getTimeMillis(), CountdownHelper.DEFAULT_REMINDER_HOUR_OF_DAY));
        return event;
    }
}
