package com.android.calendar.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.os.Build;
import android.text.format.DateFormat;

import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.holiday.model.HolidaySchema;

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

    /** Stores the home time zone the views use: "auto" turns it off, a zone id turns it on with that zone. */
    public static void setTimeZone(Context context, String timeZone) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if ("auto".equals(timeZone)) {
            editor.putBoolean(KEY_HOME_TZ_ENABLED, false);
        } else {
            editor.putBoolean(KEY_HOME_TZ_ENABLED, true).putString(KEY_HOME_TZ, timeZone);
        }
        editor.apply();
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

    /**
     * The row of the calendar new events go to, in a cursor over {@code EditEventHelper.CALENDAR_PROJECTION}: the
     * first account's own (primary) calendar, the one whose owner is the account itself, else the first row.
     */
    public static int getDefaultCalendarPosition(Context context, Cursor cursor) {
        if (cursor == null || !cursor.moveToFirst()) {
            return -1;
        }
        int owner = cursor.getColumnIndexOrThrow(Calendars.OWNER_ACCOUNT);
        int account = cursor.getColumnIndexOrThrow(Calendars.ACCOUNT_NAME);
        do {
            String ownerAccount = cursor.getString(owner);
            if (ownerAccount != null && ownerAccount.equals(cursor.getString(account))) {
                return cursor.getPosition();
            }
        } while (cursor.moveToNext());
        return 0;
    }

    /** The system has a dark theme from Android 10 on. */
    public static boolean isDarkModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The time formatted by the locale's best pattern for a skeleton such as "yMMMd". */
    public static String getCustomFormattedDate(Context context, String skeleton, long millis) {
        String pattern = DateFormat.getBestDateTimePattern(getLocaleFromContext(context), skeleton);
        return new java.text.SimpleDateFormat(pattern, getLocaleFromContext(context)).format(new Date(millis));
    }

    public static String getCustomFormattedDate(Context context, String skeleton, Calendar calendar) {
        return getCustomFormattedDate(context, skeleton, calendar.getTimeInMillis());
    }

    /**
     * The month and year by the locale's pattern for the skeleton; when that pattern lacks the month or
     * the year, the month and year patterns given are joined instead.
     */
    public static String getCustomDateFormat(Context context, String skeleton, String monthPattern,
                                             String yearPattern, Calendar calendar) {
        String pattern = DateFormat.getBestDateTimePattern(getLocaleFromContext(context), skeleton);
        if (!pattern.contains("M") && !pattern.contains("L") || !pattern.contains("y")) {
            pattern = monthPattern + " " + yearPattern;
        }
        return new java.text.SimpleDateFormat(pattern, getLocaleFromContext(context)).format(calendar.getTime());
    }

    /** The seven days (at midnight) of the week holding date, from the first day of the week. */
    public static Date[] getWeekCalendar(Date date, Context context) {
        Calendar day = weekStart(date, context);
        Date[] week = new Date[7];
        for (int i = 0; i < 7; i++) {
            week[i] = day.getTime();
            day.add(Calendar.DATE, 1);
        }
        return week;
    }

    /** The days (at midnight) of the whole weeks that cover date's month. */
    public static Date[] getMonthCalendar(Date date, Context context) {
        Calendar first = Calendar.getInstance();
        first.setTime(date);
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar day = weekStart(first.getTime(), context);
        Calendar last = (Calendar) first.clone();
        last.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        java.util.List<Date> days = new java.util.ArrayList<>();
        while (!day.after(last) || days.size() % 7 != 0) {
            days.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        return days.toArray(new Date[0]);
    }

    private static Calendar weekStart(Date date, Context context) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int back = (day.get(Calendar.DAY_OF_WEEK) - getFirstDayOfWeek(context) + 7) % 7;
        day.add(Calendar.DATE, -back);
        return day;
    }

    /**
     * Opens a holiday's detail screen (title and day, "d/yyyy.m" with the month 1-based), telling it where it was
     * opened from.
     */
    public static void viewHolidayDetail(Context context, HolidaySchema holiday, String from) {
        if (holiday == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(holiday.holidayMillis);
        Intent intent = new Intent();
        intent.setClassName(context, "com.miui.calendar.holiday.HolidayInfoActivity");
        intent.putExtra("title", holiday.name);
        intent.putExtra("date", day.get(Calendar.DAY_OF_MONTH) + "/" + day.get(Calendar.YEAR) + "."
                + (day.get(Calendar.MONTH) + 1));
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Week numbers are shown per the user's choice once made (week_number), before that per the remote default
     * (week_number_config, on unless set).
     */
    public static boolean isWeekNumberEnabled(Context context) {
        SharedPreferences p = prefs(context);
        return p.getBoolean("week_number_user_config", false) ? p.getBoolean("week_number", true)
                : p.getBoolean("week_number_config", true);
    }

    /** A pad-sized device. */
    public static boolean isPad() {
        return com.miui.calendar.util.DeviceUtils.isTablet();
    }

    /** A foldable device: none is told apart from other phones here. */
    public static boolean isFold() {
        return false;
    }

    /** Opens the event editor for a new one-hour event starting at the given time. */
    public static void createNewEvent(Activity activity, Calendar start) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start.getTimeInMillis() + 60 * 60 * 1000L);
        activity.startActivity(intent);
    }

    private static final java.util.Map<String, Long> sLastClicks = new java.util.HashMap<>();

    /** The home view as the bottom tabs' menu id: month 4, week 3, day 7, agenda 5. */
    public static int getViewMode(Context context) {
        switch (getCurrentViewType(context)) {
            case 1:
                return 5;
            case 2:
                return 7;
            case 3:
                return 3;
            default:
                return 4;
        }
    }

    /** Whether a click with this tag comes within intervalMillis of the previous one. */
    public static synchronized boolean isFastClick(String tag, int intervalMillis) {
        long now = android.os.SystemClock.elapsedRealtime();
        Long last = sLastClicks.put(tag, now);
        return last != null && now - last < intervalMillis;
    }

    /** Edge-to-edge windows are enforced from Android 15 for apps targeting it. */
    public static boolean isEdgeToEdgeEnabled() {
        return Build.VERSION.SDK_INT >= 35 && com.android.calendar.application.CalendarApplication.getInstance()
                .getApplicationInfo().targetSdkVersion >= 35;
    }

    /** The intent a link of another app opens: its action (VIEW if none), data and package. */
    public static Intent getJumpToUrlIntent(Context context, String action, String url, String packageName, int flags) {
        Intent intent = new Intent(android.text.TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
        if (!android.text.TextUtils.isEmpty(url)) {
            intent.setData(android.net.Uri.parse(url));
        }
        if (!android.text.TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(flags);
        return intent;
    }

    /** The details screen of one occurrence of an event of type ep. */
    public static Intent getViewEventDetailIntent(Context context, EventInfo info, int ep, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, info.id));
        intent.setClass(context, com.android.calendar.event.EventInfoActivity.class);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, info.startTime.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, info.endTime.getTimeInMillis());
        intent.putExtra(com.android.calendar.event.EventInfoActivity.EXTRA_EVENT_TYPE, ep);
        intent.setFlags(flags);
        return intent;
    }

    /** The details screen of a credit-card repayment event (ep 3), by its id. */
    public static Intent getViewCreditEventDetailIntent(Context context,
            com.android.calendar.common.event.schema.CreditEvent event) {
        return com.miui.calendar.event.SmsEventDetailActivity.createIntent(context, event.getId(), 3);
    }

    /** Formats a time range in the calendar's time zone setting. */
    public static String formatDateRange(Context context, long startMillis, long endMillis, int flags) {
        String tz = (flags & android.text.format.DateUtils.FORMAT_UTC) != 0 ? "UTC" : getTimeZone(context);
        return android.text.format.DateUtils.formatDateRange(context, new java.util.Formatter(new StringBuilder(),
                Locale.getDefault()), startMillis, endMillis, flags, tz).toString();
    }

    /** A time as "yyyy-MM-dd HH:mm:ss" in the device's zone, for log lines. */
    public static String getTimeStringForLog(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
