package com.miui.calendar.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/** The calendar permissions the screens need before they read events. */
public class PermissionUtil {
    static final String[] CALENDAR_PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    private PermissionUtil() {
    }

    /**
     * When a calendar permission is missing, opens the permission screen for a result (RESULT_OK once granted) under
     * the request code and returns true; returns false when all are granted.
     */
    public static boolean startPermissionActivityWithRequestCode(Activity activity, int requestCode) {
        for (String permission : CALENDAR_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.startActivityForResult(new Intent(activity, PermissionActivity.class), requestCode);
                return true;
            }
        }
        return false;
    }
}
