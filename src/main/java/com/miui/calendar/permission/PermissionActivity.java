/*
 * Asks for the calendar permissions once per activity instance, converts the system's answer into
 * an activity result for the screen PermissionUtil started it from, then finishes.
 */
package com.miui.calendar.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Asks for the calendar permissions and answers RESULT_OK when all are granted, RESULT_CANCELED otherwise. */
public class PermissionActivity extends Activity {
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a re-created activity does not issue a second request.
        if (savedInstanceState == null) {
            requestPermissions(PermissionUtil.CALENDAR_PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied, as does any single denial.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
