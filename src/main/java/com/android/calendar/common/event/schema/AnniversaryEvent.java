package com.android.calendar.common.event.schema;

import android.content.Context;
import android.text.format.DateUtils;

import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;

/**
 * An anniversary (event type 8): a yearly all-day event on the date in timeMillis, named by its content, optionally
 * reminded three days before.
 */
public class AnniversaryEvent extends AgendaEvent {
    private String content;
    private long timeMillis;
    private boolean reminderBefore3Day;
    private int dateType;

    public AnniversaryEvent() {
        setEventType(8);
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

    /** 1: the date is a lunar one; 0: a Gregorian one. */
    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /** Which anniversary the given day's year brings (0 in the year of the date itself, negative before it; null: today). */
    public int calAnniversary(Calendar day) {
        day = day != null ? day : Calendar.getInstance();
        Calendar origin = Calendar.getInstance();
        origin.setTimeInMillis(timeMillis);
        return day.get(Calendar.YEAR) - origin.get(Calendar.YEAR);
    }

    /** The first anniversary at or after the given time, at the original time of day. */
    public long calNextAnniversaryTime(long time) {
        Calendar origin = Calendar.getInstance();
        origin.setTimeInMillis(timeMillis);
        Calendar next = (Calendar) origin.clone();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(time);
        int year = Math.max(at.get(Calendar.YEAR), origin.get(Calendar.YEAR));
        next.set(Calendar.YEAR, year);
        while (next.getTimeInMillis() < time) {
            next = (Calendar) origin.clone();
            next.set(Calendar.YEAR, ++year);
        }
        return next.getTimeInMillis();
    }

    /** The first time at or after the given time that lies three days before an anniversary, at its time of day. */
    public long calNextAnniversaryBefore3DayTime(long time) {
        Calendar ahead = Calendar.getInstance();
        ahead.setTimeInMillis(time);
        ahead.add(Calendar.DATE, 3);
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(calNextAnniversaryTime(ahead.getTimeInMillis()));
        before.add(Calendar.DATE, -3);
        return before.getTimeInMillis();
    }

    /** The reminder's text: the date the anniversary counts from. */
    public String getNotifyText(Context context) {
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** The days from the date to the given day (0 on the date itself, negative before it; null: today). */
    public int calDays(Calendar day) {
        day = day != null ? day : Calendar.getInstance();
        Calendar origin = Calendar.getInstance();
        origin.setTimeInMillis(timeMillis);
        return TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(origin);
    }
}
