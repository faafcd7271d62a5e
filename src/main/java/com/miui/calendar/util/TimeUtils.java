/*
 * Date and time helpers built on java.util.Calendar, using the device's default time zone and
 * locale unless a TimeZone is passed. Day-level comparisons go through either a day number from
 * getJulianDay or the year plus day-of-year fields, and getCalendarFromJulianDay turns a day
 * number back into a date. Display text comes from app string and plural resources, with relative
 * wording picked from the signed day difference to the current day. Methods keep no state between
 * calls, but setToZeroOClock changes the Calendar it is given.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.xiaomi.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static final String TIMEZONE_UTC = "UTC";

    /**
     * Order is year, month (0-11), day of month, hour (0-23), minute, second; milliseconds are
     * dropped.
     */
    public static int[] getDateFromMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return new int[]{
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
        };
    }

    /**
     * Returns {start, end}; advancing with add(DATE, 1) instead of adding 24 hours keeps the end
     * at the next local midnight on 23- or 25-hour days.
     */
    public static long[] getTodayTimeMillis() {
        Calendar current = Calendar.getInstance();
        current.set(Calendar.MILLISECOND, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.HOUR_OF_DAY, 0);
        long startMills = current.getTimeInMillis();
        current.add(Calendar.DATE, 1);
        // The end is inclusive, 1 ms before the next midnight, which is why isToday compares
        // with <=.
        long endMills = current.getTimeInMillis() - 1;
        return new long[]{startMills, endMills};
    }

    /**
     * Bounds are recomputed on each call, so the answer follows the clock at call time.
     */
    public static boolean isToday(long timeMillis) {
        long[] today = getTodayTimeMillis();
        return timeMillis >= today[0] && timeMillis <= today[1];
    }

    public static boolean isToday(Calendar c) {
        return isToday(c.getTimeInMillis());
    }

    /**
     * month 0-11
     */
    public static boolean isThisMonth(int month) {
        // Only the month is compared, so the same month of any year matches.
        return month == Calendar.getInstance().get(Calendar.MONTH);
    }


    /**
     * 比较月份：年份不同时返回 1 或 -1，同年时返回月份差
     */
    public static int compareMonth(Calendar c, Calendar other) {
        // Across years only the sign is kept, e.g. Jan 2025 vs Mar 2024 gives 1, not 10; within a
        // year, Mar vs Jan gives 2.
        if (c.get(Calendar.YEAR) > other.get(Calendar.YEAR)) {
            return 1;
        } else if (c.get(Calendar.YEAR) < other.get(Calendar.YEAR)) {
            return -1;
        }
        return c.get(Calendar.MONTH) - other.get(Calendar.MONTH);
    }

    /**
     * Signed month count from c to to, ignoring days, e.g. Nov 2023 to Feb 2024 gives 12*1 + 1 -
     * 10 = 3.
     */
    public static int calMonthOffset(Calendar c, Calendar to) {
        return (to.get(Calendar.YEAR) - c.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - c.get(Calendar.MONTH);
    }

    public static String getDateFormatStr(Context context, long time, int patternId) {
        String format = context.getString(patternId);
        // A new formatter per call, using the pattern string from patternId with the default
        // locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * Gregorian date to day number; time of day is ignored, and fields are read in c's own time
     * zone.
     */
    public static int getJulianDay(Calendar c) {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        // N is 1 for January and February and 0 otherwise, so those months count as months 10 and
        // 11 of the previous year and a leap day falls at the end of that shifted year.
        int N = (14 - month) / 12;
        int S = year + 4800 - N;
        int M = month + (12 * N) - 3;
        // Example 2000-01-01: N=1, S=6799, M=10, so 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045 =
        // 2451545.
        int julianDate = day + ((153 * M) + 2) / 5 + (S * 365) + (S / 4) - (S / 100) + (S / 400) - 32045;
        return julianDate;
    }

    /** Days from c to other: Julian day of other minus Julian day of c. */
    public static int daysBetween(Calendar c, Calendar other) {
        // Positive when other is the later day.
        return getJulianDay(other) - getJulianDay(c);
    }

    public static int getJulianDay(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return getJulianDay(c);
    }

    /**
     * 根据儒略日获取Calendar
     *
     * @param julianDay 儒略日
     */
    public static Calendar getCalendarFromJulianDay(int julianDay, TimeZone timeZone) {
        // Inverse of getJulianDay using floating-point steps; day numbers at or above JGREG get
        // the jalpha correction, lower ones skip it.
        int JGREG = 588829;

        int jalpha, ja, jb, jc, jd, je, year, month, day;

        if (julianDay >= JGREG) {
            jalpha = (int) (((double) (julianDay - 1867216) - 0.25) / 36524.25);
            ja = julianDay + 1 + jalpha - (int) (0.25 * jalpha);
        } else {
            ja = julianDay;
        }

        jb = ja + 1524;
        // Example 2451545: ja=2451558, jb=2453082, jc=6715, jd=2452653, je=14, giving day 1, month
        // 13→1, year 2000.
        jc = (int) (6680.0 + ((double) (jb - 2439870) - 122.1) / 365.25);
        jd = 365 * jc + (int) (0.25 * jc);
        je = (int) ((jb - jd) / 30.6001);
        day = jb - jd - (int) (30.6001 * je);
        month = je - 1;
        // Months 13 and 14 are January and February of the next computed year, which is why year
        // is decremented only when month > 2.
        if (month > 12)
            month = month - 12;
        year = jc - 4715;
        if (month > 2)
            year--;
        // No year zero: a computed 0 becomes -1.
        if (year <= 0)
            year--;

        // set changes only year, month (converted to 0-11) and day, so the time of day stays at
        // the current time in timeZone.
        Calendar c = Calendar.getInstance(timeZone);
        c.set(year, month - 1, day);
        return c;
    }

    public static String getDiffDaysString(Context context, Calendar c) {
        Calendar now = Calendar.getInstance();
        // Counts calendar days rather than 24-hour periods; today gives 0.
        int diff = getJulianDay(c) - getJulianDay(now);
        if (diff == 0) {
            return context.getString(R.string.homepage_nowadays);
        } else if (diff > 0) {
            // diff both selects the plural form and fills its number.
            return context.getResources().getQuantityString(R.plurals.Ndays_after, diff, diff);
        } else {
            return context.getResources().getQuantityString(R.plurals.Ndays_ago, -diff, -diff);
        }
    }

    /**
     * A null on either side gives false rather than an exception.
     */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        return isSameDay(a.getTime(), b.getTime());
    }

    public static boolean isSameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return isSameDay(first, second);
    }

    /**
     * 同一年内 c 是否比 other 晚六天
     */
    public static boolean isSameWeekEndDay(Calendar c, Calendar other) {
        if (c == null || other == null) {
            return false;
        }
        // Note: no special case for Feb. 29.
        return c.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR) + 6;
    }

    /**
     * 同一天
     */
    public static boolean isSameDay(Calendar c, Calendar other) {
        // Fields are read in each Calendar's own time zone.
        if (c == null || other == null) {
            return false;
        }
        // Note: no special case for Feb. 29.
        return c.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Two dates share a week when MonthUtils.getWeekStartDay maps both to the same day.
     */
    public static boolean isSameWeek(Context context, Calendar c, Calendar other) {
        return isSameDay(MonthUtils.getWeekStartDay(context, c), MonthUtils.getWeekStartDay(context, other));
    }

    public static int compareWeek(Context context, Calendar c, Calendar other) {
        if (isSameWeek(context, c, other)) {
            return 0;
        }
        // Outside the same week, the order follows the instants: negative when c is earlier.
        return c.compareTo(other);
    }

    public static String getDateDesc(Context context, long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // Both getDateDesc overloads use MonthUtils.getJulianDay, so the compared day numbers
        // match.
        return TimeUtils.getDateDesc(context, MonthUtils.getJulianDay(c));
    }

    public static boolean isSameMonth(Calendar c, Calendar other) {
        return c.get(Calendar.YEAR) == other.get(Calendar.YEAR) && c.get(Calendar.MONTH) == other.get(Calendar.MONTH);
    }

    /**
     * Unlike isSameDay(Date, Date), there is no null check here.
     */
    public static boolean isSameMonth(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a.getTime());
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b.getTime());
        return isSameMonth(ca, cb);
    }

    public static boolean isSameMonth(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return isSameMonth(ca, cb);
    }

    public static Calendar getZeroOClockToday() {
        return setToZeroOClock(Calendar.getInstance());
    }

    public static long getBeginOfToday() {
        return getZeroOClockToday().getTimeInMillis();
    }

    /**
     * Mutates and returns the given Calendar; null yields midnight of today.
     */
    public static Calendar setToZeroOClock(@Nullable Calendar c) {
        if (c == null) {
            c = Calendar.getInstance();
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static long setTimeZeroOClock(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        setToZeroOClock(c);
        return c.getTimeInMillis();
    }

    /**
     * Exact offsets 0, ±1, ±2 and ±7 get fixed words before the generic counts, so +7 reads as a
     * week later while +8 uses the days-later plural with 8.
     */
    public static String getDateDesc(Context context, int julianDay) {
        int current = MonthUtils.getJulianDay(Calendar.getInstance());
        if (julianDay == current) {
            return context.getString(R.string.birthday_event_description_today);
        } else if (julianDay == current + 1) {
            return context.getString(R.string.birthday_event_description_tomorrow);
        } else if (julianDay == current - 1) {
            return context.getString(R.string.birthday_event_description_yesterday);
        } else if (julianDay == current + 2) {
            return context.getString(R.string.birthday_event_description_day_after_tomorrow);
        } else if (julianDay == current - 2) {
            return context.getString(R.string.birthday_event_description_day_before_yesterday);
        } else if (julianDay == current + 7) {
            return context.getString(R.string.birthday_event_description_a_week_later);
        } else if (julianDay == current - 7) {
            return context.getString(R.string.birthday_event_description_a_week_ago);
        } else if (julianDay > current) {
            int diff = julianDay - current;
            return context.getResources().getQuantityString(R.plurals.birthday_event_description_days_later, diff, diff);
        } else if (julianDay < current) {
            int diff = current - julianDay;
            return context.getResources().getQuantityString(R.plurals.birthday_event_description_days_ago, diff, diff);
        }
        return "";
    }

    /**
     * Splits minutes into hour and minute, e.g. 135 gives 2 and 15, and follows the system
     * 12/24-hour setting.
     */
    public static String getTimeText(Context context, int minutes) {
        return getTimeText(context, minutes / 60, minutes % 60);
    }

    public static String getTimeText(Context context, int minutes, boolean is24HourFormat) {
        return getTimeText(context, minutes / 60, minutes % 60, is24HourFormat);
    }

    public static String getTimeText(Context context, int hour, int minute) {
        final boolean is24HourFormat = DateFormat.is24HourFormat(context);
        return getTimeText(context, hour, minute, is24HourFormat);
    }

    public static String getTimeText(Context context, int hour, int minute, boolean is24HourFormat) {
        // Date and seconds come from the current moment; only the time is shown.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return DateUtils.formatDateTime(context, c.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_TIME | (is24HourFormat ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR));
    }

    /**
     * Any direction other than 0 subtracts day days.
     */
    public static Calendar getDateBeforeOrAfter(long timeInMillis, int direction, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // direction 0 表示向后推算
        if (direction == 0) {
            calendar.add(Calendar.DATE, day);
        } else {
            calendar.add(Calendar.DATE, -day);
        }
        return calendar;
    }

    /**
     * Reversed arguments are swapped, so the result is never negative. The start day is excluded
     * and each day the loop steps onto is checked, e.g. Mon 00:00 to Wed 00:00 checks Tue and Wed,
     * counting those that WeeklyOffUtil.isWorkingDay accepts.
     */
    public static int getWorkDaysBetweenTwoDates(Context context, long startDate, long endDate) {
        int workingDays = 0;
        // 开始日期
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate);
        // 结束日期
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDate);
        if (startCalendar.getTimeInMillis() == endCalendar.getTimeInMillis()) {
            return 0;
        } else {
            if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
                startCalendar.setTimeInMillis(endDate);
                endCalendar.setTimeInMillis(startDate);
            }
            do {
                // 如果日期数据添加一天比结束日期早，则循环
                startCalendar.add(Calendar.DATE, 1);
                final boolean workingDay = WeeklyOffUtil.isWorkingDay(context, startCalendar);
                if (workingDay) {
                    workingDays++;
                }
            } while (startCalendar.getTimeInMillis() < endCalendar.getTimeInMillis());

            return workingDays;

        }
    }

    public static String getIntervalDays(Context context, Calendar startCalendar, Calendar endCalendar) {
        int diff = getJulianDay(endCalendar) - getJulianDay(startCalendar);
        if (diff == 0) {
            // The today string is formatted with diff, which is 0 here.
            return String.format(context.getString(R.string.date_calculate_today), diff);
        } else if (diff > 0) {
            return context.getResources().getQuantityString(R.plurals.date_calculate_days_after, diff, diff);
        } else {
            return context.getResources().getQuantityString(R.plurals.date_calculate_days_ago, -diff, -diff);
        }
    }

    public static String convertToStandardTime(String sourceTime) {
        // An H:M:S time with one or two digits per part loses its seconds, e.g. "9:05:30" becomes
        // "9:05"; other input, including null, is returned unchanged.
        if (sourceTime != null && sourceTime.matches("[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}")) {
            sourceTime = sourceTime.substring(0, sourceTime.lastIndexOf(":"));
        }
        return sourceTime;
    }
}
