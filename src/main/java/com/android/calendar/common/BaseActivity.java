/*
 * Base activity that wraps the incoming context with the app's chosen language, and on creation
 * requests portrait orientation and picks the night mode from the dark-mode check before the
 * superclass builds the activity.
 */
package com.android.calendar.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.calendar.settings.ChangeLanguageUtil;
import com.miui.calendar.util.UiUtils;

import miuix.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        //处理语言,调用当前app自设语言context
        super.attachBaseContext(ChangeLanguageUtil.getLanguageContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOrientationPortrait();
        AppCompatDelegate.setDefaultNightMode(UiUtils.isDarkMode(this) ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
        // Orientation and night mode are set first, so super.onCreate runs with both already in
        // effect.
        super.onCreate(savedInstanceState);
    }

    protected void setOrientationPortrait() {
        // Portrait is requested on every API level except Android 8.0 (O), where the orientation
        // is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
