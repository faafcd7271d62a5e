/*
 * Runs posted Runnables one after another on a dedicated background thread, which starts as soon
 * as the object is constructed.
 */
package com.miui.calendar.global.cricketmatch.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler extends HandlerThread {

    private static final String THREAD_NAME = "background_handler";

    private Handler mHandler;

    public BackgroundHandler() {
        this(THREAD_NAME);
    }

    public BackgroundHandler(String name) {
        super(name);
        init();
    }

    private void init() {
        // start() has to come first, because getLooper() has no looper to return until the thread
        // is running.
        start();
        mHandler = new Handler(getLooper());
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
