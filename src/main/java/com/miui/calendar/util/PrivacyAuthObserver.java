/*
 * Singleton that watches the secure setting named by the privacy prefix plus the package name.
 * When that setting changes and UserNoticeUtil reports that the notice is not agreed, it passes
 * false to FirebaseStatHelper.authorizeFirebaseStats. Changes arrive only after register, and
 * unregister on the same instance stops them.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.Settings;

public class PrivacyAuthObserver {
    private static final String TAG = "PrivacyAuthObserver";
    private static final String PRIVACY_PREFIX = "privacy_status_";
    private Context mContext;
    /**
     * With a null Handler, onChange is not posted to any looper.
     */
    private ContentObserver mAuthRecallObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean userNoticeAgreed = UserNoticeUtil.isUserNoticeAgreed(mContext);
            Logger.d(TAG, "onChange: " + userNoticeAgreed);
            // Only reacts when agreement is missing; a change back to agreed does nothing here.
            if (!userNoticeAgreed) {
                FirebaseStatHelper.authorizeFirebaseStats(mContext, false);
            }
        }
    };
    private static PrivacyAuthObserver mInstance;

    private PrivacyAuthObserver(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first caller's context; later calls ignore their context argument.
     */
    public static synchronized PrivacyAuthObserver getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PrivacyAuthObserver(context);
        }
        return mInstance;
    }

    public void register() {
        Uri uri = Settings.Secure.getUriFor(PRIVACY_PREFIX + mContext.getPackageName());
        // Passing true also delivers changes for descendant URIs of the setting.
        mContext.getContentResolver().registerContentObserver(uri, true, mAuthRecallObserver);
    }

    public void unregister() {
        if (mAuthRecallObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mAuthRecallObserver);
        }
    }
}
