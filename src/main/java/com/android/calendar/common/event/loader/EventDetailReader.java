package com.android.calendar.common.event.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/** Reads the stored event behind an anniversary or countdown: its start, title, rule and three-day reminder. */
final class EventDetailReader {
    private static final int THREE_DAYS_MINUTES = 3 * 24 * 60;

    static final class Detail {
        long dtstart;
        String title;
        String rrule;
        boolean reminderBefore3Day;
    }

    private EventDetailReader() {
    }

    static Detail read(Context context, long eventId) {
        Detail d = null;
        try (Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.TITLE,
                        CalendarContract.Events.RRULE}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                d = new Detail();
                d.dtstart = c.getLong(0);
                d.title = c.getString(1);
                d.rrule = c.getString(2);
            }
        }
        if (d != null) {
            try (Cursor c = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                    new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + " = ?",
                    new String[]{String.valueOf(eventId)}, null)) {
                while (c != null && c.moveToNext()) {
                    d.reminderBefore3Day |= c.getInt(0) >= THREE_DAYS_MINUTES;
                }
            }
        }
        return d;
    }
}
