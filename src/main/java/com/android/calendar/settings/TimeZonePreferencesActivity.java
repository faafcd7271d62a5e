/*
 * Lets the user pin the calendar to a fixed home time zone or let it follow the device (the "auto"
 * setting), and keeps the app-wide time zone in step through Utils.setTimeZone. The fragment loads
 * its screen from XML in onCreate, fills the zone drop-down from TimezoneAdapter, then picks a
 * starting value: the device zone in the India region when the home zone is off, or the device
 * zone when nothing is stored. Later, toggling the checkbox or picking a zone goes through
 * onPreferenceChange.
 */
package com.android.calendar.settings;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.TimezoneAdapter;
import com.android.calendar.common.Utils;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.Time;
import com.xiaomi.calendar.R;

import java.util.Arrays;
import java.util.Locale;

import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;

public class TimeZonePreferencesActivity extends BaseActivity {

    /**
     * Keys must match those in R.xml.time_zone_preferences, because findPreference looks the two
     * widgets up by them.
     */
    public static final String KEY_HOME_TZ = "preferences_home_tz";
    public static final String KEY_HOME_TZ_ENABLED = "preferences_home_tz_enabled";

    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setTitle(R.string.time_zone);
        // The activity has no layout of its own, so the fragment fills the whole content area.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TimeZonePreferenceFragment()).commit();
    }

    public static class TimeZonePreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        CheckBoxPreference mUseHomeTZ;
        DropDownPreference mHomeTZ;
        /**
         * Row 0 holds the zone ids used as stored values and row 1 the matching display labels, so
         * the same index in both rows is one zone.
         */
        private CharSequence[][] mTimezones;
        /**
         * Locale string in use when mTimezones was built, compared against the current locale to
         * decide whether the labels must be rebuilt.
         */
        private String sCurrentLanguage;

        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.time_zone_preferences);
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            mUseHomeTZ = (CheckBoxPreference) preferenceScreen.findPreference(KEY_HOME_TZ_ENABLED);
            mHomeTZ = (DropDownPreference) preferenceScreen.findPreference(KEY_HOME_TZ);
            mUseHomeTZ.setOnPreferenceChangeListener(this);
            mHomeTZ.setOnPreferenceChangeListener(this);

            // Read before building the adapter so the stored zone is passed to TimezoneAdapter
            // along with the current time.
            String currentTimezone = mHomeTZ.getValue();
            // update time zone adapter when language is switched
            if (mTimezones == null
                    || !Locale.getDefault().toString().equals(sCurrentLanguage)) {
                mTimezones = new TimezoneAdapter(getActivity(), currentTimezone,
                        System.currentTimeMillis()).getAllTimezones();
                sCurrentLanguage = Locale.getDefault().toString();
            }
            // Entries are set before the region and null checks below, since setToCurrentTimeZone
            // only accepts a zone found in these entry values.
            mHomeTZ.setEntryValues(mTimezones[0]);
            mHomeTZ.setEntries(mTimezones[1]);

            // in the India region, follow the current time zone while home tz is disabled
            if (GlobalUtils.checkIfIndiaRegion() && !mUseHomeTZ.isChecked()) {
                setToCurrentTimeZone();
            }

            // if no timezone exists, set to default tz
            if (mHomeTZ.getValue() == null) {
                // Runs after the India branch, so it only fills in a value when none was stored
                // and the device zone was not applied there.
                mHomeTZ.setValue(Time.getCurrentTimezone());
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            if (preference == mUseHomeTZ) {
                // A disabled home zone is stored as "auto". In the India region the drop-down is
                // also moved to the device zone, but the value passed to Utils stays "auto".
                String timezone = "auto";
                if ((Boolean) newValue) {
                    timezone = mHomeTZ.getValue();
                } else if (GlobalUtils.checkIfIndiaRegion()) {
                    setToCurrentTimeZone();
                }
                Utils.setTimeZone(getContext(), timezone);
                // Returning true lets the framework save the new checkbox state.
                return true;
            } else if (preference == mHomeTZ) {
                String timezone = (String) newValue;
                mHomeTZ.setValue(timezone);
                Utils.setTimeZone(getContext(), timezone);
            }
            // Also reached after a drop-down change: the value was already stored by setValue
            // above, and false keeps the framework from applying newValue a second time.
            return false;
        }

        private void setToCurrentTimeZone() {
            String timezone = Time.getCurrentTimezone();
            // If the device zone is not among the entries, the drop-down keeps its old value.
            if (Arrays.asList(mHomeTZ.getEntryValues()).contains(timezone)) {
                mHomeTZ.setValue(timezone);
            }
        }
    }
}
