package com.android.calendar.event;

import android.provider.CalendarContract.Calendars;

/** What the event editor reads from the calendar provider. */
public class EditEventHelper {
    /** The calendars an event can be put in. */
    public static final String[] CALENDAR_PROJECTION = new String[] {
            Calendars._ID,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.OWNER_ACCOUNT,
            Calendars.CALENDAR_COLOR,
            Calendars.CALENDAR_ACCESS_LEVEL,
            Calendars.VISIBLE,
            Calendars.ACCOUNT_NAME,
            Calendars.ACCOUNT_TYPE,
    };
}
