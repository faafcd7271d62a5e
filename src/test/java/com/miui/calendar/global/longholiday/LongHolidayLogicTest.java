/*
 * Tests LongHolidayLogic, which reports holiday runs longer than the weekly break, by writing the
 * weekly-off and holiday choices straight into GeneralPreferences and collecting its asynchronous
 * result. It also checks that GlobalLongHolidayManageActivity keeps the stored unselected holidays
 * when it is left before loading, and clears one when its box is tapped. Holiday keys are picked
 * by whether the date falls in the current or next year, since the preferences keep the two years
 * apart. Background work is awaited by sleeping and draining the main looper.
 */
package com.miui.calendar.global.longholiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.detail.GlobalLongHolidayManageActivity;
import com.xiaomi.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongHolidayLogicTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Weekly off Sat+Sun: a Friday holiday makes a 3-day run; plain weekends are not long. */
    @Test
    public void runLongerThanTheWeeklyBreakIsReported() throws Exception {
        // A Friday holiday next to the Saturday and Sunday off gives three days in a row.
        Calendar friday = nextDayOfWeek(Calendar.FRIDAY);
        choose("6,7", friday);

        List<LongHolidayInfo> runs = load();
        assertEquals(1, runs.size());
        assertEquals(3, runs.get(0).getNumOfDays());
        // The start date is the day of the month as a string; getMonthInitial equals
        // Calendar.MONTH, which is zero-based.
        assertEquals(String.valueOf(friday.get(Calendar.DAY_OF_MONTH)), runs.get(0).getStartDate());
        assertEquals(friday.get(Calendar.MONTH), runs.get(0).getMonthInitial());
    }

    /** Weekly off "1,7" is one two-day break (Sunday wraps to Monday), so only Sat+Sun+Mon is long. */
    @Test
    public void sundayAndMondayOffCountAsOneBreak() throws Exception {
        // The Saturday itself is the chosen holiday; the assertions expect a single three-day run
        // beginning on it.
        Calendar saturday = nextDayOfWeek(Calendar.SATURDAY);
        choose("1,7", saturday);

        List<LongHolidayInfo> runs = load();
        assertEquals(1, runs.size());
        assertEquals(3, runs.get(0).getNumOfDays());
        assertEquals(String.valueOf(saturday.get(Calendar.DAY_OF_MONTH)), runs.get(0).getStartDate());
    }

    /** Leaving the holidays screen before its list has loaded keeps the stored choices, and the late load is harmless. */
    @Test
    public void leavingTheHolidayScreenBeforeItLoadsKeepsTheChoices() throws Exception {
        // An hour ahead, the date falls in the next year only near the year's end, which is why
        // the key is chosen by year.
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        // The same "Trip:" plus milliseconds string is stored as a user-added holiday and as
        // unselected for its year.
        String trip = "Trip:" + inAnHour.getTimeInMillis();
        String key = inAnHour.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "unselect_current_year_holiday" : "unselect_next_year_holiday";
        GeneralPreferences.setSharedPreference(mContext, "user_added_holiday", trip);
        GeneralPreferences.setSharedPreference(mContext, key, trip);
        Intent intent = GlobalLongHolidayManageActivity.getLongHolidayManageIntent(
                mContext, GlobalLongHolidayManageActivity.TAB_HOLIDAYS, false);
        ActivityController<GlobalLongHolidayManageActivity> screen = Robolectric.buildActivity(
                GlobalLongHolidayManageActivity.class, intent).create().start().resume();
        screen.pause().stop().destroy();
        // About 200 ms of sleeping and draining gives the late load time to finish after the
        // screen is gone.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(trip, GeneralPreferences.getSharedPreference(mContext, key, ""));

        // once loaded, the trip shows unchecked, and a tap on its box checks it for good
        ActivityController<GlobalLongHolidayManageActivity> again =
                Robolectric.buildActivity(GlobalLongHolidayManageActivity.class, intent).setup();
        // The current-year and next-year lists are separate views, picked by the same test as the
        // key.
        RecyclerView list = again.get().findViewById(key.contains("current") ? R.id.recyclerView1 : R.id.recyclerView2);
        // The adapter is set only when loading finishes; this polls up to about five seconds.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = again.get().getWindow().getDecorView();
        // Laying out the whole window gives the list real children and window positions for the
        // touch below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2200);
        CheckBox box = list.getChildAt(1).findViewById(miuix.appcompat.R.id.select);
        // The trip is stored as unselected, so its box starts unchecked.
        assertFalse(box.isChecked());
        int[] at = new int[2];
        box.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0 and ACTION_UP is 1, so the down is stamped at 0 ms and the up at 50
            // ms.
            MotionEvent e = MotionEvent.obtain(0, 50L * action, action, at[0] + box.getWidth() / 2f,
                    at[1] + box.getHeight() / 2f, 0);
            again.get().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing saves the choices; the tapped trip is no longer unselected, leaving the key
        // empty.
        again.pause();
        assertEquals("", GeneralPreferences.getSharedPreference(mContext, key, ""));
    }

    /** The first given weekday at least 8 days ahead, so the run lies inside the coming year. */
    private static Calendar nextDayOfWeek(int dayOfWeek) {
        // Starting eight days ahead and stepping until the weekday matches always lands 8 to 14
        // days from today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 8);
        while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return day;
    }

    /**
     * Marks the holidays as user-updated, stores the weekly-off list and stores a single holiday
     * as its day-of-year number, under the key for its year.
     */
    private void choose(String weeklyOff, Calendar holiday) {
        GeneralPreferences.setSharedPreference(mContext, "key_user_updated_holidays", true);
        GeneralPreferences.setSharedPreference(mContext, "key_selected_week_off", weeklyOff);
        boolean thisYear = holiday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        GeneralPreferences.setSharedPreference(mContext, thisYear ? "key_current_year_holiday" : "key_next_year_holiday",
                String.valueOf(holiday.get(Calendar.DAY_OF_YEAR)));
    }

    /**
     * Collects the list passed to the callback and polls up to 500 rounds of 10 ms. If the
     * callback never ran, result.get(0) throws IndexOutOfBoundsException.
     */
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
