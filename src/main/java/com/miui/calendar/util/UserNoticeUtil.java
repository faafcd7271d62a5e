package com.miui.calendar.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the user agreed to the user notice (privacy terms). Kept in the secure setting "privacy_status_<package>"
 * (1 = agreed), the one PrivacyAuthObserver watches, so a withdrawal made outside the app is seen here too.
 */
public class UserNoticeUtil {
    private static final String PRIVACY_PREFIX = "privacy_status_";

    public static boolean isUserNoticeAgreed(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), PRIVACY_PREFIX + context.getPackageName(), 0) == 1;
    }

    public static void setUserNoticeAgreed(Context context, boolean agreed) {
        Settings.Secure.putInt(context.getContentResolver(), PRIVACY_PREFIX + context.getPackageName(), agreed ? 1 : 0);
    }
}
