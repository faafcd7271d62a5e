package com.android.calendar.event;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.android.calendar.StringIds;
import com.miui.calendar.util.EventQuery;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;

/**
 * Declares only static helpers that turn an EventRecurrence into one line of display text.
 */
public abstract class RecurrenceFormatter {
    /**
     * Callers must pass one of the seven flags that toCalendarDay accepts, because any other value
     * throws.
     */
    private static String getShortDayName(int i) {
        return DateUtils.getDayOfWeekString(toCalendarDay(i), 10);
    }

    /**
     * Maps the seven single-bit flags 65536 through 4194304 to the day numbers 1 to 7 that
     * DateUtils expects. Any other value throws, including several flags combined.
     */
    private static int toCalendarDay(int i) {
        if (i == 65536) {
            return 1;
        }
        if (i == 131072) {
            return 2;
        }
        if (i == 262144) {
            return 3;
        }
        if (i == 524288) {
            return 4;
        }
        if (i == 1048576) {
            return 5;
        }
        if (i == 2097152) {
            return 6;
        }
        if (i == 4194304) {
            return 7;
        }
        throw new IllegalArgumentException("bad day argument: " + i);
    }

    public static String getRepeatSummary(Resources resources, EventRecurrence eventRecurrence) {
        // Only the values 4, 5, 6 and 7 produce text. Any other value returns null.
        int i = eventRecurrence.freq;
        if (i == 4) {
            return resources.getString(StringIds.repeatDaily);
        }
        if (i != 5) {
            if (i == 6) {
                return resources.getString(StringIds.repeatMonthly);
            }
            if (i != 7) {
                return null;
            }
            return resources.getString(StringIds.repeatYearly);
        } else if (eventRecurrence.repeatsOnEveryWeekDay()) {
            return resources.getString(StringIds.repeatWeekdays);
        } else {
            String string = resources.getString(StringIds.repeatWeeklyOnDays);
            StringBuilder sb = new StringBuilder();
            // This is the index of the last day. Its name is appended after the loop, so there is
            // no trailing comma. For example, three days give three names and two commas.
            int i2 = eventRecurrence.bydayCount - 1;
            if (i2 >= 0) {
                for (int i3 = 0; i3 < i2; i3++) {
                    sb.append(getShortDayName(eventRecurrence.byday[i3]));
                    sb.append(",");
                }
                sb.append(getShortDayName(eventRecurrence.byday[i2]));
                return String.format(string, sb.toString());
            }
            // No explicit days: fall back to the weekday of the start date
            EventQuery eventQuery = eventRecurrence.startDate;
            // With no listed days and no start event, the result is null.
            if (eventQuery == null) {
                return null;
            }
            return String.format(string, getShortDayName(EventRecurrence.timeDay2Day(eventQuery.getWeekDay())));
        }
    }
}
