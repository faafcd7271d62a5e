/*
 * Decides which region- and language-specific calendar features to show by combining a region code
 * read from the build with the JVM default Locale. The region checks compare that code with fixed
 * values and return false for a null or empty region. The language checks look either at the
 * default locale's language alone or at the whole locale. Most feature gates are an AND of one
 * region test and one language test. The last four methods write a locale string, optionally with
 * a region, to shared preferences and later compare it, so callers can tell whether data saved
 * earlier matches the current settings.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.R;

import java.util.Arrays;
import java.util.Locale;

import miui.os.Build;

public class LocalizationUtils {
    /**
     * Read once, when the class loads, from the build flag.
     */
    public static final boolean IS_INTERNATIONAL = Build.IS_INTERNATIONAL_BUILD;

    /**
     * True when either of the two customization flags is set.
     */
    public static final boolean IS_CMCC_BUILD = Build.IS_CM_CUSTOMIZATION
            || Build.IS_CM_CUSTOMIZATION_TEST;

    private static final String TAG = "LocalizationUtils";

    /**
     * Return true if given feature is enabled. Some features are only applied in
     * the mainland China.
     */
    public static boolean isLocalFeatureEnabled(Context context) {
        // Both tests must pass: region CN with locale zh_TW gives false, because zh_TW is not
        // equal to Locale.SIMPLIFIED_CHINESE (zh_CN).
        return LocalizationUtils.isMainlandChina(context)
                && LocalizationUtils.isChineseSimplified();
    }

    /**
     * Return true if widget showing holiday information.
     */
    public static boolean showsWidgetHoliday(Context context) {
        // isChineseLanguage checks only the language, so zh_TW in region HK passes, while en_US in
        // region CN fails.
        return LocalizationUtils.isGreaterChina(context) && LocalizationUtils.isChineseLanguage();
    }

    /**
     * Return true if showing summary card
     */
    public static boolean showSummaryCard(Context context) {
        return LocalizationUtils.isGreaterChina(context) && LocalizationUtils.isChineseLanguage();
    }

    /**
     * Return true to show holiday in sdk mode.
     */
    public static boolean showSDKHoliday(Context context) {
        // The result is negated, so it is false only when the region is CN and the locale is
        // exactly zh_CN or zh_TW. For example, CN with en_US returns true, and any other region
        // returns true whatever the locale.
        return !(LocalizationUtils.isMainlandChina(context) && (isChineseSimplified() || isChineseTraditional()));
    }

    /**
     * Return true to show holiday in v2 mode.
     */
    public static boolean showHolidayV2(Context context) {
        // Same condition as isLocalFeatureEnabled.
        return isLocalFeatureEnabled(context);
    }

    /**
     * Return true to show work/free day if applicable.
     */
    public static boolean showsWorkFreeDay(Context context) {
        // Only the region is checked; the locale is ignored.
        return isMainlandChina(context);
    }

    // Lunar date
    public static boolean showsLunarDate(Context context) {
        return LocalizationUtils.isGreaterChina(context) && LocalizationUtils.isChineseLanguage();
    }

    public static boolean isIndianLanguage(Context context) {
        // Only the default locale's language code is compared with the array entries, so the
        // country part of the locale has no effect.
        String[] languageValues = context.getResources().getStringArray(R.array.preferences_language_values);
        return Arrays.asList(languageValues).contains(Locale.getDefault().getLanguage());
    }

    /**
     * Return true to show and update huangli information.
     */
    public static boolean showsHuangli(Context context) {
        return LocalizationUtils.isGreaterChina(context) && LocalizationUtils.isChineseLanguage();
    }

    public static boolean showsSanfu(Context context) {
        return LocalizationUtils.isGreaterChina(context) && LocalizationUtils.isChineseLanguage();
    }


    /**
     * 是否显示生日按钮
     * 只在中国大陆显示
     */
    public static boolean showsBirthday(Context context){

       // Same condition as isLocalFeatureEnabled: region CN and locale exactly zh_CN.
       return isMainlandChina(context)
                && isChineseSimplified();
    }

    /**
     * 是否显示日期相减按钮
     * 只在中国大陆显示
     */
    public static boolean showsDayDiff(Context context){
        return isMainlandChina(context)
                && isChineseSimplified();
    }

    public static boolean isMainlandChina(Context context) {
        String region = Build.getRegion();
        // Treats a missing or empty region as not mainland, logging the fact before returning
        // false.
        if (region == null || "".equals(region)) {
            Logger.i(TAG, "region is null");
            return false;
        } else {
            Logger.i(TAG, "region is : " + region);
            // The match is exact and case-sensitive, so a lower-case "cn" returns false.
            if ("CN".equals(region)) {
                return true;
            } else {
                return false;
            }
        }
    }
    public static boolean isGreaterChina(Context context) {
        String region = Build.getRegion();
        if (region == null || "".equals(region)) {
            Logger.i(TAG, "region is null");
            return false;
        } else {
            Logger.i(TAG, "region is : " + region);
            // Any of these five codes counts, with the same region source and null handling as
            // isMainlandChina.
            if ("HK".equals(region) || "TW".equals(region) || "CN".equals(region)
                    || "MO".equals(region) || "SG".equals(region)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isTaiwanRegion() {
        String region = Build.getRegion();
        if (region == null || "".equals(region)) {
            Logger.i(TAG, "region is null");
            return false;
        } else {
            Logger.i(TAG, "region is : " + region);
            if ("TW".equals(region))
                return true;
        }

        return false;
    }

    public static boolean isChineseLanguage() {
        // Locale.CHINESE has language "zh", so zh_CN, zh_TW and zh_HK all match here.
        return Locale.getDefault().getLanguage()
                .equals(Locale.CHINESE.getLanguage());
    }

    public static boolean isChineseSimplified(){
        // Locale.equals compares the whole locale, so only zh_CN matches, not zh_TW or a locale
        // that adds a script or variant.
        return Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
    }

    public static boolean isChineseTraditional(){
        return Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE);
    }

    public static boolean isEnglishLanguage() {
        return Locale.getDefault().getLanguage()
                .equals(Locale.ENGLISH.getLanguage());
    }

    /**
     * Stores Locale.toString(), for example "en_US", under the caller's key.
     */
    public static void setDataLanguage(Context context, String prefKey) {
        GeneralPreferences.setSharedPreference(context, prefKey,
                Locale.getDefault().toString());
    }

    public static boolean isDataSameLanguage(Context context, String prefKey) {
        // Pairs with setDataLanguage using the same key: a change of default locale since that
        // write makes this false.
        return TextUtils.equals(Locale.getDefault().toString(),
                GeneralPreferences.getSharedPreference(context, prefKey, ""));
    }

    public static void setDataLanguageAndRegion(Context context, String prefKey) {
        // Stores locale, underscore and DeviceUtils region, for example "zh_CN_CN" when the region
        // is "CN".
        GeneralPreferences.setSharedPreference(context, prefKey,
                Locale.getDefault().toString() + "_"
                        + DeviceUtils.getRegion());
    }

    public static boolean isDataSameLanguageAndRegion(Context context, String prefKey) {
        // The string must be built exactly as in setDataLanguageAndRegion, so a change in either
        // the locale or the region makes this false.
        return TextUtils.equals(Locale.getDefault().toString() + "_"
                + DeviceUtils.getRegion(),
                GeneralPreferences.getSharedPreference(context, prefKey, ""));
    }

}
