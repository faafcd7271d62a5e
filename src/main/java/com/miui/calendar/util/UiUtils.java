package com.miui.calendar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

public class UiUtils {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Throws when called off the main thread (views and their shared state are touched only there). */
    public static void checkInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /** Whether the system UI is MIUI 11, which has its own digit typeface. */
    public static boolean isMiui11() {
        return "V11".equals(System.getProperty("ro.miui.ui.version.name"));
    }
}
