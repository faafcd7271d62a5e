package com.android.calendar.common;

/**
 * The home views that have a fragment of their own: 1 agenda, 2 day, 3 week, 4 month.
 */
public class ViewType {
    public static final int[] ALL_TYPES = {1, 2, 3, 4};
}
