package com.android.calendar.anniversary;

import com.android.calendar.common.BaseActivity;

/** The anniversary details screen (extras event_id, info, desired_day); its content comes with the event screens. */
public class AnniversaryInfoActivity extends BaseActivity {
}
