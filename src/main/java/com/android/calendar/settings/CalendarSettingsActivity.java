/*
 * Builds and runs the calendar's settings screen. The activity only hosts
 * CalendarSettingsFragment. The fragment loads the preference XML in onCreate, then initPreference
 * removes entries that the region, device or installed features do not support, seeds checkbox
 * states from shared preferences and registers the fragment as change and click listener.
 * onPreferenceChange writes shared preferences and records statistics; privacy-gated options first
 * go through checkPrivacyPolicy, whose notice dialog later answers through privacyAccept or
 * onNotAccept, with two pending flags carrying the request across. Clicks open other settings
 * activities or dialogs, and onResume re-syncs the holiday reminder with the system reminder
 * state.
 */
package com.android.calendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.widget.MonthWidgetProvider;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.cloudsync.FirebaseSync;
import com.miui.calendar.detail.GlobalLongHolidayManageActivity;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.notes.NotesConfig;
import com.miui.calendar.holiday.HolidayService;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.picker.TimePickerDialog;
import com.miui.calendar.todo.TodoHelper;
import com.miui.calendar.util.AdditionalCalendarUtil;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FirebaseStatHelper;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.PrivacyPolicyUtil;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.weather.WeatherUtils;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AlertDialog;
import miuix.preference.DropDownPreference;
import miuix.preference.PreferenceFragment;
import miuix.preference.TextPreference;

public class CalendarSettingsActivity extends BaseActivity {
    private static final String TAG = "Cal:D:CalendarSettingsActivityNew";

    private static final String CALENDAR_PROVIDER_AUTHORITY = "com.android.providers.calendar";
    private static final String CALENDAR_PROVIDER_DEBUG_ACTIVITY_NAME =
            "com.android.providers.calendar.CalendarDebugActivity";

    /**
     * Preference keys that must match the keys in R.xml.preference_calendar_settings, because
     * every lookup and every click dispatch below goes through findPreference or key equality.
     */
    private static final String KEY_ACCOUNT_AND_CALENDAR = "key_account_and_calendar";
    public static final String KEY_SHOW_LONG_HOLIDAY = "key_show_long_holiday";
    public static final String KEY_SHOW_P_TRACKER = "key_show_p_tracker";
    public static final String KEY_SHOW_WEATHER = "key_show_weather";
    public static final String KEY_DEFAULT_ALLDAY_REMINDER = "preferences_default_allday_reminder";
    public static final String KEY_DEFAULT_REMINDER = "preferences_default_reminder";
    public static final String KEY_WEEKLY_OFF = "preferences_weekly_off";
    public static final String KEY_HOLIDAY_REMINDER = "key_holiday_reminder";
    public static final String KEY_REMINDER_MODE= "key_reminder_mode";
    public static final String KEY_WEEK_NUMBER = "key_week_number";
    public static final String KEY_TIME_ZONE = "key_time_zone";
    public static final String KEY_CALENDAR_NOTES = "key_calendar_notes";
    public static final String KEY_IMPORT_TODO = "key_import_todo";
    public static final String KEY_ABOUT = "key_about";
    private static final String KEY_SHOW_INDIC_DATE = "key_show_indic_date";
    public static final String KEY_FEATURE = "key_features";
    public static final String KEY_USER_EXPERIENCE = "key_user_experience";

    /**
     * Keys of the preference categories; optional entries are removed from these groups, so each
     * removed key must really sit inside the group named in its removePreference call.
     */
    private static final String CATEGORY_ACCOUNTS = "category_accounts";
    private static final String CATEGORY_GENERAL = "category_general";
    private static final String CATEGORY_REMINDER = "category_reminder";
    private static final String CATEGORY_OTHERS = "category_others";

