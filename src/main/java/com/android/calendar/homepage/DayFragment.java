/*
 * Shows one day, or several as a week, as a sliding ViewSwitcher of DayView pages under a
 * ViewSwitcher header of WeekView rows and a week-number label. onCreate registers with EventBus,
 * loads four slide animations, restores the selected time and day count, and reports the view type
 * to the animation controller. onCreateView builds both switchers through factories seeded from
 * mSelectedDay, and onResume, onPause and onDestroy resume, clean up and unregister them.
 * GoToDateEvent drives goTo, which clamps the time, chooses a slide direction by comparing it with
 * the visible range and eases the slide with ScrollInterpolator. ScrollInterpolator cuts every
 * running switcher animation short once less than a pixel is left.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.calendar.common.CalendarAnimationController;
import com.android.calendar.common.MaxYearUtils;
import com.android.calendar.common.Utils;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four slide animations, the interpolator and mAnimationDistance are shared by every goTo
 * call, so each call resets their durations, interpolators and listeners before any slide starts.
 */
public class DayFragment extends Fragment {
    private static final String TAG = "Cal:D:DayFragment";

    /**
     * Slide length in milliseconds that goTo uses whenever the caller passes a negative duration.
     */
    private static final int ANIM_DURATION = 400;
    
    private Context mContext;
    
    /**
     * One instance drives all four slide animations and reads mAnimationDistance to decide when to
     * stop them early.
     */
    private final ScrollInterpolator mHScrollInterpolator = new ScrollInterpolator();

    // Animation
    protected Animation mInAnimationForward;
    /**
     * goTo attaches a DayView.GotoBroadcaster listener to the two out animations only.
     */
    protected Animation mOutAnimationForward;
    protected Animation mInAnimationBackward;
    protected Animation mOutAnimationBackward;

    /**
     * Pixels the slide travels: the event's distance if positive, else the switcher width, set in
     * goTo before any slide.
     */
    private float mAnimationDistance = 0;

    /**
     * Visible only when week numbers are enabled and the current view type is 3; otherwise set to
     * GONE.
     */
    private TextView mWeekNumber;
    
    /**
     * Saved-state keys read back in onCreate; the time key is written only when a day view reports
     * a selected time.
     */
    protected static final String BUNDLE_KEY_RESTORE_TIME = "key_restore_time";
    protected static final String BUNDLE_KEY_NUM_DAYS = "key_num_days";

    // The number of days to display
    private int mNumDays = 1;
    
    /**
     * Holds the DayView pages: the shown one and the next one, which receives the target time
     * before showNext.
     */
    protected ViewSwitcher mViewSwitcher;
    /**
     * Holds the WeekView header rows; stays null until onCreateView, which is why several handlers
     * check it first.
     */
    private ViewSwitcher mWeekViewSwitcher;
    protected ProgressBar mProgressBar;
    
    /**
     * Seeds both view factories and the first controller call; goTo replaces it only while the
     * views do not yet exist.
     */
    private Calendar mSelectedDay = Calendar.getInstance();

    private CalendarAnimationController mAnimationController;

    public DayFragment() {}

    /**
     * A timeMillis of 0 keeps the current time that mSelectedDay already holds.
     */
    public DayFragment(long timeMillis, int numberOfDays) {
        mNumDays = numberOfDays;
        if (timeMillis != 0) {
            mSelectedDay.setTimeInMillis(timeMillis);
        }
    }

    /**
     * onCreate reassigns mAnimationController from CalendarAnimationController.getInstance, so
     * this argument is only in effect before onCreate runs.
     */
    public DayFragment(CalendarAnimationController animationController) {
        mAnimationController = animationController;
    }

