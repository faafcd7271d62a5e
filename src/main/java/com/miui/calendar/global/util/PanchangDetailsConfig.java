package com.miui.calendar.global.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;

import java.io.File;

/**
 * The offline panchang details page of the remote config ("panchang_version", "panchang_file_url"):
 * the page of the current version kept in the app's files, which PanchangWebView shows.
 */
public class PanchangDetailsConfig {
    private static final String DIRECTORY = "panchang";
    private static PanchangDetailsConfig sInstance;

    private PanchangDetailsConfig() {
    }

    public static synchronized PanchangDetailsConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PanchangDetailsConfig();
        }
        return sInstance;
    }

    /** The file of the configured version: files/panchang/panchang_<version>.html. */
    public File getLocalFile(Context context) {
        String version = GeneralPreferences.getSharedPreference(context, "panchang_version", "");
        return new File(new File(context.getFilesDir(), DIRECTORY), "panchang_" + version + ".html");
    }

    /** True when a version is configured and its page is on the device. */
    public boolean isFileSynced(Context context) {
        return !TextUtils.isEmpty(GeneralPreferences.getSharedPreference(context, "panchang_version", ""))
                && getLocalFile(context).isFile();
    }
}
