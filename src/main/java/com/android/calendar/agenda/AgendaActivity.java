/*
 * Shows an agenda screen. onCreate first checks permissions, then builds a custom action bar with
 * a back arrow and installs an AgendaFragment set up from the launching intent's time and mode
 * extras. A "today" button asks the fragment to jump back to the desired day, and a new-event
 * button opens event creation for the current time. While resumed, the activity listens on the
 * default EventBus for agenda scroll events and hides the today button whenever today is already
 * visible. onStart refreshes that button's label each time the screen returns.
 */
package com.android.calendar.agenda;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.miui.calendar.permission.PermissionUtil;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.StatusBar;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;

import miuix.appcompat.app.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgendaActivity extends BaseActivity {

    /**
     * Stays null when onCreate returns early for the permission screen, which is why onStart
     * checks it before use.
     */
    private TextView mTodayView;
    private View mNewEventView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);

        // Permissions missing: the permission screen is shown and onActivityResult recreates or finishes
        if (PermissionUtil.startPermissionActivityWithRequestCode(this, 101)) {
            return;
        }

        // Matches the status bar mode to the current dark-mode setting.
        new StatusBar(this).setStatusBarDarkMode(UiUtils.isDarkMode(this));

        int bg = getResources().getColor(R.color.motion_container_bg_color);

        View actionBar = getLayoutInflater().inflate(R.layout.agenda_action_bar, null);
        ActionBar bar = getAppCompatActionBar();
        bar.setCustomView(actionBar, new androidx.appcompat.app.ActionBar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.setBackgroundDrawable(new ColorDrawable(bg));
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ImageView iconBack = actionBar.findViewById(R.id.icon_back);
        // Mirrors the back arrow horizontally in right-to-left layouts so it points toward the
        // start edge.
        if (UiUtils.isRTL()) {
            iconBack.setRotationY(180f);
        }
        iconBack.setContentDescription(getString(R.string.action_bar_return));
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Falls back to the current instant when the caller gives no time, and to search mode when
        // no mode is given; both values go into the fragment arguments under the same keys.
        long desiredTime = getIntent().getLongExtra("desired_time_millis", Calendar.getInstance().getTimeInMillis());
        int mode = getIntent().getIntExtra("mode", AgendaFragment.DisplayMode.MODE_SEARCH.getValue());
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final AgendaFragment fragment = new AgendaFragment();
        Bundle args = new Bundle();
        args.putLong("desired_time_millis", desiredTime);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation, so only the new one remains.
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();

        mTodayView = (TextView) findViewById(R.id.today);
        mTodayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive before the commit has attached the fragment; the jump is
                // skipped in that case.
                if (fragment.isAdded()) {
                    fragment.jumpToDesiredDay();
                }
            }
        });

        mNewEventView = findViewById(R.id.new_event);
        FolmeUtils.setFolmeCommonTintOpaque(mNewEventView);
        mNewEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.createNewEvent(AgendaActivity.this, Calendar.getInstance());
                MiStatHelper.recordCountEvent("click_new_event_button");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mTodayView != null) {
            // Chinese locales show the word for today, others the day number, e.g. the numbers
            // string formatted with 7 on the 7th; doing this in onStart updates the number if the
            // date changed while stopped.
            if (LocalizationUtils.isChineseLanguage()) {
                mTodayView.setText(getString(R.string.homepage_today));
            } else {
                int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                mTodayView.setText(getString(R.string.numbers, today));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus rejects a second registration of the same subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so scroll events arrive only while the screen
        // is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.AgendaScrollEvent event) {
        if (event.isTodayVisible) {
            // INVISIBLE rather than GONE keeps the button's space, so the action bar layout does
            // not shift.
            mTodayView.setVisibility(View.INVISIBLE);
        } else {
            mTodayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed to the permission screen in onCreate; on success recreate
        // reruns the full setup, otherwise the screen closes.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                recreate();
            } else {
                finish();
            }
        }
    }
}
