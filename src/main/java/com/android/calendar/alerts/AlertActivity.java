package com.android.calendar.alerts;

import android.app.Activity;
import android.os.Bundle;

/**
 * The full-screen screen of alarm-style reminders; the notification itself carries the event and
 * its close action, so this screen only marks itself running while shown.
 */
public class AlertActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        AlarmKlaxon.setAlertActivityRunning(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlarmKlaxon.setAlertActivityRunning(false);
    }
}
