package com.xiaomi.calendar;

import android.app.Application;

/** Registers the host stand-ins (stubs/) that the start and the tests run the app against. */
public final class Hosts {
    private Hosts() {
    }

    public static void register(Application app) {
    }
}
