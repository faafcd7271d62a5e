package com.android.calendar.settings;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;

/**
 * Reads the switches of the settings screen.
 */
public class SettingUtils {
    public static final String KEY_SHOW_HOLIDAY = "key_show_holiday";

    public static boolean isHolidayDisplaySettingOn(Context context) {
        return GeneralPreferences.getSharedPreference(context, KEY_SHOW_HOLIDAY, true);
    }

    public static boolean isImportTodoSettingOn(Context context) {
        return GeneralPreferences.getSharedPreference(context, "key_import_todo", true);
    }

    /**
     * Whether reminders pop up as alarms (the reminder mode screen's choice); off until chosen.
     */
    public static boolean isReminderPopUp(Context context) {
        return GeneralPreferences.getSharedPreference(context, "preferences_reminder_popup", false);
    }
}
