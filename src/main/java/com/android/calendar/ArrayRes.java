package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * Array resource ids, read by the week header; the other array ids stand in ArrayResources.
 */
public abstract class ArrayRes extends ArrayResources {
    /** Short day names, Sunday first. */
    public static int week_days = R.array.week_header_name;
    /** One-letter day names, Sunday first. */
    public static int alternate_week_days = R.array.alternate_week_days;
}
