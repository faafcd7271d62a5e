/*
 * Checks LunarDateUtil's lunar conversion and solar term lookup on fixed Gregorian dates, passing
 * the month as a zero-based Calendar constant.
 */
package com.miui.calendar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LunarDateUtilTest {
    @Test
    public void lunarDatesIncludingNewYearAndLeapMonth() {
        // calLunar gives {lunar year, month, day, leap flag}. Lunar new year 2024 falls on 10
        // February, so 9 February is still day 30 of month 12 of 2023.
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarDateUtil.calLunar(2024, Calendar.FEBRUARY, 10));
        assertArrayEquals(new int[]{2023, 12, 30, 0}, LunarDateUtil.calLunar(2024, Calendar.FEBRUARY, 9));
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarDateUtil.calLunar(2023, Calendar.MARCH, 22));
    }

    @Test
    public void solarTermsFallOnTheirDaysInChina() {
        assertEquals(0, LunarDateUtil.getSolarTermIndex(2024, Calendar.MARCH, 20));   // spring equinox
        assertEquals(21, LunarDateUtil.getSolarTermIndex(2024, Calendar.FEBRUARY, 4)); // start of spring
        assertEquals(18, LunarDateUtil.getSolarTermIndex(2024, Calendar.DECEMBER, 21)); // winter solstice
        // A day with no solar term gives -1. Here 21 March comes the day after the equinox.
        assertEquals(-1, LunarDateUtil.getSolarTermIndex(2024, Calendar.MARCH, 21));
    }
}
