package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * Integer resource ids, read by name (the numbered holders keep their numbers).
 */
public abstract class CalendarIntegerResIdBlock {
    public static int animDuration = R.integer.anim_duration;
    public static int animDelay = R.integer.anim_delay;
    /** The text gravity of the progress views (start). */
    public static int defaultGravity = R.integer.default_gravity;
}
