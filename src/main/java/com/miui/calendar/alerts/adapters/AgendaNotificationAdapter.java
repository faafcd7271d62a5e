/*
 * Binds an agenda alert to the shared notification setup; its configBuild override only calls the
 * base version, so agenda notifications follow the base rules unchanged.
 */
package com.miui.calendar.alerts.adapters;

import android.content.Context;

import com.miui.calendar.alerts.CalendarNotification;
import com.miui.calendar.alerts.entities.AgendaAlert;

public class AgendaNotificationAdapter extends BaseNotificationAdapter<AgendaAlert>{

    public AgendaNotificationAdapter(Context context, AgendaAlert alert) {
        super(context, alert);
    }

    @Override
    protected void configBuild(CalendarNotification.Builder builder) {
        super.configBuild(builder);
    }
}
