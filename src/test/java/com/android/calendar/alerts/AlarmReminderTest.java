/*
 * Stores an event two hours ahead with a 30-minute reminder of the alarm method, takes the alarm
 * that inserting the reminder scheduled, and runs that alarm's intent through AlertReceiver
 * directly. The test then checks that the posted notification has a full-screen intent, the
 * ongoing flag and a Close action. That action's intent, handled by DismissAlarmsService, must
 * clear every notification.
 */
package com.android.calendar.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;

import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReminderTest {

    /** An alarm-style reminder rings as an alarm: full screen, not swiped away, gone through its close action. */
    @Test
    public void alarmReminderStaysUntilItsCloseAction() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 2);
        // Calendar is mutable, so end is a clone; adding an hour to it leaves start unchanged.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long eventId = CalendarData.event(CalendarData.calendar("Home"), "Flight", start, end, null);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, 30);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALARM);
        // Inserting the reminder row is what schedules the alarm read below.
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);

        // The saved intent of the alarm's PendingIntent is what the alarm would broadcast when it
        // went off.
        Intent fired = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation)
                .getSavedIntent();
        new AlertReceiver().onReceive(app, fired);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(n.fullScreenIntent);
        // FLAG_ONGOING_EVENT is what keeps the notification from being swiped away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Close", String.valueOf(n.actions[0].title));

        Intent close = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        // onHandleIntent is called directly after create, so the dismissal runs synchronously on
        // the test thread before the check.
        Robolectric.buildIntentService(DismissAlarmsService.class, close).create().get().onHandleIntent(close);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
