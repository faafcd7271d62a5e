/*
 * Sets up a Home calendar, an old calendar named "birthday", and a contact whose birthday in 1990
 * falls on the date three days from now, then starts the home activity with the user notice
 * agreed. The activity must start the birthday service with the init action, and the test runs
 * that service synchronously. The calendar provider must then hold a yearly event titled with the
 * contact's name in Home, and no calendar named "birthday". Finally every reminder alarm goes
 * through AlertReceiver, and a notification titled with the name must be posted.
 */
package com.android.calendar.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.android.calendar.alerts.AlertReceiver;
import com.android.calendar.homepage.AllInOneActivity;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BirthdayServiceTest {

    /**
     * With the notice agreed, the home screen starts the birthday service: the contact's birthday becomes a yearly
     * birthday in the calendar, the old birthday calendar goes, and on the day its reminder posts a notification.
     */
    @Test
    public void startMovesContactBirthdaysIntoTheCalendarAndRemindsOnTheDay() {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        UserNoticeUtil.setUserNoticeAgreed(app, true);
        long home = CalendarData.calendar("Home");
        ContentValues old = new ContentValues();
        old.put(CalendarContract.Calendars.NAME, "birthday");
        old.put(CalendarContract.Calendars.VISIBLE, 1);
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, old);
        Calendar day = Calendar.getInstance();
        // Three days ahead, so this year's birthday is still upcoming and its reminder lies in the
        // future.
        day.add(Calendar.DATE, 3);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Data.DISPLAY_NAME, "Asha");
        contact.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
        contact.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
        // The date is yyyy-MM-dd with Calendar's zero-based MONTH plus one: March 9 gives
        // "1990-03-09". Locale.US keeps the digits ASCII.
        contact.put(ContactsContract.CommonDataKinds.Event.START_DATE, String.format(Locale.US, "1990-%02d-%02d",
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, contact);

        // setup runs the activity through resume, and the service start it makes is read from the
        // application's started-service queue.
        Robolectric.buildActivity(AllInOneActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.android.calendar.ACTION_INIT_BIRTHDAY", start.getAction());
        // onHandleIntent is called directly, so the whole import finishes before the queries
        // below.
        Robolectric.buildIntentService(BirthdayService.class, start).create().get().onHandleIntent(start);

        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.RRULE},
                CalendarContract.Events.TITLE + " = ?", new String[]{"Asha"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(home, c.getLong(0));
            // An RRULE beginning FREQ=YEARLY makes the event repeat every year.
            assertTrue(c.getString(1).startsWith("FREQ=YEARLY"));
        }
        try (Cursor c = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, null,
                CalendarContract.Calendars.NAME + " = ?", new String[]{"birthday"}, null)) {
            assertEquals(0, c.getCount());
        }

        // Only alarms with the reminder action are delivered; the rest are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (CalendarContract.ACTION_EVENT_REMINDER.equals(fired.getAction())) {
                new AlertReceiver().onReceive(app, fired);
            }
        }
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Asha", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
