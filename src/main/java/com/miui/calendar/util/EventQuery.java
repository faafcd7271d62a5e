package com.miui.calendar.util;

import java.util.Calendar;
import java.util.TimeZone;

/** A moment in a time zone with its calendar fields (a Time), as the event screens read an event's start. */
public class EventQuery {
    private final Calendar mCalendar;

    public EventQuery(String timezone) {
        mCalendar = Calendar.getInstance(timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
    }

    public void set(long millis) {
        mCalendar.setTimeInMillis(millis);
    }

    public long toMillis() {
        return mCalendar.getTimeInMillis();
    }

    public String getTimezone() {
        return mCalendar.getTimeZone().getID();
    }

    /** Keeps the moment and reads its fields in another zone. */
    public void switchTimezone(String timezone) {
        long millis = mCalendar.getTimeInMillis();
        mCalendar.setTimeZone(TimeZone.getTimeZone(timezone));
        mCalendar.setTimeInMillis(millis);
    }

    /** 0 Sunday .. 6 Saturday, as android.text.format.Time counts. */
    public int getWeekDay() {
        return mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public int getMonthDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /** 0-based. */
    public int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }
}
