package com.android.calendar.homepage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.miui.calendar.util.MonthUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the home screen's chrome for the home views: the action bar's month/year title and week subtitle, the
 * home root's background colour, and the bottom tab bar. The home activity binds its views here; the fragments only
 * report what they show.
 */
public class HomePageAnimationController {
    /** What the home activity shows; it implements this and binds itself. */
    public interface Host {
        void setHomeTitle(CharSequence title, CharSequence subtitle);

        View getHomeRoot();

        View getTabBar();
    }

    private static final long BACKGROUND_DURATION = 300;
    private static HomePageAnimationController sInstance;

    private Host mHost;
    private int mViewType = 4;
    private int mMonth = Calendar.getInstance().get(Calendar.MONTH);
    private int mYear = Calendar.getInstance().get(Calendar.YEAR);
    private CharSequence mSubtitle;
    private ValueAnimator mBackgroundAnimator;
    private boolean mTabShown = true;

    public static synchronized HomePageAnimationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HomePageAnimationController();
        }
        return sInstance;
    }

    public void bind(Host host) {
        mHost = host;
        refreshTitle();
    }

    public void unbind(Host host) {
        if (mHost == host) {
            mHost = null;
        }
    }

    /** The view type the action bar is set up for: 1 agenda, 2 day, 3 week, 4 month, 5 year. */
    public void updateActionBar(int viewType) {
        mViewType = viewType;
        if (viewType == 4 || viewType == 5) {
            mSubtitle = null;
        }
        refreshTitle();
    }

    /** The main panel shows the year grid (5) or one of the other views. */
    public void updateMainPanelPos(int viewType) {
        mViewType = viewType;
    }

    public void updateHomeRootBg(int viewType, int color) {
        if (mHost != null && mHost.getHomeRoot() != null) {
            mHost.getHomeRoot().setBackgroundColor(color);
        }
    }

    public void slowlyChangeHomeRootBackground(int fromColor, int toColor) {
        if (mHost != null && mHost.getHomeRoot() != null) {
            slowlyChangeViewBackground(mHost.getHomeRoot(), fromColor, toColor);
        }
    }

    public void slowlyChangeViewBackground(final View view, int fromColor, int toColor) {
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
        }
        mBackgroundAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        mBackgroundAnimator.setDuration(BACKGROUND_DURATION);
        mBackgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        mBackgroundAnimator.start();
    }

    /** While the month pages are dragged, the title names the month mostly in view. */
    public void updateMonthTitleAnim(Calendar month, Calendar nextMonth, float offset) {
        Calendar shown = offset < 0.5f ? month : nextMonth;
        mYear = shown.get(Calendar.YEAR);
        updateMonthTitle(shown.get(Calendar.MONTH));
    }

    public void updateMonthTitle(int month) {
        mMonth = month;
        refreshTitle();
    }

    /** The title is measured by the action bar itself; the month is only kept. */
    public void updateMonthTitleWidth(int month) {
        mMonth = month;
    }

    public void updateYearTitle(int year) {
        mYear = year;
        refreshTitle();
    }

    /** Day and week views (and the agenda) name the week of the given day under the title. */
    public void updateWeekAndYearTitle(Context context, Calendar day, boolean animate) {
        mMonth = day.get(Calendar.MONTH);
        mYear = day.get(Calendar.YEAR);
        Calendar weekStart = MonthUtils.getWeekStartDay(context, day);
        Calendar c = (Calendar) weekStart.clone();
        c.setFirstDayOfWeek(weekStart.get(Calendar.DAY_OF_WEEK));
        mSubtitle = mViewType == 4 || mViewType == 5 ? null
                : String.format(Locale.getDefault(), "W%d", c.get(Calendar.WEEK_OF_YEAR));
        refreshTitle();
    }

    private void refreshTitle() {
        if (mHost == null) {
            return;
        }
        String title = mViewType == 5 ? String.valueOf(mYear)
                : new DateFormatSymbols().getMonths()[mMonth] + " " + mYear;
        mHost.setHomeTitle(title, mSubtitle);
    }

    public boolean isAnimating() {
        return mBackgroundAnimator != null && mBackgroundAnimator.isRunning();
    }

    public boolean isTabShown() {
        return mTabShown;
    }

    /** An upward swipe on the home views hides the bottom tabs; the next one shows them again. */
    public void toggleHomepageTab() {
        mTabShown = !mTabShown;
        if (mHost != null && mHost.getTabBar() != null) {
            mHost.getTabBar().setVisibility(mTabShown ? View.VISIBLE : View.GONE);
        }
    }
}
