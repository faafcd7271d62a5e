/*
 * Carries a plain event's detail and edit state on top of Event: alarm and count-down flags, the
 * attendee count and the owner's response, the calendar's position, a link with its text, five
 * third-party extended-property strings and the attendee names sorted into four lists by response.
 * Every member is a plain field with a getter and setter, so the class keeps no rule between its
 * fields and callers may fill and read them in any order. Anniversary, birthday and countdown
 * events extend it and replace the type its constructor sets.
 */
package com.android.calendar.common.event.schema;

import java.util.ArrayList;

/**
 * A plain calendar event (type 0) as its detail and edit screens hold it: the event with its alarm and count-down
 * choices and its attendees.
 */
public class AgendaEvent extends Event {
    private boolean needAlarm;
    private boolean needCountDown;
    private int attendeeCount;
    /**
     * Stays -1 until a caller sets it, so -1 tells that no owner attendee id was stored.
     */
    private long calendarOwnerAttendeeId = -1;
    private int attendeeResponse;
    private int calendarPosition;
    private String url;
    private String urlText;
    private String thirdPartyEPText;
    private String thirdPartyEPData;
    private String thirdPartyEPData2;
    private String thirdPartyEPAction;
    private String thirdPartyEPPackageName;
    /**
     * The four lists start empty, so their getters return a list rather than null unless a setter
     * was given null.
     */
    private ArrayList<String> acceptedAttendees = new ArrayList<>();
    private ArrayList<String> declinedAttendees = new ArrayList<>();
    private ArrayList<String> tentativeAttendees = new ArrayList<>();
    private ArrayList<String> noResponseAttendees = new ArrayList<>();

    public AgendaEvent() {
        // Subclass constructors run after this one and set their own type (8 anniversary, 9
        // countdown, 7 birthday), so the last call wins and only a direct AgendaEvent keeps type
        // 0.
        setEventType(TYPE_AGENDA);
    }

    public boolean getNeedAlarm() {
        return needAlarm;
    }

    /**
     * Reads the same flag as getNeedAlarm; both names return needAlarm.
     */
    public boolean isNeedAlarm() {
        return needAlarm;
    }

    public void setNeedAlarm(boolean needAlarm) {
        this.needAlarm = needAlarm;
    }

    public boolean getNeedCountDown() {
        return needCountDown;
    }

    public boolean isNeedCountDown() {
        return needCountDown;
    }

    public void setNeedCountDown(boolean needCountDown) {
        this.needCountDown = needCountDown;
    }

    public int getAttendeeCount() {
        return attendeeCount;
    }

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
    }
    public long getCalendarOwnerAttendeeId() {
        return calendarOwnerAttendeeId;
    }

    public void setCalendarOwnerAttendeeId(long calendarOwnerAttendeeId) {
        this.calendarOwnerAttendeeId = calendarOwnerAttendeeId;
    }

    public int getAttendeeResponse() {
        return attendeeResponse;
    }

    public void setAttendeeResponse(int attendeeResponse) {
        this.attendeeResponse = attendeeResponse;
    }

    public int getCalendarPosition() {
        return calendarPosition;
    }

    public void setCalendarPosition(int calendarPosition) {
        this.calendarPosition = calendarPosition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public String getThirdPartyEPText() {
        return thirdPartyEPText;
    }

    public void setThirdPartyEPText(String thirdPartyEPText) {
        this.thirdPartyEPText = thirdPartyEPText;
    }

    public String getThirdPartyEPData() {
        return thirdPartyEPData;
    }

    public void setThirdPartyEPData(String thirdPartyEPData) {
        this.thirdPartyEPData = thirdPartyEPData;
    }

    public String getThirdPartyEPData2() {
        return thirdPartyEPData2;
    }

    public void setThirdPartyEPData2(String thirdPartyEPData2) {
        this.thirdPartyEPData2 = thirdPartyEPData2;
    }

    public String getThirdPartyEPAction() {
        return thirdPartyEPAction;
    }

    public void setThirdPartyEPAction(String thirdPartyEPAction) {
        this.thirdPartyEPAction = thirdPartyEPAction;
    }

    public String getThirdPartyEPPackageName() {
        return thirdPartyEPPackageName;
    }

    public void setThirdPartyEPPackageName(String thirdPartyEPPackageName) {
        this.thirdPartyEPPackageName = thirdPartyEPPackageName;
    }

    /**
     * Returns the event's own list, so adding to it changes this event's accepted attendees.
     */
    public ArrayList<String> getAcceptedAttendees() {
        return acceptedAttendees;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show here.
     */
    public void setAcceptedAttendees(ArrayList<String> acceptedAttendees) {
        this.acceptedAttendees = acceptedAttendees;
    }

    public ArrayList<String> getDeclinedAttendees() {
        return declinedAttendees;
    }

    public void setDeclinedAttendees(ArrayList<String> declinedAttendees) {
        this.declinedAttendees = declinedAttendees;
    }

    public ArrayList<String> getTentativeAttendees() {
        return tentativeAttendees;
    }

    public void setTentativeAttendees(ArrayList<String> tentativeAttendees) {
        this.tentativeAttendees = tentativeAttendees;
    }

    public ArrayList<String> getNoResponseAttendees() {
        return noResponseAttendees;
    }

    public void setNoResponseAttendees(ArrayList<String> noResponseAttendees) {
        this.noResponseAttendees = noResponseAttendees;
    }

    /** A placeholder row with no event behind it (id 0 and no title). */
    public boolean isEmpty() {
        // A new AgendaEvent counts as empty; setting either a positive id or any title makes it
        // not empty, e.g. id 0 with title "Lunch" returns false.
        return getId() <= 0 && getTitle() == null;
    }
}
