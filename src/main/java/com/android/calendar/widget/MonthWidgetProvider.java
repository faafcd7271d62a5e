/*
 * Builds a month grid as RemoteViews for each placed widget: a weekday header row, then one row
 * per seven days. Each day is coloured by precedence and tinted when it has event instances. The
 * shown date comes from a per-widget preference and falls back to now; event days come from one
 * Instances query over the whole grid. Provider-changed broadcasts rebuild every widget, update
 * broadcasts also start the theme image syncs once privacy is agreed, and deleting a widget drops
 * its stored date.
 */
package com.android.calendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.android.calendar.common.Utils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.base.CalendarWidgetProvider;
import com.miui.calendar.util.ConnectivityUtils;
import com.miui.calendar.util.Time;
import com.miui.calendar.view.helper.ThemeImageSyncHelperKt;
import com.xiaomi.calendar.R;

import festival.CacheManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/**
 * The month widget: the month of the widget's date (today unless WidgetDateEditFragment stored one), in week rows
 * from the first day of the week setting, with today, the synced holidays and the days that have events marked. A tap on a day opens
 * the home screen on that day. Settings send ACTION_PROVIDER_CHANGED when the week start changes.
 */
public class MonthWidgetProvider extends CalendarWidgetProvider {
    /** The date a widget shows, stored per widget id by WidgetDateEditFragment. */
    public static final String KEY_WIDGET_DATE = "month_widget_date_";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handled here and returned without passing to the superclass, since updateAll already
        // rebuilds every widget.
        if (Intent.ACTION_PROVIDER_CHANGED.equals(intent.getAction())) {
            updateAll(context);
            return;
        }
        // The syncs are only started here; super.onReceive then still dispatches the update to
        // onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && ConnectivityUtils.isPrivacyAgreed(context)) {
            ThemeImageSyncHelperKt.startSyncDeskImage(context, Calendar.getInstance(), true, null);
            ThemeImageSyncHelperKt.startSyncWidgetImage(context, Calendar.getInstance(), null);
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // Each widget is built from its own stored date, so two widgets can show different
            // months.
            manager.updateAppWidget(id, buildViews(context, id));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            // Removing the stored date keeps a later widget that reuses the id from inheriting it.
            GeneralPreferences.getSharedPreferences(context).edit().remove(KEY_WIDGET_DATE + id).apply();
        }
    }

    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MonthWidgetProvider.class));
        // A fresh instance is enough because onUpdate keeps no state; with no widgets placed the
        // id array is empty and nothing is built.
        new MonthWidgetProvider().onUpdate(context, manager, ids);
    }

    static RemoteViews buildViews(Context context, int appWidgetId) {
        // A widget without a stored date follows the current time, so it moves to the next month
        // on the first update after the month changes.
        long date = GeneralPreferences.getSharedPreference(context, KEY_WIDGET_DATE + appWidgetId,
                System.currentTimeMillis());
        Date[] days = Utils.getMonthCalendar(new Date(date), context);
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(date);
        int today = julianDay(System.currentTimeMillis());
        // The end is one day past the start of the last grid day, so instances on the final cell
        // fall inside the range.
        Set<Integer> eventDays = loadEventDays(context, days[0].getTime(),
                days[days.length - 1].getTime() + DateUtils.DAY_IN_MILLIS);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.month_widget);
        views.setTextViewText(R.id.widget_month_title, DateUtils.formatDateTime(context, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
        views.removeAllViews(R.id.widget_month_rows);
        RemoteViews header = new RemoteViews(context.getPackageName(), R.layout.month_widget_row);
        // The header labels come from the first seven grid days, so the weekday order follows the
        // grid's first day.
        for (int i = 0; i < 7; i++) {
            RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.month_widget_day);
            cell.setTextViewText(R.id.widget_day, DateUtils.formatDateTime(context, days[i].getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY));
            header.addView(R.id.widget_month_row, cell);
        }
        views.addView(R.id.widget_month_rows, header);
        RemoteViews row = null;
        for (int i = 0; i < days.length; i++) {
            // A new row is made every seven cells, starting at index 0, so row is set before its
            // first use.
            if (i % 7 == 0) {
                row = new RemoteViews(context.getPackageName(), R.layout.month_widget_row);
                views.addView(R.id.widget_month_rows, row);
            }
            Calendar day = Calendar.getInstance();
            day.setTime(days[i]);
            int julianDay = julianDay(day.getTimeInMillis());
            RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.month_widget_day);
            cell.setTextViewText(R.id.widget_day, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Today takes precedence over a holiday, and a holiday over an in-month day; only the
            // rest get the other-month colour. A holiday in the adjacent month therefore shows in
            // the holiday colour.
            int color = julianDay == today ? R.color.widget_today_text
                    : !CacheManager.getInstance().getFestivals(context, julianDay).isEmpty() ? R.color.widget_holiday_text
                    : day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? R.color.widget_text
                    : R.color.widget_other_month_text;
            cell.setTextColor(R.id.widget_day, context.getColor(color));
            if (eventDays.contains(julianDay)) {
                cell.setInt(R.id.widget_day, "setBackgroundResource", R.color.widget_event_day_background);
            }
            // The cell index is the request code, so each grid cell has its own pending intent.
            cell.setOnClickPendingIntent(R.id.widget_day, openDay(context, day.getTimeInMillis(), i));
            row.addView(R.id.widget_month_row, cell);
        }
        return views;
    }

    private static PendingIntent openDay(Context context, long millis, int requestCode) {
        // The URI carries the start of the day in milliseconds for the home screen to open at.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://" + CalendarContract.AUTHORITY
                + "/time/" + millis), context, AllInOneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static int julianDay(long millis) {
        // The zone offset is taken for the given instant and converted from milliseconds to
        // seconds, so daylight saving is honoured.
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000);
    }

    /** The julian days in [begin, end) that have an event instance. */
    private static Set<Integer> loadEventDays(Context context, long begin, long end) {
        Set<Integer> days = new HashSet<>();
        try (Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(),
                new String[]{CalendarContract.Instances.START_DAY, CalendarContract.Instances.END_DAY}, begin, end)) {
            while (cursor != null && cursor.moveToNext()) {
                // START_DAY and END_DAY are inclusive Julian days, so an event from day 2460000 to
                // day 2460002 marks three days. The set drops duplicates from overlapping events.
                for (int day = cursor.getInt(0); day <= cursor.getInt(1); day++) {
                    days.add(day);
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no calendar permission or no calendar provider: the month shows without event marks
        }
        return days;
    }
}
