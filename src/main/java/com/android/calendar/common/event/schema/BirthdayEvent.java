package com.android.calendar.common.event.schema;

/** A birthday (event type 7): a yearly all-day event named after the person; its date Gregorian (0) or lunar (1). */
public class BirthdayEvent extends AgendaEvent {
    private int dateType;
    private long contactId;

    public BirthdayEvent() {
        setEventType(7);
    }

    /** The contact the birthday was read from; 0 for one entered in the calendar. */
    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    /** The person whose birthday it is: the event's title. */
    public String getName() {
        return getTitle();
    }

    public void setName(String name) {
        setTitle(name);
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    /** The birthday's date as a list row shows it. */
    public String getDateString(android.content.Context context) {
        return android.text.format.DateUtils.formatDateTime(context, getStartTimeMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_UTC);
    }
}
