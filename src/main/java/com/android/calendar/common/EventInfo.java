package com.android.calendar.common;

import java.util.Calendar;

/**
 * The occurrence a details intent opens: the event id and the occurrence's start and end.
 */
public class EventInfo {
    public long id;
    public Calendar startTime;
    public Calendar endTime;
}
