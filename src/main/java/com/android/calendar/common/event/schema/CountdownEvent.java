package com.android.calendar.common.event.schema;

import android.content.Context;
import android.text.format.DateUtils;

import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;

/**
 * A countdown (event type 9) to the date in timeMillis, named by its content, repeating never (0), monthly (1) or
 * yearly (2), optionally reminded three days before.
 */
public class CountdownEvent extends AgendaEvent {
    private String content;
    private long timeMillis;
    private boolean reminderBefore3Day;
    private int repeatType;

    public CountdownEvent() {
        setEventType(9);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public boolean isReminderBefore3Day() {
        return reminderBefore3Day;
    }

    public void setReminderBefore3Day(boolean reminderBefore3Day) {
        this.reminderBefore3Day = reminderBefore3Day;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * The countdown's day on or after the base day (the date itself when it does not repeat). Each monthly or yearly
     * repeat is counted from the date, so a day the month lacks (the 31st) falls on the month's last day that time
     * only.
     */
    public Calendar calNextCountdownDay(Calendar base) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        int field = repeatType == 1 ? Calendar.MONTH : repeatType == 2 ? Calendar.YEAR : -1;
        if (field < 0) {
            return date;
        }
        int baseDay = TimeUtils.getJulianDay(base);
        for (int n = 0; ; n++) {
            Calendar next = (Calendar) date.clone();
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.add(field, n);
            next.set(Calendar.DAY_OF_MONTH, Math.min(date.get(Calendar.DAY_OF_MONTH),
                    next.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (TimeUtils.getJulianDay(next) >= baseDay) {
                return next;
            }
        }
    }

    /**
     * The countdown's next day at or after the given time, at the time of day of timeMillis (for a countdown that
     * does not repeat, its one day, even when that has passed).
     */
    public long calNextCountdownTime(long time) {
        Calendar base = Calendar.getInstance();
        base.setTimeInMillis(time);
        Calendar next = calNextCountdownDay(base);
        if (next.getTimeInMillis() < time && repeatType != 0) {
            next.add(Calendar.DATE, 1);
            next = calNextCountdownDay(next);
        }
        return next.getTimeInMillis();
    }

    /** The first time at or after the given time that lies three days before a countdown day, at its time of day. */
    public long calNextCountdownBefore3DayTime(long time) {
        Calendar ahead = Calendar.getInstance();
        ahead.setTimeInMillis(time);
        ahead.add(Calendar.DATE, 3);
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(calNextCountdownTime(ahead.getTimeInMillis()));
        before.add(Calendar.DATE, -3);
        return before.getTimeInMillis();
    }

    /** The reminder's text: the countdown day that the reminder at the given time is about. */
    public String getNotifyText(Context context, Calendar at) {
        Calendar ahead = (Calendar) at.clone();
        ahead.add(Calendar.DATE, calNextCountdownTime(at.getTimeInMillis()) == at.getTimeInMillis() ? 0 : 3);
        return DateUtils.formatDateTime(context, calNextCountdownDay(ahead).getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /** The days left from the given day to the countdown's next day (0 on it, negative once a one-time day passed). */
    public int calDays(Calendar day) {
        day = day != null ? day : Calendar.getInstance();
        return TimeUtils.getJulianDay(calNextCountdownDay(day)) - TimeUtils.getJulianDay(day);
    }

    /** The date of the countdown's occurrence on or after the day, as a list row shows it. */
    public String getDateString(Context context, Calendar day) {
        return DateUtils.formatDateTime(context, calNextCountdownDay(day).getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }
}
