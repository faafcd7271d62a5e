/*
 * Hosts the two long-holiday settings tabs in one fragment container, swapping WeeklyOffFragment
 * and LongHolidayManageFragment when a tab header is tapped. Callers build the launch intent with
 * getLongHolidayManageIntent, which carries the starting tab and whether Back should also open the
 * calendar home. After recreation the fragment manager brings back the fragment that was shown, so
 * onCreate only works out from it which header is selected.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.miui.calendar.global.longholiday.LongHolidayManageFragment;
import com.miui.calendar.global.longholiday.WeeklyOffFragment;
import com.xiaomi.calendar.R;

/**
 * The long-holiday settings: tab 1 picks the weekly days off (WeeklyOffFragment), tab 2 the
 * holidays of this and next year (LongHolidayManageFragment).
 */
public class GlobalLongHolidayManageActivity extends BaseActivity {
    public static final int TAB_WEEKLY_OFF = 1;
    public static final int TAB_HOLIDAYS = 2;
    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_BACK_HOME = "back_home";

    private TextView mWeeklyOffTab;
    private TextView mHolidaysTab;

    /**
     * tab should be TAB_WEEKLY_OFF or TAB_HOLIDAYS; any other value shows the holidays tab, since
     * showTab treats everything except TAB_WEEKLY_OFF as holidays.
     */
    public static Intent getLongHolidayManageIntent(Context context, int tab, boolean backHome) {
        Intent intent = new Intent(context, GlobalLongHolidayManageActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.putExtra(EXTRA_BACK_HOME, backHome);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_holiday_manage);
        mWeeklyOffTab = findViewById(R.id.weekly_off_tab);
        mHolidaysTab = findViewById(R.id.holidays_tab);
        mWeeklyOffTab.setOnClickListener(v -> showTab(TAB_WEEKLY_OFF));
        mHolidaysTab.setOnClickListener(v -> showTab(TAB_HOLIDAYS));
        if (savedInstanceState == null) {
            // A launch without the tab extra opens the holidays tab.
            showTab(getIntent().getIntExtra(EXTRA_TAB, TAB_HOLIDAYS));
        } else {
            // Calling showTab here would replace the fragment the system restored with a new one;
            // instead the restored fragment's class decides which header is selected.
            boolean weeklyOff = getSupportFragmentManager().findFragmentById(R.id.long_holiday_fragment_container) instanceof WeeklyOffFragment;
            mWeeklyOffTab.setSelected(weeklyOff);
            mHolidaysTab.setSelected(!weeklyOff);
        }
    }

    private void showTab(int tab) {
        // A new fragment is created on every tap, even on the tab already shown, so tapping the
        // current tab rebuilds it from scratch.
        Fragment fragment = tab == TAB_WEEKLY_OFF ? WeeklyOffFragment.newInstance() : LongHolidayManageFragment.newInstance();
        mWeeklyOffTab.setSelected(tab == TAB_WEEKLY_OFF);
        mHolidaysTab.setSelected(tab != TAB_WEEKLY_OFF);
        getSupportFragmentManager().beginTransaction().replace(R.id.long_holiday_fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(EXTRA_BACK_HOME, false)) {
            // With back_home set, the calendar home is started and this screen still closes
            // through super.onBackPressed.
            Utils.launchCalendarHome(this);
        }
        super.onBackPressed();
    }
}
