package com.android.calendar.alerts;

/**
 * Tracks whether the full-screen alert screen is showing.
 */
public class AlarmKlaxon {
    private static boolean sAlertActivityRunning;

    public static boolean isAlertActivityRunning() {
        return sAlertActivityRunning;
    }

    static void setAlertActivityRunning(boolean running) {
        sAlertActivityRunning = running;
    }
}
