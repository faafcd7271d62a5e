/*
 * Builds the backup agent and writes one preference so that its file exists on disk. It then reads
 * the agent's helper map and the shared-preferences helper's file groups by reflection. It checks
 * that the only group backed up is the general preferences file and that this file is present
 * under shared_prefs in the data directory.
 */
package com.android.calendar.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupHelper;

import com.android.calendar.preferences.GeneralPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarBackupAgentTest {
    /** Robolectric's backup data streams are no-ops, so this checks what the agent hands them: the app's own file. */
    @Test
    public void backsUpThePreferencesFileTheAppWrites() {
        CalendarBackupAgent agent = Robolectric.buildBackupAgent(CalendarBackupAgent.class).create().get();
        // commit writes synchronously, so the file exists by the check at the end; apply could
        // still be writing.
        GeneralPreferences.getSharedPreferences(agent).edit().putString("preferences_week_start_day", "2").commit();
        // Private fields are read by name through reflection, so a renamed field breaks the
        // lookup, not the assertion.
        Map<String, BackupHelper> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        String[] files = ReflectionHelpers.getField(helpers.get(CalendarBackupAgent.SHARED_KEY), "mPrefGroups");
        assertArrayEquals(new String[]{GeneralPreferences.SHARED_PREFS_NAME}, files);
        // Shared preferences live as shared_prefs/<name>.xml under the app's data directory.
        assertTrue(new File(agent.getDataDir(), "shared_prefs/" + files[0] + ".xml").exists());
    }
}
