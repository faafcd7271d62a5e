package com.android.calendar.countdown;

import com.android.calendar.common.BaseActivity;

/** The countdown details screen (extras event_id, info, desired_day); its content comes with the event screens. */
public class CountdownInfoActivity extends BaseActivity {
}
