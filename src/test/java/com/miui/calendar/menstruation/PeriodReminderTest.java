/*
 * Sets up an IN user whose last period began 20 days ago and waits for the repository to hold
 * those days. It then reads the predicted start from PeriodCalenderBiz and fires the scheduled
 * alarm at the reminder time to read the notification it posts.
 */
package com.miui.calendar.menstruation;

import static com.miui.calendar.menstruation.PeriodTestSupport.offMain;
import static com.miui.calendar.menstruation.PeriodTestSupport.safely;
import static com.miui.calendar.menstruation.PeriodTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmsTest;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.PeriodCalenderBiz;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PeriodReminderTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @After
    public void tearDown() {
        System.clearProperty("miui.region");
    }

    /** With the ready reminder on, the app's alarm posts it two days before the predicted start, at 10:00. */
    @Test
    public void readyReminderPostsTwoDaysBeforeThePredictedStart() throws Exception {
        PeriodTestSupport.resetSingletons();
        PeriodTestSupport.setRegion("IN");
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        UserNoticeUtil.setUserNoticeAgreed(app, true);
        // The holiday reminder is switched off; the period lasts 5 days and the cycle 28.
        GeneralPreferences.setSharedPreference(app, "key_holiday_reminder", false);
        GeneralPreferences.setSharedPreference(app, "menstruation_days", 5);
        GeneralPreferences.setSharedPreference(app, "cycle_days", 28);
        GeneralPreferences.setSharedPreference(app, "key_show_p_tracker_card", true);
        GeneralPreferences.setSharedPreference(app, "menstrual_ready_reminder", true);
        MenstruationRepo repo = MenstruationRepo.getInstance(app);
        // The last period began 20 days before the start of today, so a 28-day cycle puts the next
        // start 8 days ahead.
        long begin = TimeUtils.getBeginOfToday() - 20 * DAY;
        repo.setLastBeginDate(begin);
        // Polled until the repository returns a date for begin plus 4 days, the fifth and last day
        // of a 5-day period.
        waitFor(() -> safely(() -> repo.getDateSync(begin + 4 * DAY) != null));

        Calendar ready = Calendar.getInstance();
        // The first effective predicted start is read off the main thread through offMain, and the
        // reminder moment is two days before it, with the hour set to 10.
        ready.setTimeInMillis(offMain(() -> new PeriodCalenderBiz(app).getEffectiveFirstPredictTimes())[0]);
        ready.add(Calendar.DATE, -2);
        ready.set(Calendar.HOUR_OF_DAY, 10);
        // The alarm scheduled for that moment is fired, and the notification it posts is returned.
        Notification n = CalendarAlarmsTest.fireScheduledAlarm(app, ready.getTimeInMillis());
        assertEquals("Your period is expected in 2 days", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
