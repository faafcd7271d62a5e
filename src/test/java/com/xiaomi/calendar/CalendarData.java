/*
 * Inserts calendars and events through the content resolver's calendar provider URIs and returns
 * the new row ids. It also builds the Calendar values that event takes. event expects the calendar
 * id that calendar returns.
 */
package com.xiaomi.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** Test data written through the calendar provider stand-in, as a calendar app or sync adapter would. */
public final class CalendarData {
    private CalendarData() {
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    public static long calendar(String name) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, "local");
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        v.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff3f51b5);
        v.put(CalendarContract.Calendars.VISIBLE, 1);
        // parseId reads the new row id from the last segment of the URI that insert returns.
        return ContentUris.parseId(resolver().insert(CalendarContract.Calendars.CONTENT_URI, v));
    }

    /** A timed event in the default zone; with an rrule it lasts as long as end - start each time. */
    public static long event(long calendarId, String title, Calendar start, Calendar end, String rrule) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // A one-off event stores DTEND. A recurring one stores RRULE with DURATION instead,
        // because the calendar provider expects a duration rather than an end for recurring
        // events.
        if (rrule == null) {
            v.put(CalendarContract.Events.DTEND, end.getTimeInMillis());
        } else {
            v.put(CalendarContract.Events.RRULE, rrule);
            // The duration is whole seconds in RFC 5545 form. For example, 09:00 to 10:30 is
            // 5400000 ms, and 5400000 / 1000 gives P5400S. Integer division drops any leftover
            // milliseconds.
            v.put(CalendarContract.Events.DURATION, "P" + (end.getTimeInMillis() - start.getTimeInMillis()) / 1000 + "S");
        }
        return ContentUris.parseId(resolver().insert(CalendarContract.Events.CONTENT_URI, v));
    }

    /**
     * month is one-based here (6 is June), unlike Calendar.set. clear resets every field first, so
     * seconds and milliseconds are zero and equal arguments give equal instants in the default
     * zone.
     */
    public static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return c;
    }
}
