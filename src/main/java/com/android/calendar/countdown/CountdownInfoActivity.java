package com.android.calendar.countdown;

import com.android.calendar.event.EventInfoActivity;

/** The details of a countdown: the event details screen for events of type 9 ("event_id", "desired_day"). */
public class CountdownInfoActivity extends EventInfoActivity {
    @Override
    protected int defaultEventType() {
        return 9;
    }
}
