package com.miui.calendar.global.longholiday;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.calendar.preferences.GeneralPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongHolidayLogicTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Weekly off Sat+Sun: a Friday holiday makes a 3-day run; plain weekends are not long. */
    @Test
    public void runLongerThanTheWeeklyBreakIsReported() throws Exception {
        Calendar friday = nextDayOfWeek(Calendar.FRIDAY);
        choose("6,7", friday);

        List<LongHolidayInfo> runs = load();
        assertEquals(1, runs.size());
        assertEquals(3, runs.get(0).getNumOfDays());
        assertEquals(String.valueOf(friday.get(Calendar.DAY_OF_MONTH)), runs.get(0).getStartDate());
        assertEquals(friday.get(Calendar.MONTH), runs.get(0).getMonthInitial());
    }

    /** Weekly off "1,7" is one two-day break (Sunday wraps to Monday), so only Sat+Sun+Mon is long. */
    @Test
    public void sundayAndMondayOffCountAsOneBreak() throws Exception {
        Calendar saturday = nextDayOfWeek(Calendar.SATURDAY);
        choose("1,7", saturday);

        List<LongHolidayInfo> runs = load();
        assertEquals(1, runs.size());
        assertEquals(3, runs.get(0).getNumOfDays());
        assertEquals(String.valueOf(saturday.get(Calendar.DAY_OF_MONTH)), runs.get(0).getStartDate());
    }

    /** The first given weekday at least 8 days ahead, so the run lies inside the coming year. */
    private static Calendar nextDayOfWeek(int dayOfWeek) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 8);
        while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return day;
    }

    private void choose(String weeklyOff, Calendar holiday) {
        GeneralPreferences.setSharedPreference(mContext, "key_user_updated_holidays", true);
        GeneralPreferences.setSharedPreference(mContext, "key_selected_week_off", weeklyOff);
        boolean thisYear = holiday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        GeneralPreferences.setSharedPreference(mContext, thisYear ? "key_current_year_holiday" : "key_next_year_holiday",
                String.valueOf(holiday.get(Calendar.DAY_OF_YEAR)));
    }

    private List<LongHolidayInfo> load() throws InterruptedException {
        List<List<LongHolidayInfo>> result = new ArrayList<>();
        new LongHolidayLogic().getLongHolidayListFromAsync(mContext, result::add);
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get(0);
    }
}
