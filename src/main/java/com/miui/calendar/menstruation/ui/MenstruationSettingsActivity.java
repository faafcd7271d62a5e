/*
 * Hosts a preference screen for the period length, cycle length and two reminders of the
 * menstruation feature. The activity only installs the fragment, which loads the preferences from
 * XML and shows the stored day counts. Clicks on a day count open a number-picker dialog that
 * writes the chosen value to shared preferences and to the shown text. Toggling either reminder
 * first checks a stored authorization flag: when it is unset, a confirmation dialog decides the
 * outcome, otherwise the new value applies at once. Applying a reminder updates its checkbox,
 * stores its own flag and reschedules calendar alarms.
 */
package com.miui.calendar.menstruation.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.picker.NumberPickerView;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class MenstruationSettingsActivity extends BaseActivity {
    /**
     * Used when no period length is stored; launchDaysDialog repeats this as a literal 5 for the
     * same storage key, so both must change together.
     */
    private static final int DEFAULT_MENSTRUAL_DAYS = 5;
    /**
     * Preference keys must match the XML entries; the values themselves live under the separate
     * shared-preference keys "menstruation_days" and "cycle_days".
     */
    private static final String KEY_MENSTRUAL_DAYS = "preferences_menstruation_days";
    private static final String KEY_MENSTRUAL_CYCLE_DAYS = "preferences_menstruation_cycle_days";
    /**
     * Besides finding the checkbox, this key is passed to showAuthDialog so the confirm button
     * knows which reminder to enable.
     */
    private static final String MENSTRUAL_DAYS_REMINDER = "key_menstruation_period_reminder";
    private static final String MENSTRUAL_DAYS_RECORD_REMINDER = "key_menstruation_record_reminder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menstruation_setting);
        // The fragment fills the whole content view and does all the work; the activity keeps no
        // state of its own.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MenstruationSettingsPreferenceFragment()).commit();
    }

    /**
     * Acts as both listeners itself; the four fields are filled once in onCreate and read by every
     * handler and dialog below.
     */
    public static class MenstruationSettingsPreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        private TextPreference mMenstrualDays;
        private TextPreference mMenstrualCycleDays;
        private CheckBoxPreference mMenstrualDaysReminder;
        private CheckBoxPreference mMenstrualDaysRecordReminder;

        /**
         * Left empty because the preferences are loaded in onCreate instead.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String s) {

        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only with a preference manager are the fields set and listeners attached; without
            // one every field stays null.
            if (getPreferenceManager() != null) {
                addPreferencesFromResource(R.xml.preference_menstruation_settings);
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                // Each cast must match the type declared in the XML, and each key must exist
                // there, or the calls below fail.
                mMenstrualDays = (TextPreference) preferenceScreen.findPreference(KEY_MENSTRUAL_DAYS);
                mMenstrualCycleDays = (TextPreference) preferenceScreen.findPreference(KEY_MENSTRUAL_CYCLE_DAYS);
                mMenstrualDaysReminder = (CheckBoxPreference) preferenceScreen.findPreference(MENSTRUAL_DAYS_REMINDER);
                mMenstrualDaysRecordReminder = (CheckBoxPreference) preferenceScreen.findPreference(MENSTRUAL_DAYS_RECORD_REMINDER);

                // Stored values default to 5 and 28 days. A count of 5 picks the plural form for 5
                // and formats 5 into it.
                int menstrualDays = GeneralPreferences.getSharedPreference(getContext(), "menstruation_days", DEFAULT_MENSTRUAL_DAYS);
                int menstrualCycleDays = GeneralPreferences.getSharedPreference(getContext(), "cycle_days", 28);
                mMenstrualDays.setText(this.getResources().getQuantityString(R.plurals.day_index, menstrualDays, menstrualDays));
                mMenstrualCycleDays.setText(this.getResources().getQuantityString(R.plurals.day_index, menstrualCycleDays, menstrualCycleDays));
                mMenstrualCycleDays.setSummary(getString(R.string.menstruation_cycle_description, 2));
                mMenstrualDaysReminder.setSummary(getString(R.string.remind_subtitle_menstruation_start, 2));

                // Day counts react to clicks by opening a picker, while checkboxes react to value
                // changes so the authorization check can run.
                mMenstrualDays.setOnPreferenceClickListener(this);
                mMenstrualCycleDays.setOnPreferenceClickListener(this);
                mMenstrualDaysReminder.setOnPreferenceChangeListener(this);
                mMenstrualDaysRecordReminder.setOnPreferenceChangeListener(this);
            }
        }

        /**
         * Builds a non-cancelable confirmation dialog from a custom layout; key decides which
         * single reminder the confirm button turns on.
         */
        private void showAuthDialog(String key) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.menstruation_auth_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            // Showing before filling in the views works because they already belong to the
            // inflated layout handed to the builder.
            dialog.show();

            ((TextView) view.findViewById(miuix.nest.R.id.title)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.menstruation_sub_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.description_text)).setText(getString(R.string.menstruation_alert_auth_message));

            TextView mPositiveButton = view.findViewById(R.id.menstruation_positive_button);
            TextView mNegativeButton = view.findViewById(R.id.menstruation_negative_button);
            mPositiveButton.setText(getString(R.string.greetingcard_reminder_dialog_positive));
            mNegativeButton.setText(getString(R.string.user_notice_button_exit));

            // Storing true makes later toggles skip this dialog. Any key other than
            // MENSTRUAL_DAYS_REMINDER enables the record reminder.
            mPositiveButton.setOnClickListener(v -> {
                GeneralPreferences.setSharedPreference(getContext(), "menstruation_alert_auth", true);
                dialog.dismiss();
                if (key.equalsIgnoreCase(MENSTRUAL_DAYS_REMINDER)) {
                    enableReminder(true);
                } else {
                    enableRecordReminder(true);
                }
            });

            // Declining stores false and switches both reminders off, whichever one was toggled,
            // so the dialog returns on the next toggle.
            mNegativeButton.setOnClickListener(v -> {
                GeneralPreferences.setSharedPreference(getContext(), "menstruation_alert_auth", false);
                enableReminder(false);
                enableRecordReminder(false);
                dialog.dismiss();
            });
        }

        /**
         * Returning true lets the checkbox take newValue; when the dialog is shown, its button
         * handlers later set the checkbox explicitly and override that value.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (mMenstrualDaysReminder == preference) {
                if (!GeneralPreferences.getSharedPreference(getContext(), "menstruation_alert_auth", false)) {
                    showAuthDialog(MENSTRUAL_DAYS_REMINDER);
                } else {
                    // The value from a CheckBoxPreference is a Boolean, so the cast is sound for
                    // both branches here.
                    enableReminder((boolean) newValue);
                }
                return true;
            }
            else if (mMenstrualDaysRecordReminder == preference) {
                if (!GeneralPreferences.getSharedPreference(getContext(), "menstruation_alert_auth", false)) {
                    showAuthDialog(MENSTRUAL_DAYS_RECORD_REMINDER);
                } else {
                    enableRecordReminder((boolean) newValue);
                }
                return true;
            }
            // Only the two checkboxes register this listener, so this branch covers other
            // preferences alone.
            return false;
        }

        /**
         * Rescheduling right after storing the flag makes alarms reflect the new setting;
         * enableReminder does the same for the start reminder under its own key.
         */
        private void enableRecordReminder(boolean newValue) {
            mMenstrualDaysRecordReminder.setChecked(newValue);
            GeneralPreferences.setSharedPreference(getContext(), "menstrual_reminder", newValue);
            CalendarAlarmUtils.rescheduleAlarm(getContext());
        }

        private void enableReminder(boolean newValue) {
            mMenstrualDaysReminder.setChecked(newValue);
            GeneralPreferences.setSharedPreference(getContext(), "menstrual_ready_reminder", newValue);
            CalendarAlarmUtils.rescheduleAlarm(getContext());
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The case labels rely on the key constants being compile-time strings; keys of other
            // preferences fall to default.
            switch (preference.getKey()) {
                case KEY_MENSTRUAL_DAYS:
                    launchDaysDialog(true);
                    return true;
                case KEY_MENSTRUAL_CYCLE_DAYS:
                    launchDaysDialog(false);
                    return true;
                default:
                    return false;
            }
        }

        /**
         * The flag selects the target preference, storage key, default and picker range: 2–15 days
         * for the period, 15–180 days for the cycle.
         */
        private void launchDaysDialog(boolean isMenstrual) { //true: menstruation days, false: cycle days
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.menstruation_settings_days_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(view);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
            TextView titleTextView = view.findViewById(R.id.menstruation_settings_dialog_title);
            TextView subtitle = view.findViewById(R.id.menstruation_settings_dialog_sub_title);
            NumberPickerView picker = view.findViewById(R.id.menstruation_settings_num_picker);
            TextView mNegativeButton = view.findViewById(R.id.menstruation_negative_button);
            TextView mPositiveButton = view.findViewById(R.id.menstruation_positive_button);
            picker.setHintText(getResources().getQuantityString(R.plurals.num_picker_hint, 2, 2));
            String key;
            int defaultValue;
            TextPreference prefToModify;
            if (isMenstrual) {
                prefToModify = mMenstrualDays;
                key = "menstruation_days";
                defaultValue = 5;
                titleTextView.setText(getString(R.string.menstruation_days));
                subtitle.setText(getString(R.string.menstruation_days_description));
                picker.setNumberDigits(2);
                picker.setMinValue(2);
                picker.setMaxValue(15);
            } else {
                prefToModify = mMenstrualCycleDays;
                key = "cycle_days";
                defaultValue = 28;
                titleTextView.setText(getString(R.string.menstruation_cycle));
                subtitle.setText(getString(R.string.menstruation_cycle_description, 2));
                picker.setMinValue(15);
                picker.setMaxValue(180);
            }
            // Starts at the stored value, or the default when none is stored; with no stored cycle
            // length the picker opens at 28.
            picker.setValue(GeneralPreferences.getSharedPreference(getContext(), key, defaultValue));

            // Cancelling dismisses without writing anything.
            mNegativeButton.setOnClickListener(v -> dialog.dismiss());
            TextPreference finalPrefToModify = prefToModify;
            mPositiveButton.setOnClickListener(v -> {
                // Picking 30 for the cycle stores 30 under "cycle_days" and shows the plural day
                // string for 30; alarms are not rescheduled here.
                GeneralPreferences.setSharedPreference(getContext(), key, picker.getValue());
                finalPrefToModify.setText(getResources().getQuantityString(R.plurals.day_index, picker.getValue(), picker.getValue()));
                dialog.dismiss();
            });
        }
    }
}
