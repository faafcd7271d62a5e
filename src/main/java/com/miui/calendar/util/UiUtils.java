package com.miui.calendar.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.calendar.R;

import java.util.Locale;

public class UiUtils {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Height of the one-week strip (week switcher) above the agenda, day and week views. */
    public static float getMonthViewWeekViewHeight(Context context) {
        return context.getResources().getDimension(R.dimen.month_view_week_view_height);
    }

    public static float getWeekSwitcherPaddingTop(Context context) {
        return context.getResources().getDimension(R.dimen.week_switcher_padding_top);
    }

    public static float getWeekSwitcherHeight(Context context) {
        return getMonthViewWeekViewHeight(context) + getWeekSwitcherPaddingTop(context);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The number written with the locale's digits. */
    public static String getTranslatedNumbers(Context context, int number) {
        return String.format(context.getResources().getConfiguration().getLocales().get(0), "%d", number);
    }
}
