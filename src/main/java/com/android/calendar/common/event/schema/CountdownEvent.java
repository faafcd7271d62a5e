package com.android.calendar.common.event.schema;

import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;

/**
 * A countdown (type 9) to a day (timeMillis), once or again every month (repeatType 1) or year (2): it shows the
 * days left to its next day.
 */
public class CountdownEvent extends Event {
    public static final int TYPE_COUNTDOWN = 9;
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_MONTHLY = 1;
    public static final int REPEAT_YEARLY = 2;
    private String content;
    private long timeMillis;
    private int repeatType;
    private boolean reminderBefore3Day;

    public CountdownEvent() {
        setEventType(TYPE_COUNTDOWN);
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

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public boolean isReminderBefore3Day() {
        return reminderBefore3Day;
    }

    public void setReminderBefore3Day(boolean reminderBefore3Day) {
        this.reminderBefore3Day = reminderBefore3Day;
    }

    /**
     * The countdown's next day on or after base: its date when it does not repeat (even if past), else the first
     * monthly or yearly repeat of it from base on; a day of month the month lacks falls on the month's last day.
     */
    public Calendar calNextCountdownDay(Calendar base) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMillis);
        if (repeatType != REPEAT_MONTHLY && repeatType != REPEAT_YEARLY) {
            return date;
        }
        int baseDay = TimeUtils.getJulianDay(base);
        int step = repeatType == REPEAT_MONTHLY ? Calendar.MONTH : Calendar.YEAR;
        for (int n = 0; ; n++) {
            Calendar next = (Calendar) date.clone();
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.add(step, n);
            next.set(Calendar.DAY_OF_MONTH, Math.min(date.get(Calendar.DAY_OF_MONTH),
                    next.getActualMaximum(Calendar.DAY_OF_MONTH)));
            if (TimeUtils.getJulianDay(next) >= baseDay) {
                return next;
            }
        }
    }

    /** The days left from day to the next countdown day (0 on it, negative once a one-time day has passed). */
    public int calDays(Calendar day) {
        if (day == null) {
            return 0;
        }
        return TimeUtils.getJulianDay(calNextCountdownDay(day)) - TimeUtils.getJulianDay(day);
    }
}
