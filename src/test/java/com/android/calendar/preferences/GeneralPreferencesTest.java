/*
 * Checks the shared preference helpers. setDefaultValues fills only keys that are still unset.
 * EventIdMapper and GeneralPreferences read and write the same preferences file, including string
 * arrays stored and read back in order.
 */
package com.android.calendar.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import preferences.EventIdMapper;

@RunWith(RobolectricTestRunner.class)
public class GeneralPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsFillOnlyUnsetKeys() {
        // Set before the defaults are applied, so the test can see that setDefaultValues leaves it
        // alone. The fallback of true in the read would show through if the key were missing.
        GeneralPreferences.setSharedPreference(context, "week_number", false);
        GeneralPreferences.setDefaultValues(context);
        assertFalse(GeneralPreferences.getSharedPreference(context, "week_number", true));
        // This key was never set, so true here comes from the defaults.
        assertTrue(GeneralPreferences.getSharedPreference(context, "calendar_notes", false));
        assertEquals(480, GeneralPreferences.getSharedPreference(context, "preferences_default_allday_reminder_minute", 0));
    }

    @Test
    public void allHelpersShareTheBackedUpFile() {
        EventIdMapper.putString(context, "preferences_horoscope_selected", "leo");
        assertEquals("leo", GeneralPreferences.getSharedPreference(context, "preferences_horoscope_selected", "aries"));
        // Reads straight from the file by name, showing that the value written through
        // EventIdMapper reached that file.
        assertEquals("leo", context.getSharedPreferences("com.xiaomi.calendar_preferences", Context.MODE_PRIVATE)
                .getString("preferences_horoscope_selected", null));
        EventIdMapper.putStringArray(context, "key_recent_search_timezone_history", new String[]{"Asia/Kolkata", "UTC"});
        assertArrayEquals(new String[]{"Asia/Kolkata", "UTC"},
                EventIdMapper.getStringArray(context, "key_recent_search_timezone_history", new String[0]));
        assertEquals(Arrays.asList("Asia/Kolkata", "UTC"),
                EventIdMapper.getStringList(context, "key_recent_search_timezone_history", null));
    }
}
