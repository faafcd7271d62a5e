/*
 * Loads three months of agenda rows around January 20 and checks how events become display rows
 * flagged at month and day boundaries, and how getCeilingIndex finds the first row for a date.
 * Loading finishes asynchronously and reports through the callback, so the test polls its own flag
 * while idling the main looper.
 */
package com.android.calendar.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MultiMonthAgendaSetTest {
    @Test
    public void eventsAreGroupedByMonthAndDay() throws Exception {
        Hosts.register(RuntimeEnvironment.getApplication());
        long cal = CalendarData.calendar("Personal");
        CalendarData.event(cal, "a", CalendarData.at(2024, 1, 5, 9), CalendarData.at(2024, 1, 5, 10), null);
        CalendarData.event(cal, "b", CalendarData.at(2024, 1, 5, 14), CalendarData.at(2024, 1, 5, 15), null);
        // Three days across the month end: two rows in January, one in February.
        CalendarData.event(cal, "c", CalendarData.at(2024, 1, 30, 9), CalendarData.at(2024, 2, 1, 10), null);
        MultiMonthAgendaSet set = new MultiMonthAgendaSet();
        // A one-element array, because a lambda can only capture effectively final locals but may
        // change an array element.
        final boolean[] done = {false};
        set.loadMonthEvents(RuntimeEnvironment.getApplication(), CalendarData.at(2024, 1, 20, 0), 3,
                list -> done[0] = true, null);
        // Up to 100 rounds of a 20 ms sleep and 50 ms of looper idling, about 2 s in all, before
        // the assertion below fails.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done[0]);
        // Five rows: a and b on January 5, then c once each for January 30, 31 and February 1.
        assertEquals(5, set.getCount());
        AgendaSet.DisplayItem first = set.getItem(0);
        assertEquals("a", first.event.getTitle());
        assertTrue(first.isFirstOfMonth && first.isFirstOfDay);
        assertTrue(set.getItem(1).isLastOfDay);
        // Row 3 is c's middle day, January 31.
        assertEquals(31, set.getItem(3).date.get(Calendar.DAY_OF_MONTH));
        assertTrue(set.getItem(4).isFirstOfMonth);
        // The first row on or after a day: the day itself, the next day with events, or past the end.
        assertEquals(2, set.getCeilingIndex(CalendarData.at(2024, 1, 30, 0)));
        // January 6 has no rows, so the ceiling is the next day with events, January 30, at index
        // 2.
        assertEquals(2, set.getCeilingIndex(CalendarData.at(2024, 1, 6, 0)));
        // February 2 is after the last row, so the result equals the row count, 5.
        assertEquals(5, set.getCeilingIndex(CalendarData.at(2024, 2, 2, 0)));
    }
}
