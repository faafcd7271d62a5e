package com.android.calendar.alerts;

/**
 * One occurrence a reminder notification is about.
 */
public class AlertItem {
    public long eventId;
    public long begin;
    public long end;
    public int eventType;
    public String title;
    public boolean allDay;
    public String location;

    /**
     * One notification per occurrence: the same event at another begin gets another id.
     */
    public int getNotificationId() {
        return (int) (eventId * 31 + begin / 1000);
    }
}
