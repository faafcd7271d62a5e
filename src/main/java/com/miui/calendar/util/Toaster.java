/*
 * Shows toasts, always using the application object from CalendarApplication as the toast context,
 * so the toast does not hold on to the caller's context. The passed context is used only to
 * resolve strings with format arguments or plurals, and some overloads ignore it. Long messages
 * pass 1, the value of Toast.LENGTH_LONG, and short ones pass 0 or LENGTH_SHORT.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.android.calendar.application.CalendarApplication;

public class Toaster {
    public static void longMessage(Context context, String message) {
        Toast.makeText(CalendarApplication.getInstance(), message, 1).show();
    }

    public static void longMessage(Context context, @StringRes int resId) {
        Toast.makeText(CalendarApplication.getInstance(), resId, 1).show();
    }

    public static void longMessage(Context context, @StringRes int resId, Object... args) {
        Toast.makeText(CalendarApplication.getInstance(), context.getString(resId, args), 1).show();
    }

    public static void shortMessage(Context context, String message) {
        Toast.makeText(CalendarApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void shortMessage(Context context, @StringRes int resId) {
        Toast.makeText(CalendarApplication.getInstance(), resId, 0).show();
    }

    public static void shortMessage(Context context, @StringRes int resId, Object... args) {
        Toast.makeText(CalendarApplication.getInstance(), context.getString(resId, args), 0).show();
    }

    /**
     * count chooses the plural form only; it is not substituted into the text.
     */
    public static void shortPluralsMessage(Context context, @PluralsRes int resId, int count) {
        Toast.makeText(CalendarApplication.getInstance(), context.getResources().getQuantityString(resId, count), 0)
                .show();
    }

    /**
     * args fill the format, while count only picks the plural form.
     */
    public static void shortPluralsMessage(Context context, @PluralsRes int resId, int count, Object... args) {
        Toast.makeText(CalendarApplication.getInstance(),
                context.getResources().getQuantityString(resId, count, args), 0).show();
    }
}
