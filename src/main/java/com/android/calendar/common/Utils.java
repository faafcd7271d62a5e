package com.android.calendar.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.calendar.preferences.GeneralPreferences;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** App-wide helpers: the week start and time zone settings, the home view type, and "today". */
public class Utils {
    public static final String KEY_WEEK_START_DAY = "preferences_week_start_day";
    public static final String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";
    public static final String KEY_HOME_TZ = "preferences_home_tz";
    /** The home view shown: 1 agenda, 2 day, 3 week, 4 month (5 is month while the year view is open). */
    public static final String KEY_VIEW_TYPE = "preferences_view_type";
    private static final String WEEK_START_LOCALE = "-1";

    private Utils() {
    }

    private static SharedPreferences prefs(Context context) {
        return GeneralPreferences.getSharedPreferences(context);
    }

    /** The first day of the week (Calendar.SUNDAY..SATURDAY): the setting, or the locale's when it says "-1". */
    public static int getFirstDayOfWeek(Context context) {
        String value = prefs(context).getString(KEY_WEEK_START_DAY, WEEK_START_LOCALE);
        int day = WEEK_START_LOCALE.equals(value) ? Calendar.getInstance().getFirstDayOfWeek() : Integer.parseInt(value);
        return day >= Calendar.SUNDAY && day <= Calendar.SATURDAY ? day : Calendar.getInstance().getFirstDayOfWeek();
    }

    /** The time zone events are shown in: the home zone when it is enabled, otherwise the device's. */
    public static String getTimeZone(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getBoolean(KEY_HOME_TZ_ENABLED, false)) {
            String tz = p.getString(KEY_HOME_TZ, null);
            if (tz != null && !"auto".equals(tz)) {
                return tz;
            }
        }
        return TimeZone.getDefault().getID();
    }

    /** Today, at the current time. */
    public static Calendar getToDate() {
        return Calendar.getInstance();
    }

    public static Locale getLocaleFromContext(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static int getCurrentViewType(Context context) {
        return prefs(context).getInt(KEY_VIEW_TYPE, 4);
    }

    public static void setCurrentViewType(Context context, int viewType) {
        prefs(context).edit().putInt(KEY_VIEW_TYPE, viewType).apply();
    }
}
