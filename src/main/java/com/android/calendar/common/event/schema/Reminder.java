package com.android.calendar.common.event.schema;

import java.io.Serializable;

/** One reminder of an event: minutes before the start, and the method (CalendarContract.Reminders.METHOD_*). */
public class Reminder implements Serializable {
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
}
