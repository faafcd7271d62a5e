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

    /** Takes another one's zone and moment. */
    public void copyFrom(EventQuery other) {
        mCalendar.setTimeZone(other.mCalendar.getTimeZone());
        mCalendar.setTimeInMillis(other.mCalendar.getTimeInMillis());
    }

    /** Keeps the calendar fields (the wall-clock time) and reads them in another zone. */
    public void setZone(TimeZone zone) {
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE,
                Calendar.SECOND, Calendar.MILLISECOND};
        int[] values = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = mCalendar.get(fields[i]);
        }
        mCalendar.setTimeZone(zone);
        for (int i = 0; i < fields.length; i++) {
            mCalendar.set(fields[i], values[i]);
        }
    }

    /** The hour of day (0-23), as Time's hour field. */
    public void setHour(int hour) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
    }

    /** The minute, as Time's minute field. */
    public void setMinute(int minute) {
        mCalendar.set(Calendar.MINUTE, minute);
    }

    /** The second, as Time's second field. */
    public void setSecond(int second) {
        mCalendar.set(Calendar.SECOND, second);
    }

    /**
     * Normalizes the fields set so far (as Time.normalize) and returns the moment they name in milliseconds;
     * milliseconds are dropped, as Time keeps none. ignoreDst has no effect on a Calendar, which resolves daylight
     * saving itself.
     */
    public long normalize(boolean ignoreDst) {
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }
}
