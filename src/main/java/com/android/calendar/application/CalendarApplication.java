package com.android.calendar.application;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import app.crash.CrashHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: the instance that helpers reach through getInstance(), and the list of the
 * activity classes the manifest declares (CalendarTinyRouteInterceptActivity looks names up in it).
 */
public class CalendarApplication extends Application {
    private static CalendarApplication sInstance;

    public static final List<Class> activityClasses = new ArrayList<>();

    public static CalendarApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // CrashHandler.init may run once per process (a second call would chain the handler to itself);
        // hosts that create the Application again in one process (tests) pass here more than once.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().init(this);
        }
        loadActivityClasses();
    }

    private void loadActivityClasses() {
        activityClasses.clear();
        try {
            ActivityInfo[] activities = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities == null) {
                return;
            }
            for (ActivityInfo info : activities) {
                try {
                    activityClasses.add(Class.forName(info.name));
                } catch (ClassNotFoundException ignored) {
                    // declared by a library the app does not ship
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always found
        }
    }
}
