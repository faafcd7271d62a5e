package com.android.calendar.common.event.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads the stored event behind an anniversary or countdown: its start, title, rule and three-day reminder. The
 * event's type (8 anniversary, 9 countdown, ...) is kept in its hasExtendedProperties column ("hasEP").
 */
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

    /** The ids of the stored events of the given type. */
    static List<Long> idsOfType(Context context, int eventType) {
        List<Long> ids = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.HAS_EXTENDED_PROPERTIES + " = ?",
                new String[]{String.valueOf(eventType)}, null)) {
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /** Whether the stored event has the given type. */
    static boolean isOfType(Context context, long eventId, int eventType) {
        return idsOfType(context, eventType).contains(eventId);
    }

    /** The all-day event's stored day (UTC midnight) as a local time on that date at the given hour. */
    static long localDayAt(long utcMidnight, int hourOfDay) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(utcMidnight);
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH), hourOfDay, 0);
        return local.getTimeInMillis();
    }
}
