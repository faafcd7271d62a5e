package com.android.calendar.homepage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.android.calendar.agenda.AgendaFragment;
import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.miui.calendar.util.CalendarEvent;
import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * The home screen: it hosts the home views (month, week, day, agenda) in its content frame, and gives the
 * views that open popups the anchor they show them on. The action bar shows the title the views report through
 * HomePageAnimationController and a Today action that moves the views to today.
 */
public class AllInOneActivity extends BaseActivity implements HomePageAnimationController.Host {
    private static final String TAG_HOME_VIEW = "home_view";
    private FrameLayout mContentFrame;
    private View mPopupAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_in_one);
        mContentFrame = findViewById(R.id.content_frame);
        mPopupAnchor = findViewById(R.id.popup_anchor);
        HomePageAnimationController.getInstance(this).bind(this);
        // Until the day, week and month views join, the agenda is the home view.
        Utils.setCurrentViewType(this, 1);
        if (getSupportFragmentManager().findFragmentByTag(TAG_HOME_VIEW) == null) {
            AgendaFragment fragment = new AgendaFragment();
            Bundle args = new Bundle();
            args.putLong(AgendaFragment.PARAM_KEY_DESIRED_TIME_MILLIS, System.currentTimeMillis());
            args.putInt(AgendaFragment.PARAM_MODE, AgendaFragment.DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, TAG_HOME_VIEW).commit();
        }
    }

    @Override
    protected void onDestroy() {
        HomePageAnimationController.getInstance(this).unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_today, Menu.NONE, R.string.homepage_today)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_today) {
            CalendarEvent.post(new CalendarEvent.GoToDateEvent(Calendar.getInstance()));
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
        return null;
    }

    public FrameLayout getContentFrame() {
        return mContentFrame;
    }

    public View getPopupAnchor() {
        return mPopupAnchor;
    }

    public View getMonthFragmentView() {
        return mContentFrame;
    }
}
