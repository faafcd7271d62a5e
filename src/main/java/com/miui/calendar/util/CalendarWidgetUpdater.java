package com.miui.calendar.util;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.calendar.application.CalendarApplication;

/**
 * Asks the app's home screen widgets to redraw when what they show changed (holidays, theme images,
 * an event's alarm or countdown).
 */
public class CalendarWidgetUpdater {
    private static final String TAG = "Cal:D:CalendarWidgetUpdater";

    public static void updateAll() {
        updateWidgets(CalendarApplication.getInstance());
    }

    /** Sends every widget provider of this app the update broadcast for its placed widgets. */
    public static void updateWidgets(Context context) {
        if (context == null) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (!context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }

    public static void onAlarmSwitchChanged(long eventId, boolean on) {
        Logger.d(TAG, "onAlarmSwitchChanged(): " + eventId + " " + on);
        updateAll();
    }

    public static void onCountDownSwitchChanged(long eventId, boolean on) {
        Logger.d(TAG, "onCountDownSwitchChanged(): " + eventId + " " + on);
        updateAll();
    }
}
