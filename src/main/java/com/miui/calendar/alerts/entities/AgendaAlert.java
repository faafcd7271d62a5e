package com.miui.calendar.alerts.entities;

import android.content.Context;

import com.android.calendar.common.event.schema.AgendaEvent;

/** The reminder of a plain event; it rings as an alarm when the event's alarm switch is on. */
public class AgendaAlert extends BaseAlert<AgendaEvent> {
    @Override
    public boolean isNeedAlarm(Context context) {
        return getEvent() != null && getEvent().isNeedAlarm();
    }
}
