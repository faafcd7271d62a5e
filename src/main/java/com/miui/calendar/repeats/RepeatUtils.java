package com.miui.calendar.repeats;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.Time;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts and button ids of the custom repeat screen. Week days are Time days (0 Sunday .. 6 Saturday) in the schema
 * and are shown from the first day of the week, so a button index and a Time day convert through that day. A week
 * choice is {left picker index (first .. fourth, last), Time day of the right picker}.
 */
public class RepeatUtils {
    /** The left picker's last entry: the last such weekday of the month. */
    static final int WEEK_LAST = 4;

    public static String[] mFrequencies;
    public static String[] mWeekDays;
    public static String[] mMonths;
    public static String[] mWeekValuesLeft;
    public static String[] mWeekValuesRight;
    public static int[] mWeekdayItemIds;
    public static int[] mDayItemIds;
    public static int[] mMonthItemIds;

    /** Reads the labels, week days in the order the user's first day of the week gives. */
    public static void loadResources(Activity activity) {
        Resources res = activity.getResources();
        mFrequencies = res.getStringArray(R.array.repeat_custom_frequencies);
        mMonths = res.getStringArray(R.array.repeat_custom_months);
        mWeekValuesLeft = res.getStringArray(R.array.repeat_custom_week_ordinals);
        String[] shortDays = res.getStringArray(R.array.repeat_custom_week_days_short);
        String[] longDays = res.getStringArray(R.array.repeat_custom_week_days);
        mWeekDays = new String[7];
        mWeekValuesRight = new String[7];
        for (int i = 0; i < 7; i++) {
            mWeekDays[i] = shortDays[dayIndex2TimeDay(activity, i)];
            mWeekValuesRight[i] = longDays[dayIndex2TimeDay(activity, i)];
        }
        mWeekdayItemIds = ids(res, R.array.repeat_custom_week_item_ids);
        mDayItemIds = ids(res, R.array.repeat_custom_day_item_ids);
        mMonthItemIds = ids(res, R.array.repeat_custom_month_item_ids);
    }

    private static int[] ids(Resources res, int arrayId) {
        android.content.res.TypedArray a = res.obtainTypedArray(arrayId);
        int[] out = new int[a.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = a.getResourceId(i, 0);
        }
        a.recycle();
        return out;
    }

    private static int firstDay(Context context) {
        return Utils.getFirstDayOfWeek(context) - 1;
    }

    /** The button index of a Time day. */
    public static int timeDay2DayIndex(Context context, int timeDay) {
        return (timeDay - firstDay(context) + 7) % 7;
    }

    /** The Time day of a button index. */
    public static int dayIndex2TimeDay(Context context, int index) {
        return (index + firstDay(context)) % 7;
    }

    /** The right week picker's index of a Time day. */
    public static int weekRange2WeekIndex(Context context, int weekRange) {
        return timeDay2DayIndex(context, weekRange);
    }

    /** The Time day of the right week picker's index. */
    public static int weekIndex2WeekRange(Context context, int weekIndex) {
        return dayIndex2TimeDay(context, weekIndex);
    }

    /** "3 weeks": the interval in units of the frequency (0 day, 1 week, 2 month, 3 year). */
    public static String getIntervalFrequencyString(Context context, int interval, int frequency) {
        int[] plurals = {R.plurals.repeat_custom_days, R.plurals.repeat_custom_weeks, R.plurals.repeat_custom_months,
                R.plurals.repeat_custom_years};
        int id = plurals[Math.max(0, Math.min(3, frequency))];
        return context.getResources().getQuantityString(id, interval, interval);
    }

    /** "the second Tuesday": the week choice of a monthly or yearly rule. */
    public static String getWeekInfoString(Context context, RepeatSchema schema) {
        Resources res = context.getResources();
        if (schema == null || !schema.repeatsOnWeek()) {
            return "";
        }
        String ordinal = res.getStringArray(R.array.repeat_custom_week_ordinals)[schema.week[0]];
        String day = res.getStringArray(R.array.repeat_custom_week_days)[schema.week[1]];
        return res.getString(R.string.repeat_custom_week_info, ordinal, day);
    }

    /**
     * "every 2 weeks on Mon, Thu": the rule in words. A yearly rule without a week choice falls on the event's day
     * of the month (from time) in the chosen months.
     */
    public static String getPromptString(Context context, RepeatSchema schema, Time time) {
        if (schema == null) {
            return "";
        }
        Resources res = context.getResources();
        StringBuilder sb = new StringBuilder(res.getString(R.string.repeat_custom_every,
                getIntervalFrequencyString(context, schema.interval, schema.frequency)));
        String[] shortDays = res.getStringArray(R.array.repeat_custom_week_days_short);
        if (schema.frequency == RepeatSchema.WEEKLY && schema.weekDays != null && schema.weekDays.length > 0) {
            List<String> names = new ArrayList<>();
            for (int d : schema.weekDays) {
                names.add(shortDays[d]);
            }
            sb.append(res.getString(R.string.repeat_custom_on, String.join(", ", names)));
        }
        if (schema.frequency == RepeatSchema.YEARLY && schema.months != null && schema.months.length > 0) {
            String[] months = res.getStringArray(R.array.repeat_custom_months);
            List<String> names = new ArrayList<>();
            for (int m : schema.months) {
                names.add(months[m - 1]);
            }
            sb.append(res.getString(R.string.repeat_custom_in, String.join(", ", names)));
        }
        if (schema.frequency >= RepeatSchema.MONTHLY) {
            if (schema.repeatsOnWeek()) {
                sb.append(res.getString(R.string.repeat_custom_on, getWeekInfoString(context, schema)));
            } else {
                List<String> days = new ArrayList<>();
                if (schema.days != null && schema.days.length > 0) {
                    for (int d : schema.days) {
                        days.add(String.valueOf(d));
                    }
                } else {
                    days.add(String.valueOf(time.getMonthDay()));
                }
                sb.append(res.getString(R.string.repeat_custom_on_days, String.join(", ", days)));
            }
        }
        return sb.toString();
    }

    /** Whether the repeat pickers can show the rule: a daily, weekly, monthly or yearly one. */
    public static boolean isSupported(com.miui.calendar.util.calendarcommon2.EventRecurrence r,
            com.miui.calendar.util.EventQuery start) {
        return r.freq >= com.miui.calendar.util.calendarcommon2.EventRecurrence.DAILY
                && r.freq <= com.miui.calendar.util.calendarcommon2.EventRecurrence.YEARLY;
    }

    /** The rule in words for a series starting at start (getPromptString). */
    public static String getRepeatString(Context context, RepeatSchema schema, com.miui.calendar.util.EventQuery start) {
        Time time = new Time(start.getTimezone());
        time.set(start.toMillis());
        return getPromptString(context, schema, time);
    }
}
