package com.xiaomi.calendar;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the program under Robolectric the way Android does (see README):
 * {@code Start [component] [--action ACTION] [--extra key=value]... [--data URI] [--qualifiers Q]}.
 * With no component it starts the manifest's launcher activity. It prints the visible screen as a tree of views and
 * writes target/screen.png.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Hosts.startServer();
        // Robolectric loads StartRun in its own class loader: the arguments go over a system property.
        System.setProperty(StartRun.ARGS_PROPERTY, String.join("\u0001", args));
        Result result = new JUnitCore().run(StartRun.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
