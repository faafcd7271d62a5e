package com.android.calendar.common.event.schema;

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

    /** The days left from the given day to the countdown's next day (0 on it, negative once a one-time day passed). */
    public int calDays(Calendar day) {
        day = day != null ? day : Calendar.getInstance();
        return TimeUtils.getJulianDay(calNextCountdownDay(day)) - TimeUtils.getJulianDay(day);
    }
}
