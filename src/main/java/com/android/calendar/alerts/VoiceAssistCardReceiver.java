package com.android.calendar.alerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.miui.calendar.alerts.entities.AgendaAlert;

import voiceassist.VoiceAssistCardUtils;

/**
 * The boost alarm a minute before an event (com.android.calendar.PERFORMANCE_BOOST): asks the voice assistant to
 * boost while the event's reminder is still showing.
 */
public class VoiceAssistCardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.calendar.PERFORMANCE_BOOST".equals(intent.getAction())) {
            return;
        }
        AgendaEvent event = new AgendaEvent();
        event.setId(intent.getLongExtra(AlertUtils.EVENT_ID_KEY, 0));
        AgendaAlert alert = new AgendaAlert();
        alert.setEvent(event);
        alert.setBeginAt(intent.getLongExtra(AlertUtils.EVENT_START_KEY, 0));
        alert.setEndAt(intent.getLongExtra(AlertUtils.EVENT_END_KEY, 0));
        VoiceAssistCardUtils.callBoostCardFromAssist(context, alert);
    }
}
