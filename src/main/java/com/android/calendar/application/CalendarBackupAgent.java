/*
 * Registers a helper so Android's backup service saves and restores the calendar's shared
 * preferences file under one key.
 */
package com.android.calendar.application;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class CalendarBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
            // A helper to backup/restore the shared preferences file
            SharedPreferencesBackupHelper sharedPrefs
                    = new SharedPreferencesBackupHelper(this, "com.xiaomi.calendar_preferences");
            addHelper(SHARED_KEY, sharedPrefs);
    }

    static final String SHARED_KEY = "shared_pref";
}
