package com.miui.calendar.util;

import android.util.Log;

/** The app's logger: messages go to logcat under the caller's tag. */
public final class CalendarLogger {
    private CalendarLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
