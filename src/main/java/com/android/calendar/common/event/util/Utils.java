package com.android.calendar.common.event.util;

import android.content.Context;
import com.miui.calendar.util.Logger;
import android.content.pm.PackageManager;
import android.graphics.Color;

public class Utils {
    private static final String TAG = "Cal:common:Utils";

    /**
     * Get the display color from user selection of calendars
     *
     * The color is converted to HSV and back to RGB.
     *
     * @param color The color from the event dao
     * @return the display color
     */
    public static int getDisplayColorFromColor(int color) {
        float[] hsv = new float[3];   
        // The HSV round trip keeps the hue, saturation and value but drops the alpha, so the
        // result is always fully opaque.
        Color.colorToHSV(color, hsv);
        return Color.HSVToColor(hsv);
    }

    // query permission first
    public static boolean isCalendarPermissionGranted(Context context) {
        // A null context counts as not granted.
        if(context == null) {
            return false;
        }
        int readPermission = context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR);
        int writePermission = context.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR);
        // Either permission denied returns false; both must be granted.
        if (readPermission == PackageManager.PERMISSION_DENIED || writePermission == PackageManager.PERMISSION_DENIED) {
            Logger.d(TAG, "Calendar read/write permission not granted");
            return false;
        }
        return true;
    }
}
