/*
 * Checks that the event loader expands recurrence rules into single instances inside a Julian-day
 * window, and that its background load reports a multi-day event's first and last day. setUp
 * registers Hosts and creates one "Personal" calendar. Each test inserts events into that calendar
 * with CalendarData. It then reads them back through EventLoaderThreadPool, either with the static
 * loadEvents call wrapped by days() or with the instance's loadEventsInBackground and a callback.
 */
package com.android.calendar.event.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.provider.CalendarContract;

import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventLoaderThreadPoolTest {
    private Context mContext;
    private long mCalendarId;

    @Before
    public void setUp() {
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
        // Every event the tests insert goes into this calendar.
        mCalendarId = CalendarData.calendar("Personal");
    }

    /**
     * Loads numDays days starting at the Julian day of from, keeps only events with the given
     * title, and turns each start time into "month/day" in the order the loader returns them.
     */
    private List<String> days(String title, Calendar from, int numDays) {
        List<String> out = new ArrayList<>();
        for (Event e : EventLoaderThreadPool.loadEvents(mContext, TimeUtils.getJulianDay(from), numDays, null)) {
            if (e.getTitle().equals(title)) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(e.getStartTimeMillis());
                // Calendar.MONTH counts from zero, and the sum is evaluated left to right before
                // the string is joined: for July, 6 + 1 gives 7, so the result is "7/1" and not
                // "61/1".
                out.add(c.get(Calendar.MONTH) + 1 + "/" + c.get(Calendar.DAY_OF_MONTH));
            }
        }
        return out;
    }

    @Test
    public void recurringEventsExpandIntoInstances() {
        // Mondays and Wednesdays, every other week, four times, from Monday 1 July 2024.
        CalendarData.event(mCalendarId, "gym", CalendarData.at(2024, 7, 1, 18), CalendarData.at(2024, 7, 1, 19),
                "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;COUNT=4");
        // The 90-day window from 6/1 covers the whole series. INTERVAL=2 skips the week of 7/8,
        // and COUNT=4 stops after 7/17.
        assertEquals("[7/1, 7/3, 7/15, 7/17]", days("gym", CalendarData.at(2024, 6, 1, 0), 90).toString());
        // Second Tuesday of each month until 31 October.
        CalendarData.event(mCalendarId, "club", CalendarData.at(2024, 7, 9, 20), CalendarData.at(2024, 7, 9, 21),
                "FREQ=MONTHLY;BYDAY=2TU;UNTIL=20241031T000000Z");
        // UNTIL ends the series before November's second Tuesday, so only four instances appear
        // even though the window spans 200 days.
        assertEquals("[7/9, 8/13, 9/10, 10/8]", days("club", CalendarData.at(2024, 7, 1, 0), 200).toString());
        // Every third day, the window only showing part of the series.
        long daily = CalendarData.event(mCalendarId, "water", CalendarData.at(2024, 3, 1, 8),
                CalendarData.at(2024, 3, 1, 9), "FREQ=DAILY;INTERVAL=3");
        // The series runs 3/1, 3/4, 3/7, 3/10, 3/13, 3/16, and so on. Six days from 3/9 covers 3/9
        // through 3/14, which leaves 3/10 and 3/13.
        assertEquals("[3/10, 3/13]", days("water", CalendarData.at(2024, 3, 9, 0), 6).toString());
        // An exception moves one instance: the original time disappears, the new one shows.
        ContentValues moved = new ContentValues();
        // The original instance time must equal the 3/10 08:00 occurrence exactly so that this row
        // replaces that instance.
        moved.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, CalendarData.at(2024, 3, 10, 8).getTimeInMillis());
        moved.put(CalendarContract.Events.DTSTART, CalendarData.at(2024, 3, 11, 8).getTimeInMillis());
        moved.put(CalendarContract.Events.DTEND, CalendarData.at(2024, 3, 11, 9).getTimeInMillis());
        mContext.getContentResolver().insert(CalendarContract.Events.CONTENT_EXCEPTION_URI.buildUpon()
                .appendPath(String.valueOf(daily)).build(), moved);
        // In the same window, the exception's 3/11 start takes the place of 3/10.
        assertEquals("[3/11, 3/13]", days("water", CalendarData.at(2024, 3, 9, 0), 6).toString());
        // Yearly on 29 February: only leap years.
        CalendarData.event(mCalendarId, "leap", CalendarData.at(2024, 2, 29, 12), CalendarData.at(2024, 2, 29, 13),
                "FREQ=YEARLY");
        // 1460 days from 1/1/2025 end on 12/30/2028, so the window reaches only one 29 February,
        // in 2028.
        assertEquals("[2/29]", days("leap", CalendarData.at(2025, 1, 1, 0), 365 * 4).toString());
    }

    @Test
    public void backgroundLoadMarksEventDays() {
        // A single event with no rule, spanning three days from 5/6 10:00 to 5/8 12:00.
        CalendarData.event(mCalendarId, "trip", CalendarData.at(2024, 5, 6, 10), CalendarData.at(2024, 5, 8, 12), null);
        final List<Event> loaded = new ArrayList<>();
        int first = TimeUtils.getJulianDay(CalendarData.at(2024, 5, 6, 0));
        EventLoaderThreadPool.getInstance(mContext).loadEventsInBackground(7, first, loaded::addAll);
        // Polls up to 50 times. Each pass advances the main looper by 100 ms and sleeps 20 ms so
        // the worker thread can deliver; the loop stops once the callback has filled loaded.
        for (int i = 0; i < 50 && loaded.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        assertEquals(1, loaded.size());
        assertEquals(first, loaded.get(0).getEx().getStartJulianDay());
        // The end day is two after the start, matching 5/6 to 5/8.
        assertEquals(first + 2, loaded.get(0).getEx().getEndJulianDay());
    }
}
