/*
 * Robolectric tests that anniversaries and countdowns are delivered through the app's calendar
 * alarm. fireScheduledAlarm reschedules the alarm, waits for sExecutor, checks the trigger time of
 * the alarm carrying ACTION_CALENDAR_ALARM, broadcasts its saved intent and returns the first
 * notification posted. It is public and static so other alarm tests can reuse it. Each test stores
 * a typed event through ReminderRulesTest.typed and checks the posted title.
 */
package com.miui.calendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alerts.ReminderRulesTest;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Anniversaries and countdowns remind through the app's one alarm: it is set at their time and posts when it fires. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAlarmsTest {
    private Application app;
    private long calendarId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        // The holiday reminder is turned off, so only the test's own event can set the alarm or
        // post a notification.
        GeneralPreferences.setSharedPreference(app, "key_holiday_reminder", false);
        calendarId = CalendarData.calendar("Home");
    }

    /** Sets the alarm, checks its time, fires it as AlarmManager would, and returns the notification posted. */
    public static Notification fireScheduledAlarm(Application app, long expectedAt) throws Exception {
        CalendarAlarmUtils.rescheduleAlarm(app);
        // Submitting an empty task and waiting for it lets the scheduling work already queued on
        // sExecutor run before the alarms are inspected.
        CalendarAlarmUtils.sExecutor.submit(() -> { }).get();
        Intent fired = null;
        // Only alarms whose saved intent carries ACTION_CALENDAR_ALARM are checked. If there are
        // several, the last one is fired; if none, fired stays null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (CalendarAlarmUtils.ACTION_CALENDAR_ALARM.equals(intent.getAction())) {
                assertEquals(expectedAt, alarm.getTriggerAtMs());
                fired = intent;
            }
        }
        // Sending the saved intent stands in for AlarmManager delivering it at the trigger time.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's work also runs on sExecutor, so the helper waits again before reading
        // notifications.
        CalendarAlarmUtils.sExecutor.submit(() -> { }).get();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    private static Calendar day(int addDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, addDays);
        return day;
    }

    private static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void anniversaryPostsOnItsDayAndOpensTheEvent() throws Exception {
        // The anniversary falls tomorrow, so its 10:00 alarm time is still in the future.
        Calendar day = day(1);
        ReminderRulesTest.typed(calendarId, 8, "Wedding", 2020, day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), "FREQ=YEARLY", false);
        Notification n = fireScheduledAlarm(app, CalendarData.at(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), 10).getTimeInMillis());
        // The year count is this year minus 2020, the year the anniversary was stored in.
        assertEquals("Wedding: " + (day.get(Calendar.YEAR) - 2020) + " years", title(n));
        assertEquals("com.android.calendar.CLICK", shadowOf(n.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void countdownPostsThreeDaysBefore() throws Exception {
        // The countdown is four days away and has a three-day-before reminder, so the alarm is due
        // tomorrow at 10:00.
        Calendar day = day(4);
        ReminderRulesTest.typed(calendarId, 9, "Exam", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), null, true);
        Calendar before = day(1);
        Notification n = fireScheduledAlarm(app, CalendarData.at(before.get(Calendar.YEAR),
                before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), 10).getTimeInMillis());
        assertEquals("Exam in 3 days", title(n));
    }
}
