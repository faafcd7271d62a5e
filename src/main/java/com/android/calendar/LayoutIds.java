/*
 * Names the train details layouts: the info layout, its alternative and one stop row, as static,
 * non-final ids.
 */
package com.android.calendar;

import com.xiaomi.calendar.R;

// Layout resource ids.
public abstract class LayoutIds {
    // Train details (event/v2/sms).
    public static int trainEventInfo = R.layout.train_event_info;
    public static int trainEventInfoAlt = R.layout.train_event_info_alt;
    public static int trainStationItem = R.layout.train_event_station_item;
}
