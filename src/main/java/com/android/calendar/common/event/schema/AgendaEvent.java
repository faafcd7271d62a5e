package com.android.calendar.common.event.schema;

/**
 * A plain calendar event (type 0) as its detail and edit screens hold it: the event with its alarm and count-down
 * choices and its attendees.
 */
public class AgendaEvent extends Event {
    private boolean needAlarm;
    private boolean needCountDown;
    private int attendeeCount;

    public AgendaEvent() {
        setEventType(TYPE_AGENDA);
    }

    public boolean getNeedAlarm() {
        return needAlarm;
    }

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
}
