package com.miui.calendar.util;

/** Facts about the device and build. */
public class DeviceUtils {
    private DeviceUtils() {
    }

    /** The build's region code (e.g. "IN"). */
    public static String getRegion() {
        return miui.os.Build.getRegion();
    }

    /** The vendor OS version of this build (its incremental build version). */
    public static String getMIUIVersion() {
        return android.os.Build.VERSION.INCREMENTAL;
    }
}
