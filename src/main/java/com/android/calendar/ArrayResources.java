package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * Array resource ids.
 */
public abstract class ArrayResources {
    /** The twelve zodiac signs, in the order of their selection index. */
    public static int constellations = R.array.constellations;
}
