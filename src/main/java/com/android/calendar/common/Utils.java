package com.android.calendar.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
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
import com.xiaomi.calendar.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
    public static final String KEY_ALTERNATE_WEEK_DAYS = "preferences_alternate_week_days";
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

    /** The calendar of this moment (DynamicSymbolDrawable reads its day of month). */
    public static Calendar getCurrentCalendar() {
        return getToDate();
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

    /**
     * Lets the user choose which calendars show their events: the provider's calendars with their visibility,
     * written back to Calendars.VISIBLE for those changed when the choice is confirmed.
     */
    public static void launchSelectVisibleCalendars(Activity activity) {
        final ContentResolver resolver = activity.getContentResolver();
        final List<Long> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        final List<Boolean> shown = new ArrayList<>();
        try (Cursor cursor = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID,
                Calendars.CALENDAR_DISPLAY_NAME, Calendars.ACCOUNT_NAME, Calendars.VISIBLE}, null, null, Calendars._ID)) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                names.add(cursor.getString(1) != null ? cursor.getString(1) : cursor.getString(2));
                shown.add(cursor.getInt(3) != 0);
            }
        }
        final boolean[] checked = new boolean[ids.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = shown.get(i);
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(R.string.setting_accounts)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i] != shown.get(i)) {
                            ContentValues values = new ContentValues();
                            values.put(Calendars.VISIBLE, checked[i] ? 1 : 0);
                            resolver.update(ContentUris.withAppendedId(Calendars.CONTENT_URI, ids.get(i)), values, null, null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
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
     * Opens a holiday's detail screen (its id, title and day, "d/yyyy.m" with the month 1-based), telling it where it was
     * opened from.
     */
    public static void viewHolidayDetail(Context context, HolidaySchema holiday, String from) {
        if (holiday == null) {
            return;
        }
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(holiday.holidayMillis);
        Intent intent = new Intent();
        intent.setClassName(context, "com.miui.calendar.holiday.HolidayInfoActivity");
        intent.putExtra("title", holiday.name);
        intent.putExtra("holidayId", String.valueOf(holiday.id));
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

    /** The vendor's restriction of ads on some devices and regions: not on this host. */
    public static boolean isAdRestricted() {
        return false;
    }

    /** The vendor's child mode: not on this host. */
    public static boolean isChildMode() {
        return false;
    }

    /** The vendor's privacy mode (a hidden second space): not on this host. */
    public static boolean isInPrivacyMode(Context context) {
        return false;
    }

    /** Blur behind the app's surfaces is on. */
    public static boolean isBlurModeEnabled() {
        return com.miui.calendar.util.BlurUtils.isBlurEnabled(com.android.calendar.application.CalendarApplication.getInstance());
    }

    /** The screen's layout class: 0 phone, 1 phone in landscape, 2 large screen, 3 large screen in landscape. */
    public static int getLayoutType(Context context) {
        return (com.miui.calendar.util.LayoutUtils.isLargeScreen(context) ? 2 : 0)
                + (com.miui.calendar.util.LayoutUtils.isLandscape(context) ? 1 : 0);
    }

    public static boolean isLargeScreen() {
        return com.miui.calendar.util.DeviceUtils.isLargeScreen();
    }

    /** The alternate (one-letter) day names: no build of this app offers them. */
    public static boolean isAlternateWeekDaysSupported() {
        return false;
    }

    public static boolean isAlternateWeekDaysEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ALTERNATE_WEEK_DAYS, false);
    }

    /** A foldable device: none is told apart from other phones here. */
    public static boolean isFold() {
        return false;
    }

    /** The popup agenda cards (a tablet's day list and event cards) are in use. */
    public static boolean isAgendaCardEnabled() {
        return com.miui.calendar.util.DeviceUtils.isPadDevice(
                com.android.calendar.application.CalendarApplication.getInstance());
    }

    /** The colour a list row shows for an event of the given calendar (the event's display colour). */
    public static int getCalendarColor(android.content.res.Resources res, String accountName, String accountType,
            String calendarDisplayName, int color) {
        return com.android.calendar.common.event.util.Utils.getDisplayColorFromColor(color);
    }

    /** The home lays the month out as the pad's table of week rows (a pad-sized screen, DeviceUtils). */
    public static boolean isPadLayout(Context context) {
        return com.miui.calendar.util.DeviceUtils.isPadDevice(context);
    }

    /** On a pad a tapped event opens as a card in a popup beside it, not as a screen of its own. */
    public static boolean isCardPopupMode() {
        return com.miui.calendar.util.DeviceUtils.isTablet();
    }

    /** The pad's month table draws lines between its day columns, and its items fill the columns. */
    public static boolean isGridLineStyle() {
        return com.miui.calendar.util.DeviceUtils.isTablet();
    }

    /**
     * Whether the month table lists the days of the neighbouring months too (they fill its first and last weeks),
     * or only the days of the current month; the month grid shows those days' dates in either case.
     */
    public static boolean isShowAllMonthData(Context context) {
        return true;
    }

    /** A festival's day, "yyyy-MM-dd", as a calendar at its start; null when it does not parse. */
    public static Calendar parseDayString(String day) {
        if (day == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            return calendar;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** Opens the event editor for a new one-hour event at the given time (now when none). */
    public static void createEventAt(Context context, Calendar start) {
        long begin = start != null ? start.getTimeInMillis() : System.currentTimeMillis();
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.setPackage(context.getPackageName());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin + 60 * 60 * 1000L);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A short window (below 600dp high): the month table packs its lines without extra space. */
    public static boolean isCompactLayout(Context context) {
        return context != null && context.getResources().getConfiguration().screenHeightDp < 600;
    }

    public static boolean isPortrait(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    /** The app shares the screen with another (split screen): its window is narrower than the display. */
    public static boolean isSplitMode() {
        return com.android.calendar.application.CalendarApplication.getInstance().getResources().getConfiguration()
                .screenWidthDp < android.content.res.Resources.getSystem().getConfiguration().screenWidthDp;
    }

    /** The activity fills about half the screen's width in multi-window mode. */
    public static boolean isHalfScreen(Activity activity) {
        if (!activity.isInMultiWindowMode()) {
            return false;
        }
        int window = activity.getResources().getConfiguration().screenWidthDp;
        int screen = android.content.res.Resources.getSystem().getConfiguration().screenWidthDp;
        return window * 3 < screen * 2;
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
        // A birthday (ep 7) has its own details screen.
        intent.setClass(context, ep == 7 ? com.android.calendar.event.EventInfoActivityOld.class
                : com.android.calendar.event.EventInfoActivity.class);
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

    /**
     * The date (and time) line of a details header: an all-day occurrence as its date with the weekday (stored from
     * UTC midnight), a timed one with its times in tz; the year only when it is not now's; a lunar date (dateType 1)
     * followed by its lunar month and day.
     */
    public static String getDisplayedDatetime(long startMillis, long endMillis, long nowMillis, String tz,
            boolean allDay, Context context, int dateType) {
        int flags = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY;
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone(allDay ? "UTC" : tz));
        start.setTimeInMillis(startMillis);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(tz));
        now.setTimeInMillis(nowMillis);
        if (start.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            flags |= android.text.format.DateUtils.FORMAT_SHOW_YEAR;
        }
        String text;
        if (allDay) {
            text = android.text.format.DateUtils.formatDateRange(context, new java.util.Formatter(new StringBuilder(),
                    Locale.getDefault()), startMillis, startMillis, flags | android.text.format.DateUtils.FORMAT_UTC,
                    "UTC").toString();
        } else {
            text = android.text.format.DateUtils.formatDateRange(context, new java.util.Formatter(new StringBuilder(),
                    Locale.getDefault()), startMillis, endMillis, flags | android.text.format.DateUtils.FORMAT_SHOW_TIME,
                    tz).toString();
        }
        if (dateType == 1) {
            Calendar local = Calendar.getInstance();
            local.clear();
            local.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            text = text + " " + dateformat.DateFormatUtil.formatLunarMonthDay(local);
        }
        return text;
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

    /** The app is shown in the dark theme (the system night mode). */
    public static boolean isDarkTheme() {
        return com.miui.calendar.util.UiUtils.isDarkMode(com.android.calendar.application.CalendarApplication.getInstance());
    }

    /** Writes the bitmap as a PNG file named fileName into the folder dir (made if missing); false when nothing was written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return false;
        }
        java.io.File folder = new java.io.File(dir);
        folder.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens a web page in the browser; from any context. */
    public static Intent getWebIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** The middle of the bitmap with the width:height ratio asked for, scaled to that size. */
    public static Bitmap cutBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    public static boolean isLandscape(Context context) {
        return com.miui.calendar.util.LayoutUtils.isLandscape(context);
    }

    /** Whether the lock screen is showing. */
    public static boolean isKeyguard(Context context) {
        android.app.KeyguardManager keyguard = context.getSystemService(android.app.KeyguardManager.class);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** Whether this build carries the vendor voice assistant (the China builds do). */
    public static boolean isDeviceSupported() {
        return miui.os.Build.checkRegion("CN");
    }

    /** Whether the app may post the notifications the assistant's focus card follows. */
    public static boolean hasFocusNotificationPermission(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Whether an event's count-down can be switched on: this build has the count-down notification. */
    public static boolean isCountDownSupported() {
        return true;
    }

    /**
     * A count-down needs a reminder some minutes before the start (a positive offset) to count down to, and the
     * app's notifications allowed.
     */
    public static boolean canShowCountDown(Context context, java.util.List<com.android.calendar.common.event.schema.Reminder> reminders) {
        if (reminders == null || !androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        for (com.android.calendar.common.event.schema.Reminder reminder : reminders) {
            if (reminder.getMinutes() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The event's date and time in its own time zone, followed by that zone's name. */
    public static String getDisplayedDatetimeTz(long startMillis, long endMillis, long nowMillis, String tz,
            Context context, int dateType, com.miui.calendar.search.TimezoneHelper helper) {
        String text = getDisplayedDatetime(startMillis, endMillis, nowMillis, tz, false, context, dateType);
        String name = helper.findTimezone(tz);
        return name == null ? text : text + " " + name;
    }

    /** Links into other apps and the web stay hidden until the user has agreed to the privacy notice. */
    public static boolean isThirdPartyLinkHidden(Context context) {
        return !com.miui.calendar.util.UserNoticeUtil.isUserNoticeAgreed(context);
    }

    /** A count-down shows as a notification: it needs the app's notifications allowed. */
    public static boolean hasCountDownPermission(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A foldable device: one with a hinge-angle sensor. */
    public static boolean isFoldDevice() {
        return com.android.calendar.application.CalendarApplication.getInstance().getPackageManager()
                .hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    // The week/day all-day strip (WeekAllDayEventsViewNew).

    /** The device's own time zone id (the app's zone may be a chosen home zone: getTimeZone). */
    public static String getLocalTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Whether the home views sit right under the status bar with no action bar above them, so a popup can be
     * placed from a view's row and column. This home keeps its action bar: popups are placed at the touch.
     */
    public static boolean isNewLayout() {
        return false;
    }

    /** The day the home views were last moved to, in the app's zone. */
    public static Calendar getCalendarForDay() {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(getTimeZone(
                com.android.calendar.application.CalendarApplication.getInstance())));
        long millis = com.android.calendar.common.CalendarAnimationController.getInstance(null).getTimeMillis();
        day.setTimeInMillis(millis != 0 ? millis : System.currentTimeMillis());
        return day;
    }

    /** The width of the activity's window in pixels (narrower than the screen in split screen). */
    public static int getWindowWidth(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        return width > 0 ? width : activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the details screen of a tapped event (a phone has no popup cards). The page's other events and the
     * tapped day are the caller's context; the details screen shows the one occurrence.
     */
    public static void openEventInfo(Context context, com.android.calendar.common.event.schema.Event event,
                                     java.util.List<?> pageEvents, Calendar day) {
        com.android.calendar.common.event.util.JumpUtils.viewEventDetail(context, event, 0);
    }
}
