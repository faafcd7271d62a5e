package com.android.calendar.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

/** The language the user picked for the app (India region), applied to each activity's context. */
public class ChangeLanguageUtil {
    static final String KEY_APP_LANGUAGE = "key_app_language";

    public static Context getLanguageContext(Context context) {
        String tag = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_LANGUAGE, null);
        if (TextUtils.isEmpty(tag)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(configuration);
    }
}
