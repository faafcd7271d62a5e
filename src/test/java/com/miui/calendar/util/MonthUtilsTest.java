/*
 * Checks that MonthUtils places and sizes the month grid from the week-start preference. The test
 * rewrites that preference between groups of asserts, so each group reads the value set just
 * before it.
 */
package com.miui.calendar.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.CalendarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthUtilsTest {
    @Test
    public void monthGridFollowsTheWeekStartSetting() {
        Context context = RuntimeEnvironment.getApplication();
        // CalendarData.at takes a one-based month, so 6 is June: Wednesday 12 June 2024 at 09:00.
        Calendar june = CalendarData.at(2024, 6, 12, 9);
        // The preference values "1", "2" and "7" match the Calendar constants for Sunday, Monday
        // and Saturday, as the Saturday assert below shows for "7".
        GeneralPreferences.setSharedPreference(context, Utils.KEY_WEEK_START_DAY, "2");
        // June 2024 from Monday 27 May: five rows, ending on Sunday 30 June.
        assertEquals(27, MonthUtils.getBorderCalendarDay(context, june.getTime()).get(Calendar.DAY_OF_MONTH));
        // getWeekStartDay goes back from Wednesday 12 June to the first day of its week, Monday 10
        // June. With a Sunday start below that is the 9th, and with a Saturday start the 8th.
        assertEquals(10, MonthUtils.getWeekStartDay(context, june).get(Calendar.DAY_OF_MONTH));
        assertEquals(5, MonthUtils.getNumWeeks(context, june));
        GeneralPreferences.setSharedPreference(context, Utils.KEY_WEEK_START_DAY, "1");
        // From Sunday 26 May: six rows, Sunday 30 June starting the last.
        assertEquals(26, MonthUtils.getBorderCalendarDay(context, june.getTime()).get(Calendar.DAY_OF_MONTH));
        assertEquals(9, MonthUtils.getWeekStartDay(context, june).get(Calendar.DAY_OF_MONTH));
        assertEquals(6, MonthUtils.getNumWeeks(context, june));
        GeneralPreferences.setSharedPreference(context, Utils.KEY_WEEK_START_DAY, "7");
        assertEquals(Calendar.SATURDAY, Utils.getFirstDayOfWeek(context));
        assertEquals(8, MonthUtils.getWeekStartDay(context, june).get(Calendar.DAY_OF_MONTH));
    }
}
