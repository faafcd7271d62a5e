package com.android.calendar.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones a user can pick as the home zone: the region/city zones, ordered by their offset at the given
 * time, labelled "GMT+hh:mm City"; the given zone and the device's current zone are kept in the list even when
 * they are not region/city ones.
 */
public class TimezoneAdapter {
    private final List<TimeZone> mZones = new ArrayList<>();
    private final long mTime;

    public TimezoneAdapter(Context context, String currentTimezone, long time) {
        mTime = time;
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.matches("(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[^/]+")
                    || id.equals(currentTimezone) || id.equals(TimeZone.getDefault().getID())) {
                mZones.add(TimeZone.getTimeZone(id));
            }
        }
        Collections.sort(mZones, (a, b) -> a.getOffset(time) != b.getOffset(time)
                ? Integer.compare(a.getOffset(time), b.getOffset(time)) : a.getID().compareTo(b.getID()));
    }

    /** Row 0: the zone ids (the stored values); row 1: the labels shown, same order. */
    public CharSequence[][] getAllTimezones() {
        CharSequence[][] result = new CharSequence[2][mZones.size()];
        for (int i = 0; i < mZones.size(); i++) {
            TimeZone zone = mZones.get(i);
            int minutes = Math.abs(zone.getOffset(mTime)) / 60000;
            String city = zone.getID().substring(zone.getID().lastIndexOf('/') + 1).replace('_', ' ');
            result[0][i] = zone.getID();
            result[1][i] = String.format(Locale.US, "GMT%s%02d:%02d %s",
                    zone.getOffset(mTime) < 0 ? "-" : "+", minutes / 60, minutes % 60, city);
        }
        return result;
    }
}
