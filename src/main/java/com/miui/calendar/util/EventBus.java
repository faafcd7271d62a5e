package com.miui.calendar.util;

/** The app's own front of the one event bus (org.greenrobot.eventbus): posts reach every subscriber there. */
public final class EventBus {
    private EventBus() {
    }

    public static void post(Object event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /** An event moved to another calendar: the home views reload. */
    public static class CalendarChangedEvent {
    }
}
