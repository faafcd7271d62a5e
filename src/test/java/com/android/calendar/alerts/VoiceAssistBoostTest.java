/*
 * Sets the region system property to CN, stores an event two hours ahead with a 10-minute
 * reminder, and runs the reminder alarm's intent through AlertReceiver. Posting that reminder must
 * schedule a second alarm, with the performance-boost action, one minute before the event starts.
 * That alarm's intent, handed to VoiceAssistCardReceiver, must bring the registered
 * voice-assistant provider's boost count to one. The fired helper looks up scheduled alarms by
 * action and can also check the trigger time.
 */
package com.android.calendar.alerts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;

import com.miui.voiceassist.VoiceAssistProvider;
import com.xiaomi.calendar.CalendarData;
import com.xiaomi.calendar.Hosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class VoiceAssistBoostTest {
    @After
    public void tearDown() {
        // System properties are process-wide, so clearing the region here keeps it from leaking
        // into other tests.
        System.clearProperty("miui.region");
    }

    /** On a China build, a posted reminder sets the boost alarm a minute before the event; it boosts while shown. */
    @Test
    public void reminderSetsTheBoostAMinuteBeforeTheEvent() {
        System.setProperty("miui.region", "CN");
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        VoiceAssistProvider assistant = Hosts.registerVoiceAssistant(app);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, 2);
        // Zeroed seconds and milliseconds let start minus 60000 equal the boost trigger exactly.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        long eventId = CalendarData.event(CalendarData.calendar("Home"), "Call", start, end, null);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, 10);
        // No METHOD column is set, unlike the other reminder tests.
        app.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);

        // -1 skips the trigger-time check for the reminder alarm.
        new AlertReceiver().onReceive(app, fired(app, CalendarContract.ACTION_EVENT_REMINDER, -1));
        // An event at 16:37:00.000 must have its boost alarm at 16:36:00.000.
        Intent boost = fired(app, "com.android.calendar.PERFORMANCE_BOOST", start.getTimeInMillis() - 60000);
        new VoiceAssistCardReceiver().onReceive(app, boost);
        assertEquals(1, assistant.getBoostCount());
    }

    /** The intent of the scheduled alarm with this action (at the given time, unless -1). */
    private static Intent fired(Application app, String action, long at) {
        // A linear scan that returns the first alarm whose saved intent has the action; any later
        // matches are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (action.equals(intent.getAction())) {
                // The trigger time is checked only when at is not -1, and a mismatch fails the
                // test here instead of searching further.
                if (at != -1) {
                    assertEquals(at, alarm.getTriggerAtMs());
                }
                return intent;
            }
        }
        // No alarm with the action was scheduled, so the test fails and names the action.
        throw new AssertionError("no alarm " + action);
    }
}
