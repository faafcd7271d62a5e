package com.android.calendar.settings;

import android.os.Bundle;

import com.android.calendar.common.BaseActivity;
import com.xiaomi.calendar.R;

import miuix.preference.PreferenceFragment;

/** Reminder mode: reminders on/off, notification or pop-up, vibration (read by SettingUtils and AlertUtils). */
public class ReminderModePreferencesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_reminder_mode);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ReminderModeFragment()).commit();
    }

    public static class ReminderModeFragment extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.reminder_mode_preferences);
        }
    }
}
