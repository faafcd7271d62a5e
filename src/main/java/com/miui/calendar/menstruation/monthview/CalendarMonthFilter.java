/*
 * Classifies one day for drawing the month grid, using two date collections: signed days and
 * future signed days. A signed day gets 1, 2, 3 or 4. Which one depends on whether its
 * neighbouring days are signed, whether they fall in the same month, and whether it sits on a
 * Monday or Sunday. A future signed day gets -1, an unmarked today gets 5, and every other day
 * gets 0.
 */
package com.miui.calendar.menstruation.monthview;

import com.miui.calendar.util.TimeUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

public class CalendarMonthFilter implements ICalenderView.DateTypeFilter {
    private Collection<Date> signedDates;
    private Collection<Date> futureSignedDates;

    public CalendarMonthFilter() {
        this(null);
    }

    public CalendarMonthFilter(Collection<Date> signedDates) {
        this.signedDates = signedDates;
    }

    /**
     * Linear scan on each call, and getDateType makes up to five calls per day, so cost grows with
     * collection size. A null collection counts as no match.
     */
    private static boolean containDate(Collection<Date> dates, long timeInMillis) {
        if (dates == null) {
            return false;
        }
        for (Date d : dates) {
            if (TimeUtils.isSameDay(d, new Date(timeInMillis))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Arrays.asList returns a view backed by the array, so later writes to that array change what
     * this filter reports.
     */
    public void setSignedDate(Date[] date) {
        this.signedDates = date != null ? Arrays.asList(date) : null;
    }

    public void setSignedDate(Collection<Date> dates) {
        this.signedDates = dates;
    }

    public void setFutureSignedDate(Date[] date) {
        this.futureSignedDates = date != null ? Arrays.asList(date) : null;
    }

    public void setFutureSignedDate(Collection<Date> dates) {
        this.futureSignedDates = dates;
    }

    @Override
    public int getDateType(Date date) {
        // A null date is treated as unmarked.
        if (date == null) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        long nowTimeInMillis = System.currentTimeMillis();
        long timeInMillis = date.getTime();

        Collection<Date> signedDates = getSignedDates();

        // Signed days take priority over both the future set and the today check.
        if (containDate(signedDates, timeInMillis)) {
            calendar.setTime(date);

            // Neighbours are found by shifting one calendar day.
            Calendar neighbour = (Calendar) calendar.clone();
            neighbour.add(Calendar.DAY_OF_MONTH, -1);
            long lastDayMillis = neighbour.getTimeInMillis();
            neighbour.add(Calendar.DAY_OF_MONTH, 2);
            long nextDayMillis = neighbour.getTimeInMillis();
            boolean isLastDaySigned = containDate(signedDates, lastDayMillis);
            boolean isNextDaySigned = containDate(signedDates, nextDayMillis);

            // With Tuesday to Thursday signed in one month, Tuesday has only a signed next day and
            // is not a Sunday, so it gets 1. Wednesday has both neighbours signed within the month
            // and is mid-week, so it gets 2. Thursday has only a signed previous day and is not a
            // Monday, so it gets 3. A Monday inside a run gets 1 and a Sunday gets 3.
            if (isNextDaySigned && isLastDaySigned) {
                boolean isSameMonth = TimeUtils.isSameMonth(nextDayMillis, lastDayMillis);
                if (isSameMonth) {
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return 1;
                    } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        return 3;
                    } else {
                        return 2;
                    }
                } else {
                    // Here the run crosses a month boundary. The last day of a month, whose
                    // previous day shares its month, gets 3 unless it is a Monday. The first day
                    // of a month gets 1 unless it is a Sunday. Any other case falls through to 4.
                    boolean isSameMonthAsLastDay = TimeUtils.isSameMonth(timeInMillis, lastDayMillis);
                    if (isSameMonthAsLastDay && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                        return 3;
                    } else if (TimeUtils.isSameMonth(timeInMillis, nextDayMillis) && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        return 1;
                    }

                }

                return 4;
            } else if (containDate(signedDates, lastDayMillis)
                    && TimeUtils.isSameMonth(timeInMillis, lastDayMillis)
                    && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                return 3;
            } else if (containDate(signedDates, nextDayMillis)
                    && TimeUtils.isSameMonth(timeInMillis, nextDayMillis)
                    && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                return 1;
            } else {
                // A signed day gets 4 when its only signed neighbour lies in another month or sits
                // across the Monday/Sunday edge checked above, or when no neighbour is signed.
                return 4;
            }
        }

        Collection<Date> futureSignedDates = getFutureSignedDates();
        if (containDate(futureSignedDates, timeInMillis)) {
            return -1;
        }

        // Compares year and day-of-year with the current clock, so 5 marks today only; past and
        // future unsigned days both give 0.
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(nowTimeInMillis);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        if (year > nowYear) {
            return 0;
        } else if (year == nowYear) {
            if (day > nowDay) {
                return 0;
            } else if (day == nowDay) {
                return 5;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    private Collection<Date> getSignedDates() {
        return (signedDates == null) ? Collections.emptyList() : signedDates;
    }

    private Collection<Date> getFutureSignedDates() {
        return (futureSignedDates == null) ? Collections.emptyList() : futureSignedDates;
    }
}
