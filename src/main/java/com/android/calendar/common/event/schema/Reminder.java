package com.android.calendar.common.event.schema;

import java.io.Serializable;

/** One reminder of an event: minutes before the start, and the method (CalendarContract.Reminders.METHOD_*). */
public class Reminder implements Serializable, Comparable<Reminder> {
    private int minutes;
    private int method;

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /** Earliest first (by minutes before the start), then by method. */
    @Override
    public int compareTo(Reminder other) {
        int byMinutes = Integer.compare(getMinutes(), other.getMinutes());
        return byMinutes != 0 ? byMinutes : Integer.compare(getMethod(), other.getMethod());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Reminder && ((Reminder) o).getMinutes() == getMinutes()
                && ((Reminder) o).getMethod() == getMethod();
    }

    @Override
    public int hashCode() {
        return getMinutes() * 31 + getMethod();
    }
}
