/*
 * Decides whether to show a card that promotes a wallpaper carousel app, and builds the intent
 * that opens it. The card appears only while its preference flag is still set and the region check
 * passes, and only when the app is missing or its provider is not the current lock-screen
 * provider. getGlanceIntent tries the deep link first, then falls back to the package's settings
 * action, and returns null if neither can be resolved.
 */
package com.android.calendar.birthday;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.CommUtils;
import com.miui.calendar.util.Logger;

import miuix.provider.ExtraSettings;

public class WallpaperCarouselHelper {
    private static final String TAG = "WallpaperCarouselHelper";
    private static final String WALLPAPER_CAROUSEL_DEEP_LINK = "fashiongallery://home?source=Calendar";
    public static final String WALLPAPER_CAROUSEL_GET_APP_LINK = "mimarket://details/detailmini?&id=com.miui.android.fashiongallery";
    private static final String WALLPAPER_CAROUSEL_PACKAGE_NAME = "com.miui.android.fashiongallery";
    private static final String GLANCE_VIEW_ACTION = "com.miui.android.fashiongallery.setting.SETTING";
    private static final String CONTENT_AUTHORITY = "com.miui.android.fashiongallery.lockscreen_magazine_provider";
    private static final String KEY_SHOW_GLANCE_CARD = "key_show_glance_guide";

    public static boolean isWallpaperCarouselInstalled(Context context) {
        try {
            // Looking up package info with flags 0 is used only as an existence check;
            // NameNotFoundException means the app is not installed.
            context.getPackageManager().getPackageInfo(WALLPAPER_CAROUSEL_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean needToShowGlanceCard(Context context) {
        // The preference check comes first, so a card hidden by hideGlanceCard skips the region,
        // package and settings lookups.
        return showGlanceCard(context) && GlobalUtils.checkIfIndiaRegion() && (!isWallpaperCarouselInstalled(context) || !isLockScreenMagazineWorking(context));
    }

    private static boolean showGlanceCard(Context context) {
        // Defaults to true, so the card shows until hideGlanceCard stores false.
        return GeneralPreferences.getSharedPreference(context, KEY_SHOW_GLANCE_CARD, true);
    }

    public static void hideGlanceCard(Context context) {
        GeneralPreferences.setSharedPreference(context, KEY_SHOW_GLANCE_CARD, false);
    }

    public static Intent getGlanceIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(WALLPAPER_CAROUSEL_DEEP_LINK));
        if (!CommUtils.isIntentResolvable(context, intent)) {
            Intent oldIntent = getOldGlanceIntent(context);
            // May be null when neither intent resolves, so callers must check before starting it.
            return oldIntent;
        }
        return intent;
    }
    private static Intent getOldGlanceIntent(Context context) {
        Intent intent = new Intent(GLANCE_VIEW_ACTION);
        intent.setPackage(WALLPAPER_CAROUSEL_PACKAGE_NAME);
        if (!CommUtils.isIntentResolvable(context, intent)) {
            return null;
        }
        return intent;
    }
    private static boolean isLockScreenMagazineWorking(Context context) {
        String current = getLockScreenCurrentName(context);
        // Compares the lock-screen provider setting with the app's provider authority; a null
        // setting counts as not working.
        return CONTENT_AUTHORITY.equals(current);
    }

    private static String getLockScreenCurrentName(Context context) {
        try {
            String string = ExtraSettings.System.getString(context.getContentResolver(), "lock_wallpaper_provider_authority");
            return string;
        } catch (Exception ignore) {
            Logger.e(TAG, "getLockScreenCurrentName",ignore);
            // If the setting cannot be read, returning the expected authority treats the magazine
            // as working, so an error alone never makes the card appear.
            return CONTENT_AUTHORITY;
        }
    }
}
