package com.android.calendar;

/**
 * Integer resource ids (R.integer) read by the views.
 */
public abstract class CalendarIntegerResIdBlock {
    public static int animDuration = com.xiaomi.calendar.R.integer.translation_anim_duration;
    public static int animDelay = com.xiaomi.calendar.R.integer.translation_anim_delay;
    public static int defaultGravity = com.xiaomi.calendar.R.integer.progress_default_gravity;
}
