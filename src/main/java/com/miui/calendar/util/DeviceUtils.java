package com.miui.calendar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.calendar.application.CalendarApplication;

/**
 * Facts about the device and the build: region, versions, screen class (pad, small pad, large screen),
 * low-memory devices and network type.
 */
public class DeviceUtils {
    private static final String TAG = "Cal:D:DeviceUtils";
    /** Smallest width, in dp, from which a screen counts as a pad (the sw600dp resource bucket). */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    /** Smallest width, in dp, from which a pad counts as a large (10-inch class) one. */
    private static final int LARGE_PAD_SMALLEST_WIDTH_DP = 720;

    /** The device region, e.g. "IN" (the vendor build flags). */
    public static String getRegion() {
        return miui.os.Build.getRegion();
    }

    public static String getMIUIVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /** The build type, e.g. "user". */
    public static String getVersionType() {
        return Build.TYPE;
    }

    /** Which package of the app this is: the global (international) one or the domestic one. */
    public static String getPackageType(Context context) {
        return miui.os.Build.IS_INTERNATIONAL_BUILD ? "global" : "cn";
    }

    /** The system UI line from MIUI V9 on. */
    public static boolean isAfterV9() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String getPackageVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, "getPackageVersionName(): " + packageName + " not found");
            return "";
        }
    }

    /** "WIFI", "MOBILE" (or another transport name), or "NA" when there is no connected network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NA";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A lite (low-memory) device: the app leaves out its heavier cards there. */
    public static boolean isMiuiLiteDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isLowEndDevice() {
        return isMiuiLiteDevice(CalendarApplication.getInstance());
    }

    /** The vendor's AI assistant that marks "super AI" events: not on this host. */
    public static boolean isSuperAiEnabled(Context context) {
        return false;
    }

    public static boolean isPadDevice(Context context) {
        return smallestWidthDp(context.getResources().getConfiguration()) >= PAD_SMALLEST_WIDTH_DP;
    }

    public static boolean isTablet() {
        return isPadDevice(CalendarApplication.getInstance());
    }

    /** A pad of the smaller (7 to 8 inch) class. */
    public static boolean isSmallPad() {
        int sw = smallestWidthDp(CalendarApplication.getInstance().getResources().getConfiguration());
        return sw >= PAD_SMALLEST_WIDTH_DP && sw < LARGE_PAD_SMALLEST_WIDTH_DP;
    }

    /** A pad-sized screen: pads and unfolded foldables. */
    public static boolean isLargeScreen() {
        return isTablet();
    }

    private static int smallestWidthDp(Configuration config) {
        return config.smallestScreenWidthDp;
    }
}
