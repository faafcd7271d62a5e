package com.miui.calendar.repeats;

import com.google.gson.Gson;
import com.miui.calendar.util.calendarcommon2.EventRecurrence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A repeat rule as the repeat pickers build it: frequency 0 daily, 1 weekly, 2 monthly, 3 yearly; every interval
 * of them; on weekDays (0 Sunday .. 6 Saturday), month days, months (1..12), or week = {ordinal (-1 last), weekday}.
 */
public class RepeatSchema {
    public static final int DAILY = 0;
    public static final int WEEKLY = 1;
    public static final int MONTHLY = 2;
    public static final int YEARLY = 3;
    private static final String[] DAYS = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    public int frequency;
    public int interval;
    public Integer[] weekDays;
    public Integer[] days;
    public Integer[] months;
    public Integer[] week;

    public RepeatSchema(int frequency, int interval, Integer[] weekDays, Integer[] days, Integer[] months,
            Integer[] week) {
        this.frequency = frequency;
        this.interval = interval;
        this.weekDays = weekDays;
        this.days = days;
        this.months = months;
        this.week = week;
    }

    public static RepeatSchema fromJsonString(String json) {
        return json == null ? null : new Gson().fromJson(json, RepeatSchema.class);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Whether a monthly or yearly rule falls on an nth weekday rather than on month days: week is {the ordinal's
     * index, 0 first .. 3 fourth and 4 last; the Time day}.
     */
    public boolean repeatsOnWeek() {
        return week != null && week.length == 2;
    }

    /** The rule of a parsed RRULE (its end is a RepeatEndSchema's). */
    public static RepeatSchema fromEventRecurrence(EventRecurrence r) {
        int frequency = r.freq - EventRecurrence.DAILY;
        int interval = Math.max(1, r.interval);
        Integer[] weekDays = null;
        Integer[] week = null;
        if (r.bydayCount > 0) {
            if (frequency == WEEKLY) {
                weekDays = new Integer[r.bydayCount];
                for (int i = 0; i < r.bydayCount; i++) {
                    weekDays[i] = EventRecurrence.day2TimeDay(r.byday[i]);
                }
            } else {
                // The custom repeat screen's week choice: its ordinal index (0 first .. 3 fourth, 4 last) and day.
                int nth = r.bydayNum[0];
                week = new Integer[]{nth < 1 || nth > 4 ? RepeatUtils.WEEK_LAST : nth - 1, EventRecurrence.day2TimeDay(r.byday[0])};
            }
        }
        Integer[] days = null;
        if (r.bymonthday.length > 0) {
            days = new Integer[r.bymonthday.length];
            for (int i = 0; i < days.length; i++) {
                days[i] = r.bymonthday[i];
            }
        }
        Integer[] months = null;
        if (r.bymonth.length > 0) {
            months = new Integer[r.bymonth.length];
            for (int i = 0; i < months.length; i++) {
                months[i] = r.bymonth[i];
            }
        }
        return new RepeatSchema(frequency, interval, weekDays, days, months, week);
    }

    /** The RRULE of this rule, without an end. */
    public String toRrule() {
        StringBuilder sb = new StringBuilder("FREQ=").append(new String[]{"DAILY", "WEEKLY", "MONTHLY", "YEARLY"}[frequency]);
        if (interval > 1) {
            sb.append(";INTERVAL=").append(interval);
        }
        if (frequency == WEEKLY && weekDays != null && weekDays.length > 0) {
            List<String> names = new ArrayList<>();
            for (Integer d : weekDays) {
                names.add(DAYS[d]);
            }
            sb.append(";BYDAY=").append(String.join(",", names));
        }
        if (frequency >= MONTHLY && repeatsOnWeek()) {
            sb.append(";BYDAY=").append(week[0] == RepeatUtils.WEEK_LAST ? -1 : week[0] + 1).append(DAYS[week[1]]);
        } else if (frequency >= MONTHLY && days != null && days.length > 0) {
            List<String> list = new ArrayList<>();
            for (Integer d : days) {
                list.add(String.valueOf(d));
            }
            sb.append(";BYMONTHDAY=").append(String.join(",", list));
        }
        if (frequency == YEARLY && months != null && months.length > 0) {
            List<String> list = new ArrayList<>();
            for (Integer m : months) {
                list.add(String.valueOf(m));
            }
            sb.append(";BYMONTH=").append(String.join(",", list));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "RepeatSchema{" + frequency + "/" + interval + " " + Arrays.toString(weekDays) + Arrays.toString(days)
                + Arrays.toString(months) + Arrays.toString(week) + "}";
    }
}
