package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.common.event.schema.AnniversaryEvent;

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
}
