/*
 * One Robolectric test that a cricket match reminder, added through CricketMatchHelper in the IN
 * region, sets the app's calendar alarm at the match time. When the alarm fires, a notification
 * titled with the match posts and the stored reminder list is emptied. It reuses
 * CalendarAlarmsTest.fireScheduledAlarm, and tearDown clears the region property.
 */
package com.miui.calendar.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.cricketmatch.CricketMatchHelper;
import com.miui.calendar.global.cricketmatch.CricketMatchReminder;
import com.xiaomi.calendar.Hosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A match reminder set on the cricket card posts from the app's alarm at the match time, once. */
@RunWith(RobolectricTestRunner.class)
public class MatchReminderTest {
    @After
    public void tearDown() {
        // The region property set by the test would otherwise leak into later tests in the same
        // JVM.
        System.clearProperty("miui.region");
    }

    @Test
    public void cricketMatchReminderPostsAtTheMatchAndIsThenDropped() throws Exception {
        System.setProperty("miui.region", "IN");
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        // The holiday reminder is off, so the match reminder is the only thing the alarm can fire
        // for.
        GeneralPreferences.setSharedPreference(app, "key_holiday_reminder", false);
        // Now is rounded down to a whole minute and 90 minutes are added. For example, 12:00:40
        // becomes 13:30:00, an exact future minute.
        long at = (System.currentTimeMillis() / 60000 + 90) * 60000;
        CricketMatchHelper.getInstance().addCricketMatchReminder(app, new CricketMatchReminder("m1", "IND vs AUS", at));

        // The helper also asserts that the scheduled trigger time equals at.
        Notification n = CalendarAlarmsTest.fireScheduledAlarm(app, at);
        assertEquals("IND vs AUS", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Once posted, the reminder is removed, so it fires only once.
        assertTrue(CricketMatchHelper.getInstance().getCricketMatchReminders(app).isEmpty());
    }
}
