/*
 * Keeps one shared context and a lazily created single instance, both gated by a check that a
 * context is set, the user notice is agreed and the region is outside the European Union, so init
 * must run before getInstance.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.os.Bundle;

import com.miui.calendar.global.GlobalUtils;

public class FirebaseStatHelper {
    public static final boolean isEnabled = true;
    private static final String TAG = "com.miui.calendar.util.FirebaseStatHelper";
    private static Context sContext;
    private static FirebaseStatHelper sInstance;

    private FirebaseStatHelper(Context context) {
    }

    public static void init(Context context) {
        // Stored before the check so later isRecordEnabled calls see a context even when no
        // instance gets created.
        sContext = context;
        if (!isRecordEnabled()) {
            return;
        }
        Logger.d(TAG, "init()");
        if (sInstance == null) {
            sInstance = new FirebaseStatHelper(context);
        }
    }

    public static FirebaseStatHelper getInstance() {
        // Null until init has run while recording was allowed.
        return sInstance;
    }

    private static boolean isRecordEnabled() {
        Context context = sContext;
        return context != null && UserNoticeUtil.isUserNoticeAgreed(context) && !GlobalUtils.isEuropeanUnion();
    }

    public static void authorizeFirebaseStats(Context context, boolean z) {
    }

    public void recordEvent(String str) {
    }

    public void recordEvent(String str, Bundle bundle) {
    }

    public void recordCrash(Exception exc) {
        if (!isRecordEnabled()) {
        }
    }
}
