/*
 * Performs small background jobs off the caller's thread: static helpers pack a request into an
 * Intent with an action and extras and enqueue it, and onHandleWork later reads the action and
 * either writes one string to the disk cache or applies the general preference defaults. Both
 * helpers enqueue under the same job ID.
 */
package com.android.calendar.common;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;

public class CacheService extends SafeJobIntentService {
    private static final String TAG = "Cal:D:CacheService";
    private static final String ACTION_PUT_STRING = "action_put_string";
    private static final String EXTRA_KEY = "extra_key";
    private static final String EXTRA_VALUE = "extra_value";
    private static final String ACTION_SET_DEFAULT_VALUES = "action_set_default_values";

    public static void putString(Context context, String key, String value) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PUT_STRING);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_VALUE, value);
        // Enqueued through the application context under job ID 7, the same ID setDefaultValues
        // uses.
        JobIntentService.enqueueWork(context.getApplicationContext(), CacheService.class,
                7, intent);
    }

    public static void setDefaultValues(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SET_DEFAULT_VALUES);
        JobIntentService.enqueueWork(context.getApplicationContext(), CacheService.class,
                7, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent ends the job with nothing done.
        if (intent == null) {
            return;
        }
        // Lowers this worker thread to background priority before the disk or preference work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String action = intent.getAction();
        Logger.d(TAG, "onHandleIntent(): action=" + action);
        // Any other action is only logged and otherwise ignored.
        if (ACTION_PUT_STRING.equals(action)) {
            // getStringExtra yields null for a missing extra, so key or value can reach the cache
            // as null.
            DiskStringCache.putString(this, intent.getStringExtra(EXTRA_KEY),
                    intent.getStringExtra(EXTRA_VALUE));
        } else if (ACTION_SET_DEFAULT_VALUES.equals(action)) {
            GeneralPreferences.setDefaultValues(this);
        }
    }
}
