package com.xiaomi.calendar;

import android.app.Application;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProviderStandIn;

import org.robolectric.Robolectric;

/** Registers the host stand-ins (stubs/) that the start and the tests run the app against. */
public final class Hosts {
    private Hosts() {
    }

    public static void register(Application app) {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }
}
