package com.miui.calendar.alerts.entities;

import com.android.calendar.common.event.schema.Event;

/** The reminder of a birthday (event type 7). */
public class BirthdayAlert extends BaseAlert<Event> {
}
