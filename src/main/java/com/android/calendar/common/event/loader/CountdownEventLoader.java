package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.common.event.schema.CountdownEvent;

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
}
