/*
 * Robolectric tests for the settings sub-screens, each built directly rather than reached from the
 * main settings list. The screen helper builds the activity, idles the main looper and returns the
 * preference fragment in android.R.id.content. Each test then clicks or sets preferences and
 * checks the values that Utils and SettingUtils read back.
 */
package com.android.calendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through setup(), then idles the looper so the fragment is committed
     * before it is looked up by container id.
     */
    private static PreferenceFragmentCompat screen(Class<? extends FragmentActivity> type) {
        FragmentActivity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void homeTimeZoneChangesShownTimes() {
        PreferenceFragmentCompat fragment = screen(TimeZonePreferencesActivity.class);
        CheckBoxPreference enabled = fragment.findPreference("preferences_home_tz_enabled");
        Preference zone = fragment.findPreference("preferences_home_tz");
        // The first click turns the home zone on. The change listener then sets the zone, so Utils
        // reports Tokyo instead of the device zone.
        enabled.performClick();
        zone.callChangeListener("Asia/Tokyo");
        assertEquals("Asia/Tokyo", Utils.getTimeZone(context));
        // Time 0 is 00:00 UTC on the epoch day. Tokyo is UTC+9, so the formatted time is 09:00.
        assertEquals("09:00", Utils.getFormattedTime(context, true, TimeZone.getTimeZone(Utils.getTimeZone(context)), 0));
        // A second click turns the home zone off, and Utils falls back to the device's default
        // zone.
        enabled.performClick();
        assertEquals(TimeZone.getDefault().getID(), Utils.getTimeZone(context));
    }

    /** Opening the screen on a device in UTC (not a region/city zone) leaves the home zone off. */
    @Test
    public void openingTheTimeZoneScreenOnAUtcDeviceLeavesTheHomeZoneOff() {
        TimeZone device = TimeZone.getDefault();
        // The default zone is changed inside try and restored in finally, so later tests keep the
        // device zone even if the assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        try {
            screen(TimeZonePreferencesActivity.class);
            assertEquals("Etc/UTC", Utils.getTimeZone(context));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void promotionEntryFollowsServedConfigOnceNoticeAgreed() {
        Hosts.startServer();
        // Before the user notice is agreed, the promotion entry is absent from the screen.
        assertNull(screen(UserExperiencePreferencesActivity.class).findPreference("key_content_promotion"));
        UserNoticeUtil.setUserNoticeAgreed(context, true);
        PreferenceFragmentCompat fragment = screen(UserExperiencePreferencesActivity.class);
        Preference promotion = null;
        // Polls for at most 100 × 50 ms, 5 seconds of looper time, for the entry to appear once
        // its configuration arrives.
        for (int i = 0; i < 100 && promotion == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            promotion = fragment.findPreference("key_content_promotion");
        }
        assertNotNull(promotion);
        assertEquals("Content you may like", promotion.getTitle().toString());
    }

    @Test
    public void reminderModeScreenDrivesTheReminderReaders() {
        PreferenceFragmentCompat fragment = screen(ReminderModePreferencesActivity.class);
        // With nothing stored, both event reminders and the holiday reminder read as on.
        assertTrue(SettingUtils.isReminder(context));
        assertTrue(SettingUtils.isHolidayReminderSettingOn(context));
        ((androidx.preference.ListPreference) fragment.findPreference("preferences_reminder_mode")).setValue("popup");
        assertTrue(SettingUtils.isReminderPopUp(context));
        ((CheckBoxPreference) fragment.findPreference("preferences_alerts")).performClick();
        assertFalse(SettingUtils.isReminder(context));
        assertFalse(SettingUtils.isReminderPopUp(context));
    }
}
