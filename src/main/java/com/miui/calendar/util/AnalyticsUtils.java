/*
 * Thin entry points that forward usage events to MiStatHelper, turning map parameters into strings
 * first.
 */
package com.miui.calendar.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events, handed to the app's statistics (MiStatHelper).
 */
public class AnalyticsUtils {

    public static void trackEvent(String key) {
        MiStatHelper.recordCountEvent(key);
    }

    public static void trackEvent(String key, Map<String, ?> params) {
        // Parameter values go through toStrings, so callers may pass numbers or booleans.
        MiStatHelper.recordCountEvent(key, toStrings(params));
    }

    /** The event with parameters given as name, value, name, value, ... */
    public static void trackEvent(String key, String... nameValues) {
        MiStatHelper.recordCountEvent(key, nameValues);
    }

    public static void trackEventWithParams(String key, Map<String, ?> params) {
        trackEvent(key, params);
    }

    private static Map<String, String> toStrings(Map<String, ?> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // String.valueOf turns a null value into the text "null"; a null map gives an
                // empty map.
                map.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return map;
    }
}
