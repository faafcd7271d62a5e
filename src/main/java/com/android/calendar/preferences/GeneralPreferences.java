/*
 * Wraps one private SharedPreferences file with typed getters and setters by key, plus a
 * first-start pass that writes defaults for six keys only when they are absent. The overload is
 * picked by the type of the default or value, so a key must be read with the type it was written
 * with. Every write uses apply(), which updates memory at once and reaches disk in the background.
 */
package com.android.calendar.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, the one CalendarBackupAgent backs up and the
 * settings screens write.
 */
public class GeneralPreferences {
    public static final String SHARED_PREFS_NAME = "com.xiaomi.calendar_preferences";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes the settings screen's defaults for the keys not set yet (the same defaults its readers use),
     * so the stored values and what the screens show agree from the first start.
     */
    public static void setDefaultValues(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Each key is checked with contains(), so a value already stored, including false, is
        // never overwritten.
        if (!prefs.contains("week_number")) {
            editor.putBoolean("week_number", true);
        }
        if (!prefs.contains("calendar_notes")) {
            editor.putBoolean("calendar_notes", true);
        }
        if (!prefs.contains("key_show_weather_card")) {
            editor.putBoolean("key_show_weather_card", true);
        }
        if (!prefs.contains("key_show_long_holiday_card")) {
            editor.putBoolean("key_show_long_holiday_card", false);
        }
        if (!prefs.contains("key_show_p_tracker_card")) {
            editor.putBoolean("key_show_p_tracker_card", false);
        }
        if (!prefs.contains("preferences_default_allday_reminder_minute")) {
            // 480 minutes from midnight is 8:00.
            editor.putInt("preferences_default_allday_reminder_minute", 480);
        }
        // One apply() commits all missing defaults together; when none are missing the edit is
        // empty.
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is missing; SharedPreferences throws ClassCastException
     * when the key holds a value of another type.
     */
    public static String getSharedPreference(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getSharedPreference(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getSharedPreference(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static long getSharedPreference(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Each setter opens its own editor, so two calls make two separate writes.
     */
    public static void setSharedPreference(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setSharedPreference(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
