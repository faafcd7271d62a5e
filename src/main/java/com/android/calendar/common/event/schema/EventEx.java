/*
 * Keeps one event occurrence's provider details as a serializable bean, mostly plain fields behind
 * getters and setters. Three methods derive answers from the stored fields. canRespond combines
 * the access level, whether the owner account is the organizer, and the organizer-respond flag.
 * isCanceledMeeting tests the meeting status text, and isRejectAgenda tests the user's own
 * attendee status. Callers fill the fields before asking these questions, because the defaults
 * (level 0, status 0, null texts) make each answer false.
 */
package com.android.calendar.common.event.schema;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The provider-side details of an {@link Event}: the event's own start/end, time zone and recurrence, and the
 * instance's julian days and minutes.
 */
public class EventEx implements Serializable {
    /**
     * Compared with 500 in canRespond; the default 0 means nobody can respond until a level is
     * set.
     */
    private int calendarAccessLevel;
    private String ownerAccount;
    private String organizer;
    /**
     * Defaults to true, so an organizer with write access can respond unless this is explicitly
     * cleared.
     */
    private boolean canOrganizerRespond = true;
    private int calendarMaxReminders;
    private long originalStart;
    private long originalEnd;
    private boolean firstEventInSeries;
    private String uri;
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
    /**
     * Only isRejectAgenda reads this; the default 0 never counts as declined.
     */
    private int selfAttendeeStatus;
    private long calendarId;
    private String calendarDisplayName;
    /**
     * Starts as an empty list so callers can add reminders without a null check; setReminders
     * replaces it and may put in null.
     */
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

    /**
     * Reads the same field as hasAlarm(); both names give the same answer.
     */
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

    public int getCalendarAccessLevel() {
        return calendarAccessLevel;
    }

    public void setCalendarAccessLevel(int calendarAccessLevel) {
        this.calendarAccessLevel = calendarAccessLevel;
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

    /**
     * Hands out the live list rather than a copy, so a caller's additions or removals change this
     * object.
     */
    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }
    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setCanOrganizerRespond(boolean canOrganizerRespond) {
        this.canOrganizerRespond = canOrganizerRespond;
    }

    public int getCalendarMaxReminders() {
        return calendarMaxReminders;
    }

    public void setCalendarMaxReminders(int calendarMaxReminders) {
        this.calendarMaxReminders = calendarMaxReminders;
    }

    public boolean hasAlarm() {
        return hasAlarm;
    }

    /**
     * Whether the calendar's owner may answer the invitation: the calendar is writable (contributor, 500, or more)
     * and the owner is a guest, or the organizer's calendar lets the organizer answer too.
     */
    public boolean canRespond() {
        // A null owner account means "not the organizer", and a null organizer also fails
        // equalsIgnoreCase. The match ignores case, so "A@x" and "a@x" count as the same account.
        boolean isOrganizer = ownerAccount != null && ownerAccount.equalsIgnoreCase(organizer);
        // Example: level 700 with the owner as organizer and canOrganizerRespond false gives
        // false. Level 700 as a guest gives true. Level 200 gives false in every case.
        return calendarAccessLevel >= 500 && (!isOrganizer || canOrganizerRespond);
    }

    /** The occurrence's start in its series when this copy stands for one occurrence. */
    public void setOriginalStart(long originalStart) {
        this.originalStart = originalStart;
    }

    public void setOriginalEnd(long originalEnd) {
        this.originalEnd = originalEnd;
    }

    public void setFirstEventInSeries(boolean firstEventInSeries) {
        this.firstEventInSeries = firstEventInSeries;
    }

    /** The series row this occurrence belongs to. */
    public void setUri(String uri) {
        this.uri = uri;
    }

    private String accountName;
    private String accountType;
    private String meetingStatus;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    /** The meeting was called off (its "meeting_status" extended property). */
    public boolean isCanceledMeeting() {
        // The constant comes first, so a null status gives false; the match is case-sensitive.
        return "canceled".equals(meetingStatus);
    }

    /** The user declined the invitation. */
    public boolean isRejectAgenda() {
        // Only the declined status counts; tentative or no answer give false.
        return selfAttendeeStatus == android.provider.CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED;
    }
}
