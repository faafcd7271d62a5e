package com.android.calendar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.widget.MonthWidgetProvider;

import java.util.Arrays;
import java.util.Locale;

/** The language the user picked for the app (India region), applied to each activity's context. */
public class ChangeLanguageUtil {
    static final String KEY_APP_LANGUAGE = "key_app_language";
    /** "" follows the system; the rest are the India-region languages the app offers. */
    static final String[] LANGUAGES = {"", "en", "hi", "bn", "ta", "te", "mr", "gu", "kn", "ml", "pa", "ur"};
    private static final String[] LABELS = {"System", "English", "हिन्दी", "বাংলা", "தமிழ்", "తెలుగు", "मराठी",
            "ગુજરાતી", "ಕನ್ನಡ", "മലയാളം", "ਪੰਜਾਬੀ", "اردو"};

    private static boolean sLaunchFromSettings;

    public static Context getLanguageContext(Context context) {
        String tag = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_LANGUAGE, null);
        if (TextUtils.isEmpty(tag)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(configuration);
    }

    /** Whether the app's language (or the system's when none is picked) is written right to left. */
    public static boolean isRTLLanguage(Context context) {
        return getLanguageContext(context).getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setLaunchFromSettings(Context context, boolean fromSettings) {
        sLaunchFromSettings = fromSettings;
    }

    /** Lets the user pick the app language; the pick is stored, widgets redrawn and the screens rebuilt in it. */
    public static void showLanguageDialog(final Context context, boolean cancelable) {
        String current = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APP_LANGUAGE, "");
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(LABELS, Math.max(0, Arrays.asList(LANGUAGES).indexOf(current)), (dialog, which) -> {
                    dialog.dismiss();
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putString(KEY_APP_LANGUAGE, LANGUAGES[which]).apply();
                    updateWidgets(context);
                    if (context instanceof Activity) {
                        if (sLaunchFromSettings) {
                            ((Activity) context).recreate();
                        } else {
                            context.startActivity(new Intent(context, AllInOneActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }
                    sLaunchFromSettings = false;
                })
                .setCancelable(cancelable)
                .show();
    }

    /** Redraws the home screen widgets (in the language and settings now stored). */
    public static void updateWidgets(Context context) {
        MonthWidgetProvider.updateAll(context);
    }
}
