package com.miui.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.calendar.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UiUtils {
    /** The screen width, in pixels, that the sizes passed to getSizeScaleByScreen were drawn for. */
    private static final float DESIGN_SCREEN_WIDTH = 1080f;
    /** Font scale from which the system font counts as big. */
    private static final float BIG_FONT_SCALE = 1.15f;
    /** Agenda lines in a week row of the expanded month: fewer when the month needs six rows. */
    private static final int AGENDA_ITEMS = 3;
    private static final int AGENDA_ITEMS_SIX_WEEKS = 2;

    private static final int[] MONTHS = {
            R.string.month_medium_january, R.string.month_medium_february, R.string.month_medium_march,
            R.string.month_medium_april, R.string.month_medium_may, R.string.month_medium_june,
            R.string.month_medium_july, R.string.month_medium_august, R.string.month_medium_september,
            R.string.month_medium_october, R.string.month_medium_november, R.string.month_medium_december,
    };

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isBigFont(Context context) {
        return context.getResources().getConfiguration().fontScale >= BIG_FONT_SCALE;
    }

    /** A 1080 x 1920 screen. */
    public static boolean is1920(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) == 1920;
    }

    /** The system UI from MIUI 11 on (Android Q). */
    public static boolean isMiui11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** A size drawn for a 1080-pixel-wide screen, scaled to this screen's width. */
    public static float getSizeScaleByScreen(Context context, float size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return size * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_SCREEN_WIDTH;
    }

    /** The number written with the digits of the current locale. */
    public static String getTranslatedNumbers(Context context, int number) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setGroupingUsed(false);
        return format.format(number);
    }

    /** The string resource of the month's name; month 0 is January. */
    public static int getMonthString(int month) {
        return MONTHS[month];
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void checkInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /** Shows the text, or hides the view when there is none. */
    public static void bindTextView(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Shows at most maxEms characters of the text, an ellipsis standing for the rest. */
    public static void setTextWithMaxEms(TextView view, String text, int maxEms) {
        if (text != null && text.length() > maxEms) {
            text = text.substring(0, maxEms) + "\u2026";
        }
        view.setText(text);
    }

    /** Input filters that keep a text to maxLength characters and tell the user when it is cut. */
    public static InputFilter[] createNormalLengthInputFilter(final Context context, final int maxLength,
                                                              final int warningResId) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    Toast.makeText(context, context.getString(warningResId, maxLength), Toast.LENGTH_SHORT).show();
                }
                return result;
            }
        }};
    }

    /** Lets a custom action bar drawn under the status bar keep its content below it. */
    public static void adaptActionBar(Activity activity, View actionBar) {
        if (actionBar == null) {
            return;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        actionBar.setPadding(actionBar.getPaddingLeft(), statusBarHeight, actionBar.getPaddingRight(),
                actionBar.getPaddingBottom());
    }

    public static List<Integer> loadIntegerArray(Resources res, int resId) {
        int[] values = res.getIntArray(resId);
        List<Integer> list = new ArrayList<>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    public static List<String> loadStringArray(Resources res, int resId) {
        List<String> list = new ArrayList<>();
        for (String s : res.getStringArray(resId)) {
            list.add(s);
        }
        return list;
    }

    /** The spinner position of the reminder minutes, the first position when they are not listed. */
    public static int getReminderSpinnerIndex(List<Integer> values, int minutes) {
        int index = values.indexOf(minutes);
        return Math.max(index, 0);
    }

    // Heights of the home screen's month view: rows of one week, the week strip shown instead of the month
    // when the card list is pulled up, and the agenda lines of the expanded (pad) month.

    public static float getMonthViewWeekViewHeight(Context context) {
        return context.getResources().getDimension(R.dimen.home_week_row_height);
    }

    public static float getMonthViewPaddingTop(Context context) {
        return context.getResources().getDimension(R.dimen.home_month_view_padding_top);
    }

    public static float getWeekSwitcherPaddingTop(Context context) {
        return context.getResources().getDimension(R.dimen.home_week_switcher_padding_top);
    }

    public static float getWeekSwitcherHeight(Context context) {
        return getWeekSwitcherPaddingTop(context) + getMonthViewWeekViewHeight(context);
    }

    /** Five week rows. */
    public static float getWeekHeight5(Context context) {
        return 5 * getMonthViewWeekViewHeight(context);
    }

    /** The month view with its six week rows; on a pad, its table of five weeks with their event lines. */
    public static float getMonthViewNormalHeight(Context context) {
        if (com.android.calendar.common.Utils.isPadLayout(context)) {
            return getMonthViewPaddingTop(context) + getExpandedWeekNumberViewHeight(context, 5);
        }
        return getMonthViewPaddingTop(context) + 6 * getMonthViewWeekViewHeight(context);
    }

    /** The card list starts below the month view. */
    public static float getCardListPaddingTop(Context context) {
        return getMonthViewNormalHeight(context);
    }

    /** Agenda lines in each week row of the expanded month holding the day millis: 2 when it spans six weeks. */
    public static int getWeekAgendaItemCount(Context context, long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.DAY_OF_MONTH, 1);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
        int weeks = (lead + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        return weeks >= 6 ? AGENDA_ITEMS_SIX_WEEKS : AGENDA_ITEMS;
    }

    public static float getWeekAgendaViewMinHeight(Context context, int itemCount) {
        return itemCount * context.getResources().getDimension(R.dimen.home_agenda_item_height);
    }

    /** The week-number column beside the expanded month: one expanded row per week. */
    public static float getExpandedWeekNumberViewHeight(Context context, int weekCount) {
        int itemCount = weekCount >= 6 ? AGENDA_ITEMS_SIX_WEEKS : AGENDA_ITEMS;
        return weekCount * (getMonthViewWeekViewHeight(context) + getWeekAgendaViewMinHeight(context, itemCount));
    }
}
