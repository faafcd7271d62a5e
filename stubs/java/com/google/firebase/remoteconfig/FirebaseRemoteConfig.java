// Stand-in for Firebase Remote Config: nothing is fetched (fetch fails), values come from the in-app defaults XML.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, String> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are stored but never read, so they change nothing in this stub.
        mSettings = settings;
    }

    /** Reads the defaults XML (<defaultsMap><entry><key/><value/></entry>...). */
    public void setDefaults(int xmlResId) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return;
        }
        mDefaults.clear();
        try (XmlResourceParser p = context.getResources().getXml(xmlResId)) {
            String key = null;
            String tag = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (e == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = p.getText().trim();
                    } else if ("value".equals(tag) && key != null) {
                        mDefaults.put(key, p.getText().trim());
                    }
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            mDefaults.clear();
        }
    }

    /** Nothing is fetched: the task fails. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Task.failed(new Exception("Firebase is not available: remote config not fetched"));
    }

    /** Nothing was fetched, so nothing becomes active. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String v = mDefaults.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        String v = getString(key);
        // Only true, 1, yes and on count as true here; the real Remote Config also accepts t and
        // y.
        return "true".equalsIgnoreCase(v) || "1".equals(v) || "yes".equalsIgnoreCase(v) || "on".equalsIgnoreCase(v);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
