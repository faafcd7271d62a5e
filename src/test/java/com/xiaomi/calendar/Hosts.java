package com.xiaomi.calendar;

import android.app.Application;

import com.mi.health.HealthPeriodProvider;

import org.robolectric.Robolectric;

/** Registers the host stand-ins (stubs/) that the start and the tests run the app against. */
public final class Hosts {
    private Hosts() {
    }

    public static void register(Application app) {
        // the health app, whose period brief the home card shows when it answers
        Robolectric.setupContentProvider(HealthPeriodProvider.class, "com.mi.health.provider.main");
    }
}
