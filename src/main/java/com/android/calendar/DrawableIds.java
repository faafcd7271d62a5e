package com.android.calendar;

import com.xiaomi.calendar.R;

// Drawable resource ids.
public abstract class DrawableIds {
    // Train details (event/v2/sms): the departure and arrival marks of the stop list.
    public static int stationStartIcon = R.drawable.ic_train_event_start;
    public static int stationArriveIcon = R.drawable.ic_train_event_stop;
}
