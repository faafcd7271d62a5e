package com.miui.calendar.search;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/** Names an event's time zone for display, when it is a zone this device knows. */
public class TimezoneHelper {
    private final Context mContext;
    private final String mTimezone;

    public TimezoneHelper(Context context, String timezone) {
        mContext = context;
        mTimezone = timezone;
    }

    /** The zone's long name in the current language, or null when the id is not a known zone. */
    public String findTimezone(String id) {
        if (id == null || !Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
            return null;
        }
        TimeZone zone = TimeZone.getTimeZone(id);
        return zone.getDisplayName(zone.inDaylightTime(new java.util.Date()), TimeZone.LONG, Locale.getDefault());
    }
}
