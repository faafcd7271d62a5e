/*
 * Pulls server configuration from Firebase Remote Config no more than about once every three hours
 * and copies selected values into shared preferences, where other code reads them.
 * cloudSyncByFirebase is the entry point: it returns early when there is no context, in the
 * European Union, or when the last successful fetch is too recent, and otherwise applies defaults
 * and settings before fetching. The fetch completes asynchronously; only on success does the
 * listener record the time, activate the fetched values and run updateRemoteConfig, which hands
 * each key to its own writer or parser. Each JSON parser reads every field before writing, so one
 * missing or malformed field leaves all of that group's stored values unchanged.
 */
package com.miui.calendar.cloudsync;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.calendar.preferences.GeneralPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.WeeklyOffUtil;
import com.xiaomi.calendar.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perform synchronization of server configuration information
 * by {@link FirebaseRemoteConfig}
 */
public class FirebaseSync {
    private static final String TAG = "Cal:D:FirebaseSync";

    private static final String KEY_IMPORT_FACEBOOK_BIRTHDAYS = "import_facebook_birthdays";
    private static final String KEY_ZODIAC_URL = "zodiac_match_link";
    private static final String KEY_KUNDLI_URL = "create_kundli_link";
    private static final String KEY_PARTNER_URL = "partner_compatibility_link";
    private static final String KEY_CRICKET_CARD = "cricket_card";
    private static final String KEY_ADDITIONAL_CALENDAR = "additional_calendar";
    private static final String KEY_URL = "url";
    private static final String KEY_VIKRAMI_SAMVAT_CONFIG = "vikrami_samvat_config";
    private static final String KEY_VERSION = "version";
    private static final String KEY_HOROSCOPE_DYNAMIC_BUTTONS = "horoscope_dynamic_buttons";
    private static final String KEY_PANCHANG_DETAILS_CONFIG = "panchang_details_config";
    private static final String KEY_WEEKLY_OFF_DATA = "weekly_off_data";

    /**
     * Minimum gap between syncs: shouldSync converts it to milliseconds for the local time check,
     * and cloudSyncByFirebaseImpl converts it to seconds as the fetch cache expiration.
     */
    private static final int SERVER_REFRESH_HOURS = 3;

    private static final int HOUR_IN_SECONDS = 3600;

    public static void cloudSyncByFirebase(Context context) {
        // The checks short-circuit in this order, so a null context never reaches shouldSync's
        // preference read.
        if (context == null || GlobalUtils.isEuropeanUnion() || !shouldSync(context)) {
            return;
        }
        initFirebaseRemoteConfig();
        cloudSyncByFirebaseImpl(context);
    }

    private static boolean shouldSync(Context context) {
        long lastCfgTime = GeneralPreferences.getSharedPreference(context,  "config_last_time", 0L);
        // The gap is 3 * 3600 * 1000L = 10,800,000 ms, and the long literal keeps the product from
        // overflowing int. A missing preference reads as 0, so the first call always syncs.
        // Math.abs lets a stored time in the future count too: if the clock is set back four
        // hours, the difference is -4 h, its absolute value exceeds 3 h, and the sync runs.
        boolean ret = Math.abs(System.currentTimeMillis() - lastCfgTime) > (SERVER_REFRESH_HOURS * HOUR_IN_SECONDS * 1000L);
        if (ret) Logger.i(TAG, "shouldSync: " + ret);
        return ret;
    }

    private static void initFirebaseRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // The XML defaults supply values for keys the server has not sent, so the getters in
        // updateRemoteConfig still return something.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }

