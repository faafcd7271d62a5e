/*
 * Four Android resource IDs as non-final static ints, rising from 2131820546 to 2131820552.
 */
package com.android.calendar;

// Android resource IDs.
public abstract class ResourceIdsQuaternary {
    public static int lowerA = 2131820546;
    public static int lowerB = 2131820547;
    public static int lowerC = 2131820548;
    public static int lowerD = 2131820552;
}
