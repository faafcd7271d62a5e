/*
 * Robolectric tests of when anniversary and countdown events notify, and of the titles their
 * alerts carry. typed stores an all-day event of a given type through the calendar provider,
 * optionally with a three-day reminder; it is public and static and is reused by
 * CalendarAlarmsTest. The tests feed a sequence of "now" times to AnniversaryAlarm and
 * CountdownAlarm. Each result is the next notify time, and it becomes the next call's starting
 * point.
 */
package com.miui.calendar.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract;

import com.android.calendar.anniversary.AnniversaryAlarm;
import com.android.calendar.countdown.CountdownAlarm;
import com.miui.calendar.alerts.factories.AnniversaryAlertFactory;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

/** When anniversaries and countdowns remind: on their day at 10:00 and, when chosen, three days before. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {
    private Application app;
    private long calendarId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        calendarId = CalendarData.calendar("Home");
    }

    /** A stored all-day event of the given type (8 anniversary, 9 countdown), as the app stores them. */
    public static long typed(long calendarId, int type, String title, int year, int month, int day, String rrule,
                      boolean before3Days) {
        // clear() zeroes every field before the date is set, so the start is exactly midnight UTC,
        // matching the UTC event time zone stored below.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.ALL_DAY, 1);
        v.put(CalendarContract.Events.HAS_EXTENDED_PROPERTIES, type);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        v.put(CalendarContract.Events.DTSTART, utc.getTimeInMillis());
        // A one-time event gets a DTEND one day later. A recurring one gets an RRULE with a P1D
        // DURATION instead, the form the provider expects for repeating events.
        if (rrule == null) {
            v.put(CalendarContract.Events.DTEND, utc.getTimeInMillis() + 86400000L);
        } else {
            v.put(CalendarContract.Events.RRULE, rrule);
            v.put(CalendarContract.Events.DURATION, "P1D");
        }
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        long id = ContentUris.parseId(cr.insert(CalendarContract.Events.CONTENT_URI, v));
        // The reminder is 3 × 24 × 60 = 4320 minutes, three days before the event's day.
        if (before3Days) {
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.EVENT_ID, id);
            r.put(CalendarContract.Reminders.MINUTES, 3 * 24 * 60);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, r);
        }
        return id;
    }

    /**
     * Epoch millis of the given local hour, used as "now" inputs and as expected notify times.
     */
    private static long at(int year, int month, int day, int hour) {
        return CalendarData.at(year, month, day, hour).getTimeInMillis();
    }

    @Test
    public void anniversaryRemindsThreeDaysBeforeThenOnTheDayEveryYear() {
        typed(calendarId, 8, "Wedding", 2020, 6, 15, "FREQ=YEARLY", true);
        AnniversaryAlarm alarm = new AnniversaryAlarm();

        // From June 1 the next notice is June 12, three days before the 15th. After June 12 it is
        // June 15, and after June 15 it moves to June 12 of the next year.
        assertEquals(at(2026, 6, 12, 10), alarm.getNextNotifyMillis(app, at(2026, 6, 1, 0)));
        assertEquals(at(2026, 6, 15, 10), alarm.getNextNotifyMillis(app, at(2026, 6, 12, 10)));
        assertEquals(at(2027, 6, 12, 10), alarm.getNextNotifyMillis(app, at(2026, 6, 15, 10)));

        AnniversaryAlertFactory factory = new AnniversaryAlertFactory(app);
        // 2026 - 2020 = 6 years. The early notice adds "in 3 days" to the title, and June 13 falls
        // between the two notices, so it has no alert.
        assertEquals("Wedding: 6 years in 3 days", factory.getAlerts(at(2026, 6, 12, 10)).get(0).getEventTitle());
        assertEquals("Wedding: 6 years", factory.getAlerts(at(2026, 6, 15, 10)).get(0).getEventTitle());
        assertTrue(factory.getAlerts(at(2026, 6, 13, 10)).isEmpty());
    }

    @Test
    public void countdownRepeatsOnTheMonthsLastDayAndAOneTimeOneEnds() {
        typed(calendarId, 9, "Rent", 2026, 1, 31, "FREQ=MONTHLY", false);
        typed(calendarId, 9, "Exam", 2026, 3, 10, null, false);
        CountdownAlarm alarm = new CountdownAlarm();

        // Rent repeats on the 31st. February 2026 has 28 days, so it falls on the 28th. The Exam
        // follows on March 10, then Rent again on March 31, and the one-time Exam does not come
        // back.
        assertEquals(at(2026, 2, 28, 10), alarm.getNextNotifyMillis(app, at(2026, 2, 1, 0)));
        assertEquals(at(2026, 3, 10, 10), alarm.getNextNotifyMillis(app, at(2026, 2, 28, 10)));
        assertEquals(at(2026, 3, 31, 10), alarm.getNextNotifyMillis(app, at(2026, 3, 10, 10)));
    }
}
