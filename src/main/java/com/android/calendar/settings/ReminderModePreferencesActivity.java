package com.android.calendar.settings;

import android.app.Activity;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;

/**
 * The reminder mode settings screen; it holds the chosen notification ringtone.
 */
public class ReminderModePreferencesActivity extends Activity {
    public static final String KEY_RINGTONE = "preferences_alerts_ringtone";

    public static Uri getNotificationRingtone(Context context) {
        String value = GeneralPreferences.getSharedPreference(context, KEY_RINGTONE, "");
        return TextUtils.isEmpty(value) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                : Uri.parse(value);
    }
}
