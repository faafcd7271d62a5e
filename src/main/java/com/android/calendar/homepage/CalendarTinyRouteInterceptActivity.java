/*
 * Forwards its own launching intent to another activity named by the extra
 * KEY_INTERCEPT_ACTIVITY_NAME, matched against the simple class names in
 * CalendarApplication.activityClasses. It then closes itself whether or not a match was found.
 */
package com.android.calendar.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import com.android.calendar.application.CalendarApplication;
import com.miui.calendar.util.Logger;

import java.util.Iterator;

public class CalendarTinyRouteInterceptActivity extends Activity {
    /**
     * Returns the first registered class whose simple name equals key. It returns null for a null
     * or empty key or when nothing matches, and when two classes share a simple name the earlier
     * one in iteration order wins.
     */
    public Class findActivityClass(String key) {
        Class result = null;
        if (!(key == null || key.isEmpty())) {
            Iterator it = CalendarApplication.activityClasses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Class aClass = (Class) it.next();
                if (key.equals(aClass.getSimpleName())) {
                    result = aClass;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Class oldClass;
        super.onCreate(bundle);
        Intent intent = getIntent();
        BaseBundle extras = intent.getExtras();
        String interceptedActivityName = null;
        if (extras != null) {
            interceptedActivityName = extras.getString("KEY_INTERCEPT_ACTIVITY_NAME");
        }
        if (interceptedActivityName == null) {
            oldClass = null;
        } else {
            oldClass = findActivityClass(interceptedActivityName);
        }
        if (oldClass != null) {
            // The incoming intent, extras included, is reused, and only its target class changes.
            intent.setClass(this, oldClass);
            // A SecurityException from the launch is logged and not rethrown, so finish still
            // runs.
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                Logger.d("Cal:D:CalendarTinyRouteInterceptActivity", "SecurityException occur e =" + e);
            }
        }
        // finish is reached on every path through onCreate, so this activity never stays open.
        finish();
    }
}
