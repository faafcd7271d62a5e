package com.miui.calendar.alerts.entities;

import com.android.calendar.common.event.schema.CountdownEvent;

/** The reminder of a countdown on its day or, when chosen, three days before. */
public class CountdownAlert extends BaseAlert<CountdownEvent> {
}
