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
import android.provider.CalendarContract;

import com.android.calendar.event.EventInfoActivity;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventReminderTest {

    /** A stored event with a 10-minute reminder: the alarm fires then, posts the notification, its click opens the event. */
    @Test
    public void reminderAlarmPostsNotificationThatOpensTheEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 2);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long eventId = CalendarData.event(CalendarData.calendar("Home"), "Dentist", start, end, null);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, 10);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(start.getTimeInMillis() - 10 * 60000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlertReceiver().onReceive(app, fired);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Dentist", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.android.calendar.CLICK", click.getAction());

        Robolectric.buildIntentService(DismissAlarmsService.class, click).create().get().onHandleIntent(click);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(eventId, EventInfoActivity.readEventInfo(opened, 0).getEventId());
    }
}
