package com.miui.calendar.util;

import android.content.Context;

/**
 * Region checks over the device region (DeviceUtils.getRegion).
 */
public class RegionUtils {
    private static final String CHINA = "CN";

    public static boolean isChinaRegion(Context context) {
        return CHINA.equalsIgnoreCase(DeviceUtils.getRegion());
    }

    /** The product's home region (China), whose wording some texts use. */
    public static boolean isDefaultRegion(Context context) {
        return isChinaRegion(context);
    }
}