    private static void cloudSyncByFirebaseImpl(Context context) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Passes 3 * 3600 = 10,800 seconds, so Firebase may return cached values that are younger
        // than the local gate.
        mFirebaseRemoteConfig.fetch(SERVER_REFRESH_HOURS * HOUR_IN_SECONDS)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.i(TAG, "firebase onComplete");
                        if (task.isSuccessful()) {
                            Logger.i(TAG, "firebase fetch success");
                            // The timestamp is written only here, so a failed fetch leaves the
                            // gate open and the next call tries again instead of waiting three
                            // hours.
                            GeneralPreferences.setSharedPreference(context,  "config_last_time", System.currentTimeMillis());
                            // Activation must come before updateRemoteConfig, or the getters there
                            // would still return the previously active values.
                            mFirebaseRemoteConfig.activateFetched();
                            updateRemoteConfig(context);
                        } else {
                            Logger.e(TAG, "firebase fetch failed" , task.getException());
                        }
                    }
                });
    }

    private static void updateRemoteConfig(Context context) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The two boolean flags are copied straight across and need no parsing.
        GeneralPreferences.setSharedPreference(context, "import_facebook_birthdays", remoteConfig.getBoolean(KEY_IMPORT_FACEBOOK_BIRTHDAYS));
        GeneralPreferences.setSharedPreference(context, "week_number_config", remoteConfig.getBoolean("week_number_config"));

        // Each parser catches its own JSONException, so a malformed value for one key does not
        // stop the keys after it from updating.
        updateCricketCardInfo(context, remoteConfig.getString(KEY_CRICKET_CARD));
        updateAdditionalCalInfo(context, remoteConfig.getString(KEY_ADDITIONAL_CALENDAR));
        updateVikramiSamvatInfo(context, remoteConfig.getString(KEY_VIKRAMI_SAMVAT_CONFIG));
        updateHoroscopeDynamicButtonInfo(context, remoteConfig.getString(KEY_HOROSCOPE_DYNAMIC_BUTTONS));
        updatePanchangDetailsConfig(context, remoteConfig.getString(KEY_PANCHANG_DETAILS_CONFIG));

        // The raw string is handed over unparsed; WeeklyOffUtil does any parsing.
        WeeklyOffUtil.saveWeeklyOffFromFirebase(context, remoteConfig.getString(KEY_WEEKLY_OFF_DATA));

        String partnerCompatibilityLink = remoteConfig.getString(KEY_PARTNER_URL);
        String kundliLink = remoteConfig.getString(KEY_KUNDLI_URL);
        String zodiacLink = remoteConfig.getString(KEY_ZODIAC_URL);
        // The three links are stored as returned, even when they are empty strings.
        GeneralPreferences.setSharedPreference(context, "partner_compatibility_link", partnerCompatibilityLink);
        GeneralPreferences.setSharedPreference(context, "create_kundli_link", kundliLink);
        GeneralPreferences.setSharedPreference(context, "zodiac_match_link", zodiacLink);
    }

    private static void updateCricketCardInfo(Context context, String cricketJson) {
        try {
            JSONObject cricketCardObject = new JSONObject(cricketJson);
            // getString throws when the key is absent, which skips the write and keeps the old
            // stored categories.
            String supportedCategory = cricketCardObject.getString("cricket_card_support_categories");
            GeneralPreferences.setSharedPreference(context, "cricket_card_support_categories", supportedCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateAdditionalCalInfo(Context context, String addCalJson) {
        try {
            JSONObject addCalObject = new JSONObject(addCalJson);
            // For example, JSON that has the enable flag and the regions but no calendars key
            // throws at the calendars read, before any of the three writes, so the stored trio
            // stays consistent.
            boolean addCalEnable = addCalObject.getBoolean("enable_additional_calendar");
            String addCalRegion = addCalObject.getString("additional_cal_support_regions");
            String addCalList = addCalObject.getString("additional_cal_support_calendars");
            GeneralPreferences.setSharedPreference(context, "enable_additional_calendar", addCalEnable);
            GeneralPreferences.setSharedPreference(context, "additional_cal_support_regions", addCalRegion);
            GeneralPreferences.setSharedPreference(context, "additional_cal_support_calendars", addCalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateVikramiSamvatInfo(Context context, String vikramiJson) {
        try {
            JSONObject vikramiSamvatObject = new JSONObject(vikramiJson);
            String vikramiVersion = vikramiSamvatObject.getString(KEY_VERSION);
            String vikramiYear = vikramiSamvatObject.getString("vikrami_year");
            // The version is stored under the plain key "version", whereas the panchang version is
            // stored under "panchang_version".
            GeneralPreferences.setSharedPreference(context, "version", vikramiVersion);
            GeneralPreferences.setSharedPreference(context, "vikrami_year", vikramiYear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updateHoroscopeDynamicButtonInfo(Context context, String buttonJson) {
        try {
            JSONObject horoscopeButtonObject = new JSONObject(buttonJson);
            boolean changeButtonEnabled = horoscopeButtonObject.getBoolean("change_button_enabled");
            // getJSONArray throws if new_button is not an array. The array is stored again as JSON
            // text, because a preference holds only a string.
            String currentNewButtonJson = horoscopeButtonObject.getJSONArray("new_button").toString();
            GeneralPreferences.setSharedPreference(context, "change_button_enabled", changeButtonEnabled);
            GeneralPreferences.setSharedPreference(context, "new_button", currentNewButtonJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void updatePanchangDetailsConfig(Context context, String panchangJson) {
        try {
            JSONObject panchangObject = new JSONObject(panchangJson);
            String localPanchangVersion = panchangObject.getString(KEY_VERSION);
            String localPanchangUrl = panchangObject.getString(KEY_URL);
            String staquUrl = panchangObject.getString("staqu_url");
            // The panchang version and URL are read with the shared JSON field names but stored
            // under their own panchang preference keys.
            GeneralPreferences.setSharedPreference(context, "panchang_version", localPanchangVersion);
            GeneralPreferences.setSharedPreference(context, "panchang_file_url", localPanchangUrl);
            GeneralPreferences.setSharedPreference(context, "staqu_url", staquUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
