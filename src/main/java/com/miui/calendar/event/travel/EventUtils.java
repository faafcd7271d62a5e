package com.miui.calendar.event.travel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.miui.calendar.util.Logger;

/**
 * The stored side of a message event's detail screen: its reminder (one alert, minutes before the start; -1 for
 * none) and deleting it.
 */
public class EventUtils {
    private static final String TAG = "Cal:D:EventUtils";

    private EventUtils() {
    }

    /** The minutes of the event's earliest-set reminder (the smallest), or -1 when it has none. */
    public static int getReminderMinutes(Context context, long eventId) {
        try (Cursor c = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)}, CalendarContract.Reminders.MINUTES + " ASC")) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "getReminderMinutes(): ", e);
        }
        return -1;
    }

    /** Replaces the event's reminders with one alert the given minutes before it; minutes < 0 leaves none. */
    public static void updateReminder(Context context, long eventId, int minutes) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)});
        if (minutes >= 0) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.HAS_ALARM, minutes >= 0 ? 1 : 0);
        resolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), event, null, null);
    }

    public static void deleteEvent(Context context, long eventId) {
        int n = context.getContentResolver().delete(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        Logger.d(TAG, "deleteEvent(): " + eventId + " deleted rows:" + n);
    }
}
