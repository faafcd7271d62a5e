package com.miui.calendar.repeats;

/** When a repetition ends, carried by CalendarEvent.RepeatEndDoneEvent. */
public class RepeatEndSchema {
}
