/*
 * Decides whether region-gated features are on by comparing the device region, and optionally the
 * default locale's language, against a fixed list of supported regions. Each of the two modes
 * caches its answer in its own static tri-state field, so the region lookup runs once until
 * forceInitForConfigurationChanged resets both fields to NONE. Call that reset after a region or
 * locale change, or the stale answer stays. The class also combines a preference with subscription
 * state for greeting-card reminders, keeps an in-memory privacy-dialog flag, and tests the region
 * against a list of country codes.
 */
package com.miui.calendar.global;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GlobalUtils {

    private static final String TAG = "Cal:D:GlobalUtils";
    /**
     * Constant gate for printLogByFlag, so every message sent through it is logged.
     */
    private static final boolean isNeedPrintLog = true;

    /**
     * Only INDIA is listed, so feature checks pass only for region "IN", with language "en" when
     * the language is checked as well.
     */
    private static final Region[] SUPPORT_REGION_LIST = {
            Region.INDIA,
    };

    /**
     * NONE means "not computed yet", which keeps a cached negative answer distinct from no answer.
     */
    private enum SupportRst {
        NONE, SUPPORT, NOT_SUPPORT
    }

    /**
     * Static caches are shared by the whole process, one per isFeatureEnabled mode, and only
     * forceInitForConfigurationChanged returns them to NONE.
     */
    private static SupportRst mCacheIsSameRegionAndLang = SupportRst.NONE;
    private static SupportRst mCacheIsSameRegion = SupportRst.NONE;
    /**
     * Held only in memory, so it is false again in a new process until setPrivacyDisplayStatus is
     * called.
     */
    private static boolean mIsPrivacyDialogDisplayed = false;

    private static final int GREETING_CARD_SHOW_TYPE = 15;

    public static void forceInitForConfigurationChanged() {
        mCacheIsSameRegionAndLang = SupportRst.NONE;
        mCacheIsSameRegion = SupportRst.NONE;
        printLogByFlag("forceInitForConfigurationChanged()");
    }

    /**
     * Reads the region on every call, without the cache and without any language check.
     */
    public static boolean checkIfIndiaRegion() {
        String region = DeviceUtils.getRegion();
        return Region.INDIA.isSame(region);
    }

    public static boolean isFeatureEnable() {
        return isFeatureEnabled(true);
    }

    public static boolean isFeatureEnabledForReg() {
        return isFeatureEnabled(false);
    }

    /**
     * Example: with region "IN" and default language "hi", the language-checking mode fails
     * INDIA's "en" test and caches NOT_SUPPORT, while the region-only mode caches SUPPORT. The two
     * results are independent.
     */
    public static boolean isFeatureEnabled(boolean isCheckLang) {
        boolean isHasCacheRst = isHasCacheRst(isCheckLang);
        if (isHasCacheRst) {
            return isCheckLang ? mCacheIsSameRegionAndLang == SupportRst.SUPPORT :
                    mCacheIsSameRegion == SupportRst.SUPPORT;
        }

        String deviceRegion = DeviceUtils.getRegion();
        Region[] self = SUPPORT_REGION_LIST;
        boolean isSupport = false;
        // Stops at the first matching region; if none matches, isSupport ends false.
        for (Region region : self) {
            isSupport = isCheckLang ? region.isSame(deviceRegion, Locale.getDefault())
                    : region.isSame(deviceRegion);
            if (isSupport) {
                break;
            }
        }

        // Negative results are cached too, so a false answer is not recomputed until the caches
        // are reset.
        updateCacheSupportRst(isSupport, deviceRegion, isCheckLang);
        return isSupport;
    }

    private static boolean isHasCacheRst(boolean isCheckLang) {
        return isCheckLang ? mCacheIsSameRegionAndLang != SupportRst.NONE :
                mCacheIsSameRegion != SupportRst.NONE;
    }

    /**
     * Logs only in the language-checking mode; the region-only mode updates its cache silently.
     */
    private static void updateCacheSupportRst(boolean isSupport, String deviceRegion,
                                              boolean isCheckLang) {
        if (isSupport) {
            if (isCheckLang) {
                mCacheIsSameRegionAndLang = SupportRst.SUPPORT;
                printLogByFlag("isFeatureEnable: Match! deviceRegion is " + deviceRegion
                        + " support list is " + getAllSupportList());
            } else {
                mCacheIsSameRegion = SupportRst.SUPPORT;
            }
        } else {
            if (isCheckLang) {
                mCacheIsSameRegionAndLang = SupportRst.NOT_SUPPORT;
                printLogByFlag("isFeatureEnable: Not match! deviceRegion is " + deviceRegion
                        + " but support list is " + getAllSupportList());
            } else {
                mCacheIsSameRegion = SupportRst.NOT_SUPPORT;
            }
        }
    }

    /**
     * Produces "code,lang," for each region, e.g. "IN,en," for the current list, for log messages
     * only.
     */
    private static String getAllSupportList() {
        StringBuilder builder = new StringBuilder();
        Region[] self = SUPPORT_REGION_LIST;
        for (Region region : self) {
            builder.append(region.getCode());
            builder.append(",");
            builder.append(region.getLang());
            builder.append(",");
        }
        return builder.toString();
    }

    private static void printLogByFlag(String msg) {
        if (isNeedPrintLog) {
            Logger.d(TAG, msg);
        }
    }

    /**
     * The preference defaults to false. The result is true only when it is on and the user either
     * subscribes to show type 15 or has never subscribed to anything. Example: enabled with no
     * subscriptions yet gives true; enabled with other subscriptions but not this one gives false.
     */
    public static boolean isGreetingCardReminderEnabled(Context context) {
        boolean isEnabled = GeneralPreferences.getSharedPreference(
                context, "greeting_card_reminder", false);
        boolean isFirstEntry = !SubscriptionManager.getHasSubscribedYet(context);
        boolean isSubscribed = SubscriptionManager.checkIfSubscribed(context, GREETING_CARD_SHOW_TYPE);
        return isEnabled && (isSubscribed || isFirstEntry);
    }

    public static void setPrivacyDisplayStatus(boolean display) {
        mIsPrivacyDialogDisplayed = display;
    }

    public static boolean isPrivacyDisplayed() {
        return mIsPrivacyDialogDisplayed;
    }

    public static boolean isUseDebugServer() {
        return false;
    }

    private enum Region {
        CHINA("CN", "zh"),
        INDIA("IN", "en");

        private final String mRegionCode;
        private final String mLocaleLang;

        Region(String code, String localeLang) {
            mRegionCode = code;
            mLocaleLang = localeLang;
        }

        private String getCode() {
            return mRegionCode;
        }

        private String getLang() {
            return mLocaleLang;
        }

        /**
         * Both comparisons use case-sensitive equals, so "in" does not match "IN"; a null region
         * gives false.
         */
        boolean isSame(String deviceRegion, Locale locale) {
            return mRegionCode.equals(deviceRegion) && mLocaleLang.equals(locale.getLanguage());
        }

        boolean isSame(String deviceRegion) {
            return mRegionCode.equals(deviceRegion);
        }
    }

    /**
     * Each code appears in lower and upper case because List.contains uses exact string equality.
     */
    private static final List<String> sEuropeanUnionCountries = Arrays.asList(
            "at", "AT",
            "be", "BE",
            "bg", "BG",
            "hr", "HR",
            "cy", "CY",
            "cz", "CZ",
            "dk", "DK",
            "ee", "EE",
            "fi", "FI",
            "fr", "FR",
            "de", "DE",
            "gr", "GR",
            "hu", "HU",
            "ie", "IE",
            "it", "IT",
            "lv", "LV",
            "lt", "LT",
            "lu", "LU",
            "mt", "MT",
            "nl", "NL",
            "pl", "PL",
            "pt", "PT",
            "ro", "RO",
            "sk", "SK",
            "si", "SI",
            "es", "ES",
            "se", "SE",
            "gb", "GB"
    );

    /**
     * Matches the region string exactly against the list above; a null region gives false.
     */
    public static boolean isEuropeanUnion() {
        String deviceRegion = DeviceUtils.getRegion();
        return sEuropeanUnionCountries.contains(deviceRegion);
    }
}
