package com.android.calendar.common.event.schema;

/**
 * An entry with no calendar row behind it (id 0), such as a festival the week/day all-day strip lists among the
 * events: only its title, days and type are set.
 */
public class EmptyEvent extends Event {
}
