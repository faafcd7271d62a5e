package com.miui.calendar.util;

import android.content.Context;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.widget.MonthWidgetProvider;

/** Tells the app's widgets to draw again after what they show has changed. */
public class CalendarWidgetUpdater {
    private static final String TAG = "Cal:D:CalendarWidgetUpdater";

    public static void updateAll() {
        updateWidgets(CalendarApplication.getInstance());
    }

    public static void updateWidgets(Context context) {
        if (context == null) {
            return;
        }
        MonthWidgetProvider.updateAll(context);
    }

    /** An event's alarm switch changed: the widgets that show the event draw again. */
    public static void onAlarmSwitchChanged(long eventId, boolean checked) {
        Logger.d(TAG, "onAlarmSwitchChanged() eventId=" + eventId + ", checked=" + checked);
        updateAll();
    }

    /** An event's countdown switch changed: the widgets that show the event draw again. */
    public static void onCountDownSwitchChanged(long eventId, boolean checked) {
        Logger.d(TAG, "onCountDownSwitchChanged() eventId=" + eventId + ", checked=" + checked);
        updateAll();
    }
}
