package com.android.calendar.common.event.schema;

import java.util.Calendar;

/**
 * A countdown (event type 9) to the date in timeMillis, named by its content, repeating never (0), monthly (1) or
 * yearly (2), optionally reminded three days before.
 */
public class CountdownEvent extends Event {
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

    /** The countdown's day on or after the base day (the date itself when it does not repeat). */
    public Calendar calNextCountdownDay(Calendar base) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(timeMillis);
        int field = repeatType == 1 ? Calendar.MONTH : repeatType == 2 ? Calendar.YEAR : -1;
        while (field >= 0 && before(next, base)) {
            next.add(field, 1);
        }
        return next;
    }

    private static boolean before(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) * 400 + a.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.YEAR) * 400 + b.get(Calendar.DAY_OF_YEAR);
    }
}
