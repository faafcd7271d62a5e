/*
 * Checks the additional calendar setting. It covers the short and full Hijri and Vikrami date
 * strings for known days, an empty string outside the Vikrami table's year, and the conditions
 * under which the setting is offered, with the choice lists filtered to calendars that have a
 * label. The region comes from the miui.region system property, which is cleared after each test.
 */
package com.miui.calendar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.CalendarData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Hijri and Vikrami dates of the additional calendar setting, and when the setting is offered. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalCalendarUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // System properties outlive a test, so a region set here would otherwise leak into later
        // tests.
        System.clearProperty("miui.region");
    }

    private void choose(String calendar) {
        // Stores the chosen calendar as a string id in the general preferences.
        GeneralPreferences.setSharedPreference(context, "preferences_additional_cal", calendar);
    }

    @Test
    public void hijriDatesOfKnownDays() {
        choose("1");
        // 1 Muharram 1445: a month's first day shows the month's abbreviation
        assertEquals("Muh", AdditionalCalendarUtil.getAdditionalCalDateString(context, CalendarData.at(2023, 7, 19, 0)));
        // Days other than a month's first show just the day number.
        assertEquals("2", AdditionalCalendarUtil.getAdditionalCalDateString(context, CalendarData.at(2024, 3, 12, 0)));
        assertEquals("24, Ramadan 1420",
                AdditionalCalendarUtil.getAdditionalCalFullDateString(context, CalendarData.at(2000, 1, 1, 0)));
    }

    @Test
    public void vikramiDatesComeFromTheTableOfItsYearOnly() {
        // "3" selects the Vikrami calendar, the one labelled Vikrami Samvat in the entries
        // asserted further down.
        choose("3");
        // the new year (Chaitra Shukla Pratipada) of Vikram Samvat 2079, and the Holi full moon before it
        assertEquals("1", AdditionalCalendarUtil.getAdditionalCalDateString(context, CalendarData.at(2022, 4, 2, 0)));
        assertEquals("1, Chaitra 2079",
                AdditionalCalendarUtil.getAdditionalCalFullDateString(context, CalendarData.at(2022, 4, 2, 0)));
        assertEquals("15, Phalguna 2078",
                AdditionalCalendarUtil.getAdditionalCalFullDateString(context, CalendarData.at(2022, 3, 18, 0)));
        // The same day one year later falls outside the table, so the short string is empty.
        assertEquals("", AdditionalCalendarUtil.getAdditionalCalDateString(context, CalendarData.at(2023, 4, 2, 0)));
    }

    @Test
    public void offeredOnlyWhenAgreedEnabledAndTheRegionIsListed() {
        System.setProperty("miui.region", "IN");
        GeneralPreferences.setSharedPreference(context, "enable_additional_calendar", true);
        GeneralPreferences.setSharedPreference(context, "additional_cal_support_regions", "[\"IN\"]");
        // A listed region and the enabled flag are not enough until the user notice is agreed.
        assertFalse(AdditionalCalendarUtil.isAdditionalCalendarEnabled(context));
        UserNoticeUtil.setUserNoticeAgreed(context, true);
        assertTrue(AdditionalCalendarUtil.isAdditionalCalendarEnabled(context));
        // No additional calendar is chosen in this test, and no date is shown.
        assertFalse(AdditionalCalendarUtil.showAdditionalCalDate(context));
        System.setProperty("miui.region", "ID");
        // ID is not in the supported regions list.
        assertFalse(AdditionalCalendarUtil.isAdditionalCalendarEnabled(context));
        // calendars without a label are left out of the choice
        GeneralPreferences.setSharedPreference(context, "additional_cal_support_calendars", "[0,3,9]");
        // Id 9 has no label and is dropped, and the values stay aligned with the entries.
        assertArrayEquals(new CharSequence[]{"None", "Vikrami Samvat"}, AdditionalCalendarUtil.getPrefEntries(context));
        assertArrayEquals(new CharSequence[]{"0", "3"}, AdditionalCalendarUtil.getPrefValues());
    }
}
