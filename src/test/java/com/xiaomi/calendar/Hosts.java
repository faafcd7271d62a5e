package com.xiaomi.calendar;

import android.app.Application;

import com.xiaomi.calendar.server.CalendarServerStandIn;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;

/** Registers the host stand-ins (stubs/) that the start and the tests run the app against. */
public final class Hosts {
    private Hosts() {
    }

    public static void register(Application app) {
        startServer();
    }

    /**
     * The app's servers: the stand-in on a free localhost port, answering from stubs/server-data, and the setting
     * calendar.server pointed at it. Once per JVM, and not when calendar.server is already set. Call it before the
     * app's code reads its server addresses.
     */
    public static synchronized void startServer() {
        if (System.getProperty("calendar.server") != null) return;
        try {
            System.setProperty("calendar.server", CalendarServerStandIn.start(new File("stubs/server-data")).url());
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in", e);
        }
    }

    /** Starts the server before any test class loads app code (surefire's listener; Start.main does the same). */
    public static final class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            startServer();
        }
    }
}