    /**
     * Whether it's week view or day view
     *
     * @return is week view if is true
     */
    private boolean isWeekView() {
        // For example 7 days gives true and 1 day gives false; this picks view type 3 or 2 in
        // every controller call.
        return mNumDays > 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the view-type, setting and resource lookups, which can run after the views are
        // gone.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the @Subscribe handlers below to receive events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);

        FragmentActivity activity = getActivity();
        mAnimationController = CalendarAnimationController.getInstance(activity);

        // Set up the animations
        mInAnimationForward = AnimationUtils.loadAnimation(activity,
                R.anim.slide_left_in);
        mOutAnimationForward = AnimationUtils.loadAnimation(activity,
                R.anim.slide_left_out);
        
        mInAnimationBackward = AnimationUtils.loadAnimation(activity,
                R.anim.slide_right_in);
        mOutAnimationBackward = AnimationUtils.loadAnimation(activity,
                R.anim.slide_right_out);

        // A missing time key yields a fresh Calendar at the current time, so any time given to the
        // constructor is dropped.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(
                    BUNDLE_KEY_RESTORE_TIME)) {
                long restoreTime = savedInstanceState.getLong(BUNDLE_KEY_RESTORE_TIME);
                mSelectedDay.setTimeInMillis(restoreTime);
            } else {
                mSelectedDay = Calendar.getInstance();
            }

            if (savedInstanceState.containsKey(
                    BUNDLE_KEY_NUM_DAYS)) {
                // The restored count replaces the constructor's, so the week or day kind survives
                // recreation.
                mNumDays = savedInstanceState.getInt(BUNDLE_KEY_NUM_DAYS);
            }
        }
        // This runs after the saved state above is read, so it uses the restored state, the
        // constructor time or the current time.
        mAnimationController.goTo(isWeekView() ? 3 : 2, mSelectedDay.getTimeInMillis(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed fragment whose switchers no longer
        // hold live views.
        EventBus.getDefault().unregister(this);

        clearValueAnimationStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.DaysOffLoadedEvent event) {
        // Repaints only the visible header row after days-off data loads.
        if (mWeekViewSwitcher != null && mWeekViewSwitcher.getCurrentView() != null) {
            mWeekViewSwitcher.getCurrentView().invalidate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.DateChangedEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);

        // Refreshes the visible header row, then sends view type 4 with the held selected day to
        // the controller.
        WeekView nextView = mWeekViewSwitcher == null ? null
                : (WeekView) mWeekViewSwitcher.getCurrentView();
        if (nextView != null) {
            nextView.refresh();
        }
        mAnimationController.goTo(4, mSelectedDay.getTimeInMillis(), false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.day_activity, null);

        // Set up the ViewSwitcher and load the appropriate views
        mViewSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        // ViewSwitcher.setFactory creates both child views at once, so getCurrentView below is
        // non-null.
        mViewSwitcher.setFactory(mDayViewFactory);
        mViewSwitcher.getCurrentView().requestFocus();
        
        mWeekViewSwitcher = (ViewSwitcher) v.findViewById(R.id.header_switcher);
        mWeekNumber = (TextView) v.findViewById(R.id.week_number_text);
        // Runs before the header factory, using the held selected day for the label's color and
        // number.
        initWeekNumberView(mSelectedDay);
        mWeekViewSwitcher.setFactory(mDayHeaderViewFactory);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Exits early unless the shared current view type matches this fragment's kind, so a
        // hidden fragment skips all refresh work.
        int viewType = isWeekView() ? 3 : 2;
        if (Utils.getCurrentViewType(mContext) != viewType) {
            // Not the view type currently shown; nothing to do.
            return;
        }
        HomePageAnimationController controller = HomePageAnimationController.getInstance(mContext);
        controller.updateHomeRootBg(viewType,
                mContext.getResources().getColor(R.color.motion_container_bg_color));
        controller.updateActionBar(viewType);
        controller.updateMainPanelPos(viewType);

        // The time zone is refreshed before events reload so both use the current setting.
        updateTimeZone();

        // Force a refresh of loaded events
        eventsChanged();
        // Both day pages are resumed so the hidden one is ready when goTo slides it in.
        DayView dayView = (DayView) mViewSwitcher.getCurrentView();
        dayView.handleOnResume();
        dayView.restartCurrentTimeUpdates();
        Calendar currentDayTime = Calendar.getInstance();
        currentDayTime.setTimeInMillis(dayView.getSelectedTimeInMillis());
        // The label and title follow the day view's selected time, which can differ from
        // mSelectedDay after navigation.
        initWeekNumberView(currentDayTime);
        controller.updateWeekAndYearTitle(mContext, currentDayTime, false);

        DayView nextDayView = (DayView) mViewSwitcher.getNextView();
        nextDayView.handleOnResume();
        nextDayView.restartCurrentTimeUpdates();

        startAnimation();
    }

    private void initWeekNumberView(Calendar day) {
        // Both conditions must hold; any other case hides the label.
        if (Utils.isWeekNumberEnabled(mContext)
                && Utils.getCurrentViewType(mContext) == 3) {
            // Records a statistics count each time the label is shown.
            MiStatHelper.recordCountEvent("week_num_displayed_week");
            mWeekNumber.setVisibility(View.VISIBLE);
            mWeekNumber.setTextColor(getWeekNumberTextColor(day));
            mWeekNumber.setText(UiUtils.getTranslatedNumbers(getContext(), getWeekOfYear(day)));
        } else {
            mWeekNumber.setVisibility(View.GONE);
        }
    }

    // resume the header week view animation
    private void startAnimation() {
        // Before onCreateView the header switcher is null, so there is nothing to resume.
        if (mWeekViewSwitcher == null) return;
        final WeekView weekView = (WeekView) mWeekViewSwitcher.getCurrentView();
        if(weekView != null) {
            weekView.resumeAnim();
        }
    }

    // pause the header week view animation
    private void stopAnimation() {
        if (mWeekViewSwitcher == null) return;
        final WeekView weekView = (WeekView) mWeekViewSwitcher.getCurrentView();
        if(weekView != null) {
            weekView.pauseAnim();
        }
    }

    // clear the header week views' animation status
    private void clearValueAnimationStatus() {
        // Clears the status on both header rows, not only the visible one, since either can be
        // shown next.
        if (mWeekViewSwitcher == null) return;
        WeekView weekView;
        weekView = (WeekView) mWeekViewSwitcher.getCurrentView();
        if (weekView != null) {
            weekView.clearValueAnimationStatus();
        }

        weekView = (WeekView) mWeekViewSwitcher.getNextView();
        if (weekView != null) {
            weekView.clearValueAnimationStatus();
        }
    }

    private void updateTimeZone() {
        // getActivity is only used while the fragment is attached; otherwise mSelectedDay keeps
        // its zone.
        if (!isAdded()) {
            return;
        }

        String timeZone = Utils.getTimeZone(getActivity());
        mSelectedDay.setTimeZone(TimeZone.getTimeZone(timeZone));
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // -1 means no view exists; the time key is then omitted and onCreate falls back to the
        // current time.
        long currentSelected = getSelectedTimeInMillis();
        if (currentSelected != -1) {
            out.putLong(BUNDLE_KEY_RESTORE_TIME, currentSelected);
        }
        out.putInt(BUNDLE_KEY_NUM_DAYS, mNumDays);
    }

    /**
     * Called once per page by setFactory; each DayView starts at mSelectedDay in the current zone.
     */
    private ViewSwitcher.ViewFactory mDayViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            updateTimeZone();
            DayView day = new DayView(getActivity(), mViewSwitcher, mNumDays);
            day.setId(View.generateViewId());
            day.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Time startTime = new Time();
            startTime.set(mSelectedDay.getTimeInMillis());
            // Passing false here means the hour is part of the selection, not only the date.
            day.setSelected(startTime, false);
            return day;
        }
    };

    /**
     * Builds a header row sized by the week-view height, starting at the configured week start day
     * and given view type 3 or 2.
     */
    private ViewSwitcher.ViewFactory mDayHeaderViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            float weekHeight = UiUtils.getMonthViewWeekViewHeight(mContext);
            WeekView view = new WeekView(getActivity(), (int)weekHeight,
                    MonthUtils.getWeekStartDay(mContext, mSelectedDay), mSelectedDay,
                    mWeekViewSwitcher, isWeekView() ? 3 : 2);
            view.setId(View.generateViewId());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The top margin puts padding above the row inside the switcher.
            params.setMargins(0, (int) UiUtils.getWeekSwitcherPaddingTop(mContext), 0, 0);
            view.setLayoutParams(params);
            // Refreshed on creation so the row draws its data before first display.
            view.refresh();
            return view;
        }
    };

    @Override
    public void onPause() {
        // Cleans up and stops event animations on both day pages, then pauses the header row,
        // mirroring onResume.
        super.onPause();
        ((DayView) mViewSwitcher.getCurrentView()).cleanup();
        DayView nextDayView = (DayView) mViewSwitcher.getNextView();
        nextDayView.cleanup();
        nextDayView.stopEventsAnimation();
        ((DayView) mViewSwitcher.getCurrentView()).stopEventsAnimation();
        stopAnimation();
    }

    /**
     * Whether the given fragment shows the same number of days
     *
     * @param view the given fragment to check
     * @return true if both fragments show the same number of days
     */
    public boolean isSameType(DayFragment view) {
        // Compares day counts only; two fragments with 7 days count as the same type whatever
        // their dates.
        return mNumDays == view.mNumDays;
    }

    /**
     * Show the progress spinner
     */
    void startProgressSpinner() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the progress spinner
     */
    void stopProgressSpinner() {
        mProgressBar.setVisibility(View.GONE);
    }

    // Goes to a specific time
    //
    // @param time the time to go to
    // @param ignoreTime whether only the date matters
    // @param duration the animation duration, negative for the default
    // @param distance the animation distance, non-positive for the view width
    // @param doAnimation whether the animation controller should animate
    private void goTo(Calendar time, boolean ignoreTime,
                      long duration, float distance, boolean doAnimation) {
        // The target time is clamped first so every later step uses a time inside the supported
        // range.
        time = MaxYearUtils.constrainTimeInValidRange(time);
        WeekView nextWeekView = mWeekViewSwitcher == null ? null
                : (WeekView) mWeekViewSwitcher.getCurrentView();
        if (nextWeekView != null) {
            // The header row's start X is copied into the controller before it is told to move.
            mAnimationController.animStartX = nextWeekView.getAnimationStartX();
        }
        // Only the fragment in front moves the controller and title; a hidden one updates its own
        // views quietly.
        if (isInFront()) {
            mAnimationController.goTo(isWeekView() ? 3 : 2,
                    time.getTimeInMillis(), doAnimation, duration);
            HomePageAnimationController.getInstance(mContext).updateWeekAndYearTitle(mContext, time, false);
        }

        // Before onCreateView the time is kept as a copy, and the factories pick it up later.
        if (mViewSwitcher == null) {
            // The view hasn't been set yet. Just save the time and use it
            // later.
            mSelectedDay = (Calendar) time.clone();
            return;
        }

        DayView view = (DayView) mViewSwitcher.getCurrentView();
        // Color and number follow the target time, not the previous selection.
        mWeekNumber.setTextColor(getWeekNumberTextColor(time));
        mWeekNumber.setText(UiUtils.getTranslatedNumbers(getContext(), getWeekOfYear(time)));
        Time t = new Time();
        t.set(time.getTimeInMillis());
        // 0 means the time is already visible; the sign gives the slide direction.
        int compare = view.compareToVisibleTimeRange(t);
        // For example a duration of -1 gives 400 ms, while 250 stays 250 ms.
        long validDuration = duration >= 0 ? duration : ANIM_DURATION;
        // For example a distance of 0 on a 1080-pixel-wide switcher gives 1080.
        mAnimationDistance = distance > 0 ? distance : mViewSwitcher.getWidth();
        
        mInAnimationForward.setDuration(validDuration);
        mOutAnimationForward.setDuration(validDuration);

        mInAnimationBackward.setDuration(validDuration);
        mOutAnimationBackward.setDuration(validDuration);

        mInAnimationForward.setInterpolator(mHScrollInterpolator);
        mOutAnimationForward.setInterpolator(mHScrollInterpolator);
        mInAnimationBackward.setInterpolator(mHScrollInterpolator);
        mOutAnimationBackward.setInterpolator(mHScrollInterpolator);

        // Both listeners get the same target time, so whichever direction runs passes it on when
        // the slide ends.
        mOutAnimationForward.setAnimationListener(new DayView.GotoBroadcaster(t, duration, mViewSwitcher));
        mOutAnimationBackward.setAnimationListener(new DayView.GotoBroadcaster(t, duration, mViewSwitcher));

        if (compare != 0) {
            // Show slide
            if (UiUtils.isRTL()) {
                mViewSwitcher.setInAnimation(compare < 0 ? mInAnimationForward
                        : mInAnimationBackward);
                mViewSwitcher.setOutAnimation(compare < 0 ? mOutAnimationForward
                        : mOutAnimationBackward);
            } else {
                mViewSwitcher.setInAnimation(compare > 0 ? mInAnimationForward
                        : mInAnimationBackward);
                mViewSwitcher.setOutAnimation(compare > 0 ? mOutAnimationForward
                        : mOutAnimationBackward);
            }

            DayView next = (DayView) mViewSwitcher.getNextView();
            // When only the date matters, the next page keeps the current first visible hour so
            // the scroll position does not jump.
            if (ignoreTime) {
                next.setFirstVisibleHour(view.getFirstVisibleHour());
            }
            next.setSelected(t, ignoreTime);
            // The next page's cache was cleared by eventsChanged, so events are reloaded here
            // before it is shown.
            next.reloadEvents();
            mViewSwitcher.showNext();
            next.requestFocus();
            next.restartCurrentTimeUpdates();
            next.hideSelectionMode();
        } else {
            // The time is within the visible range; just select it
            view.setSelected(t, ignoreTime);
        }

        // The header row moves to the same time with the same duration as the day pages.
        nextWeekView.goTo(time, (int)validDuration);// update animation according to the time update
    }

    // Returns the selected time of the current day view, or -1 if there is none.
    public long getSelectedTimeInMillis() {
        // -1 stands for no selection, both before the views exist and when no current view is
        // present.
        if (mViewSwitcher == null) {
            return -1;
        }

        DayView view = (DayView) mViewSwitcher.getCurrentView();
        if (view == null) {
            return -1;
        }
        return view.getSelectedTimeInMillis();
    }

    /**
     * Clears caches on all four pages but reloads only the two visible ones; the hidden pages
     * reload when goTo shows them.
     */
    public void eventsChanged() {
        if (mViewSwitcher == null) {
            return;
        }

        DayView current = (DayView) mViewSwitcher.getCurrentView();
        current.clearCachedEvents();
        current.reloadEvents();

        DayView next = (DayView) mViewSwitcher.getNextView();
        next.clearCachedEvents();
        
        WeekView currentWeekView = (WeekView) mWeekViewSwitcher.getCurrentView();
        currentWeekView.clearCachedEvents();
        currentWeekView.reloadEvents();

        WeekView nextWeekView = (WeekView) mWeekViewSwitcher.getNextView();
        nextWeekView.clearCachedEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.GoToDateEvent e) {
        // Events arriving while detached or before onAttach are dropped.
        if (null == mContext || !isAdded() || isDetached()) {
            return;
        }
        int duration = e.duration;
        // A fragment that is not in front jumps without animation, using a duration of 0.
        if (!isInFront()) {
            duration = 0;
        }

        goTo(e.date, e.ignoreTime, duration, e.animDistance, e.doAnimation);
    }
    
    private boolean isInFront() {
        // True when the shared current view type matches this fragment: 3 with more than one day,
        // or 2 with one.
        return (Utils.getCurrentViewType(mContext) == 3 && isWeekView())
                || (Utils.getCurrentViewType(mContext) == 2 && !isWeekView());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.FlingAnimationEndEvent event) {
        // Refreshes only the visible header row once a fling settles.
        if (mWeekViewSwitcher == null) return;
        WeekView currentWeekView = (WeekView) mWeekViewSwitcher.getCurrentView();
        currentWeekView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.EventChangedEvent event) {
        eventsChanged();
    }

    private void cancelAnimation() {
        // scaleCurrentDuration(0) shrinks each running animation to zero length so it ends on its
        // next frame, for both switchers.
        Animation in = mViewSwitcher.getInAnimation();
        if (in != null) {
            in.scaleCurrentDuration(0);
        }
        Animation out = mViewSwitcher.getOutAnimation();
        if (out != null) {
            out.scaleCurrentDuration(0);
        }

        in = mWeekViewSwitcher.getInAnimation();
        if (in != null) {
            in.scaleCurrentDuration(0);
        }
        out = mWeekViewSwitcher.getOutAnimation();
        if (out != null) {
            out.scaleCurrentDuration(0);
        }
    }

    private class ScrollInterpolator implements Interpolator {

        public ScrollInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out: (t - 1)^5 + 1; for example t = 0.5 gives 0.96875, leaving 0.03125
            // of the distance.
            t -= 1.0f;
            t = t * t * t * t * t + 1;
            float y = 1 - t;
            // Stop once the remaining distance is under one pixel
            if (y * mAnimationDistance < 1) {
                cancelAnimation();
            }

            return t;
        }

    }
    private int getWeekOfYear(Calendar calendar) {
        // Works on a copy so the caller's Calendar keeps its own first day of week; the setting
        // can change which week a date falls in.
        Calendar calendarClone = (Calendar) calendar.clone();
        calendarClone.setFirstDayOfWeek(Utils.getFirstDayOfWeek(mContext));
        return calendarClone.get(Calendar.WEEK_OF_YEAR);
    }

    private int getWeekNumberTextColor(Calendar calendar) {
        // Both calendars use the configured first day of week so their week numbers are
        // comparable.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setFirstDayOfWeek(Utils.getFirstDayOfWeek(mContext));
        Calendar calendarClone = (Calendar) calendar.clone();
        calendarClone.setFirstDayOfWeek(Utils.getFirstDayOfWeek(mContext));
        // Blue marks the week containing today; any other week gets the normal label color.
        return highlightWeekNumber(calendarClone, todayCalendar) ? mContext.getResources().getColor(R.color.blue)
                : mContext.getResources().getColor(R.color.week_number_text_color);
    }

    /**
     * Matches today's week even across a year boundary: if a 30 December and a 2 January in the
     * next year both report week 1, the check is true.
     */
    private boolean highlightWeekNumber(Calendar calendar, Calendar todayCalendar) {
        if (calendar.get(Calendar.WEEK_OF_YEAR) == todayCalendar.get(Calendar.WEEK_OF_YEAR)) {
            if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
                return true;
            }

            // Same week spanning the turn of the year
            if (((calendar.get(Calendar.MONTH) == Calendar.DECEMBER) && todayCalendar.get(Calendar.MONTH) == Calendar.JANUARY)
                    || ((calendar.get(Calendar.MONTH) == Calendar.JANUARY) && todayCalendar.get(Calendar.MONTH) == Calendar.DECEMBER)) {
                return true;
            }
        }
        return false;
    }
}
