package com.miui.calendar.util;

import java.util.TimeZone;

/**
 * A moment in a time zone with its calendar fields, like android.text.format.Time, and the Julian day
 * number math the month/day views use.
 */
public class Time {
    /** The Julian day of 1970-01-01. */
    public static final int EPOCH_JULIAN_DAY = 2440588;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final android.text.format.Time mTime;

    public Time() {
        mTime = new android.text.format.Time();
    }

    public Time(String timezone) {
        mTime = new android.text.format.Time(timezone);
    }

    /** The Julian day of the moment millis, in a zone gmtoff seconds east of UTC. */
    public static int getJulianDay(long millis, long gmtoff) {
        long offsetMillis = gmtoff * 1000;
        return (int) Math.floorDiv(millis + offsetMillis, DAY_MILLIS) + EPOCH_JULIAN_DAY;
    }

    public static String getCurrentTimezone() {
        return TimeZone.getDefault().getID();
    }

    public void set(long millis) {
        mTime.set(millis);
    }

    public void setToNow() {
        mTime.setToNow();
    }

    /** Sets this to the start of the given Julian day in this time's zone. */
    public long setJulianDay(int julianDay) {
        return mTime.setJulianDay(julianDay);
    }

    public long normalize(boolean ignoreDst) {
        return mTime.normalize(ignoreDst);
    }

    public long toMillis(boolean ignoreDst) {
        return mTime.toMillis(ignoreDst);
    }

    public long getGmtOff() {
        return mTime.gmtoff;
    }

    public int getDst() {
        return mTime.isDst;
    }

    public int getYear() {
        return mTime.year;
    }

    /** The month, 0 (January) to 11. */
    public int getMonth() {
        return mTime.month;
    }

    public int getMonthDay() {
        return mTime.monthDay;
    }

    /** The day of the week, 0 (Sunday) to 6. */
    public int getWeekDay() {
        return mTime.weekDay;
    }

    @Override
    public String toString() {
        return mTime.format("%Y-%m-%d %H:%M:%S") + " " + mTime.timezone;
    }
}
