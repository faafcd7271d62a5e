/*
 * Builds a short readable summary of an EventRecurrence from string resources. Daily, monthly,
 * yearly and every-weekday weekly rules get fixed strings. Other weekly rules get a format string
 * filled with long weekday names. getRepeatSummary chooses the case and calls getLongDayName,
 * which converts a single day flag through toCalendarDay before asking DateUtils for the localized
 * name.
 */
package com.android.calendar.event;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.android.calendar.StringIds;
import com.miui.calendar.util.EventQuery;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;

import java.util.Calendar;

public abstract class RecurrenceFormatter {
    /**
     * Returns the localized full weekday name for one day flag. Anything that is not exactly one
     * of the seven flags makes toCalendarDay throw.
     */
    private static String getLongDayName(int i) {
        return DateUtils.getDayOfWeekString(toCalendarDay(i), DateUtils.LENGTH_LONG);
    }

    /**
     * Maps the seven single-bit flags SU through SA to the day numbers Calendar.SUNDAY to SATURDAY that
     * DateUtils expects. Any other value throws, including several flags combined.
     */
    private static int toCalendarDay(int i) {
        if (i == EventRecurrence.SU) {
            return Calendar.SUNDAY;
        }
        if (i == EventRecurrence.MO) {
            return Calendar.MONDAY;
        }
        if (i == EventRecurrence.TU) {
            return Calendar.TUESDAY;
        }
        if (i == EventRecurrence.WE) {
            return Calendar.WEDNESDAY;
        }
        if (i == EventRecurrence.TH) {
            return Calendar.THURSDAY;
        }
        if (i == EventRecurrence.FR) {
            return Calendar.FRIDAY;
        }
        if (i == EventRecurrence.SA) {
            return Calendar.SATURDAY;
        }
        throw new IllegalArgumentException("bad day argument: " + i);
    }

    public static String getRepeatSummary(Resources resources, EventRecurrence eventRecurrence) {
        // Only DAILY, WEEKLY, MONTHLY and YEARLY produce text. Any other value returns null.
        int i = eventRecurrence.freq;
        if (i == EventRecurrence.DAILY) {
            return resources.getString(StringIds.repeatDaily);
        }
        if (i != EventRecurrence.WEEKLY) {
            if (i == EventRecurrence.MONTHLY) {
                return resources.getString(StringIds.repeatMonthly);
            }
            if (i != EventRecurrence.YEARLY) {
                return null;
            }
            return resources.getString(StringIds.repeatYearly);
        } else if (eventRecurrence.repeatsOnEveryWeekDay()) {
            return resources.getString(StringIds.repeatWeekdays);
        } else {
            String string = resources.getString(StringIds.repeatWeeklyOnDays);
            StringBuilder sb = new StringBuilder();
            // This is the index of the last listed day. Every earlier day is followed by a comma
            // with no space, so byday {MO, WE} gives the two long names joined as
            // "Monday,Wednesday" in an English locale before they are inserted into the format
            // string.
            int i2 = eventRecurrence.bydayCount - 1;
            if (i2 >= 0) {
                for (int i3 = 0; i3 < i2; i3++) {
                    sb.append(getLongDayName(eventRecurrence.byday[i3]));
                    sb.append(",");
                }
                sb.append(getLongDayName(eventRecurrence.byday[i2]));
                return String.format(string, sb.toString());
            }
            // No explicit days: fall back to the weekday of the start date
            EventQuery eventQuery = eventRecurrence.startDate;
            if (eventQuery == null) {
                return null;
            }
            // The value returned by timeDay2Day must be one of the seven day flags, or
            // toCalendarDay throws.
            return String.format(string, getLongDayName(EventRecurrence.timeDay2Day(eventQuery.getWeekDay())));
        }
    }
}
