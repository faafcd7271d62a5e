/*
 * Three consecutive Android resource IDs, 2131623937 to 2131623939, held as non-final static ints.
 */
package com.android.calendar;

// Android resource IDs.
public abstract class ResourceIdsSecondary {
    public static int lowerA = 2131623937;
    public static int lowerB = 2131623938;
    public static int lowerC = 2131623939;
}
