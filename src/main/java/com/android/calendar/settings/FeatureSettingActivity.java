/*
 * Shows the feature preferences from feature_preferences as the activity's whole content, under
 * the features setting title.
 */
package com.android.calendar.settings;

import android.os.Bundle;

import com.android.calendar.common.BaseActivity;
import com.xiaomi.calendar.R;

import miuix.preference.PreferenceFragment;

/** Features shown on the calendar (holidays; read by SettingUtils.isHolidayDisplaySettingOn). */
public class FeatureSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_features);
        // The fragment replaces whatever is in the content view; its preferences are inflated from
        // the XML resource when it is created.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new FeatureFragment()).commit();
    }

    public static class FeatureFragment extends PreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.feature_preferences);
        }
    }
}
