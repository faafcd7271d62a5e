package com.miui.calendar.util;

import android.content.res.Resources;
import android.icu.util.ChineseCalendar;

import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunisolar calendar: the lunar date of a day (ICU's ChineseCalendar) and the 24 solar terms
 * (the days on which the sun's apparent longitude, seen from China, passes a multiple of 15 degrees).
 */
public class LunarDateUtil {
    private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The lunar date of the Gregorian day (month 0-based, as in Calendar): {lunar year, lunar month 1..12,
     * lunar day 1..30, 1 when the month is a leap month else 0}.
     */
    public static int[] calLunar(int year, int month, int day) {
        GregorianCalendar solar = new GregorianCalendar(CHINA);
        solar.clear();
        solar.set(year, month, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+08:00"));
        lunar.setTimeInMillis(solar.getTimeInMillis());
        return new int[]{
                lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637,
                lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH),
                lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** The name of lunar month 1..12 (without the word "month"). */
    public static String getMonthString(Resources r, int lunarMonth) {
        return r.getStringArray(R.array.lunar_month_names)[lunarMonth - 1];
    }

    /** The name of lunar day 1..30. */
    public static String getDayString(Resources r, int lunarDay) {
        return r.getStringArray(R.array.lunar_day_names)[lunarDay - 1];
    }

    /** The name of the solar term falling on the calendar's day (in China), or null. */
    public static String getSolarTerm(Resources r, Calendar calendar) {
        int term = getSolarTermIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        return term < 0 ? null : r.getStringArray(R.array.solar_terms)[term];
    }

    /**
     * The solar term (0 = spring equinox at 0 degrees, then every 15 degrees) that begins on the day, -1
     * when none does.
     */
    static int getSolarTermIndex(int year, int month, int day) {
        GregorianCalendar start = new GregorianCalendar(CHINA);
        start.clear();
        start.set(year, month, day);
        long begin = start.getTimeInMillis();
        int before = (int) Math.floor(sunLongitude(begin) / 15);
        int after = (int) Math.floor(sunLongitude(begin + DAY_MILLIS) / 15);
        return before == after ? -1 : after % 24;
    }

    /** The sun's apparent ecliptic longitude in degrees [0, 360) at the moment (low-precision solar theory). */
    static double sunLongitude(long millis) {
        double jd = millis / (double) DAY_MILLIS + 2440587.5;
        double t = (jd - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m)
                + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        lambda %= 360;
        return lambda < 0 ? lambda + 360 : lambda;
    }
}
