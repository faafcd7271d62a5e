/*
 * Builds MonthView directly, after writing the week-start setting to preferences, and checks the
 * grid. It covers where days fall, how many week rows there are, which cells get the event dot
 * and, in a Chinese locale, the colours of text drawn under the day numbers.
 */
package com.android.calendar.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

    private static MonthView monthWithWeekStart(int weekStart, Calendar first) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the setting is stored before the view is built; the
        // assertions below show that the grid follows it.
        GeneralPreferences.getSharedPreferences(context).edit()
                .putString(Utils.KEY_WEEK_START_DAY, String.valueOf(weekStart)).commit();
        // The second argument is a clone, so the view does not receive the same Calendar object
        // twice.
        return new MonthView(context, first, (Calendar) first.clone());
    }

    @Test
    public void gridStartsOnTheWeekStartSettingAndMarksEventDays() {
        // March 2026 begins on a Sunday and has 31 days.
        Calendar first = CalendarData.at(2026, 3, 1, 0);
        MonthView sunday = monthWithWeekStart(Calendar.SUNDAY, first);
        assertEquals(0, sunday.indexOf(first));
        // With Sunday first, the 31 days fill cells 0 to 30, which is five weeks of 7.
        assertEquals(5, sunday.getWeekNum());
        MonthView monday = monthWithWeekStart(Calendar.MONDAY, first);
        assertEquals(6, monday.indexOf(first));
        // With Monday first, Sunday the 1st is the seventh column, index 6. The 31st lands at 36,
        // which is in the sixth row (36 / 7 = 5, zero-based).
        assertEquals(6, monday.getWeekNum());
        assertEquals(6 + 30, monday.indexOf(CalendarData.at(2026, 3, 31, 0)));
        // An event from 10 to 11 March marks those two cells only.
        Event event = new Event();
        event.getEx().setStartJulianDay(TimeUtils.getJulianDay(CalendarData.at(2026, 3, 10, 9)));
        event.getEx().setEndJulianDay(TimeUtils.getJulianDay(CalendarData.at(2026, 3, 11, 9)));
        monday.setEvents(Collections.singletonList(event));
        // Cell 6 + n is day n + 1. Cells 14 and 17 are the 9th and 12th, outside the event; cells
        // 15 and 16 are the 10th and 11th.
        assertFalse(monday.mEventDays[6 + 8]);
        assertTrue(monday.mEventDays[6 + 9]);
        assertTrue(monday.mEventDays[6 + 10]);
        assertFalse(monday.mEventDays[6 + 11]);
    }

    /** In China in Chinese each day number has the lunar day under it, or the day's solar term in colour. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDaysShowTheLunarDayOrTheSolarTermUnderTheNumber() {
        MonthView february = monthWithWeekStart(Calendar.SUNDAY, CalendarData.at(2027, 2, 1, 0));
        Map<String, Integer> drawn = new HashMap<>();
        // A canvas whose drawText records each string with its paint colour instead of drawing it.
        // A string drawn twice keeps its last colour.
        february.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, paint.getColor());
            }
        });
        // 4 February 2027 begins the term Lichun; 7 February is the second day of the first lunar month.
        assertEquals(february.getResources().getColor(R.color.miui_text_color_red), (int) drawn.get("立春"));
        assertEquals(february.getResources().getColor(R.color.month_day_text_color), (int) drawn.get("初二"));
    }
}
