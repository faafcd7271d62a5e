/*
 * Checks holiday rules that need no server: the texts a date cell gets from
 * DateInfoUtils.calDateInfo, the san fu and shu jiu names from HolidayHelper, nth-weekday matching
 * and holiday sorting, and WeeklyOffUtil's working days by region. Region checks set the
 * miui.region system property, which tearDown clears after each test.
 */
package com.miui.calendar.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.WeeklyOffUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class HolidayRulesTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Cleared so a region set in one test cannot leak into the next.
        System.clearProperty("miui.region");
    }

    private static GregorianCalendar day(int year, int month, int dayOfMonth) {
        // Nine in the morning keeps each instant well inside its date, away from the midnight
        // boundary.
        return new GregorianCalendar(year, month, dayOfMonth, 9, 0);
    }

    private DateInfoData.DateInfo cell(int year, int month, int dayOfMonth) {
        return DateInfoUtils.calDateInfo(mApp, day(year, month, dayOfMonth), mApp.getResources());
    }

    @Test
    public void cellTextsNameHolidaysTermsAndLunarDays() {
        DateInfoData.DateInfo springFestival = cell(2024, Calendar.FEBRUARY, 10);
        assertEquals(Arrays.asList("春节"), springFestival.texts);
        // The festival cell is marked for colour, while the plain lunar-month cell further down is
        // not.
        assertTrue(springFestival.useColor);
        assertEquals(Arrays.asList("除夕"), cell(2024, Calendar.FEBRUARY, 9).texts);
        // the winter solstice opens the first nine, which sorts before the term (level three)
        assertEquals(Arrays.asList("一九", "冬至"), cell(2024, Calendar.DECEMBER, 21).texts);
        // 10 March 2024 is the first day of the second lunar month, so the cell names the month;
        // three days later, 13 March is 初四, the fourth day.
        DateInfoData.DateInfo newMonth = cell(2024, Calendar.MARCH, 10);
        assertEquals(Arrays.asList("二月"), newMonth.texts);
        assertFalse(newMonth.useColor);
        assertEquals(Arrays.asList("初四"), cell(2024, Calendar.MARCH, 13).texts);
    }

    @Test
    public void sanFuFollowsGengDaysAfterTheSolsticeAndAutumn() {
        assertEquals("初伏", HolidayHelper.getSanFuShuJiu(day(2024, Calendar.JULY, 15).getTimeInMillis()));
        // 中伏 begins ten days after 初伏, 15 July to 25 July 2024.
        assertEquals("中伏", HolidayHelper.getSanFuShuJiu(day(2024, Calendar.JULY, 25).getTimeInMillis()));
        assertEquals("末伏", HolidayHelper.getSanFuShuJiu(day(2024, Calendar.AUGUST, 14).getTimeInMillis()));
        // The winter solstice, 21 December 2024, is day 1 of 一九 and each nine lasts nine days, so
        // day 19, 8 January 2025, opens 三九.
        assertEquals("三九", HolidayHelper.getSanFuShuJiu(day(2025, Calendar.JANUARY, 8).getTimeInMillis()));
    }

    @Test
    public void nthWeekdayHolidays() {
        // In May 2024 the Sundays fall on 5, 12, 19 and 26, so the 12th is the second Sunday and
        // the 19th is not; 28 November 2024 is the fourth Thursday.
        assertTrue(HolidayHelper.isMonthNthDayOfWeek(day(2024, Calendar.MAY, 12), Calendar.MAY, 2, Calendar.SUNDAY));
        assertFalse(HolidayHelper.isMonthNthDayOfWeek(day(2024, Calendar.MAY, 19), Calendar.MAY, 2, Calendar.SUNDAY));
        assertTrue(HolidayHelper.isMonthNthDayOfWeek(day(2024, Calendar.NOVEMBER, 28), Calendar.NOVEMBER, 4,
                Calendar.THURSDAY));
        assertEquals(Arrays.asList("父亲节"), cell(2024, Calendar.JUNE, 16).texts);
        // sortHolidays returns the names in its own fixed order, and here the unlisted name other
        // ends up last.
        assertEquals(Arrays.asList("国庆节", "重阳节", "情人节", "other"),
                HolidayHelper.sortHolidays(new ArrayList<>(Arrays.asList("情人节", "other", "重阳节", "国庆节"))));
    }

    @Test
    public void weeklyOffDaysFollowRegionAndSaturdayOptions() {
        // 15 June 2024 is a Saturday and 14 June a Friday: Saturday is off in IN, Friday is off in
        // AE, and Sunday the 16th is a working day in AE.
        System.setProperty("miui.region", "IN");
        assertFalse(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 15)));
        assertTrue(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 14)));
        System.setProperty("miui.region", "AE");
        assertFalse(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 14)));
        assertTrue(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 16)));
        System.setProperty("miui.region", "US");
        // With the second-Saturday option on, 8 June (the second Saturday of June 2024) is off,
        // while 1 June, the first Saturday, is worked.
        GeneralPreferences.setSharedPreference(mApp, "key_second_saturday", true);
        assertFalse(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 8)));
        assertTrue(WeeklyOffUtil.isWorkingDay(mApp, day(2024, Calendar.JUNE, 1)));
    }
}
