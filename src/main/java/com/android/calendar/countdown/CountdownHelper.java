/*
 * Prepares and orders countdown events. fillCountdownModel overwrites a CountdownEvent as an
 * all-day, zero-length event at the chosen instant, with alarms and reminders cleared and a
 * recurrence derived from the repeat type. The intent builders target CountdownInfoActivity,
 * passing the event id and desired day; one also passes the event itself. sort orders events by
 * the day of each one's next occurrence after a base date, and getNotifyTitle picks the
 * notification text.
 */
package com.android.calendar.countdown;

import android.content.Context;
import android.content.Intent;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.android.calendar.event.EditEventHelper;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountdownHelper {

    public static final int DEFAULT_REMINDER_HOUR_OF_DAY = 10;

    /**
     * Mutates info in place and always returns true; cal supplies both start and end, so the event
     * has no duration.
     */
    public static boolean fillCountdownModel(CountdownEvent info, Context context, String eventName, boolean isBefore3days, Calendar cal, int repeatType) {
        info.getEx().setHasAlarm(false);
        info.getEx().getReminders().clear();
        info.setTitle(context.getString(R.string.countdown_event_title, eventName));
        info.setAllDay(true);
        info.setLocation(null);
        info.setDescription(null);
        info.getEx().setStart(cal.getTimeInMillis());
        info.getEx().setEnd(info.getEx().getStart());
        info.getEx().setTimezone(Utils.getTimeZone(context));
        // repeat type 2 maps to recurrence frequency 6, repeat type 1 to 5
        int freq = 0;
        if (repeatType == 2) {
            freq = 6;
        } else if (repeatType == 1) {
            freq = 5;
        }
        // Rebuilds the recurrence from freq and the user's first day of week; any repeat type
        // other than 1 or 2 passes freq 0.
        EditEventHelper.updateRecurrenceRuleCustom(freq, info, Utils.getFirstDayOfWeek(context), null, null);
        // Clears extra recurrence dates that a reused event may still carry.
        info.getEx().setRdate(null);
        info.setEventType(9);
        info.setContent(eventName);
        info.setTimeMillis(cal.getTimeInMillis());
        info.setReminderBefore3Day(isBefore3days);
        info.setRepeatType(repeatType);
        return true;
    }

    public static Intent createViewCountdownInfoIntent(Context context, CountdownEvent info, Calendar desiredDay) {
        Intent intent = new Intent();
        intent.setClass(context, CountdownInfoActivity.class);
        intent.putExtra("event_id", info.getId());
        intent.putExtra("info", info);
        intent.putExtra("desired_day", desiredDay);
        return intent;
    }
    
    public static Intent createViewCountdownInfoIntent(Context context, long eventID, Calendar desiredDay) {
        Intent intent = new Intent();
        intent.setClass(context, CountdownInfoActivity.class);
        intent.putExtra("event_id", eventID);
        intent.putExtra("desired_day", desiredDay);
        return intent;
    }

    public static void sort(List<CountdownEvent> events, final Calendar baseDate){
        Collections.sort(events, new Comparator<CountdownEvent>() {

            @Override
            public int compare(CountdownEvent info1, CountdownEvent info2) {
                // Collections.sort is stable, so events whose next occurrence falls on the same
                // day keep their input order.
                int day1 = TimeUtils.getJulianDay(info1.calNextCountdownDay(baseDate));
                int day2 = TimeUtils.getJulianDay(info2.calNextCountdownDay(baseDate));
                // For next days 2451545 and 2451548, this returns -3, so info1 sorts first.
                return day1 - day2;
            }
        });
    }

    public static String getNotifyTitle(Context context, CountdownEvent info, boolean isBefore3Days) {
        if (isBefore3Days) {
            // The 3 is passed as a format argument alongside the event content.
            return context.getResources().getString(R.string.countdown_notify_before_3_day_title, info.getContent(), 3);
        } else {
            return context.getResources().getString(R.string.countdown_notify_title, info.getContent());
        }
    }

}
