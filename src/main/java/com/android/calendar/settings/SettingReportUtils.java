package com.android.calendar.settings;

import android.content.Context;

import com.miui.calendar.util.MiStatHelper;

/** Reports a changed setting to the usage statistics. */
public class SettingReportUtils {
    public static void reportSettingParams(Context context, Object extra, String name, boolean value) {
        MiStatHelper.recordStringPropertyEvent("setting_" + name, value ? "enabled" : "disabled");
    }
}
