package com.miui.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.xiaomi.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Additional transform methods for month view.
 */
public class MonthUtils {
    public static final int DEFAULT_WEEK_NUM = 5;
    public static final int WEEK_DAYS = 7;

    private static String[] mDates;
    private static String mDateStringLang = "";

    private static int[] dates = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
        12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
        30, 31 };

    /**
     * With a context, dateNumber must be 1..31, or the array index is out of bounds. For example,
     * 31 reads dates[30] = 31. Without a context the number is returned unchanged.
     */
    public static int getLocalDateString(Context context, int dateNumber) {
        if (context == null) {
            return dateNumber;
        }

        return dates[dateNumber - 1];
    }

    /**
     * Return the number of weeks shown for the month of start. A month spanning
     * only 4 weeks is shown with the default week number.
     *
     * @param context
     * @param start
     */
    public static int getNumWeeks(Context context, Calendar start) {
        int weekNum = getWidgetNumWeeks(context, new Date(start.getTimeInMillis()));
        // A month spans only 4 rows when it has 28 days and day 1 falls on the first day of the
        // week. That case is raised to DEFAULT_WEEK_NUM (5).
        if (weekNum == 4) {
            weekNum = DEFAULT_WEEK_NUM;
        }
        return weekNum;
    }

    /**
     * Get week number by given date.
     *
     * @param context
     * @param date
     */
    public static int getWidgetNumWeeks(Context context, Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);

        // Both the first and the last day of the month are snapped back to the start of their
        // week, so the row count covers the partial weeks at each end.
        currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        Calendar min = getWeekStartDay(context, currentCalendar);

        currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        Calendar max = getWeekStartDay(context, currentCalendar);
        // Both ends fall on the same weekday, so the difference divides evenly by 7. Example: with
        // Sunday as week start, a 31-day month beginning on a Saturday gives min = day 1-6 and max
        // = day 30. Then 35 / 7 + 1 = 6 rows.
        int weekCount = (TimeUtils.getJulianDay(max) - TimeUtils.getJulianDay(min)) / WEEK_DAYS + 1;
        return weekCount;
    }

    /**
     * Return the number of months between start and end
     *
     * @param start
     * @param end
     */
    public static int getNumMonths(long start, long end) {
        // Days are ignored and the default time zone is used. November of one year to February of
        // the next gives 1*12 + (1-10) = 3. The result is negative when end is before start.
        Calendar startCalendar = getFirstCalendarDay(
                new Date(start));
        Calendar endCalendar = getFirstCalendarDay(new Date(end));

        int deltaYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        int deltaMonth = endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

        return deltaYear * 12 + deltaMonth;
    }

    /**
     * Get calendar by day offset. The offset value could be negative.
     *
     * @param offsetDays
     */
    public static Calendar getCalendarByDayOffset(Calendar src, int offsetDays) {
        // src is not modified. The new Calendar uses the default time zone, not the zone of src.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(src.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar;
    }

    /**
     * Return a calendar that set at the first day in month.
     */
    public static Calendar getFirstCalendarDay(Date date) {
        Calendar first = Calendar.getInstance();
        first.setTime(date);
        // Only the day changes. The time of day from date is kept.
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first;
    }

    /**
     * Return a calendar that set at the first day of month +
     * monthOffset. Note that monthOffset could be negetive
     *
     * @param date
     * @param monthOffset
     */
    public static Calendar getFirstCalendarDay(Date date, int monthOffset) {
        Calendar first = getFirstCalendarDay(date);
        // Moving to day 1 before adding months avoids month-end clamping. Without it, day 31 plus
        // one month would land on the last day of a shorter month.
        first.add(Calendar.MONTH, monthOffset);
        return first;
    }

    /**
     * Return a calendar that set at the border day of weeks at month.
     *
     * @param date
     */
    public static Calendar getBorderCalendarDay(Context context, Date date) {
        Calendar first = getFirstCalendarDay(date);

        return getWeekStartDay(context, first);
    }

    public static Calendar getWeekStartDay(Context context, Calendar date) {
        // A null context or date returns null, not a Calendar.
        if (context == null || date == null) {
            return null;
        }

        int firstDayWeek = Utils.getFirstDayOfWeek(context);

        Calendar calendar = Calendar.getInstance();

        // The first day of the week must be set before DAY_OF_WEEK, so that the weekday resolves
        // inside a week that begins on that day.
        calendar.setFirstDayOfWeek(firstDayWeek);

        // The time of day is taken from date. Only the weekday is moved, and the loop below makes
        // the result fall on or before date.
        calendar.setTimeInMillis(date.getTimeInMillis());
        calendar.set(Calendar.DAY_OF_WEEK, firstDayWeek);

        // Calendar.DAY_OF_WEEK 查找前一周的对应。
        while (getJulianDay(calendar) > getJulianDay(date)) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }

        return calendar;
    }

    /**
     * Return the julian day of the border day of the month at the given offset
     *
     * @param context
     * @param src
     * @param monthOffset
     *            The month offset, negative for back date
     */
    public static int getBorderJulianDay(Context context, Calendar src, int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(src.getTimeInMillis()));
        // Adding months can clamp the day, for example from 31 down to 30. The day does not
        // matter, because only the month's first day is used afterwards.
        cal.add(Calendar.MONTH, monthOffset);
        Calendar jobCal = getBorderCalendarDay(context, cal.getTime());
        Time t = new Time();
        t.set(jobCal.getTimeInMillis());
        t.normalize(true);
        return Time.getJulianDay(t.toMillis(true), t.getGmtOff());
    }

    /**
     * Return the time shifted by the given number of months.
     *
     * @param time
     * @param monthOffset
     */
    public static Time getTimeByMonthOffset(Time time, int monthOffset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time.toMillis(true));

        cal.add(Calendar.MONTH, monthOffset);

        Time r = new Time();
        r.set(cal.getTime().getTime());
        return r;
    }

    /**
     * Get week index of month of the given time
     * @param context
     * @param time
     */
    public static int getWeekOfMonth(Context context, Calendar time) {
        Calendar cal = getBorderCalendarDay(context,
                new Date(time.getTimeInMillis()));

        // diff = time - border day of the month
        int diff = TimeUtils.getJulianDay(time)
                - TimeUtils.getJulianDay(cal);

        // The index is 0-based: days 0..6 after the border day give 0, and a diff of 9 gives 1.
        int weekOfMonth = diff / 7;
        return weekOfMonth;
    }

    /**
     * Return true when t1 and t2 have the same julian day.
     */
    public static boolean julianDayEquals(Time t1, Time t2) {
        return Time.getJulianDay(t1.toMillis(true), t1.getGmtOff()) == Time
                .getJulianDay(t2.toMillis(true), t2.getGmtOff());
    }

    /**
     * Return true when c1 and c2 have the same julian day.
     */
    public static boolean julianDayEquals(Calendar c1, Calendar c2) {
        return getJulianDay(c1) == getJulianDay(c2);
    }

    /**
     * Get julian day from the calendar, including the zone and DST offsets.
     *
     * @param c
     */
    public static int getJulianDay(Calendar c) {
        int dstOff = c.get(Calendar.DST_OFFSET);
        int zoneOff = c.get(Calendar.ZONE_OFFSET);

        // Both offsets are in milliseconds and are converted to seconds before being summed. For
        // example, UTC+8 without DST gives 28800.
        return Time.getJulianDay(c.getTimeInMillis(), zoneOff / 1000 + dstOff / 1000);
    }

    /**
     * Return julianDay1 - julianDay2
     */
    public static int getDayOffset(Time time1, Time time2) {
        return Time.getJulianDay(time1.toMillis(true), time1.getGmtOff())
                - Time.getJulianDay(time2.toMillis(true), time2.getGmtOff());
    }

    /**
     * Return the GMT+8 midnight millis of a given time millis. This method will
     * get the beginning of the day in 24H time axis.
     *
     * @param millis
     */
    public static long getGMT8MidNightMillis(long millis) {
        // "GMT+8" is a fixed offset with no DST.
        return getMidNightMillis(millis, "GMT+8");
    }

    /**
     * Return the UTC midnight millis of a given time millis.
     * @param millis
     */
    public static long getUTCMidNightMillis(long millis) {
        return getMidNightMillis(millis, "UTC");
    }

    /**
     * Get the GMT+8 midnight millis (24H) of current system time.
     */
    public static long getTodayMidNightGMT8Millis() {
        return getGMT8MidNightMillis(System.currentTimeMillis());
    }

    /**
     * Transform given timezone millis to 24H beginning time in current timezone.
     */
    public static long getMidNightMillis(long millis) {
        return getMidNightMillis(millis, TimeZone.getDefault().getID());
    }


    /**
     * Transform given timezone millis to 24H beginning time.
     *
     * @param millis
     * @param timezoneName
     *            Like "GMT+8"
     */
    public static long getMidNightMillis(long millis, String timezoneName) {
        // TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so a bad name still
        // returns a value.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezoneName));
        cal.setTimeInMillis(millis);
        // HOUR_OF_DAY is used instead of HOUR, so afternoon times also reset to 00:00.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Convert julian to calendar.
     *
     * @param JD
     */
    public static Calendar julianToCalendar(double JD) {
        Date GenDate = new Date();
        double temp;
        // A julian day begins at noon. Adding 0.5 aligns the integer part with a calendar day that
        // starts at midnight.
        JD += 0.5;
        double Z = Math.floor(JD); // Integer part
        double F = JD - Z; // Fraction part

        // Below 2299161 the century correction is skipped.
        if (Z < 2299161)
            temp = Z;
        else {
            double tempA = Math.floor((Z - 1867216.25) / 36524.25);
            temp = Z + 1 + tempA - Math.floor(tempA / 4);
        }

        double temp2 = temp + 1524;
        double tempB = Math.floor((temp2 - 122.1) / 365.25);
        double tempC = Math.floor(365.25 * tempB);
        double tempE = Math.floor((temp2 - tempC) / 30.6001);

        double ActualDate = (temp2 - tempC - Math.floor(30.6001 * tempE) + F);

        // Calculate time in hr, min, sec

        GregorianCalendar julian = new GregorianCalendar();
        // Fields that are not set later, such as MILLISECOND and the time zone, come from the
        // current time.
        julian.setTime(GenDate);

        // calcualte month

        double MonDate = tempE - (tempE < 13.5 ? 1 : 13);

        // Calculate Year

        double YearDate = (MonDate > 2.5 ? tempB - 4716 : tempB - 4715);
        // January = 0, February = 1 ..
        julian.set((int) YearDate, (int) MonDate - 1, (int) ActualDate);
        // The whole day is removed and the remaining fraction is scaled into units. For example,
        // 0.75 of a day gives 18 h, and the remainder then gives minutes and seconds in turn.
        ActualDate -= julian.get(Calendar.DAY_OF_MONTH);
        ActualDate *= 24;
        julian.set(Calendar.HOUR_OF_DAY, (int) ActualDate);
        ActualDate -= julian.get(Calendar.HOUR_OF_DAY);
        ActualDate *= 60;
        julian.set(Calendar.MINUTE, (int) ActualDate);
        ActualDate -= julian.get(Calendar.MINUTE);
        ActualDate *= 60;
        julian.set(Calendar.SECOND, (int) ActualDate);

        return julian;
    }

    public static String calendarToString(Calendar c) {
        // Calendar.MONTH is 0-based, hence the + 1. Parts are not zero-padded, so the fifth of
        // March prints with "-3-5".
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
                + c.get(Calendar.DAY_OF_MONTH);
    }

    public static String timeToString(Time t) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t.toMillis(true));
        return calendarToString(cal);
    }

    public static String julianToString(int julian) {
        // An integer julian day gives a fraction of 0.5, which is 12:00. Only the date part is
        // printed.
        return calendarToString(julianToCalendar(julian));
    }

    public static String getEventTimeString(Context context, Event event, String timeZone) {
        // All-day events show only the label, never times.
        if (event.isAllDay()) {
            Resources resources = context.getResources();
            return resources.getString(R.string.event_all_day_label);
        }

        // For the languages listed in preferences_language_values, English is used for the
        // formatting locale, which controls the am/pm text.
        Locale locale = LocalizationUtils.isIndianLanguage(context) ? Locale.ENGLISH : Utils.getLocaleFromContext(context);
        String timeFormat = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm aa";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, locale);
        // Times are formatted in the given zone, not the device default. An unknown ID formats as
        // GMT.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String startTime = sdf.format(new Date(event.getStartTimeMillis()));
        String endTime = sdf.format(new Date(event.getEndTimeMillis()));

        // When start equals end, a single time is shown instead of a "start - end" range.
        if (event.getStartTimeMillis() == event.getEndTimeMillis()) {
            return startTime;
        } else {
            return String.format("%s - %s", startTime, endTime);
        }
    }
}
