package com.miui.calendar.repeats;

/** A custom repetition chosen in the repeat editor, carried by CalendarEvent.RepeatDoneEvent/RepeatCustomDoneEvent. */
public class RepeatSchema {
}