    private CalendarSettingsFragment mSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preferences_title);

        // On a new activity instance the field starts null, so a fresh fragment is built each time
        // onCreate runs.
        if (mSettingsFragment == null) {
            mSettingsFragment = new CalendarSettingsFragment();
        }
        // replace rather than add, so the content view holds a single settings fragment even when
        // the system has restored an earlier one into android.R.id.content.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, mSettingsFragment).commit();
    }

    public static class CalendarSettingsFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        DropDownPreference mWeekStart;
        DropDownPreference mDefaultReminder;
        TextPreference mDefaultAlldayReminder;
        CheckBoxPreference mHolidayReminder;
        CheckBoxPreference mWeekNumber;
        CheckBoxPreference mCalendarNotes;
        CheckBoxPreference mImportTodoBox;
        CheckBoxPreference mShowLongHoliday;
        CheckBoxPreference mShowPTracker;
        CheckBoxPreference mShowWeather;
        DropDownPreference mAddtionalCalendar;
        TextPreference mAbout;
        Preference mUserExperience;

        /**
         * Kept so a second picker request can dismiss the first and onDestroy can close whatever
         * is still showing.
         */
        TimePickerDialog mDialog;
        private AlertDialog mAlertDialog;

        /**
         * All-day reminder time as minutes since midnight, hour * 60 + minute, e.g. 9:30 is 570.
         */
        private int mDefaultAlldayReminderMinute;

        private int mDebugDialogSelectedIndex = 0;
        /**
         * Pending requests: set when the user ticks the long-holiday or tracker box before
         * agreeing to the user notice, then consumed by privacyAccept (box turned on) or
         * onNotAccept (box left off).
         */
        private boolean mIsLongHolidayPreference ;
        private boolean mIsMenstruationPreference;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The hierarchy is loaded here, before initPreference, because initPreference looks up
            // every entry by key and would get null otherwise.
            addPreferencesFromResource(R.xml.preference_calendar_settings);
            initPreference();
        }

        /**
         * Left empty because the preferences are already added in onCreate.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        /**
         * Wires every entry once per fragment creation. Each optional entry is either configured
         * and given a listener, or removed from its category, so later code only meets preferences
         * that are still on screen.
         */
        private void initPreference() {
            final Context context = getContext();
            Preference accountAndCalendarPref = findPreference(KEY_ACCOUNT_AND_CALENDAR);
            accountAndCalendarPref.setOnPreferenceClickListener(this);

            Preference reminderModePref = findPreference(KEY_REMINDER_MODE);
            reminderModePref.setOnPreferenceClickListener(this);

            Preference timeZonePref = findPreference(KEY_TIME_ZONE);
            timeZonePref.setOnPreferenceClickListener(this);

            Preference weeklyOffPref = findPreference(KEY_WEEKLY_OFF);
            weeklyOffPref.setOnPreferenceClickListener(this);

            // International builds drop the feature-settings entry; other builds keep it and
            // handle its click.
            if (LocalizationUtils.IS_INTERNATIONAL) {
                PreferenceGroup generalGroup =
                        (PreferenceGroup) findPreference(CATEGORY_GENERAL);
                generalGroup.removePreference(findPreference(KEY_FEATURE));
            } else {
                Preference featureSettingPref = findPreference(KEY_FEATURE);
                featureSettingPref.setOnPreferenceClickListener(this);
            }

            PreferenceScreen preferenceScreen = getPreferenceScreen();
            // Labels come from the fragment's resources (current UI locale) while values and
            // default come from the application's resources; both arrays must be the same length
            // and in the same order.
            mWeekStart = (DropDownPreference)preferenceScreen.findPreference("preferences_week_start_day");
            if (mWeekStart != null) {
                String[] weekDays = context.getResources().getStringArray(
                        R.array.preferences_week_start_day_labels);
                String[] values = CalendarApplication.getInstance().getResources().getStringArray(R.array.preferences_week_start_day_values);
                String defaultWeekStart = CalendarApplication.getInstance().getResources().getString(R.string.preferences_week_start_day_default);
                mWeekStart.setEntries(weekDays);
                mWeekStart.setEntryValues(values);
                mWeekStart.setDefaultValue(defaultWeekStart);
            }
            mWeekStart.setOnPreferenceChangeListener(this);
            // The language picker is offered only in the India region; elsewhere its entry is
            // removed from the general category.
            if (GlobalUtils.checkIfIndiaRegion()) {
                Preference changeLanguagePref = findPreference("change_language_key");
                changeLanguagePref.setOnPreferenceClickListener(this);
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL))
                        .removePreference(findPreference("change_language_key"));
            }

            mDefaultReminder = (DropDownPreference)preferenceScreen.findPreference(KEY_DEFAULT_REMINDER);
            String[] allValues = CalendarApplication.getInstance().getResources()
                    .getStringArray(R.array.preferences_default_reminder_values);
            String defaultValue = CalendarApplication.getInstance().getResources()
                    .getString(R.string.preferences_default_reminder_default_value);
            // Any exception while filling the dropdown is printed and swallowed, leaving whatever
            // the XML defined; if it is thrown before setOnPreferenceChangeListener, changes are
            // not routed to this fragment.
            try {
                mDefaultReminder.setEntries(getReminderEntries());
                mDefaultReminder.setEntryValues(allValues);
                mDefaultReminder.setDefaultValue(defaultValue);
                mDefaultReminder.setOnPreferenceChangeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mDefaultAlldayReminder = (TextPreference)preferenceScreen.findPreference(KEY_DEFAULT_ALLDAY_REMINDER);
            // 480 is the fallback when nothing is stored; under the hour * 60 + minute encoding it
            // is 8:00.
            mDefaultAlldayReminderMinute = GeneralPreferences.getSharedPreference(
                    context, "preferences_default_allday_reminder_minute", 480);
            mDefaultAlldayReminder.setText(TimeUtils.getTimeText(context, mDefaultAlldayReminderMinute));
            mDefaultAlldayReminder.setOnPreferenceClickListener(this);

            mHolidayReminder = (CheckBoxPreference)preferenceScreen.findPreference(KEY_HOLIDAY_REMINDER);
            mHolidayReminder.setOnPreferenceChangeListener(this);

            boolean isUserNoticeAgreed = UserNoticeUtil.isUserNoticeAgreed(context);

            mWeekNumber = (CheckBoxPreference)preferenceScreen.findPreference(KEY_WEEK_NUMBER);
            mWeekNumber.setOnPreferenceChangeListener(this);
            // week_number_user_config becomes true only after the user toggles the box (see
            // onPreferenceChange). Until then the box mirrors week_number_config; afterwards it
            // shows the user's own week_number value.
            final boolean weekNumberConfig = GeneralPreferences.getSharedPreference(context, "week_number_config", true);
            final boolean userConfig = GeneralPreferences.getSharedPreference(context, "week_number_user_config", false);
            if (!userConfig) {
                mWeekNumber.setChecked(weekNumberConfig);
            } else {
                mWeekNumber.setChecked(
                        GeneralPreferences.getSharedPreference(context, "week_number", true));
            }

            mCalendarNotes = (CheckBoxPreference)preferenceScreen.findPreference(KEY_CALENDAR_NOTES);
            mCalendarNotes.setOnPreferenceChangeListener(this);
            boolean showNotes = isUserNoticeAgreed && GeneralPreferences.getSharedPreference(context, "calendar_notes", true);
            mCalendarNotes.setChecked(showNotes);

            if (TodoHelper.isSupportImportTodo(context)  && !DeviceUtils.isMiuiLiteDevice(context)) {
                mImportTodoBox = (CheckBoxPreference)preferenceScreen.findPreference(KEY_IMPORT_TODO);
                if (!isUserNoticeAgreed) {
                    mImportTodoBox.setChecked(false);
                }
                mImportTodoBox.setOnPreferenceChangeListener(this);
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference(KEY_IMPORT_TODO));
            }

            if (GlobalUtils.checkIfIndiaRegion()) {
                // Shown checked only if the notice is agreed and the card flag is set; the stored
                // flag defaults to off.
                boolean isLongHolidayCardOn = isUserNoticeAgreed
                        && GeneralPreferences.getSharedPreference(context, "key_show_long_holiday_card", false);
                mShowLongHoliday = (CheckBoxPreference)preferenceScreen.findPreference(KEY_SHOW_LONG_HOLIDAY);
                mShowLongHoliday.setChecked(isLongHolidayCardOn);
                mShowLongHoliday.setOnPreferenceChangeListener(this);
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference(KEY_SHOW_LONG_HOLIDAY));
            }

            if (MenstruationUtils.checkForAvailableRegion()  && !DeviceUtils.isMiuiLiteDevice(context)) {

                mShowPTracker = (CheckBoxPreference) preferenceScreen.findPreference(KEY_SHOW_P_TRACKER);
                mShowPTracker.setOnPreferenceChangeListener(this);
                mShowPTracker.setChecked(
                        isUserNoticeAgreed && GeneralPreferences.getSharedPreference(context, "key_show_p_tracker_card", false));
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference(KEY_SHOW_P_TRACKER));
            }

            if (WeatherUtils.isWeatherExist(context) && !DeviceUtils.isMiuiLiteDevice(context)) {
                // Unlike the other cards, the weather card defaults to on when no value is stored.
                boolean isWeatherCardOn = isUserNoticeAgreed && GeneralPreferences.getSharedPreference(context, "key_show_weather_card", true);
                mShowWeather = (CheckBoxPreference) preferenceScreen.findPreference(KEY_SHOW_WEATHER);
                mShowWeather.setChecked(isWeatherCardOn);
                mShowWeather.setOnPreferenceChangeListener(this);
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference(KEY_SHOW_WEATHER));
            }

            if (AdditionalCalendarUtil.isAdditionalCalendarEnabled(context) && !DeviceUtils.isMiuiLiteDevice(context)) {
                mAddtionalCalendar = (DropDownPreference) preferenceScreen.findPreference(
                        "preferences_additional_cal");
                // The dropdown is kept only when there are at least two entries; with null, zero
                // or one entry, or if filling it throws, the entry is removed instead.
                CharSequence[] entries = AdditionalCalendarUtil.getPrefEntries(context);
                CharSequence[] entryValues = AdditionalCalendarUtil.getPrefValues();
                try {
                    if (entries != null && entries.length > 1) {
                        mAddtionalCalendar.setEntries(entries);
                        mAddtionalCalendar.setEntryValues(entryValues);
                        mAddtionalCalendar.setOnPreferenceChangeListener(this);
                    } else {
                        ((PreferenceGroup) findPreference(CATEGORY_GENERAL))
                                .removePreference(findPreference("preferences_additional_cal"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference("preferences_additional_cal"));
                }
            } else {
                ((PreferenceGroup) findPreference(CATEGORY_GENERAL)).removePreference(findPreference("preferences_additional_cal"));
            }

            // Without the local feature both the holiday reminder and the user experience entries
            // are removed; mUserExperience is still looked up first so it can be passed to
            // removePreference.
            if (!LocalizationUtils.isLocalFeatureEnabled(context)) {
                ((PreferenceGroup) findPreference(CATEGORY_REMINDER)).removePreference(findPreference(KEY_HOLIDAY_REMINDER));
            }
            mUserExperience = findPreference(KEY_USER_EXPERIENCE);
            mUserExperience.setOnPreferenceClickListener(this);
            if (!LocalizationUtils.isLocalFeatureEnabled(context)) {
                ((PreferenceGroup) findPreference(CATEGORY_OTHERS)).removePreference(mUserExperience);
            }

            mAbout = (TextPreference)preferenceScreen.findPreference(KEY_ABOUT);
            // The summary shows a resource prefix followed by this package's version name.
            String versionName = DeviceUtils.getPackageVersionName(context, context.getPackageName());
            mAbout.setText(getString(R.string.setting_about_summary) + versionName);
            mAbout.setOnPreferenceClickListener(this);
        }

        /**
         * Returns the reminder labels with slots 1 to 8 rebuilt from plural resources in the
         * current locale, unless the language is an Indian one, where the array is used as loaded.
         * The array must hold at least nine entries; slot 0 and any slot past 8 keep their
         * resource text. Example: slot 5 becomes the Nhours quantity string for 4, formatted with
         * 4.
         */
        private String[] getReminderEntries() {
            String[] labels = getResources().getStringArray(R.array.default_reminder_labels);
            final Context context = getContext();
            if (!LocalizationUtils.isIndianLanguage(context)) {
                int[] plurals = {R.plurals.Nminutes, R.plurals.Nhours, R.plurals.Ndays, R.plurals.Nweeks};
                labels[1] = getTranslatedNumbers(plurals[0], 5);
                labels[2] = getTranslatedNumbers(plurals[0], 15);
                labels[3] = getTranslatedNumbers(plurals[0], 30);
                labels[4] = getTranslatedNumbers(plurals[1], 1);
                labels[5] = getTranslatedNumbers(plurals[1], 4);
                labels[6] = getTranslatedNumbers(plurals[2], 1);
                labels[7] = getTranslatedNumbers(plurals[2], 2);
                labels[8] = getTranslatedNumbers(plurals[3], 1);
            }
            return labels;
        }

        /**
         * Picks the plural form for i, then fills its format argument with i using the context's
         * locale, so digits follow that locale's number formatting.
         */
        private String getTranslatedNumbers(int pluralId, int i) {
            String base = getResources().getQuantityString(pluralId, i);
            return String.format(Utils.getLocaleFromContext(getContext()), base, i);
        }

        /**
         * Returns true only when the user notice is already agreed. Otherwise it shows the notice
         * dialog (dismissing any earlier one first) and returns false at once; the caller then
         * rejects the change, and the answer arrives later through onAccept or onNotAccept.
         */
        private boolean checkPrivacyPolicy() {
            final Context context = getContext();
            boolean agreed;
            if (!UserNoticeUtil.isUserNoticeAgreed(context)) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismissWithoutAnimation();
                }
                mAlertDialog = UserNoticeUtil.showUserNoticeDialog(
                        getActivity(), new UserNoticeUtil.OnClickButtonListener() {

                            @Override
                            public void onNotAccept() {
                                // The pending flags are set by the caller after this method has
                                // returned false, so by the time the user answers they describe
                                // the box that triggered the dialog; rejecting leaves that box
                                // unchecked and clears the flag.
                                if (mIsLongHolidayPreference) {
                                    mShowLongHoliday.setChecked(false);
                                    mIsLongHolidayPreference = false;
                                }

                                if(mIsMenstruationPreference) {
                                    mShowPTracker.setChecked(false);
                                    mIsMenstruationPreference = false;
                                }
                                MiStatHelper.recordCountEvent("gdpr_dialog_reject");
                            }

                            @Override
                            public void onAccept() {
                                // Agreement is recorded first, then the features that depend on it
                                // are started and applied.
                                PrivacyPolicyUtil.handlePrivacyAccept(context);
                                privacyAccept(context);
                            }

                        });
                agreed = false;
            } else {
                agreed = true;
            }
            return agreed;
        }

        private void privacyAccept(Context context) {
            HolidayService.startSyncHoliday(context);
            FirebaseSync.cloudSyncByFirebase(context);
            FirebaseStatHelper.init(context.getApplicationContext());

            if(mIsMenstruationPreference){
                mShowPTracker.setChecked(true);
                MiStatHelper.recordNumericPropertyEvent("ptracker_enabled", 1);
                mIsMenstruationPreference = false;
                GeneralPreferences.setSharedPreference(
                        context, "key_show_p_tracker_card", true);
            }

            if (mIsLongHolidayPreference) {
                mShowLongHoliday.setChecked(true);
                MiStatHelper.recordStringPropertyEvent("long_holiday_enabled",
                        "Long_holiday_enabled:" + true);
                mIsLongHolidayPreference = false;
                GeneralPreferences.setSharedPreference(
                        context, "key_show_long_holiday_card", true);
            }
            mCalendarNotes.setChecked(true);
            GeneralPreferences.setSharedPreference(context, "calendar_notes", true);
            if (mImportTodoBox != null) {
                mImportTodoBox.setChecked(true);
                SettingReportUtils.reportSettingParams(
                        context, null, "importTodo", true);
            }
            MiStatHelper.recordNumericPropertyEvent("weather_set", 1);
            GeneralPreferences.setSharedPreference(context, "key_show_weather_card", true);
            // Weather is stored as on regardless of which box triggered the dialog.
            getActivity().recreate();
        }

        /**
         * Fills the about layout with the system version line and this package's version name and
         * type, hides the device-identifier row, and shows it in a dialog with a single OK button.
         */
        private void showAboutDialog() {
            final Context context = getContext();
            View view = View.inflate(context, R.layout.setting_about, null);
            ((TextView)view.findViewById(R.id.tv_miui_version)).setText(
                    getString(R.string.setting_about_miui_version)
                            + DeviceUtils.getVersionType() + "-" + DeviceUtils.getMIUIVersion());
            ((TextView)view.findViewById(R.id.tv_calendar_version)).setText(
                    getString(R.string.setting_about_calendar_version)
                            + DeviceUtils.getPackageVersionName(context, context.getPackageName())
                            + "-" + DeviceUtils.getPackageType(context));
            ((TextView)view.findViewById(R.id.tv_imei)).setVisibility(View.GONE);
            new AlertDialog.Builder(getActivity()).setView(view)
                    .setTitle(R.string.setting_title_about)
                    .setPositiveButton(android.R.string.ok, null).show();
        }

        /**
         * Opens a time picker seeded from mDefaultAlldayReminderMinute; any earlier picker is
         * dismissed first so only one is open.
         */
        private void pickAlldayReminderTime() {
            if (mDialog != null) {
                mDialog.dismiss();
            }

            mDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute,
                                      String formattedTime) {
                    dialog.dismiss();
                    // Converts the picked time back to minutes since midnight, e.g. 18:45 gives 18
                    // * 60 + 45 = 1125, which is stored in the field and in shared preferences
                    // before the summary text is refreshed.
                    int minuteOfDay = hourOfDay * 60 + minute;
                    mDefaultAlldayReminderMinute = minuteOfDay;
                    GeneralPreferences.setSharedPreference(getContext(),
                            "preferences_default_allday_reminder_minute", minuteOfDay);
                    mDefaultAlldayReminder.setText(TimeUtils.getTimeText(getContext(), mDefaultAlldayReminderMinute));
                }

            }, mDefaultAlldayReminderMinute);
            mDialog.setTitle(getResources().getString(R.string.pref_reminder_time));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }

        /**
         * NEW_TASK with CLEAR_TASK replaces the whole task with a fresh home activity; widgets are
         * updated before the restart, and this activity is finished.
         */
        private void relaunchHomeScreen() {
            final Intent intent = new Intent(getActivity(), AllInOneActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ChangeLanguageUtil.updateWidgets(getContext());
            startActivity(intent);
            getActivity().finish();
        }

        /**
         * Re-checked on every resume because the reminder state can change while the screen is in
         * the background. When reminders are off, the holiday box is disabled, unchecked and its
         * stored value forced to false; otherwise it is enabled and shows the saved setting.
         */
        @Override
        public void onResume() {
            super.onResume();
            final Context context = getContext();
            if (!SettingUtils.isReminder(context)) {
                mHolidayReminder.setEnabled(false);
                mHolidayReminder.setChecked(false);
                GeneralPreferences.setSharedPreference(context, KEY_HOLIDAY_REMINDER, false);
            } else {
                mHolidayReminder.setEnabled(true);
                mHolidayReminder.setChecked(SettingUtils.isHolidayReminderSettingOn(context));
            }
        }

        /**
         * Returning true lets the framework apply and persist newValue; returning false rejects
         * it, which the privacy-gated branches use so a box does not flip before the notice is
         * agreed.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            final Context context = preference.getContext();
            if (preference == mWeekStart) {
                // The new value is set here, and the change is also broadcast to
                // MonthWidgetProvider, addressed explicitly through setClass.
                mWeekStart.setValue((String)newValue);
                Intent intent = new Intent(Intent.ACTION_PROVIDER_CHANGED);
                intent.setClass(getActivity(), MonthWidgetProvider.class);
                getActivity().sendBroadcast(intent);
                return true;
            } else if (preference == mDefaultReminder) {
                // The value is stored by setValue; returning false stops the framework from
                // applying it a second time.
                mDefaultReminder.setValue((String) newValue);
                return false;
            } else if (preference == mHolidayReminder) {
                // Alarms are rescheduled here, before the framework stores the new value on
                // return.
                CalendarAlarmUtils.rescheduleAlarm(context);
                SettingReportUtils.reportSettingParams(context, null,
                        "festivalNotify", (Boolean) newValue);
                return true;
            } else if (preference == mWeekNumber) {
                final Boolean isShowWeekNum = (Boolean)newValue;
                MiStatHelper.recordNumericPropertyEvent("week_num_enabled", isShowWeekNum ? 1 : 0);
                // Marking the user flag makes initPreference prefer week_number over
                // week_number_config from now on.
                GeneralPreferences.setSharedPreference(context, "week_number_user_config", true);
                GeneralPreferences.setSharedPreference(context, "week_number", isShowWeekNum);
                return true;
            } else if (preference == mCalendarNotes) {
                if (checkPrivacyPolicy()) {
                    final Boolean isShowCalendarNotes = (Boolean) newValue;
                    // Notes are reset only when switching on; switching off only stores the flag
                    // and reschedules alarms.
                    if (isShowCalendarNotes) {
                        NotesConfig.getInstance(context).resetNotes(context);
                    }
                    MiStatHelper.recordNumericPropertyEvent("notes_card_enabled", isShowCalendarNotes ? 1 : 0);
                    GeneralPreferences.setSharedPreference(context, "calendar_notes", isShowCalendarNotes);
                    CalendarAlarmUtils.rescheduleAlarm(context);
                    return true;
                } else {
                    return false;
                }
            } else if (preference == mImportTodoBox) {
                if (checkPrivacyPolicy()) {
                    final Boolean isImportTodo = (Boolean) newValue;
                    SettingReportUtils.reportSettingParams(
                            context, null, "importTodo", isImportTodo);
                    return true;
                } else {
                    return false;
                }
            } else if (preference == mShowPTracker) {
                if (checkPrivacyPolicy()) {
                    // Reaching this branch with the notice agreed clears any older pending
                    // request.
                    mIsMenstruationPreference = false;
                    final Boolean isShow = (Boolean) newValue;
                    MiStatHelper.recordNumericPropertyEvent("ptracker_enabled", isShow ? 1 : 0);
                    GeneralPreferences.setSharedPreference(context, "key_show_p_tracker_card", isShow);
                    return true;
                } else {
                    // Remembered so privacyAccept can tick the box if the user agrees in the
                    // dialog just shown.
                    mIsMenstruationPreference = true;
                    return false;
                }
            } else if (preference == mShowLongHoliday) {
                if (checkPrivacyPolicy()) {
                    mIsLongHolidayPreference = false;
                    MiStatHelper.recordStringPropertyEvent("long_holiday_enabled",
                            "Long_holiday_enabled:" + newValue);
                    GeneralPreferences.setSharedPreference(
                            context, "key_show_long_holiday_card", (Boolean) newValue);
                    return true;
                } else {
                    mIsLongHolidayPreference = true;
                    return false;
                }
            } else if (preference == mShowWeather) {
                if (checkPrivacyPolicy()) {
                    final Boolean isShow = (Boolean) newValue;
                    MiStatHelper.recordNumericPropertyEvent("weather_set", isShow ? 1 : 0);
                    GeneralPreferences.setSharedPreference(
                            context, "key_show_weather_card", isShow);
                    return true;
                } else {
                    return false;
                }
            } else if (preference == mAddtionalCalendar) {
                // newValue must be an integer string, or Integer.parseInt throws before the home
                // screen is relaunched.
                String newValueStr = (String) newValue;
                mAddtionalCalendar.setValue(newValueStr);
                MiStatHelper.recordNumericPropertyEvent("additional_calendar", Integer.parseInt(newValueStr));
                relaunchHomeScreen();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Dispatches on the preference key. Entries that open another activity return true; the
         * all-day reminder, weekly off and about branches fall through to the final return false
         * after doing their work.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            final String key = preference.getKey();

            if (KEY_ACCOUNT_AND_CALENDAR.equals(key)) {
                Utils.launchSelectVisibleCalendars(getActivity());
                return true;
            } else if(KEY_REMINDER_MODE.equals(key)) {
                startActivity(new Intent(getActivity(),ReminderModePreferencesActivity.class));
                return true;
            } else if (KEY_DEFAULT_ALLDAY_REMINDER.equals(key)) {
                pickAlldayReminderTime();
            } else if (KEY_TIME_ZONE.equals(key)) {
                startActivity(new Intent(getActivity(), TimeZonePreferencesActivity.class));
                return true;
            } else if (KEY_WEEKLY_OFF.equals(key)) {
                // Opens the long holiday management screen with the arguments 1 and false.
                startActivity(GlobalLongHolidayManageActivity.getLongHolidayManageIntent(getActivity(),
                        1, false));
            } else if (KEY_FEATURE.equals(key)) {
                startActivity(new Intent(getActivity(), FeatureSettingActivity.class));
                return true;
            } else if (KEY_ABOUT.equals(key)) {
                showAboutDialog();
            } else if (KEY_USER_EXPERIENCE.equals(key)) {
                startActivity(new Intent(getActivity(), UserExperiencePreferencesActivity.class));
                return true;
            } else if ("change_language_key".equals(key)) {
                MiStatHelper.recordCountEvent("language_settings_dialog_shown");
                // The launch-from-settings flag is set before the language dialog is shown.
                ChangeLanguageUtil.setLaunchFromSettings(getContext(), true);
                ChangeLanguageUtil.showLanguageDialog(getContext(), true);
                return true;
            }
            return false;
        }

        /**
         * Both dialogs are closed without animation when the fragment is destroyed, so neither
         * outlives the screen that opened it.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            if (mAlertDialog != null) {
                mAlertDialog.dismissWithoutAnimation();
            }
            if (mDialog != null) mDialog.dismissWithoutAnimation();
        }
    }
}
