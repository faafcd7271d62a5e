package com.miui.calendar.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeTest {
    private static final long HOUR = 3600_000L;

    @Test
    public void julianDayCountsWholeDaysInTheZone() {
        assertEquals(2440588, Time.getJulianDay(0, 0));
        // one millisecond before the epoch is the day before, not the same day
        assertEquals(2440587, Time.getJulianDay(-1, 0));
        // 20:00 UTC is already the next day at UTC+8, still the same day at UTC-5
        assertEquals(2440589, Time.getJulianDay(20 * HOUR, 8 * 3600));
        assertEquals(2440588, Time.getJulianDay(20 * HOUR, -5 * 3600));
    }

    @Test
    public void fieldsAndJulianDayAgreeInTheTimesZone() {
        Time t = new Time("Asia/Kolkata");
        t.setJulianDay(2460311); // 2024-01-01
        assertEquals(2024, t.getYear());
        assertEquals(0, t.getMonth());
        assertEquals(1, t.getMonthDay());
        assertEquals(1, t.getWeekDay()); // Monday
        assertEquals(2460311, Time.getJulianDay(t.toMillis(true), t.getGmtOff()));
    }
}
