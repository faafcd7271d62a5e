/*
 * Hosts the menstruation onboarding fragments in a themed, portrait activity. onCreate chooses the
 * theme and locks the orientation except on Android 8.0. When MenstruationUtils reports the region
 * unavailable, it sends the user to the calendar home page and finishes. Otherwise it sets the
 * layout and status bar and adds the days step as the first fragment, which chains to the later
 * steps in the same container.
 */
package com.miui.calendar.menstruation.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.common.Utils;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.settings.ChangeLanguageUtil;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.util.StatusBar;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

/**
 * 经期使用指引
 */
public class MenstruationOnBoardingActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is wrapped by ChangeLanguageUtil, so resources come from the language
        // context it returns.
        super.attachBaseContext(ChangeLanguageUtil.getLanguageContext(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and orientation are set before super.onCreate so they are in place when the window
        // is created.
        setTheme(Utils.isDarkModeSupported() ? getThemeId() : getThemeIdOld());
        setOrientationPortrait();
        super.onCreate(savedInstanceState);
        if (!MenstruationUtils.checkForAvailableRegion()) {
            // 地区不可用时回到日历首页
            startActivity(new Intent(this, AllInOneActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_menstruation_onboarding);

        StatusBar statusBar = new StatusBar(this);
        statusBar.setStatusBarDarkMode(UiUtils.isDarkMode(this));
        // After recreation the fragment manager restores its fragments, so adding only on a fresh
        // start avoids a second days step.
        if (savedInstanceState == null) {
            loadFragments();
        }
    }

    protected void setOrientationPortrait() {
        // Android 8.0 上不固定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void loadFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.menses_onboarding_container, new GuideDaysNumFragment());
        transaction.commit();
    }

    @StyleRes
    protected int getThemeId() {
        return R.style.CalendarDayNightTheme_Main_NoActionBar;
    }

    @StyleRes
    protected int getThemeIdOld() {
        return R.style.CalendarTheme_Main;
    }
}
