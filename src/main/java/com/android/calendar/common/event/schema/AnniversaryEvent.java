package com.android.calendar.common.event.schema;

import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;

/**
 * An anniversary (type 8): a yearly all-day event from the date it remembers (timeMillis), shown with the years
 * it completes on its day and the days since it on any other day.
 */
public class AnniversaryEvent extends Event {
    public static final int TYPE_ANNIVERSARY = 8;
    private String content;
    private long timeMillis;
    private boolean reminderBefore3Day;

    public AnniversaryEvent() {
        setEventType(TYPE_ANNIVERSARY);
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

    private Calendar date() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    /** The years completed on day when day is an anniversary of the date (same month and day, a later year), else 0. */
    public int calAnniversary(Calendar day) {
        if (day == null) {
            return 0;
        }
        Calendar date = date();
        int years = day.get(Calendar.YEAR) - date.get(Calendar.YEAR);
        return years > 0 && day.get(Calendar.MONTH) == date.get(Calendar.MONTH)
                && day.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? years : 0;
    }

    /** The days from the date to day (0 on the date itself, negative before it). */
    public int calDays(Calendar day) {
        if (day == null) {
            return 0;
        }
        return TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(date());
    }

    /** The start of the first anniversary day after the moment millis, at the time of day of the date. */
    public long calNextAnniversaryTime(long millis) {
        Calendar date = date();
        Calendar next = (Calendar) date.clone();
        Calendar after = Calendar.getInstance();
        after.setTimeInMillis(millis);
        next.set(Calendar.YEAR, Math.max(after.get(Calendar.YEAR), date.get(Calendar.YEAR) + 1));
        while (next.getTimeInMillis() <= millis) {
            next.add(Calendar.YEAR, 1);
        }
        return next.getTimeInMillis();
    }
}
