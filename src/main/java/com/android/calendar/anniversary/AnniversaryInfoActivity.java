package com.android.calendar.anniversary;

import com.android.calendar.event.EventInfoActivity;

/** The details of an anniversary: the event details screen for events of type 8 ("event_id", "desired_day"). */
public class AnniversaryInfoActivity extends EventInfoActivity {
    @Override
    protected int defaultEventType() {
        return 8;
    }
}
