package com.android.calendar.settings;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;

/**
 * Reads the switches of the settings screen.
 */
public class SettingUtils {
    public static final String KEY_SHOW_HOLIDAY = "key_show_holiday";
    /** Written by ReminderModePreferencesActivity. */
    public static final String KEY_ALERTS = "preferences_alerts";
    public static final String KEY_REMINDER_MODE = "preferences_reminder_mode";

    public static boolean isHolidayDisplaySettingOn(Context context) {
        return GeneralPreferences.getSharedPreference(context, KEY_SHOW_HOLIDAY, true);
    }

    public static boolean isImportTodoSettingOn(Context context) {
        return GeneralPreferences.getSharedPreference(context, "key_import_todo", true);
    }

    /** Event reminders are on (the reminder mode screen's switch). */
    public static boolean isReminder(Context context) {
        return GeneralPreferences.getSharedPreference(context, KEY_ALERTS, true);
    }

    /** Reminders are on and shown as a pop-up rather than a notification. */
    public static boolean isReminderPopUp(Context context) {
        return isReminder(context)
                && "popup".equals(GeneralPreferences.getSharedPreference(context, KEY_REMINDER_MODE, "notification"));
    }

    /** The settings screen's holiday reminder box (key_holiday_reminder). */
    public static boolean isHolidayReminderSettingOn(Context context) {
        return GeneralPreferences.getSharedPreference(context, "key_holiday_reminder", true);
    }
}
