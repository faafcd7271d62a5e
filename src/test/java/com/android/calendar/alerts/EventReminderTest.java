/*
 * Covers the reminder path from a stored event to a posted notification: the alarm time, alarms
 * chained one after another, all-day reminders at a preferred time, and the global switch. inHours
 * gives a start rounded to the whole minute, and eventWithReminder stores an hour-long event with
 * a 10-minute alert reminder, which schedules the alarm. Each test then either hands the alarm's
 * intent to AlertReceiver or fires the alarm through ShadowAlarmManager and idles the main looper
 * so the work it posts runs.
 */
package com.android.calendar.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.event.EventInfoActivity;
import com.android.calendar.event.EventPersister;
import com.android.calendar.event.ReminderTextFormatter;
import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import eventdata.EventDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventReminderTest {

    /** The full minute hours from now. */
    private static Calendar inHours(int hours) {
        // Seconds and milliseconds are zeroed so that trigger times compare exactly, while the
        // minutes are kept: 14:37:52.400 plus two hours gives 16:37:00.000.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, hours);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /** A stored hour-long event with a 10-minute reminder. */
    private static long eventWithReminder(Application app, String title, Calendar start) {
        // A clone, so adding the hour does not move the caller's start.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long eventId = CalendarData.event(CalendarData.calendar("Home"), title, start, end, null);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, 10);
        // METHOD_ALERT gives an ordinary notification reminder, unlike the alarm-method reminder
        // tested elsewhere.
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    /** A stored event with a 10-minute reminder: the alarm fires then, posts the notification, its click opens the event. */
    @Test
    public void reminderAlarmPostsNotificationThatOpensTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        Calendar start = inHours(2);
        long eventId = eventWithReminder(app, "Dentist", start);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The trigger is 600000 ms before the start: an event at 16:37 rings at 16:27.
        assertEquals(start.getTimeInMillis() - 10 * 60000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlertReceiver().onReceive(app, fired);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dentist", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The tap intent carries the CLICK action, and DismissAlarmsService handles it below by
        // both clearing the notification and opening the event.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.android.calendar.CLICK", click.getAction());

        Robolectric.buildIntentService(DismissAlarmsService.class, click).create().get().onHandleIntent(click);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(eventId, EventInfoActivity.readEventInfo(opened, 0).getEventId());
    }

    /** Each fired reminder alarm sets the next one: two events an hour apart both post. */
    @Test
    public void remindersAnHourApartBothPost() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        Calendar first = inHours(2);
        Calendar second = inHours(3);
        eventWithReminder(app, "Standup", first);
        eventWithReminder(app, "Review", second);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (Calendar start : new Calendar[]{first, second}) {
            // Picks the scheduled alarm whose intent has the reminder action and skips alarms with
            // other actions. In the second round this is the alarm set while the first one was
            // handled.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream().filter(a ->
                    CalendarContract.ACTION_EVENT_REMINDER.equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().get();
            assertEquals(start.getTimeInMillis() - 10 * 60000L, alarm.getTriggerAtMs());
            alarms.fireAlarm(alarm);
            // Firing only delivers the intent; idling runs the work it posts, which includes
            // posting the notification and setting the next alarm.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both notifications remain, so the second one did not replace the first.
        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    /** An all-day event saved with "1 day before" rings the day before at the set all-day reminder time, shown as chosen. */
    @Test
    public void allDayReminderPostsAtTheSetTimeTheDayBefore() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        // The all-day reminder time is stored in minutes after midnight: 9 * 60 + 30 = 570 is
        // 09:30.
        GeneralPreferences.setSharedPreference(app, "preferences_default_allday_reminder_minute", 9 * 60 + 30);
        // The event is 48 hours ahead, then moved to midnight, so the day-before reminder still
        // lies in the future.
        Calendar day = inHours(48);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        AgendaEvent event = new AgendaEvent();
        event.setTitle("Trip");
        event.setAllDay(true);
        event.setStartTimeMillis(day.getTimeInMillis());
        // An all-day event spans exactly one day, 86400000 ms.
        event.setEndTimeMillis(day.getTimeInMillis() + 86400000L);
        event.getEx().setCalendarId(CalendarData.calendar("Home"));
        Reminder dayBefore = new Reminder();
        // 1440 minutes is one day.
        dayBefore.setMinutes(1440);
        event.getEx().getReminders().add(dayBefore);
        long eventId = EventPersister.save(app, event);

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The expected trigger is the previous day at the preferred 09:30, not midnight minus 1440
        // minutes: an event on the 12th rings at 09:30 on the 11th.
        day.add(Calendar.DATE, -1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 30);
        assertEquals(day.getTimeInMillis(), alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        // The reminders are reloaded from storage, so the text reflects what was saved, not the
        // object built above.
        assertEquals("1 day before", ReminderTextFormatter.format(app,
                EventDataLoader.loadAgendaEvent(app, eventId, null, null).getEx().getReminders(), true));
    }

    /** With "Event reminders" off, a fired reminder alarm posts nothing. */
    @Test
    public void remindersOffPostNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        // The switch is off before the event is stored, yet an alarm is still scheduled and fired
        // below, so the switch takes effect when the alarm fires.
        GeneralPreferences.setSharedPreference(app, "preferences_alerts", false);
        eventWithReminder(app, "Muted meeting", inHours(2));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
