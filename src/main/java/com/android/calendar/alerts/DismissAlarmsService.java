/*
 * Handles a reminder notification's intent on the IntentService worker thread: it first cancels
 * the notification whose id the intent carries, and opens the event's details screen for the
 * occurrence in the extras only when the show-event extra is true.
 */
package com.android.calendar.alerts;

import android.app.IntentService;
import android.content.Intent;

/**
 * Handles a reminder notification's click and delete: both dismiss the notification; a click
 * (showevent) also opens the event's details.
 */
public class DismissAlarmsService extends IntentService {
    public DismissAlarmsService() {
        super("DismissAlarmsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The notification id is -1 when the extra is absent.
        NotificationUtils.cancelNotification(this, intent.getIntExtra(AlertUtils.NOTIFICATION_ID_KEY, -1));
        if (intent.getBooleanExtra(AlertUtils.SHOW_EVENT_KEY, false)) {
            long eventId = intent.getLongExtra(AlertUtils.EVENT_ID_KEY, -1);
            long start = intent.getLongExtra(AlertUtils.EVENT_START_KEY, 0);
            long end = intent.getLongExtra(AlertUtils.EVENT_END_KEY, 0);
            int ep = intent.getIntExtra(AlertUtils.HAS_EP_KEY, 0);
            startActivity(AlertUtils.buildEventViewIntent(this, eventId, start, end, ep));
        }
    }
}
