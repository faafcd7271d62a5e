package com.android.calendar.common.event.schema;

import java.io.Serializable;
import java.util.Objects;

/**
 * One occurrence of a calendar event as the home views show it: the instance's times and the event's fields, with
 * the provider details in {@link EventEx}. The event type tells the kinds apart (0 agenda, 5 holiday, 7 birthday,
 * 8 anniversary, 9 countdown, ...).
 */
public class Event implements Serializable {
    public static final int TYPE_AGENDA = 0;
    public static final int TYPE_HOLIDAY = 5;

    private long id;
    private String title;
    private String location;
    private String description;
    private int color;
    private boolean allDay;
    private int eventType;
    private long startTimeMillis;
    private long endTimeMillis;
    private EventEx ex = new EventEx();
    private boolean holidayEvent;
    private String holidayImageUrl;
    private boolean superAI;

    /** A new event of the given type (18 is a note shown among the day's events). */
    public static Event createEventByType(int eventType) {
        Event event = new Event();
        event.eventType = eventType;
        return event;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public EventEx getEx() {
        return ex;
    }

    public void setEx(EventEx ex) {
        this.ex = ex;
    }

    /** Marked by the vendor's AI assistant (the home views draw it apart); never set on this host. */
    public boolean isSuperAI() {
        return superAI;
    }

    public void setSuperAI(boolean superAI) {
        this.superAI = superAI;
    }

    public boolean isHolidayEvent() {
        return holidayEvent || eventType == TYPE_HOLIDAY;
    }

    /** Marks an entry shown like a holiday (a whole-day item with no event behind it), e.g. a note. */
    public void setHolidayEvent(boolean holidayEvent) {
        this.holidayEvent = holidayEvent;
    }

    /** The kind of agenda item, as the home views report a tapped item: its event type. */
    public int getAgendaType() {
        return eventType;
    }

    public void setHolidayImageUrl(String holidayImageUrl) {
        this.holidayImageUrl = holidayImageUrl;
    }

    /** Two loads of the same occurrence are equal, so views can tell whether anything changed. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }
        Event e = (Event) o;
        return id == e.id && eventType == e.eventType && startTimeMillis == e.startTimeMillis
                && endTimeMillis == e.endTimeMillis && color == e.color && allDay == e.allDay
                && Objects.equals(title, e.title) && Objects.equals(location, e.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, eventType, startTimeMillis, endTimeMillis, title);
    }

    @Override
    public String toString() {
        return "Event{id=" + id + ", type=" + eventType + ", start=" + startTimeMillis + ", end=" + endTimeMillis + "}";
    }
}
