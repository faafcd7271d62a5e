package com.android.calendar.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.android.calendar.agenda.AgendaFragment;
import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.settings.CalendarSettingsActivity;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.holiday.HolidayService;
import com.android.calendar.birthday.BirthdayService;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.util.ConnectivityUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: it hosts the home views (month, week, day, agenda) in its content frame, and gives the
 * views that open popups the anchor they show them on. The action bar shows the title the views report through
 * HomePageAnimationController, a Today action that moves the views to today and a Settings item that opens the
 * settings screen; the bottom tabs switch the views
 * (month, week, day, agenda), as ChangeViewEvent does.
 */
public class AllInOneActivity extends BaseActivity implements HomePageAnimationController.Host {
    private static final String TAG_HOME_VIEW = "home_view";
    private static final int[] TAB_VIEW_TYPES = {4, 3, 2, 1};
    private FrameLayout mContentFrame;
    private View mPopupAnchor;
    private BottomNavigatorView mBottomNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_in_one);
        mContentFrame = findViewById(R.id.content_frame);
        mPopupAnchor = findViewById(R.id.popup_anchor);
        // The month table moves the anchor by window coordinates: it sits in the decor, which spans the window.
        ((ViewGroup) mPopupAnchor.getParent()).removeView(mPopupAnchor);
        ((ViewGroup) getWindow().getDecorView()).addView(mPopupAnchor,
                new FrameLayout.LayoutParams(1, 1, Gravity.TOP | Gravity.START));
        mBottomNavigator = findViewById(R.id.bottom_navigator);
        // Tabs 0..3 are month, week, day and agenda (menu ids 4, 3, 7, 5).
        mBottomNavigator.setUpItemClickListener(new BottomNavigatorView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int tab) {
                CalendarEvent.post(new CalendarEvent.ChangeViewEvent(TAB_VIEW_TYPES[tab]));
            }
        });
        HomePageAnimationController.getInstance(this).bind(this);
        EventBus.getDefault().register(this);
        if (getSupportFragmentManager().findFragmentByTag(TAG_HOME_VIEW) == null) {
            showView(Utils.getCurrentViewType(this), getTimeFromIntent(getIntent()));
        }
        if (savedInstanceState == null && ConnectivityUtils.isPrivacyAgreed(this)) {
            // the festival and holiday lists for the day labels and the holiday card
            HolidayService.startSyncHoliday(this);
        }
        if (savedInstanceState == null) {
            // birthdays out of the old birthday calendar (once the user notice is agreed), and the app's reminders
            BirthdayService.startInitBirthday(this);
            CalendarAlarmUtils.rescheduleAlarm(this);
        }
    }

    /** The time a VIEW intent names as content://com.android.calendar/time/<millis> (the month widget's days). */
    private static long getTimeFromIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data != null && data.getPathSegments().size() == 2 && "time".equals(data.getPathSegments().get(0))) {
            try {
                return Long.parseLong(data.getLastPathSegment());
            } catch (NumberFormatException ignored) {
                // not a time: today
            }
        }
        return System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getTimeFromIntent(intent));
        CalendarEvent.post(new CalendarEvent.GoToDateEvent(day));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        HomePageAnimationController.getInstance(this).unbind(this);
        super.onDestroy();
    }

    /** Shows the home view of the type (1 agenda, 2 day, 3 week, 4 month) at the given time. */
    private void showView(int viewType, long timeMillis) {
        Utils.setCurrentViewType(this, viewType);
        mBottomNavigator.updateTabStyles(Utils.getViewMode(this));
        if (getSupportActionBar() != null) {
            // the month view's left button opens the year view
            getSupportActionBar().setDisplayHomeAsUpEnabled(viewType == 4);
        }
        Fragment fragment;
        if (viewType == 2 || viewType == 3) {
            fragment = new DayFragment(timeMillis, viewType == 3 ? 7 : 1);
        } else if (viewType == 4) {
            fragment = new MonthFragment(timeMillis);
        } else {
            fragment = new AgendaFragment();
            Bundle args = new Bundle();
            args.putLong(AgendaFragment.PARAM_KEY_DESIRED_TIME_MILLIS, timeMillis);
            args.putInt(AgendaFragment.PARAM_MODE, AgendaFragment.DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue());
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, TAG_HOME_VIEW)
                .commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.ChangeViewEvent event) {
        if (event.viewType != Utils.getCurrentViewType(this) || event.force) {
            showView(event.viewType, event.initDate != null ? event.initDate.getTimeInMillis()
                    : System.currentTimeMillis());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_today, Menu.NONE, R.string.homepage_today)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.id.action_settings, Menu.NONE, R.string.preferences_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_today) {
            CalendarEvent.post(new CalendarEvent.GoToDateEvent(Calendar.getInstance()));
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, CalendarSettingsActivity.class));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // the month view switches to the year view
            CalendarEvent.post(new CalendarEvent.ActionBarLeftButtonEvent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setHomeTitle(CharSequence title, CharSequence subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    @Override
    public View getHomeRoot() {
        return mContentFrame;
    }

    @Override
    public View getTabBar() {
        return mBottomNavigator;
    }

    public FrameLayout getContentFrame() {
        return mContentFrame;
    }

    public View getPopupAnchor() {
        return mPopupAnchor;
    }

    /** No month view is prepared ahead; MonthFragment inflates its own. */
    public View getMonthFragmentView() {
        return null;
    }
}
