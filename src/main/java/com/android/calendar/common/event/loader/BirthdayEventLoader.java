package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.common.event.schema.BirthdayEvent;

import eventdata.EventDataLoader;

/** Reads one birthday event from the calendar provider. */
public class BirthdayEventLoader {
    private BirthdayEventLoader() {
    }

    /** The birthday with the given id, or null when there is none. */
    public static BirthdayEvent load(Context context, long eventId) {
        return EventDataLoader.loadAgendaEvent(context, eventId, null, null, new BirthdayEvent());
    }
}
