package com.android.calendar.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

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

    /** A clock time in the given zone, "HH:mm" or "h:mm a" by the 24-hour setting passed. */
    public static String getFormattedTime(Context context, boolean is24Hour, TimeZone timeZone, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", getLocaleFromContext(context));
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /** A picture from the app's assets, or null when it is missing or unreadable. */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static final Pattern SPECIAL_CHARACTERS = Pattern.compile("[^\\p{L}\\p{N}\\s'.,&()\\-]");

    /** True when the text holds a character other than letters, digits, spaces and ' . , & ( ) -. */
    public static boolean containsSpecialCharacter(String text) {
        return text != null && SPECIAL_CHARACTERS.matcher(text).find();
    }

    /** Opens the calendar's home screen over the task, closing the screens above it. */
    public static void launchCalendarHome(Activity activity) {
        Intent intent = new Intent(activity, AllInOneActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** The date (month 0-based) as the locale writes it, with the year and the weekday when asked. */
    public static String getSolarDateText(Context context, int year, int month, int day, boolean showYear, boolean showWeekDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE
                | (showYear ? android.text.format.DateUtils.FORMAT_SHOW_YEAR : android.text.format.DateUtils.FORMAT_NO_YEAR)
                | (showWeekDay ? android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY : 0);
        return android.text.format.DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);
    }
}
