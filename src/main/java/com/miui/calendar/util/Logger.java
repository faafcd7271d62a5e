/*
 * Sends the app's messages to android.util.Log at verbose, debug, info, warning or error level,
 * and the long-named methods (trace, debug, warn, error and so on) each forward to a short one.
 * The one-argument forms use the tag "Cal:D". Every message goes through String.valueOf, so a null
 * message is logged as "null". eCached writes a repeated error only once, and jsonCalV indents
 * JSON before logging it.
 */
package com.miui.calendar.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's one logger, over android.util.Log.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Cal:D";
    /**
     * Gains one key per distinct tag and message and is never cleared, so a repeat stays silent
     * for the life of the process.
     */
    private static final Set<String> sLoggedOnce = new HashSet<>();

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs an error only the first time this tag and message come up. */
    public static void eCached(String tag, String msg, Throwable tr) {
        synchronized (sLoggedOnce) {
            // Set.add returns false for a key it already holds. For example, a second call with
            // tag "Sync" and message "timeout" builds "Sync:timeout" again and returns here; the
            // lock does not cover the logging itself.
            if (!sLoggedOnce.add(tag + ":" + msg)) {
                return;
            }
        }
        e(tag, msg, tr);
    }

    public static void trace(String tag, String msg) {
        v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /** Logs a JSON text indented, at verbose level. */
    public static void jsonCalV(String json) {
        v(DEFAULT_TAG, formatJson(json));
    }

    private static String formatJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // A null text logs as "null"; an empty one logs as it is.
            return String.valueOf(json);
        }
        try {
            String s = json.trim();
            if (s.startsWith("{")) {
                return new JSONObject(s).toString(2);
            }
            if (s.startsWith("[")) {
                return new JSONArray(s).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: log as it is
        }
        // Text that starts with neither a brace nor a bracket, or fails to parse, is returned as
        // given, without trimming.
        return json;
    }
}
