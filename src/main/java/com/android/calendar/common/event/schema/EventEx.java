package com.android.calendar.common.event.schema;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The provider-side details of an {@link Event}: the event's own start/end, time zone and recurrence, and the
 * instance's julian days and minutes.
 */
public class EventEx implements Serializable {
    private long start;
    private long end;
    private String timezone;
    private String rrule;
    private String rdate;
    private boolean hasAlarm;
    private int startJulianDay;
    private int endJulianDay;
    private int startMinute;
    private int endMinute;
    private int selfAttendeeStatus;
    private long calendarId;
    private String calendarDisplayName;
    private ArrayList<Reminder> reminders = new ArrayList<>();

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRrule() {
        return rrule;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public boolean isHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(boolean hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    public int getStartJulianDay() {
        return startJulianDay;
    }

    public void setStartJulianDay(int startJulianDay) {
        this.startJulianDay = startJulianDay;
    }

    public int getEndJulianDay() {
        return endJulianDay;
    }

    public void setEndJulianDay(int endJulianDay) {
        this.endJulianDay = endJulianDay;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public void setSelfAttendeeStatus(int selfAttendeeStatus) {
        this.selfAttendeeStatus = selfAttendeeStatus;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(long calendarId) {
        this.calendarId = calendarId;
    }

    public String getCalendarDisplayName() {
        return calendarDisplayName;
    }

    public void setCalendarDisplayName(String calendarDisplayName) {
        this.calendarDisplayName = calendarDisplayName;
    }

    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }
}
