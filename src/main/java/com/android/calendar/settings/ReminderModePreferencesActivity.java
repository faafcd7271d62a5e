/*
 * Hosts the reminder mode preference screen so it fills the activity, and reads the reminder
 * ringtone stored under KEY_RINGTONE as a URI.
 */
package com.android.calendar.settings;

import com.android.calendar.preferences.GeneralPreferences;
import android.text.TextUtils;
import android.net.Uri;
import android.media.RingtoneManager;
import android.content.Context;
import android.os.Bundle;

import com.android.calendar.common.BaseActivity;
import com.xiaomi.calendar.R;

import miuix.preference.PreferenceFragment;

/** Reminder mode: reminders on/off, notification or pop-up, vibration (read by SettingUtils and AlertUtils). */
public class ReminderModePreferencesActivity extends BaseActivity {
    public static final String KEY_RINGTONE = "preferences_alerts_ringtone";

    /** The notification ringtone chosen for reminders, or the system's default one. */
    public static Uri getNotificationRingtone(Context context) {
        // The ringtone is stored as a URI string. A missing or empty value falls back to the
        // system's default notification sound; any other text is parsed as given.
        String value = GeneralPreferences.getSharedPreference(context, KEY_RINGTONE, "");
        return TextUtils.isEmpty(value) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                : Uri.parse(value);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_reminder_mode);
        // Replacing android.R.id.content makes the fragment fill the screen under the activity's
        // title.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ReminderModeFragment()).commit();
    }

    public static class ReminderModeFragment extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Preferences are bound from the reminder_mode_preferences XML resource when the
            // fragment is created.
            addPreferencesFromResource(R.xml.reminder_mode_preferences);
        }
    }
}
