package com.android.calendar.common.event.schema;

/** A birthday (event type 7): a yearly all-day event named after the person; its date Gregorian (0) or lunar (1). */
public class BirthdayEvent extends AgendaEvent {
    private int dateType;

    public BirthdayEvent() {
        setEventType(7);
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
