/*
 * Checks the event rules below the screens against real provider rows and model objects. A repeat
 * rule is parsed and turned into its summary text. Recurring series are saved or deleted with a
 * chosen scope and then read back as occurrences over a day range. Anniversary and countdown
 * models are filled by their helpers and their day counts checked. The occurrence lists come from
 * the same loader the screens use, so an assertion on a list also covers how split and cut series
 * are expanded.
 */
package com.android.calendar.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.calendar.anniversary.AnniversaryHelper;
import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.countdown.CountdownHelper;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.miui.calendar.util.EventQuery;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import eventdata.EventDataLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules behind the event screens: repeat text, the scope of edits and deletes, anniversary and countdown days. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    private Context mContext;

    @Before
    public void setUp() {
        // Hosts is registered with the application before each test, ahead of any helper or loader
        // call in it.
        Hosts.register(RuntimeEnvironment.getApplication());
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Parses the rule and anchors it at the given start, so a weekly rule with no listed days can
     * fall back on the start's week day. It returns the summary built from resources, or null for
     * a frequency the formatter has no text for, as HOURLY below.
     */
    private String repeat(String rrule, Calendar start) {
        EventRecurrence r = new EventRecurrence();
        r.parse(rrule);
        r.startDate = new EventQuery(null);
        r.startDate.set(start.getTimeInMillis());
        return RecurrenceFormatter.getRepeatSummary(mContext.getResources(), r);
    }

    @Test
    public void repeatText() {
        // Month numbers are calendar months, as the July examples below show, so this is 4 July
        // 2024, a Thursday, at 9:00.
        Calendar thursday = CalendarData.at(2024, 7, 4, 9);
        assertEquals("Daily", repeat("FREQ=DAILY;COUNT=3", thursday));
        assertEquals("Every weekday (Mon–Fri)", repeat("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR", thursday));
        assertEquals("Weekly on Tuesday,Friday", repeat("FREQ=WEEKLY;BYDAY=TU,FR", thursday));
        // No listed days: the start's week day.
        assertEquals("Weekly on Thursday", repeat("FREQ=WEEKLY", thursday));
        // A monthly rule by a week day of the month still reads only "Monthly", with no day in the
        // text.
        assertEquals("Monthly", repeat("FREQ=MONTHLY;BYDAY=2TU", thursday));
        assertEquals("Yearly", repeat("FREQ=YEARLY", thursday));
        assertNull(repeat("FREQ=HOURLY", thursday));
    }

    /**
     * Lists every event the loader yields for the given number of days from local midnight of the
     * start day. Each is written as title@day-of-month/hour in the default time zone.
     */
    private List<String> titles(long series, int month, int day, int days) {
        List<String> out = new ArrayList<>();
        for (Event e : EventLoaderThreadPool.loadEvents(mContext,
                TimeUtils.getJulianDay(CalendarData.at(2024, month, day, 0)), days, null)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(e.getStartTimeMillis());
            out.add(e.getTitle() + "@" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.HOUR_OF_DAY));
        }
        return out;
    }

    @Test
    public void editScopesOfARecurringEvent() {
        long cal = CalendarData.calendar("Work");
        // Daily at 9 from 1 July, five times.
        long series = CalendarData.event(cal, "standup", CalendarData.at(2024, 7, 1, 9), CalendarData.at(2024, 7, 1, 10),
                "FREQ=DAILY;COUNT=5");
        // One helper saves both edits. Each save gets the edited occurrence, the series as stored
        // and the original start of the occurrence being edited.
        EditEventHelper helper = new EditEventHelper(mContext);
        // This and the following ones from 3 July: the old series stops before, a new one goes on.
        long third = CalendarData.at(2024, 7, 3, 9).getTimeInMillis();
        Event model = EventDataLoader.loadAgendaEvent(mContext, series, third, third + 3600000L);
        model.setTitle("sync");
        // The second model is the series row itself, loaded with no instance times, so the helper
        // can compare the edit against the stored rule.
        helper.saveEvent(model, EventDataLoader.loadAgendaEvent(mContext, series, null, null), third,
                EditEventHelper.MODIFY_ALL_FOLLOWING);
        // Seven days from 1 July: the original row keeps 1 and 2 July, and the split-off "sync"
        // series yields 3 to 7 July, five occurrences.
        assertEquals("[standup@1/9, standup@2/9, sync@3/9, sync@4/9, sync@5/9, sync@6/9, sync@7/9]",
                titles(series, 7, 1, 7).toString());
        // All of them, moved from the 2 July occurrence to 11 o'clock: every occurrence moves by two hours.
        long second = CalendarData.at(2024, 7, 2, 9).getTimeInMillis();
        // The series id now holds only the 1 and 2 July occurrences, so this edit reaches only
        // those.
        Event all = EventDataLoader.loadAgendaEvent(mContext, series, second, second + 3600000L);
        all.setStartTimeMillis(second + 2 * 3600000L);
        all.setEndTimeMillis(second + 3 * 3600000L);
        helper.saveEvent(all, EventDataLoader.loadAgendaEvent(mContext, series, null, null), second,
                EditEventHelper.MODIFY_ALL);
        // Both remaining original occurrences move from 9 to 11, because the 2 July instance
        // started two hours later. The "sync" series is a separate row and stays at 9.
        assertEquals("[standup@1/11, standup@2/11, sync@3/9]", titles(series, 7, 1, 3).toString());
    }

    @Test
    public void repeatTurnedOffForAllOccurrencesKeepsTheLength() {
        long series = CalendarData.event(CalendarData.calendar("Work"), "standup", CalendarData.at(2024, 7, 1, 9),
                CalendarData.at(2024, 7, 1, 10), "FREQ=DAILY;COUNT=5");
        // Edited from the 3 July occurrence, for all of them, with repeat off: one hour on 1 July.
        long third = CalendarData.at(2024, 7, 3, 9).getTimeInMillis();
        // The occurrence is loaded with its own times, 3 July 9:00 to 10:00.
        Event all = EventDataLoader.loadAgendaEvent(mContext, series, third, third + 3600000L);
        all.getEx().setRrule(null);
        new EditEventHelper(mContext).saveEvent(all, EventDataLoader.loadAgendaEvent(mContext, series, null, null),
                third, EditEventHelper.MODIFY_ALL);
        // Read back without instance times, the single event starts on the series start, 1 July at
        // 9. Keeping the one-hour length means ending at 10 that day, not at the edited
        // occurrence's 3 July end.
        Event saved = EventDataLoader.loadAgendaEvent(mContext, series, null, null);
        assertEquals(CalendarData.at(2024, 7, 1, 10).getTimeInMillis(), saved.getEndTimeMillis());
    }

    @Test
    public void deleteThisAndFollowingCutsTheSeries() {
        long cal = CalendarData.calendar("Home");
        // The rule is open-ended daily, so without the cut every day of the range would show.
        long series = CalendarData.event(cal, "walk", CalendarData.at(2024, 7, 1, 7), CalendarData.at(2024, 7, 1, 8),
                "FREQ=DAILY");
        long fourth = CalendarData.at(2024, 7, 4, 7).getTimeInMillis();
        // The occurrence is loaded with a null end; its start and the scope tell the helper where
        // to cut.
        DeleteEventHelper.deleteEvent(mContext, EventDataLoader.loadAgendaEvent(mContext, series, fourth, null), fourth,
                DeleteEventHelper.DELETE_ALL_FOLLOWING);
        // Ten days from 1 July leave only 1 to 3 July. The cut removes the 4 July occurrence
        // itself as well as all later ones.
        assertEquals("[walk@1/7, walk@2/7, walk@3/7]", titles(series, 7, 1, 10).toString());
    }

    @Test
    public void anniversaryAndCountdownDayCounts() {
        AnniversaryEvent wedding = new AnniversaryEvent();
        assertTrue(fill(wedding).startsWith("FREQ=YEARLY;"));
        // Counted from the anniversary day itself, the same day is day 0. 28 August is 11 + 30 +
        // 31 + 28 = 100 days after 20 May 2020.
        assertEquals(0, wedding.calDays(CalendarData.at(2020, 5, 20, 8)));
        assertEquals(100, wedding.calDays(CalendarData.at(2020, 8, 28, 8)));
        // From 2020 to 2024 is the fourth anniversary.
        assertEquals(4, wedding.calAnniversary(CalendarData.at(2024, 5, 20, 8)));
        // The notice at an anniversary counts that anniversary.
        assertEquals("Wedding: 4 years", AnniversaryHelper.getNotifyTitle(mContext, wedding,
                CalendarData.at(2024, 5, 20, 0).getTimeInMillis(), false));
        // On 29 February: the years between fall on 1 March, and the leap year on the day itself again.
        AnniversaryEvent leap = new AnniversaryEvent();
        AnniversaryHelper.fillAnniversaryModel(leap, mContext, "Leap", false, CalendarData.at(2020, 2, 29, 0));
        // Asked from 2 March 2027, past the 1 March date used that year, the next anniversary is
        // 29 February 2028.
        assertEquals(CalendarData.at(2028, 2, 29, 0).getTimeInMillis(),
                leap.calNextAnniversaryTime(CalendarData.at(2027, 3, 2, 0).getTimeInMillis()));

        // The last argument is the helper's repeat type; the check below shows that 1 yields a
        // monthly rule.
        CountdownEvent once = countdown("exam", CalendarData.at(2024, 7, 10, 0), 0);
        CountdownEvent monthly = countdown("rent", CalendarData.at(2024, 1, 31, 0), 1);
        CountdownEvent yearly = countdown("birthday", CalendarData.at(1990, 7, 5, 0), 2);
        // The monthly rule keeps the start's day of month, 31, as BYMONTHDAY.
        assertTrue(monthly.getEx().getRrule().startsWith("FREQ=MONTHLY;BYMONTHDAY=31;"));
        Calendar today = CalendarData.at(2024, 7, 4, 15);
        // From 4 July 15:00 to 10 July is 6 days, whatever the hour. Four days after the date the
        // count goes negative, to -4.
        assertEquals(6, once.calDays(today));
        assertEquals(-4, once.calDays(CalendarData.at(2024, 7, 14, 0)));
        // Monthly on the 31st: the next is 31 July; in a shorter month, its last day.
        assertEquals(27, monthly.calDays(today));
        // On 29 February 2024 the month's last day takes the place of the 31st, so 0 days are
        // left.
        assertEquals(0, monthly.calDays(CalendarData.at(2024, 2, 29, 0)));
        // The 5 July birthday is one day after 4 July.
        assertEquals(1, yearly.calDays(today));
        List<CountdownEvent> list = new ArrayList<>(Arrays.asList(monthly, once, yearly));
        // The list is sorted by days left from today: 1 (birthday), 6 (exam), 27 (rent).
        CountdownHelper.sort(list, today);
        assertEquals(Arrays.asList(yearly, once, monthly), list);
    }

    /**
     * Fills the model as "Wedding" on 20 May 2020 and returns the rule the helper wrote.
     */
    private String fill(AnniversaryEvent event) {
        Calendar day = CalendarData.at(2020, 5, 20, 0);
        AnniversaryHelper.fillAnniversaryModel(event, mContext, "Wedding", false, day);
        return event.getEx().getRrule();
    }

    /**
     * Builds a countdown model through the helper's fill step, with the given day and repeat type.
     */
    private CountdownEvent countdown(String name, Calendar day, int repeatType) {
        CountdownEvent event = new CountdownEvent();
        CountdownHelper.fillCountdownModel(event, mContext, name, false, day, repeatType);
        return event;
    }
}
