package com.miui.calendar.alerts.entities;

import com.android.calendar.common.event.schema.AnniversaryEvent;

/** The reminder of an anniversary on its day or, when chosen, three days before. */
public class AnniversaryAlert extends BaseAlert<AnniversaryEvent> {
}
