/*
 * Shows the calendar home page for one month: a swipeable pager over three recycled month views, a
 * week-strip switcher, a card list that slides up over the month, and optional week-number and
 * year views. Two calendars carry the state: mToday anchors every month offset, and mToDate is the
 * selected day. Date changes mostly arrive as GoToDateEvent on the EventBus and pass through goTo,
 * which moves or rebuilds the pager and then refreshes the week view, the loaded events and the
 * cards. The lifecycle order matters: onAttach sets mContext before onCreate reads resources,
 * onCreateView builds the pager, and onViewCreated creates the card adapter and posts the week
 * view setup. Vertical movement of the list over the month is driven by VerticalMotionUtil, either
 * by animators or by runnables that repost themselves on mHandler.
 */
package com.android.calendar.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Trace;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.calendar.common.CalendarAnimationController;
import com.android.calendar.common.MaxYearUtils;
import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.android.calendar.preferences.GeneralPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.PagerUtils;
import com.miui.calendar.util.SlideAnimationHelper;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.VerticalMotionUtil;
import com.miui.calendar.view.CalendarPagerAdapter;
import com.miui.calendar.view.InfinitePagerAdapter;
import com.miui.calendar.view.InfiniteViewPager;
import com.miui.calendar.view.MonthContainerFrameLayout;
import com.miui.calendar.view.MonthMotionContainer;
import com.miui.calendar.view.VelocityListView;
import com.miui.calendar.view.VerticalMotionFrameLayout;
import com.miui.calendar.view.VerticalMotionStrategies;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also listens to its own pager; onPageSelected and onPageScrollStateChanged together turn a
 * finished swipe into a new selected date.
 */
public class MonthFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final int ANIM_DURATION = 400;
    /**
     * Static but filled from resources in every onCreate, so all instances share the last values
     * read; it stays 0 until the first onCreate runs.
     */
    private static int CARD_BG_COLOR = 0;
    private static final String KEY_TODAY_TIME = "key_today_time";
    private static final String KEY_TO_DATE_TIME = "key_to_date_time";
    private static final int MIN_WEEK_COUNT = 5;
    private static int MOTION_CONTAINER_COLOR = 0;
    private static final int PAGES = 3;
    private static final String TAG = "Cal:D:MonthFragment";
    private CalendarAnimationController mAnimationController;
    private SlideAnimationHelper mAnimationHelper;
    /**
     * Background mode: 0 when the list sits at its top over the motion-container colour, 1 when
     * the card colour is in use.
     */
    private int mBackGroundState;
    private CardAdapter mCardAdapter;
    private HomePageCardFactory mCardFactory;
    private Activity mContext;
    private int mCustomCardCount;
    private View mDragIndicatorContainer;
    private View mDragIndicatorEmptyCard;
    private ImageView mDragIndicatorIcon;
    private GuideStrategySchema mGuideStrategy;
    /**
     * Set by goTo when the new date needs another page; onPageSelected reads and clears it so the
     * month is not shifted a second time.
     */
    private boolean mHasMonthChanged;
    /**
     * Marks that a real page change happened, so the next idle pager state runs
     * afterPagerStateIdled exactly once.
     */
    private boolean mHasPageSelected;
    private HomePageAnimationController mHomePageAnimationController;
    private boolean mIsPaused;
    private boolean mIsRegisterFinished;
    private VelocityListView mListView;
    /**
     * Visible height of the list in pixels, 0 until first measured; the scroll listener ignores
     * scrolls while it is 0.
     */
    private int mListViewHeight;
    private TextView mLocalGuideView;
    private MonthAnimationController mMonthAnimationController;
    private MonthContainerFrameLayout mMonthContainer;
    private MonthMotionContainer mMonthMotionContainer;
    /**
     * Index 0 to 2 into mMonthViews for the page on screen, derived from mVirtualPosition by the
     * pager.
     */
    private int mRealPosition;
    private ImageView mRemoteGuideView;
    private ViewGroup mSlideUpContainer;
    private TextView mSmallWeekNumber;
    private VerticalMotionFrameLayout mVerticalMotionFrameLayout;
    private VerticalMotionUtil mVerticalMotionUtil;
    private ViewGroup mViewContainer;
    private InfiniteViewPager mViewPager;
    private boolean mViewPagerInit;
    /**
     * Adapter position on the infinite pager; mDeltaPositon equals this minus the pager's offset
     * amount.
     */
    private int mVirtualPosition;
    private LinearLayout mWeekNumberContainer;
    private View mWeekNumberDivider;
    private WeekView mWeekView;
    private ViewSwitcher mWeekViewSwitcher;
    private View mWeekViewSwitcherDivider;
    private YearFrameLayout mYearFrameLayout;
    private ViewStub mYearViewStub;
    private Calendar mToday = Calendar.getInstance();
    private Calendar mToDate = Calendar.getInstance();
    /**
     * Months between the month of mToday and the month on the current page, for example 1 when
     * today is in March and April is shown.
     */
    private int mDeltaPositon = 0;
    /**
     * Last ViewPager scroll state: 0 idle, 1 dragging, 2 settling. Several refreshes run only
     * while it is 0.
     */
    private int mViewPageState = 0;
    /**
     * The pager cycles over only these three views; each is re-pointed at a new month by
     * refreshMonthViews.
     */
    private MonthView[] mMonthViews = new MonthView[3];
    /**
     * Kept in step with ListExpandEvent; it picks animation durations, smooth scrolling and the
     * month title update.
     */
    private boolean mListExpanded = false;
    private Handler mHandler = new Handler();
    private List<Event> mMonthEvents = new ArrayList();
    /**
     * True while the year grid is shown; onResume switches back to the month without animation.
     */
    private Boolean mIsYearMode = Boolean.valueOf(false);
    /**
     * Armed by startSlideAnimation and cleared the first time the slide-up hint starts, so the
     * hint shows once per arming.
     */
    private boolean mFirstTimeSlide = false;
    /**
     * Pulls the list down toward getMaxY, where the full month is visible, 40 pixels per step
     * every 8 ms.
     */
    Runnable mAutoScrollDownRunnable = new Runnable() {
        public void run() {
            // The frame's translationY is stored relative to getMaxY, so adding getMaxY gives the
            // absolute stop. For example, with getMaxY 1000 and translationY -300 the steps are
            // 740, 780 and so on until they are clamped at 1000, eight steps in all.
            int tranlateY = Math.min(((int) (((float) VerticalMotionUtil.getMaxY()) + MonthFragment.this.mVerticalMotionFrameLayout.getTranslationY())) + 40, VerticalMotionUtil.getMaxY());
            MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tranlateY, true);
            MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tranlateY);
            // Once at the top the list is reset to its first row, which is the drag-indicator
            // header on non-lite devices.
            if (tranlateY >= VerticalMotionUtil.getMaxY()) {
                MonthFragment.this.mListView.setSelection(0);
            } else {
                MonthFragment.this.mHandler.postDelayed(this, 8);
            }
        }
    };
    /**
     * Moves down in 80-pixel steps but stops at the middle stop getMidY instead of the maximum.
     */
    Runnable mAutoScrollMidRunnable = new Runnable() {
        public void run() {
            int tranlateY = Math.min(((int) (((float) VerticalMotionUtil.getMaxY()) + MonthFragment.this.mVerticalMotionFrameLayout.getTranslationY())) + 80, VerticalMotionUtil.getMidY());
            MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tranlateY, true);
            MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tranlateY);
            // When the middle is reached, the list scrolls back to its start and the visible
            // height is measured again so the cards learn how much of the list now shows.
            if (tranlateY >= VerticalMotionUtil.getMidY()) {
                MonthFragment.this.mListView.smoothScrollToPosition(0);
                MonthFragment.this.onListViewHeightChanged();
                return;
            }
            MonthFragment.this.mHandler.postDelayed(this, 8);
        }
    };
    /**
     * Moves up in 50-pixel steps every 10 ms toward getMidY; if the position is already at or
     * below getMidY, Math.max lands on getMidY in one step.
     */
    Runnable mAutoScrollUpMidRunnable = new Runnable() {
        public void run() {
            int tranlateY = Math.max(((int) (((float) VerticalMotionUtil.getMaxY()) + MonthFragment.this.mVerticalMotionFrameLayout.getTranslationY())) - 50, VerticalMotionUtil.getMidY());
            MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tranlateY, true);
            MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tranlateY);
            if (tranlateY <= VerticalMotionUtil.getMidY()) {
                return;
            }
            MonthFragment.this.mHandler.postDelayed(this, 10);
        }
    };
    /**
     * Slides up to getMinY in 50-pixel steps every 5 ms and also sets the frame's own
     * translationY, relative to getMaxY, at each step.
     */
    Runnable mAutoScrollUpMinRunnable = new Runnable() {
        public void run() {
            int tempTranslateY = ((int) (MonthFragment.this.mVerticalMotionFrameLayout.getTranslationY() + ((float) VerticalMotionUtil.getMaxY()))) - 50;
            if (tempTranslateY < VerticalMotionUtil.getMinY()) {
                tempTranslateY = VerticalMotionUtil.getMinY();
            }
            // Converts the absolute target back to the frame's relative translation. With getMaxY
            // 1000 and target 600 the frame gets -400.
            MonthFragment.this.mVerticalMotionFrameLayout.setTranslationY((float) (tempTranslateY - VerticalMotionUtil.getMaxY()));
            MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tempTranslateY, true);
            MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tempTranslateY);
            if (MonthFragment.this.mVerticalMotionFrameLayout.getTranslationY() + ((float) VerticalMotionUtil.getMaxY()) <= ((float) VerticalMotionUtil.getMinY())) {
                return;
            }
            MonthFragment.this.mHandler.postDelayed(this, 5);
        }
    };
    /**
     * Jumps in one step, with no per-step animation, to a fixed stop just below the action bar and
     * one row of the five-week layout.
     */
    private Runnable mAutoSetUpsideRunnable = new Runnable() {
        public void run() {
            // The stop is the sum of the five-week row height, the month's bottom padding, the
            // today-circle shadow radius and the action bar height, all in pixels.
            int tempTranslateY = (int) ((((UiUtils.getWeekHeight5(MonthFragment.this.mContext) + MonthFragment.this.mContext.getResources().getDimension(R.dimen.month_week_view_padding_bottom)) + MonthFragment.this.mContext.getResources().getDimension(R.dimen.month_today_circle_shadow_blur_radius)) + MonthFragment.this.mContext.getResources().getDimension(R.dimen.action_bar_height)));
            MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tempTranslateY, false);
            MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tempTranslateY);
        }
    };
    /**
     * Lets only the first refreshMonthViews call wait 500 ms; later calls run on the next message.
     */
    private boolean isFirstRefresh = true;

    /**
     * Watches the card list to pull the month back after a hard fling to the list start, and to
     * start the slide-up hint after the first scroll.
     */
    private class CardOnScrollListener implements AbsListView.OnScrollListener {
        private int mLastScollState;

        private CardOnScrollListener() {
            this.mLastScollState = 0;
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scroll states 2 and 0 are fling and idle, so both branches react only when a fling
            // has just come to rest. The first branch only logs.
            if (scrollState == 0 && this.mLastScollState == 2 && !VerticalMotionStrategies.canListScrollUp(view)) {
                Logger.d(MonthFragment.TAG, "onScrollStateChanged fling to end " + ((VelocityListView) view).getYVelocity());
            } else if (scrollState == 0 && this.mLastScollState == 2 && !VerticalMotionStrategies.canListScrollDown(view)) {
                VelocityListView lv = (VelocityListView) view;
                Logger.d(MonthFragment.TAG, "onScrollStateChanged fling to start " + lv.getYVelocity());
                // A fling that ends at the list start at 2500 pixels per second or more carries on
                // as an automatic pull-down of the month view.
                if (lv.getYVelocity() >= 2500.0f) {
                    MonthFragment.this.mHandler.post(MonthFragment.this.mAutoScrollDownRunnable);
                }
            }
            this.mLastScollState = scrollState;
        }

        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Card visibility tracking needs the measured list height, so scroll reports wait
            // until onListViewHeightChanged has run once.
            if (MonthFragment.this.mListViewHeight > 0) {
                MonthFragment.this.mCardAdapter.onScroll(MonthFragment.this.mListView, firstVisibleItem, visibleItemCount, MonthFragment.this.mListViewHeight);
                // The hint starts only from an idle list, only while mFirstTimeSlide is set, only
                // when the list and adapter allow it, and never on lite devices.
                if (this.mLastScollState == 0 && MonthFragment.this.mFirstTimeSlide && VerticalMotionStrategies.canListShowScrollUpAnim(absListView, MonthFragment.this.mCardAdapter) && !DeviceUtils.isMiuiLiteDevice(MonthFragment.this.mContext)) {
                    MiStatHelper.recordCountEvent("scroller_shown");
                    MonthFragment.this.mAnimationHelper.start();
                    MonthFragment.this.mFirstTimeSlide = false;
                }
            }
        }
    }

    /**
     * Used when the system recreates the fragment; onCreate then restores both dates from the
     * saved state.
     */
    public MonthFragment() {
    }

    /**
     * Today is taken from the clock at construction, and timeMillis becomes the selected date.
     */
    public MonthFragment(long timeMillis) {
        setToday(System.currentTimeMillis());
        setToDate(timeMillis);
    }

    private void setToday(long timeMillis) {
        this.mToday.setTimeInMillis(timeMillis);
        Logger.d(TAG, "setToday(): " + MonthUtils.calendarToString(this.mToday));
    }

    public void setToDate(long timeMillis) {
        this.mToDate.setTimeInMillis(timeMillis);
        Logger.d(TAG, "setToDate(): " + MonthUtils.calendarToString(this.mToDate));
    }

    /**
     * mContext must already be set by onAttach, since the controllers and colours below read it.
     * Registration here is matched by unregistration in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_TODAY_TIME)) {
                setToday(savedInstanceState.getLong(KEY_TODAY_TIME));
            }
            if (savedInstanceState.containsKey(KEY_TO_DATE_TIME)) {
                setToDate(savedInstanceState.getLong(KEY_TO_DATE_TIME));
            }
        }
        this.mAnimationController = CalendarAnimationController.getInstance(this.mContext);
        this.mHomePageAnimationController = HomePageAnimationController.getInstance(this.mContext);
        EventBus.getDefault().register(this);
        MOTION_CONTAINER_COLOR = this.mContext.getResources().getColor(R.color.motion_container_bg_color);
        CARD_BG_COLOR = this.mContext.getResources().getColor(R.color.card_bg_color);
    }

    /**
     * Saving both instants lets a recreated fragment restore its selection before the views are
     * built.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_TODAY_TIME, this.mToday.getTimeInMillis());
        outState.putLong(KEY_TO_DATE_TIME, this.mToDate.getTimeInMillis());
    }

    /**
     * The activity is kept as mContext and used for resources, preferences and the singleton
     * controllers.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * Brings the page up to date on every return: leaves year mode, refreshes today, applies any
     * pending card scroll, then runs the shared update path.
     */
    public void onResume() {
        Logger.d(TAG, "onResume()");
        super.onResume();
        Trace.beginSection("MonthFragmentResume");
        this.mHomePageAnimationController.updateMainPanelPos(Utils.getCurrentViewType(this.mContext));
        this.mHomePageAnimationController.updateActionBar(Utils.getCurrentViewType(this.mContext));
        // Year mode does not survive a pause; the view goes back to the month grid without
        // animation.
        if (this.mIsYearMode.booleanValue()) {
            switchToMonthView(false);
        }
        this.mIsPaused = false;
        setToday(System.currentTimeMillis());
        if (this.mCardFactory != null) {
            this.mCardFactory.clearDisplayStatus();
        }
        // A non-zero CustomMultiCard.scrollCardId asks for a card to be shown. It is cleared only
        // after the scroll succeeds, and the list is then raised to the upper stop so the card is
        // visible.
        if (!(this.mCardAdapter == null || CustomMultiCard.scrollCardId == 0)) {
            boolean isScrolled = this.mCardAdapter.scrollToCard(CustomMultiCard.scrollCardId);
            if (isScrolled) {
                CustomMultiCard.scrollCardId = 0;
                autoScrollUpside();
            }
        }
        initBackground();
        doResumeUpdates();
        // Lunar-text and week animations resume 3 seconds after resuming rather than at once.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                MonthFragment.this.startAnimation();
            }
        }, 3000);
        Trace.endSection();
    }

    /**
     * The order matters: the time zone comes first so that goTo and the month offsets use the
     * current zone; events and cards load for the date that goTo has just set.
     */
    private void doResumeUpdates() {
        Logger.d(TAG, "doResumeUpdates()");
        updateTimeZone();
        goTo(this.mToDate.getTimeInMillis(), -1, false);
        this.mAnimationController.goTo(4, this.mToDate.getTimeInMillis(), false);
        reloadMonthEvents();
        loadCards(false);
        updateSmallWeekNumber(this.mToDate);
        initWeekNumber(this.mToDate);
    }

    /**
     * Setting a zone on a Calendar keeps its instant and recomputes its fields, so month and day
     * can move near midnight.
     */
    private void updateTimeZone() {
        String timeZone = Utils.getTimeZone(this.mContext);
        Logger.d(TAG, "TimezoneUpdate: " + this.mToday.getTimeZone() + " --> " + timeZone);
        this.mToday.setTimeZone(TimeZone.getTimeZone(timeZone));
        this.mToDate.setTimeZone(TimeZone.getTimeZone(timeZone));
    }

    /**
     * Stops card loading, empties the cached event list and pauses animations so nothing runs off
     * screen; the slide hint exists only on non-lite devices.
     */
    public void onPause() {
        super.onPause();
        this.mIsPaused = true;
        if (this.mCardFactory != null) {
            this.mCardFactory.stopLoadingData();
            this.mCardFactory.onPause();
        }
        if (this.mMonthEvents != null) {
            this.mMonthEvents.clear();
        }
        stopAnimation();
        if (!DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            stopSlideAnimation();
        }
    }

    /**
     * Only the page at mRealPosition is marked selected and animates its lunar texts; the other
     * two pages are paused.
     */
    private void startAnimation() {
        if (this.mMonthViews != null) {
            for (int i = 0; i < this.mMonthViews.length; i++) {
                MonthView monthView = this.mMonthViews[i];
                if (monthView != null) {
                    if (this.mRealPosition != i) {
                        monthView.setPageSelects(false);
                        monthView.pauseAnimationLunarTexts();
                    } else {
                        monthView.setPageSelects(true);
                        monthView.resumeAnimationLunarTexts();
                    }
                }
            }
            WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
            if (weekView != null) {
                weekView.setPageSelect(true);
                weekView.resumeAnim();
            }
        }
    }

    /**
     * Mirrors startAnimation in reverse, and also stops the frame animation on the local guide's
     * left drawable.
     */
    private void stopAnimation() {
        // getCompoundDrawables returns left, top, right and bottom; each step of this check guards
        // the next access to index 0.
        if (!(this.mLocalGuideView == null || this.mLocalGuideView.getCompoundDrawables() == null || this.mLocalGuideView.getCompoundDrawables().length <= 0 || this.mLocalGuideView.getCompoundDrawables()[0] == null)) {
            AnimationDrawable animationDrawable = (AnimationDrawable) this.mLocalGuideView.getCompoundDrawables()[0];
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
        if (this.mMonthViews != null) {
            for (int i = 0; i < this.mMonthViews.length; i++) {
                MonthView monthView = this.mMonthViews[i];
                if (monthView != null) {
                    monthView.pauseAnimationLunarTexts();
                }
            }
        }
        WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
        if (weekView != null) {
            weekView.setPageSelect(false);
            weekView.pauseAnim();
        }
    }

    private void stopSlideAnimation() {
        this.mAnimationHelper.onPageInvisible(true);
    }

    /**
     * Card factory cleanup runs before unregistering so no bus event reaches a fragment whose
     * cards are released.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mCardFactory != null) {
            this.mCardFactory.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds or reuses the layout, looks up every view and wires the listeners, then creates the
     * pager positioned at the selected month's offset from today.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace.beginSection("MonthFragmentCreateView");
        Logger.d(TAG, "onCreateView()");
        // A view already built by the activity is reused; otherwise the layout is inflated here.
        View v = ((AllInOneActivity) getActivity()).getMonthFragmentView();
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_month, null);
        }
        this.mViewContainer = (ViewGroup) v;
        this.mVerticalMotionFrameLayout = (VerticalMotionFrameLayout) v.findViewById(R.id.motion_container);
        this.mMonthMotionContainer = (MonthMotionContainer) v.findViewById(R.id.month_motion_container);
        this.mMonthContainer = (MonthContainerFrameLayout) v.findViewById(R.id.month_container);
        this.mWeekViewSwitcher = (ViewSwitcher) v.findViewById(R.id.week_switcher);
        this.mWeekViewSwitcherDivider = v.findViewById(R.id.week_switcher_divider);
        this.mViewPager = (InfiniteViewPager) v.findViewById(miuix.preference.R.id.view_pager);
        this.mListView = (VelocityListView) v.findViewById(R.id.list);
        // Mode 2 is OVER_SCROLL_NEVER, which turns off the list's edge glow.
        this.mListView.setOverScrollMode(2);
        // The footer is always the last list row; refreshGuide uses this to tell whether the list
        // end is visible.
        View footer = new View(this.mContext);
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, this.mContext.getResources().getDimensionPixelSize(R.dimen.card_list_footer_height)));
        footer.setBackgroundColor(this.mContext.getResources().getColor(R.color.motion_container_bg_color));
        this.mListView.addFooterView(footer);
        // The guide is refreshed after every layout, posted so list positions reflect the finished
        // layout.
        this.mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                view.post(new Runnable() {
                    public void run() {
                        MonthFragment.this.refreshGuide();
                    }
                });
            }
        });
        this.mLocalGuideView = (TextView) v.findViewById(R.id.local_guide);
        this.mRemoteGuideView = (ImageView) v.findViewById(R.id.remote_guide);
        this.mWeekNumberContainer = (LinearLayout) v.findViewById(R.id.week_number_parent);
        this.mWeekNumberDivider = v.findViewById(R.id.week_number_month_divider);
        this.mSmallWeekNumber = (TextView) v.findViewById(R.id.small_view_week_number);
        if (!DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            this.mSlideUpContainer = (ViewGroup) v.findViewById(R.id.slide_up_container);
            startSlideAnimation();
        }
        this.mYearViewStub = (ViewStub) v.findViewById(R.id.year_stub);
        // The year grid is inflated on first use; the listener wires it up and points it at the
        // selected year.
        this.mYearViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            public void onInflate(ViewStub viewStub, View inflated) {
                MonthFragment.this.mYearFrameLayout = (YearFrameLayout) inflated.findViewById(R.id.year_fragment);
                MonthFragment.this.mYearFrameLayout.goTo(MonthFragment.this.mToDate.get(1));
                MonthFragment.this.mYearFrameLayout.setOnMonthClickListener(new YearFrameLayout.OnMonthClickListener() {
                    public void onMonthClick(int year, int month) {
                        // Works on a clone so the selected date changes only through the posted
                        // GoToDateEvent, which arrives without animation before the switch back to
                        // the month.
                        Calendar date = (Calendar) MonthFragment.this.mToDate.clone();
                        date.set(1, year);
                        date.set(2, month);
                        CalendarEvent.post(new CalendarEvent.GoToDateEvent(date).doAnimation(false));
                        MonthFragment.this.switchToMonthView(month, true);
                    }
                });
            }
        });
        if (!DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            addIndicator();
        }
        initViewSize();
        // Keeps the animation controller's copy of the month container offset in step with the
        // view.
        this.mMonthContainer.setOnTranslationYChangedListener(new MonthContainerFrameLayout.OnTranslationYChangedListener() {
            public void onTranslationYChanged(float y) {
                MonthFragment.this.mAnimationController.mMonthContainerTranslationY = y;
            }
        });
        if (!DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            // The drag indicator icon follows the list's movement, and any drag cancels the
            // slide-up hint.
            this.mMonthMotionContainer.setOnListMoveListener(new MonthMotionContainer.OnListMoveListener() {
                public void onUp() {
                    MonthFragment.this.mDragIndicatorIcon.setImageResource(R.drawable.ic_drag_indicator_up);
                    MonthFragment.this.mAnimationHelper.cancel();
                }

                public void onDown() {
                    MonthFragment.this.mDragIndicatorIcon.setImageResource(R.drawable.ic_drag_indicator_down);
                    MonthFragment.this.mAnimationHelper.cancel();
                }

                public void onStop() {
                    MonthFragment.this.mDragIndicatorIcon.setImageResource(R.drawable.ic_drag_indicator);
                    MonthFragment.this.mAnimationHelper.cancel();
                }
            });
        }
        // Needs all four containers found above, so it is created after the lookups.
        this.mMonthAnimationController = new MonthAnimationController(this.mMonthMotionContainer, this.mMonthContainer, this.mYearViewStub, this.mVerticalMotionFrameLayout);
        // The long overload measures the months between today and the selected date, so the first
        // page shows the selected month.
        initViewPager(getMonthOffset(this.mToDate.getTimeInMillis()));
        Trace.endSection();
        return v;
    }

    /**
     * Arms the one-shot hint and shows the slide-up container; only called on non-lite devices.
     */
    private void startSlideAnimation() {
        this.mFirstTimeSlide = true;
        this.mAnimationHelper = SlideAnimationHelper.getInstance(getContext(), this.mSlideUpContainer);
        this.mAnimationHelper.onPageVisible(true);
    }

    /**
     * The indicator becomes list header row 0, so setSelection(0) brings it back into view.
     */
    private void addIndicator() {
        this.mDragIndicatorContainer = LayoutInflater.from(this.mContext).inflate(R.layout.month_view_drag_indicator_view, null);
        this.mDragIndicatorEmptyCard = this.mDragIndicatorContainer.findViewById(R.id.empty_card);
        this.mDragIndicatorIcon = (ImageView) this.mDragIndicatorContainer.findViewById(miuix.nest.R.id.icon);
        this.mListView.addHeaderView(this.mDragIndicatorContainer);
    }

    /**
     * Sizes the pager to the normal month height, pads the card container by the list top padding,
     * and sets the week switcher height, creating layout params when a view has none.
     */
    private void initViewSize() {
        ViewGroup.LayoutParams lp = this.mViewPager.getLayoutParams();
        int monthViewNormalHeight = (int) UiUtils.getMonthViewNormalHeight(this.mContext);
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(-1, monthViewNormalHeight);
        } else {
            lp.height = monthViewNormalHeight;
        }
        this.mViewPager.setLayoutParams(lp);
        this.mVerticalMotionFrameLayout.setPadding(0, (int) UiUtils.getCardListPaddingTop(this.mContext), 0, 0);
        ViewGroup.LayoutParams switcherlp = this.mWeekViewSwitcher.getLayoutParams();
        if (switcherlp == null) {
            switcherlp = new LinearLayout.LayoutParams(-2, (int) UiUtils.getWeekSwitcherHeight(this.mContext));
        } else {
            switcherlp.height = (int) UiUtils.getWeekSwitcherHeight(this.mContext);
        }
        this.mWeekViewSwitcher.setLayoutParams(switcherlp);
    }

    /**
     * The adapter and factory are created here, after the views exist; the week view setup is
     * posted to the next message.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.d(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        Trace.beginSection("MonthFragmentViewCreate");
        this.mCardAdapter = new CardAdapter(this.mContext, this.mListView, false);
        this.mListView.setAdapter(this.mCardAdapter);
        this.mCardFactory = new HomePageCardFactory(this.mContext, this.mCardAdapter);
        this.mCardAdapter.bindData(this.mCardFactory);
        initBackground();
        this.mListView.setOnScrollListener(new CardOnScrollListener());
        // The ids name the pager, the week switcher root and the motion container that the utility
        // moves together.
        this.mVerticalMotionUtil = new VerticalMotionUtil(this.mContext, this.mViewContainer, miuix.preference.R.id.view_pager, R.id.week_switcher_root, R.id.motion_container);
        VerticalMotionUtil.MotionDetectStrategyProxy proxy = new VerticalMotionUtil.MotionDetectStrategyProxy(this.mVerticalMotionFrameLayout, this.mListView);
        this.mVerticalMotionUtil.setMotionDetectStrategy(this.mContext, proxy);
        // isAdded and isDetached are checked again because the fragment may have left the activity
        // before the post runs.
        this.mViewPager.post(new Runnable() {
            public void run() {
                if (MonthFragment.this.isAdded() && !MonthFragment.this.isDetached()) {
                    MonthFragment.this.initWeekView();
                    MonthFragment.this.gotoWeekView(true, 0);
                }
            }
        });
        Trace.endSection();
    }

    /**
     * Resets to the motion-container colour with the divider hidden when the month pager is
     * visible or the list is scrolled to its very top; otherwise the current background stays.
     */
    private void initBackground() {
        HomePageAnimationController controller = HomePageAnimationController.getInstance(this.mContext);
        if (this.mViewPager.getVisibility() == 0 || (this.mListView.getChildCount() > 0 && this.mListView.getFirstVisiblePosition() == 0 && this.mListView.getChildAt(0).getTop() >= this.mListView.getPaddingTop())) {
            this.mBackGroundState = 0;
            this.mWeekViewSwitcherDivider.setVisibility(4);
            controller.updateHomeRootBg(4, MOTION_CONTAINER_COLOR);
            this.mWeekViewSwitcher.setBackgroundColor(MOTION_CONTAINER_COLOR);
        }
    }

    private void changeBackground() {
        HomePageAnimationController controller = HomePageAnimationController.getInstance(this.mContext);
        if (this.mListView.getChildCount() > 0 && this.mListView.getFirstVisiblePosition() == 0 && this.mListView.getChildAt(0).getTop() >= this.mListView.getPaddingTop()) {
            if (this.mBackGroundState == 1) {
                this.mBackGroundState = 0;
                this.mWeekViewSwitcherDivider.setVisibility(4);
                controller.slowlyChangeHomeRootBackground(CARD_BG_COLOR, MOTION_CONTAINER_COLOR);
                controller.slowlyChangeViewBackground(this.mWeekViewSwitcher, CARD_BG_COLOR, MOTION_CONTAINER_COLOR);
            }
        } else if (this.mListView.getChildCount() > 0 && this.mListView.getFirstVisiblePosition() == 0 && this.mBackGroundState == 0) {
            this.mBackGroundState = 1;
            this.mWeekViewSwitcherDivider.setVisibility(0);
            controller.slowlyChangeHomeRootBackground(MOTION_CONTAINER_COLOR, CARD_BG_COLOR);
            controller.slowlyChangeViewBackground(this.mWeekViewSwitcher, MOTION_CONTAINER_COLOR, CARD_BG_COLOR);
        }
    }

    /**
     * Recomputes the visible list height and, after the next layout pass, reports the visible
     * range to the card adapter; an empty list reports nothing.
     */
    private void onListViewHeightChanged() {
        if (this.mListView != null) {
            this.mListViewHeight = getListViewHeight();
            if (this.mCardAdapter != null) {
                this.mListView.post(new Runnable() {
                    public void run() {
                        int first = MonthFragment.this.mListView.getFirstVisiblePosition();
                        int visible = MonthFragment.this.mListView.getChildCount();
                        if (visible > 0) {
                            MonthFragment.this.mCardAdapter.onScroll(MonthFragment.this.mListView, first, visible, MonthFragment.this.mListViewHeight);
                        }
                    }
                });
            }
        }
    }

    /**
     * Screen height minus the list's top on screen. With a 2400-pixel screen and the list top at
     * 900 this returns 1500, including any part hidden under system bars.
     */
    private int getListViewHeight() {
        int[] location = new int[2];
        this.mListView.getLocationOnScreen(location);
        return this.mContext.getResources().getDisplayMetrics().heightPixels - location[1];
    }

    /**
     * Installs a factory that builds each week strip for the week of mToDate, with a touch handler
     * that pulls the month back down.
     */
    private void initWeekView() {
        // ViewSwitcher.setFactory creates its two children at once, so this check keeps the
        // factory from being installed again.
        if (this.mWeekViewSwitcher.getChildCount() <= 1) {
            this.mWeekViewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    final Calendar toDate = Calendar.getInstance();
                    toDate.setTimeInMillis(MonthFragment.this.mToDate.getTimeInMillis());
                    Calendar firstDay = MonthUtils.getWeekStartDay(MonthFragment.this.mContext, toDate);
                    int weekViewHeight = (int) UiUtils.getMonthViewWeekViewHeight(MonthFragment.this.mContext);
                    final WeekView weekView = new WeekView(MonthFragment.this.mContext, weekViewHeight, firstDay, toDate, MonthFragment.this.mWeekViewSwitcher, 4);
                    weekView.setId(View.generateViewId());
                    weekView.setWeekView(true);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, weekViewHeight);
                    lp.setMargins(0, (int) UiUtils.getWeekSwitcherPaddingTop(MonthFragment.this.mContext), 0, 0);
                    weekView.setLayoutParams(lp);
                    // A downward drag on the week view scrolls the layout back to the month view.
                    weekView.setOnTouchListener(new View.OnTouchListener() {
                        private int mInitialEventY;
                        private boolean mScrollEnabled;
                        private boolean mScrolling;

                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                // ACTION_DOWN: records the start and returns false so the week
                                // view still handles taps and horizontal swipes.
                                case 0:
                                    this.mInitialEventY = (int) event.getY();
                                    this.mScrollEnabled = true;
                                    this.mScrolling = false;
                                    return false;
                                // ACTION_UP: consumes the release only when this gesture had
                                // started the pull-down.
                                case 1:
                                    if (this.mScrolling) {
                                        return true;
                                    }
                                    return false;
                                // ACTION_MOVE: more than 20 pixels downward without a horizontal
                                // week scroll starts the auto pull-down, posted only once per
                                // gesture.
                                case 2:
                                    int deltaY = ((int) event.getY()) - this.mInitialEventY;
                                    if (!weekView.isScrolling() && deltaY > 20 && this.mScrollEnabled) {
                                        if (!this.mScrolling) {
                                            MonthFragment.this.mWeekView = weekView;
                                            MonthFragment.this.mHandler.post(MonthFragment.this.mAutoScrollDownRunnable);
                                        }
                                        this.mScrolling = true;
                                        return true;
                                    }
                                    // Once the week view scrolls sideways, the pull-down is
                                    // disabled for the rest of this gesture.
                                    if (weekView.isScrolling()) {
                                        this.mScrollEnabled = false;
                                    }
                                    if (this.mScrolling) {
                                        return true;
                                    }
                                    return false;
                                default:
                                    return false;
                            }
                        }
                    });
                    return weekView;
                }
            });
            // The pull-down runnables move whichever week view is stored here; a touch on another
            // strip replaces it.
            this.mWeekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
        }
    }

    /**
     * Runs on the next message so any pending layout is done first.
     */
    public void autoScrollUpside() {
        this.mHandler.post(this.mAutoSetUpsideRunnable);
    }

    /**
     * Builds the three month pages on first use; later calls re-select the date and jump the pager
     * to deltaPosition. Either path ends by recording the new position.
     */
    private void initViewPager(int deltaPosition) {
        Logger.d(TAG, "initViewPager(): deltaPosition = " + deltaPosition);
        // On reuse, every page receives its own clone of the selected date.
        if (this.mViewPagerInit) {
            for (int i = 0; i < 3; i++) {
                this.mMonthViews[i].setSelectedDay((Calendar) this.mToDate.clone());
            }
            this.mViewPager.setCurrentItem(deltaPosition);
        } else {
            this.mViewPagerInit = true;
            // The int overload is used here, giving each page index's month offset from
            // mDeltaPositon.
            for (int i2 = 0; i2 < 3; i2++) {
                Calendar d = MonthUtils.getFirstCalendarDay(new Date(this.mToday.getTimeInMillis()), getMonthOffset(i2));
                MonthView monthView = new MonthView(this.mContext, d, (Calendar) this.mToDate.clone());
                this.mMonthViews[i2] = monthView;
            }
            // The infinite adapter wraps the three pages so swiping never reaches an end;
            // deltaPosition is the starting page.
            this.mViewPager.setAdapter(new InfinitePagerAdapter(new CalendarPagerAdapter(this.mContext, this.mMonthViews)), deltaPosition);
            this.mViewPager.setOnPageChangeListener(this);
            invisibleOtherMonthView(deltaPosition);
        }
        PagerUtils.setAnimation(this.mViewPager);
        initViewPosition(deltaPosition);
    }

    /**
     * Hides the two pages that are not current so only one month is laid out and drawn; negative
     * positions are ignored.
     */
    private void invisibleOtherMonthView(int position) {
        if (position >= 0) {
            for (int i = 0; i < this.mMonthViews.length; i++) {
                if (i != this.mViewPager.getRealPosition(position)) {
                    this.mMonthViews[i].setVisibility(8);
                } else {
                    this.mMonthViews[i].setVisibility(0);
                }
            }
        }
    }

    /**
     * Example: with an offset amount of 300 and deltaPosition 2, mVirtualPosition is 302 and
     * mDeltaPositon 2.
     */
    private void initViewPosition(int deltaPosition) {
        this.mVirtualPosition = deltaPosition + this.mViewPager.getOffsetAmount();
        this.mRealPosition = this.mViewPager.getRealPosition(this.mVirtualPosition);
        this.mDeltaPositon = deltaPosition;
        Logger.d(TAG, "initViewPosition(): deltaPosition = " + deltaPosition);
    }

    /**
     * The inverse of initViewPosition: the adapter position is known and the month delta is
     * derived from it.
     */
    private void updateViewPosition(int position) {
        this.mVirtualPosition = position;
        this.mRealPosition = this.mViewPager.getRealPosition(this.mVirtualPosition);
        this.mDeltaPositon = this.mVirtualPosition - this.mViewPager.getOffsetAmount();
        Logger.d(TAG, "updateViewPosition(): mVirtualPosition = " + this.mVirtualPosition + " mRealPosition = " + this.mRealPosition + " mDeltaPositon = " + this.mDeltaPositon);
    }

    /**
     * The int overload: page index to month offset, through PagerUtils and the current
     * mDeltaPositon. Callers passing a long use the other overload.
     */
    private int getMonthOffset(int position) {
        return PagerUtils.getPageOffset(position, this.mDeltaPositon);
    }

    private MonthView getMonthView() {
        return this.mMonthViews[this.mRealPosition];
    }

    /**
     * A drag start (state 1) shows all three pages so the neighbours appear while swiping.
     */
    public void onPageScrollStateChanged(int state) {
        if (state == 1) {
            for (MonthView monthView : this.mMonthViews) {
                monthView.setVisibility(0);
            }
        }
        this.mViewPageState = state;
        // Runs the post-swipe work only when the pager comes to rest after a real selection.
        if (this.mHasPageSelected && this.mViewPageState == 0) {
            this.mHasPageSelected = false;
            afterPagerStateIdled();
        }
    }

    /**
     * In view type 4 on non-lite devices, feeds the swipe fraction to the title animation so the
     * month name moves between the shown month and the next.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (Utils.getCurrentViewType(this.mContext) == 4 && !DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            Calendar current = Calendar.getInstance();
            Calendar next = Calendar.getInstance();
            current.setTimeInMillis(this.mToday.getTimeInMillis());
            // The page's real index goes through the int overload, so current is today shifted by
            // that page's month offset.
            current.add(2, getMonthOffset(this.mViewPager.getRealPosition(position)));
            next.setTimeInMillis(current.getTimeInMillis());
            next.add(2, 1);
            this.mAnimationController.animStartX = positionOffsetPixels;
            HomePageAnimationController.getInstance(this.mContext).updateMonthTitleAnim(current, next, positionOffset);
            MiStatHelper.recordStringPropertyEvent("month_display", getString(UiUtils.getMonthString(current.get(2))) + " " + current.get(1));
        }
    }

    /**
     * Turns a selected page into a new date one month away and posts it as a GoToDateEvent, which
     * comes back through goTo.
     */
    public void onPageSelected(int position) {
        Trace.beginSection("MonthFragmnet onPageSelected");
        invisibleOtherMonthView(position);
        Logger.d(TAG, ">> onPageSelected() << " + position);
        // Selecting the page already current changes nothing and clears the pending flag.
        if (position == this.mVirtualPosition) {
            Logger.d(TAG, "onPageSelected(): same position = " + position);
            this.mHasPageSelected = false;
            return;
        }
        this.mHasPageSelected = true;
        updateBaseWeekViewAnim(this.mViewPager.getRealPosition(position));
        Calendar newDate = (Calendar) this.mToDate.clone();
        // When goTo already moved to the target month, mToDate is the new date; otherwise the
        // month steps by one in the swipe direction.
        if (!this.mHasMonthChanged) {
            int i = 1;
            if (position <= this.mVirtualPosition) {
                i = -1;
            }
            // Calendar.add keeps the day within the new month, so January 31 plus one month gives
            // the last day of February. In right-to-left layouts a swipe forward means the
            // previous month.
            newDate.add(2, UiUtils.isRTL() ? -i : i);
        }
        this.mHasMonthChanged = false;
        // The position is updated before posting so goTo, run from the event, finds mDeltaPositon
        // equal to the new offset and does not move the pager again.
        updateViewPosition(position);
        initWeekNumber(newDate);
        // The date event is posted only in view type 4; lite devices set the month title here
        // directly.
        if (Utils.getCurrentViewType(this.mContext) == 4) {
            CalendarEvent.post(new CalendarEvent.GoToDateEvent(newDate));
        }
        if (DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            HomePageAnimationController.getInstance(this.mContext).updateMonthTitle(newDate.get(2));
        }
        Trace.endSection();
    }

    /**
     * Cancels the lunar-text animations on every page and restarts them only on the newly selected
     * one.
     */
    private void updateBaseWeekViewAnim(int position) {
        if (this.mMonthViews != null) {
            for (int i = 0; i < 3; i++) {
                MonthView monthView = this.mMonthViews[i];
                if (monthView != null) {
                    monthView.cancelAnimationLunarTexts();
                    if (position == i) {
                        monthView.startAnimationLunarTexts();
                    }
                }
            }
        }
    }

    /**
     * Pulls a date beyond the supported years back into range and taps that day; a date already in
     * range triggers the reload through ViewPageIdleEvent.
     */
    private void afterPagerStateIdled() {
        Logger.d(TAG, ">> afterPagerStateIdled() << " + this.mViewPager.getCurrentItem());
        Calendar newDate = MaxYearUtils.constrainTimeInValidRange(this.mToDate);
        // A clamped date differs from mToDate, so tapping the current page selects the allowed
        // day.
        if (!TimeUtils.isSameDay(newDate, this.mToDate)) {
            getMonthView().onDayTapped(newDate, true);
        } else {
            CalendarEvent.post(new CalendarEvent.ViewPageIdleEvent());
        }
    }

    /**
     * Main entry for date changes. It does nothing until the pager exists or when the day is
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.GoToDateEvent event) {
        if (getMonthView() == null) {
            Logger.d(TAG, "onEventMainThread(GoToDateEvent): adapter not ready, return");
        } else if (TimeUtils.isSameDay(event.date, this.mToDate)) {
            Logger.d(TAG, "onEventMainThread(GoToDateEvent): same day, return");
        } else {
            Trace.beginSection("MonthFragment GoToDateEvent");
            // The fly animation runs only when the event asks for it in view type 4.
            boolean doAnimation = event.doAnimation && Utils.getCurrentViewType(this.mContext) == 4;
            if (doAnimation) {
                // Away from today, only a jump back to today animates, with today's background
                // drawing turned off; other jumps switch without animation.
                if (!TimeUtils.isSameDay(this.mToDate, Calendar.getInstance())) {
                    if (TimeUtils.isSameDay(event.date, Calendar.getInstance())) {
                        this.mAnimationController.doDrawTodayBg = false;
                    } else {
                        doAnimation = false;
                    }
                }
            }
            // The event's own flag is passed, so the pager and week view may animate even when the
            // fly animation was turned off above.
            goTo(event.date.getTimeInMillis(), event.duration, event.doAnimation);
            updateSmallWeekNumber(event.date);
            if (doAnimation) {
                // The duration is used only while the list is expanded; -1 is passed otherwise.
                doAnimation(this.mToDate.getTimeInMillis(), true, this.mListExpanded ? event.duration : -1);
            } else {
                reloadMonthEvents();
                // Without the fly animation, cards reload after 200 ms, and only when the list is
                // expanded or the pager is at rest.
                if (this.mListExpanded || this.mViewPageState == 0) {
                    this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            MonthFragment.this.loadCards(true);
                        }
                    }, 200);
                }
            }
            // A tap on the fully expanded month also shrinks it back, 400 ms later after the fly
            // animation and 300 ms otherwise.
            if (event.isTapOnFullExpandedMonthView) {
                long j;
                Handler handler = this.mHandler;
                Runnable toNormalRunnable = new Runnable() {
                    public void run() {
                        MonthFragment.this.changeMonthViewFromFullToNormal();
                    }
                };
                if (doAnimation) {
                    j = 400;
                } else {
                    j = 300;
                }
                handler.postDelayed(toNormalRunnable, j);
            }
            if (this.mCardFactory != null) {
                this.mCardFactory.clearDisplayStatus();
            }
            HomePageAnimationController controller = HomePageAnimationController.getInstance(this.mContext);
            // With the list expanded the whole month title is updated; collapsed, only its width
            // is adjusted.
            if (this.mListExpanded) {
                controller.updateMonthTitle(this.mToDate.get(2));
            } else {
                controller.updateMonthTitleWidth(this.mToDate.get(2));
            }
            // The year (and with it the kept month) follows the page shown.
            controller.updateYearTitle(this.mToDate.get(1));
            Trace.endSection();
        }
    }

    /**
     * Finishes a fly animation by reloading events, month pages, week view and cards, with the
     * list position reset. A cancelled animation always reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.FlingAnimationEndEvent event) {
        if ((this.mAnimationController.doDrawTodayBg && (this.mListExpanded || this.mViewPageState == 0)) || event.isCanceled) {
            reloadMonthEvents();
            refreshMonthViews();
            refreshWeekView();
            loadCards(true);
        }
    }

    /**
     * Same reload as after a fly animation, posted so it runs after the current page-change
     * callbacks finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.ViewPageIdleEvent event) {
        if (this.mAnimationController.doDrawTodayBg && (this.mListExpanded || this.mViewPageState == 0)) {
            this.mHandler.post(new Runnable() {
                public void run() {
                    MonthFragment.this.reloadMonthEvents();
                    MonthFragment.this.refreshMonthViews();
                    MonthFragment.this.refreshWeekView();
                    MonthFragment.this.loadCards(true);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.EventChangedEvent event) {
        eventsChanged();
    }

    /**
     * Only in view type 4: hides the slide hint and opens the year grid at the current month.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.ActionBarLeftButtonEvent event) {
        if (Utils.getCurrentViewType(this.mContext) == 4) {
            int currentMonth = this.mToDate.get(2);
            if (!DeviceUtils.isMiuiLiteDevice(this.mContext)) {
                this.mAnimationHelper.onPageInvisible(true);
            }
            switchToYearView(currentMonth);
            MiStatHelper.recordCountEvent("view_year_entry_button_clicked");
        }
    }

    private void switchToMonthView(boolean isAnim) {
        switchToMonthView(-1, isAnim);
    }

    /**
     * Puts the vertical motion back to its normal stop before the switch animation, then re-syncs
     * the animation controller with the selected date.
     */
    private void switchToMonthView(int currentMonth, boolean isAnim) {
        this.mIsYearMode = Boolean.valueOf(false);
        changeMonthViewToNormal();
        this.mMonthAnimationController.switchToMonthAnim(this.mContext, currentMonth, isAnim);
        this.mAnimationController.goTo(4, this.mToDate.getTimeInMillis(), false);
    }

    private void switchToYearView(int currentMonth) {
        this.mIsYearMode = Boolean.valueOf(true);
        this.mMonthAnimationController.switchToYearAnim(this.mContext, currentMonth);
    }

    /**
     * Called when calendar events change; mContext is null before onAttach, so the call is ignored
     * then.
     */
    public void eventsChanged() {
        Logger.d(TAG, ">>> eventsChanged() <<<");
        if (this.mContext == null) {
            Logger.w(TAG, "mContext is null, return");
            return;
        }
        reloadMonthEvents();
        reloadWeekView();
        loadCards(false);
    }

    /**
     * Both switcher children drop their cached events, but only the visible one reloads now.
     */
    private void reloadWeekView() {
        if (this.mWeekViewSwitcher != null) {
            WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
            if (weekView != null) {
                weekView.clearCachedEvents();
                weekView.reloadEvents();
                ((WeekView) this.mWeekViewSwitcher.getNextView()).clearCachedEvents();
            }
        }
    }

    /**
     * Moves the current week strip to mToDate. The animation time applies only while the list is
     * expanded; otherwise the move takes 0 ms.
     */
    private void gotoWeekView(boolean animation, long duration) {
        if (this.mWeekViewSwitcher == null || this.mListView == null) {
            Logger.w(TAG, "gotoWeekView(): week view switcher or list view is null!");
            return;
        }
        WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
        if (weekView == null) {
            Logger.w(TAG, "gotoWeekView(): week view is null!");
            return;
        }
        weekView.goTo(this.mToDate, this.mListExpanded ? (int) duration : 0);
        Logger.d(TAG, "gotoWeekView()");
    }

    /**
     * Animates from the full stop to the normal stop over 350 ms; ending or cancelling both snap
     * exactly to getMaxY and scroll the list to its first row.
     */
    private void changeMonthViewFromFullToNormal() {
        ValueAnimator anim = ValueAnimator.ofInt(new int[]{VerticalMotionUtil.getFullY(), VerticalMotionUtil.getMaxY()});
        anim.setDuration(350);
        anim.setInterpolator(new DecelerateInterpolator(1.5f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempTranslateY = ((Integer) animation.getAnimatedValue()).intValue();
                MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, tempTranslateY, false);
                MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) tempTranslateY);
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, VerticalMotionUtil.getMaxY(), false);
                MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) VerticalMotionUtil.getMaxY());
                MonthFragment.this.mListView.setSelection(0);
            }

            public void onAnimationCancel(Animator animator) {
                MonthFragment.this.mVerticalMotionUtil.doTranslate(MonthFragment.this.mContext, MonthFragment.this.mWeekView, VerticalMotionUtil.getMaxY(), false);
                MonthFragment.this.mVerticalMotionUtil.setTranslationY(MonthFragment.this.mContext, (float) VerticalMotionUtil.getMaxY());
                MonthFragment.this.mListView.setSelection(0);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }

    /**
     * The same end state as the animation in changeMonthViewFromFullToNormal, applied at once.
     */
    private void changeMonthViewToNormal() {
        this.mVerticalMotionUtil.doTranslate(this.mContext, this.mWeekView, VerticalMotionUtil.getMaxY(), false);
        this.mVerticalMotionUtil.setTranslationY(this.mContext, (float) VerticalMotionUtil.getMaxY());
        this.mListView.setSelection(0);
    }

    /**
     * Sets the upward stop so the selected week's row ends up where the week strip sits.
     */
    private void updateMotionStopY() {
        if (this.mVerticalMotionUtil != null) {
            int weekViewAgendaItemCount = UiUtils.getWeekAgendaItemCount(this.mContext, this.mToDate.getTimeInMillis());
            // stopY = -monthPaddingTop + switcherPaddingTop - weekOfMonth × (rowHeight +
            // agendaMinHeight) - containerTranslationY. With 20, 10, week 2, 100, 50 and 0 this
            // gives -20 + 10 - 300 = -310.
            this.mVerticalMotionUtil.setStopY((int) ((((-UiUtils.getMonthViewPaddingTop(this.mContext)) + UiUtils.getWeekSwitcherPaddingTop(this.mContext)) - (MonthUtils.getWeekOfMonth(this.mContext, this.mToDate) * (UiUtils.getMonthViewWeekViewHeight(this.mContext) + UiUtils.getWeekAgendaViewMinHeight(this.mContext, weekViewAgendaItemCount)))) - this.mMonthContainer.getTranslationY()));
        }
    }

    private boolean isMonthView() {
        return this.mViewPager.getVisibility() == 0;
    }

    /**
     * Central date change: records the date, moves the pager when the month changes, then updates
     * month pages, the motion stop, the week strip and the year grid.
     */
    public void goTo(long time, long animTime, boolean animation) {
        Logger.d(TAG, "goTo(): time = " + time);
        setToDate(time);
        int delta = this.mDeltaPositon;
        int monthOffset = getMonthOffset(time);
        // The new date's month offset from today is compared with the current page's offset.
        this.mHasMonthChanged = delta != monthOffset;
        if (this.mHasMonthChanged) {
            Logger.d(TAG, "goTo(): deltaPosition from " + delta + " to " + monthOffset);
            // A neighbouring month is reached by paging, smoothly only in view type 4 with the
            // list collapsed and animation requested. For example, from March (offset 0) to April
            // (offset 1) the pager moves one page.
            if (Math.abs(delta - monthOffset) == 1) {
                boolean smoothScroll = Utils.getCurrentViewType(this.mContext) == 4 && !this.mListExpanded && animation;
                this.mViewPager.setCurrentItem(monthOffset, smoothScroll);
            } else {
                // A jump of two or more months, such as March to July (offset 4), rebuilds the
                // pages at the new offset instead.
                initViewPager(monthOffset);
            }
        }
        // Month pages are redrawn only while the pager is at rest in view type 4; mid-swipe the
        // page change refreshes them later.
        if (this.mViewPageState == 0 && Utils.getCurrentViewType(this.mContext) == 4) {
            refreshMonthViews();
        }
        updateMotionStopY();
        // A negative time selects the default of 400 ms.
        gotoWeekView(animation, animTime < 0 ? 400 : animTime);
        // Padding is reset after the pager has handled the change.
        this.mViewPager.post(new Runnable() {
            public void run() {
                MonthFragment.this.mVerticalMotionUtil.setNormalModePadding();
            }
        });
        if (this.mYearFrameLayout != null) {
            this.mYearFrameLayout.goTo(this.mToDate.get(1));
        }
    }

    /**
     * Chooses the fly animation mode: 3 when the month is fully pulled down (non-lite only), 1
     * when the list is expanded, else 2.
     */
    private void doAnimation(long time, boolean isAnimation, long duration) {
        if (!isMonthView()) {
            WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
            if (weekView == null) {
                return;
            }
            this.mAnimationController.animStartX = weekView.getAnimationStartX();
        }
        int state;
        // In week mode the animation starts from the week strip's x position; with no week view
        // there is nothing to animate.
        if (this.mVerticalMotionFrameLayout.getTranslationY() + ((float) VerticalMotionUtil.getMaxY()) >= ((float) VerticalMotionUtil.getFullY()) && !DeviceUtils.isMiuiLiteDevice(this.mContext)) {
            state = 3;
        } else if (this.mListExpanded) {
            state = 1;
        } else {
            state = 2;
        }
        this.mAnimationController.goTo(4, time, isAnimation, duration, state);
    }

    /**
     * The long overload: whole months from mToday to the given instant, as MonthUtils counts them.
     */
    private int getMonthOffset(long oneDay) {
        return MonthUtils.getNumMonths(this.mToday.getTimeInMillis(), oneDay);
    }

    /**
     * Re-points every page at its month (today plus the page offset) and the selected day, then
     * redraws. The first call waits 500 ms.
     */
    private void refreshMonthViews() {
        long delay = 0;
        if (this.isFirstRefresh) {
            delay = 500;
            this.isFirstRefresh = false;
        }
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                for (int i = 0; i < 3; i++) {
                    MonthView monthView = MonthFragment.this.mMonthViews[i];
                    if (monthView != null) {
                        // The int overload gives page i's month offset relative to mDeltaPositon.
                        monthView.setFirstDay(MonthUtils.getFirstCalendarDay(new Date(MonthFragment.this.mToday.getTimeInMillis()), MonthFragment.this.getMonthOffset(i)));
                        monthView.setSelectedDay(MonthFragment.this.mToDate);
                        monthView.refresh();
                    }
                }
            }
        }, delay);
    }

    private void refreshWeekView() {
        WeekView weekView = (WeekView) this.mWeekViewSwitcher.getCurrentView();
        if (weekView != null) {
            weekView.setSelectedDay(this.mToDate);
            weekView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.DaysOffLoadedEvent event) {
        refreshMonthViews();
    }

    /**
     * Loads events in the background for the day range of the current page; the callback stores
     * the list and applies it.
     */
    private void reloadMonthEvents() {
        Logger.d(TAG, "reloadMonthEvents");
        EventLoaderThreadPool.getInstance(this.mContext).loadEventsInBackground(getMonthNumDays(), getFirstJulianDay(), new EventLoaderThreadPool.EventLoaderCallback() {
            public void onLoadFinish(List<Event> events) {
                MonthFragment.this.mMonthEvents = events;
                MonthFragment.this.onMonthEventsLoaded();
            }
        });
    }

    /**
     * First Julian day shown by the current page, taken from today and that page's month offset.
     */
    private int getFirstJulianDay() {
        return MonthUtils.getBorderJulianDay(this.mContext, this.mToday, getMonthOffset(this.mRealPosition));
    }

    /**
     * Six weeks give 42 days, five give 35.
     */
    private int getMonthNumDays() {
        return getMonthWeeks(this.mRealPosition) * 7;
    }

    /**
     * Falls back to 5 weeks while the page does not exist yet.
     */
    private int getMonthWeeks(int position) {
        MonthView monthView = this.mMonthViews[position];
        if (monthView != null) {
            return monthView.getWeekNum();
        }
        return 5;
    }

    /**
     * Loaded events go to the current page only while the pager is at rest; otherwise they are
     * only stored.
     */
    private void onMonthEventsLoaded() {
        if (this.mViewPageState == 0) {
            MonthView monthView = getMonthView();
            if (monthView != null) {
                monthView.setEvents(this.mMonthEvents);
                monthView.refresh();
            }
        }
    }

    /**
     * Cards load only in view type 4 and once the factory exists; other calls return at once.
     */
    private void loadCards(boolean resetListPosition) {
        if (this.mCardFactory == null || Utils.getCurrentViewType(this.mContext) != 4) {
            Logger.w(TAG, "loadCards() mCardFactory is null");
            return;
        }
        Time time = new Time();
        time.set(this.mToDate.getTimeInMillis());
        this.mCardFactory.loadData(time, new CardFactory.OnDataLoadCompletedListener() {
            // The list is reset at most once per request, on the first completion; later
            // completions from the same listener keep the position.
            private boolean mResetListPosition = resetListPosition;

            public void onDataLoadCompleted() {
                MonthFragment.this.onCardDataLoadCompleted(this.mResetListPosition);
                this.mResetListPosition = false;
            }
        });
    }

    /**
     * Completions after pause or removal are dropped.
     */
    private void onCardDataLoadCompleted(boolean resetListPosition) {
        if (isAdded() && isResumed()) {
            Logger.d(TAG, "onCardDataLoadCompleted() resetListPosition = " + resetListPosition);
            this.mCardAdapter.notifyDataSetChanged();
            // Position 0 is the header row, so the list returns to its very top.
            if (resetListPosition) {
                this.mListView.setSelectionFromTop(0, 0);
            }
            onListViewHeightChanged();
            return;
        }
        Logger.w(TAG, "onCardDataLoadCompleted() fragment does not added or resumed!");
    }

    /**
     * Expanding the list counts as using the swipe guide: the guide is marked seen and today's
     * date is stored, which keeps refreshGuide from showing it again today.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.ListExpandEvent event) {
        if (this.mListExpanded != event.expanded) {
            this.mListExpanded = event.expanded;
            if (this.mListExpanded) {
                GeneralPreferences.setSharedPreference(this.mContext, "preference_first_guide_shown", true);
                GeneralPreferences.setSharedPreference(this.mContext, "preference_guide_last_swipe_date", System.currentTimeMillis());
                hideGuide();
            }
        }
    }

    /**
     * Stores the guide strategy and the custom card count that refreshGuide requires. A restart
     * resets the stored swipe date so the today check no longer matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.GuideStrategyLoadedEvent event) {
        this.mGuideStrategy = event.schema;
        this.mCustomCardCount = event.customCardCount;
        if (event.restartGuide) {
            GeneralPreferences.setSharedPreference(this.mContext, "preference_guide_last_swipe_date", 0L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.AgreeInternetNoticeEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        doResumeUpdates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.FestivalDataUpdatedEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        reloadMonthEvents();
        loadCards(false);
    }

    /**
     * Internationally, the custom card query flag is cleared first so the reload queries again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.UpdateUserCardEvent event) {
        if (LocalizationUtils.IS_INTERNATIONAL) {
            CustomMultiCard.isQueried = false;
        }
        CalendarEvent.logReceiveEvent(event, TAG);
        loadCards(false);
    }

    /**
     * The list moves during vertical motion, so its visible height is measured again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.VerticalMotionLayoutTranslatingEvent event) {
        onListViewHeightChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.AutoScrollUpEventEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        autoScrollUpside();
    }

    /**
     * Redraws for a date change while keeping the selected date, and re-syncs the week strip and
     * the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.DateChangedEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        refreshMonthViews();
        gotoWeekView(true, 0);
        this.mAnimationController.goTo(4, this.mToDate.getTimeInMillis(), false);
    }

    /**
     * Decides whether to show the swipe-up guide, and which kind, each time the list lays out.
     */
    private void refreshGuide() {
        // Hidden unless the local feature is on, a strategy and custom cards exist, today is
        // selected, rows are visible, and the footer, which is always the last row, is not yet
        // visible.
        if (!LocalizationUtils.isLocalFeatureEnabled(this.mContext) || this.mGuideStrategy == null || this.mCustomCardCount == 0 || !MonthUtils.julianDayEquals(this.mToday, this.mToDate) || this.mListView.getLastVisiblePosition() < 0 || this.mListView.getLastVisiblePosition() == this.mListView.getAdapter().getCount() - 1) {
            Logger.d(TAG, "refreshGuide(): Not allowed to show guide");
            hideGuide();
        } else if (TimeUtils.isToday(GeneralPreferences.getSharedPreference(this.mContext, "preference_guide_last_swipe_date", 0L))) {
            Logger.d(TAG, "refreshGuide(): Today is done");
            hideGuide();
        } else if (this.mListExpanded) {
            GeneralPreferences.setSharedPreference(this.mContext, "preference_first_guide_shown", true);
            GeneralPreferences.setSharedPreference(this.mContext, "preference_guide_last_swipe_date", System.currentTimeMillis());
            hideGuide();
        } else {
            boolean firstGuide = false;
            boolean everydayGuide = false;
            // A non-empty remote image overrides the local guide; a tap on it moves the list up to
            // the middle stop.
            if (!TextUtils.isEmpty(this.mGuideStrategy.specialImage)) {
                Logger.d(TAG, "refreshGuide(): show image = " + this.mGuideStrategy.specialImage);
                this.mLocalGuideView.setVisibility(8);
                this.mRemoteGuideView.setVisibility(0);
                MiStatHelper.recordCountEvent("remote_guide_displayed");
                // DiskCacheStrategy.SOURCE caches the downloaded image as received.
                Glide.with(this.mContext).load(this.mGuideStrategy.specialImage).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.mRemoteGuideView);
                this.mRemoteGuideView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MiStatHelper.recordCountEvent("remote_guide_clicked");
                        MonthFragment.this.mHandler.post(MonthFragment.this.mAutoScrollUpMidRunnable);
                    }
                });
                return;
            }
            // The first-run guide shows while the strategy enables it and the shown flag is unset;
            // the daily guide shows whenever enabled.
            if (this.mGuideStrategy.firstGuide > 0 && !GeneralPreferences.getSharedPreference(this.mContext, "preference_first_guide_shown", false)) {
                firstGuide = true;
            }
            if (this.mGuideStrategy.everydayGuide > 0) {
                everydayGuide = true;
            }
            // The local guide animates its left drawable; a tap moves the list to the middle stop,
            // like the remote guide.
            if (firstGuide || everydayGuide) {
                this.mLocalGuideView.setVisibility(0);
                this.mRemoteGuideView.setVisibility(8);
                MiStatHelper.recordCountEvent("local_guide_displayed");
                ((AnimationDrawable) this.mLocalGuideView.getCompoundDrawables()[0]).start();
                this.mLocalGuideView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        MiStatHelper.recordCountEvent("local_guide_clicked");
                        MonthFragment.this.mHandler.post(MonthFragment.this.mAutoScrollUpMidRunnable);
                    }
                });
                // The first-run guide also shows hint text; the daily guide shows only the
                // animated icon.
                if (firstGuide) {
                    this.mLocalGuideView.setText(this.mContext.getResources().getString(R.string.swipe_up_guide_hint_text));
                    this.mLocalGuideView.setCompoundDrawablePadding(this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_up_hint_drawable_padding));
                    return;
                }
                this.mLocalGuideView.setText("");
                this.mLocalGuideView.setCompoundDrawablePadding(0);
            }
        }
    }

    private void hideGuide() {
        this.mLocalGuideView.setVisibility(8);
        this.mRemoteGuideView.setVisibility(8);
    }

    /**
     * Fills the week-number column for the month of currentCalendar, reusing row views and adding
     * missing ones; when the setting is off the column is cleared and hidden.
     */
    private void initWeekNumber(Calendar currentCalendar) {
        if (Utils.isWeekNumberEnabled(this.mContext)) {
            MiStatHelper.recordCountEvent("week_num_displayed_month");
            this.mWeekNumberContainer.setVisibility(0);
            this.mWeekNumberDivider.setVisibility(0);
            Resources res = this.mContext.getResources();
            Calendar day = (Calendar) currentCalendar.clone();
            day.setFirstDayOfWeek(Utils.getFirstDayOfWeek(this.mContext));
            // Field 5 is DAY_OF_MONTH, so counting starts from the 1st with the user's first day
            // of the week.
            day.set(5, 1);
            // Field 4 is WEEK_OF_MONTH; the actual maximum and the 1st's week index give the rows
            // the month grid uses.
            int weekCount = updateTheWeekCount(day.getActualMaximum(4), day.get(4));
            updateWeekNumberContainerHeight(res, weekCount);
            // Rows left over from a longer month are hidden instead of removed.
            if (this.mWeekNumberContainer.getChildCount() > weekCount) {
                for (int i = weekCount; i < this.mWeekNumberContainer.getChildCount(); i++) {
                    this.mWeekNumberContainer.getChildAt(i).setVisibility(8);
                }
            }
            // Each row after the first moves one WEEK_OF_YEAR forward, so row n shows the week n
            // weeks after the 1st.
            for (int i2 = 0; i2 < weekCount; i2++) {
                View child = this.mWeekNumberContainer.getChildAt(i2);
                TextView textView;
                if (child != null) {
                    textView = (TextView) child;
                    if (i2 != 0) {
                        // The week is advanced before the label is set, in both the reuse and the
                        // create branch.
                        day.add(3, 1);
                    }
                    textView.setText(UiUtils.getTranslatedNumbers(this.mContext, day.get(3)));
                    if (highlightWeekNumber(day, this.mToday)) {
                        textView.setTextColor(res.getColor(R.color.blue));
                    } else {
                        textView.setTextColor(res.getColor(R.color.week_number_text_color));
                    }
                    child.setVisibility(0);
                } else {
                    // Height 0 with weight 1 gives each row an equal share of the weight sum set
                    // to the row count.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                    textView = new TextView(this.mContext);
                    if (i2 != 0) {
                        day.add(3, 1);
                    }
                    initWeekNumberTextView(textView, day, res);
                    textView.setLayoutParams(params);
                    this.mWeekNumberContainer.addView(textView);
                }
            }
            return;
        }
        // Views are removed so a later enable builds fresh rows.
        this.mWeekNumberContainer.removeAllViewsInLayout();
        this.mWeekNumberContainer.setVisibility(8);
        this.mWeekNumberDivider.setVisibility(8);
    }

    /**
     * Sizes the column to the month's row count: an explicit height when the month view is
     * expanded, otherwise height 0 with bottom padding that depends on five or six rows.
     */
    private void updateWeekNumberContainerHeight(Resources res, int weekCount) {
        // A weight sum equal to the row count gives each weight-1 row one equal share, for example
        // 1/6 of the height with six rows.
        this.mWeekNumberContainer.setWeightSum((float) weekCount);
        int containerPaddingBottom = 0;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.mWeekNumberContainer.getLayoutParams();
        // In ConstraintLayout a height of 0 means match constraints, so the collapsed cases take
        // their height from the constraints.
        if (this.mVerticalMotionUtil.isMonthViewExpanded()) {
            layoutParams.height = (int) (UiUtils.getExpandedWeekNumberViewHeight(this.mContext, weekCount) - ((float) res.getDimensionPixelOffset(R.dimen.week_count_five_bottom_padding)));
        } else if (weekCount == 5) {
            layoutParams.height = 0;
            containerPaddingBottom = res.getDimensionPixelOffset(R.dimen.week_number_extra_padding);
        } else {
            containerPaddingBottom = res.getDimensionPixelOffset(R.dimen.week_count_six_bottom_padding);
            layoutParams.height = 0;
        }
        this.mWeekNumberContainer.setPadding(0, 0, 0, containerPaddingBottom);
        this.mWeekNumberContainer.setLayoutParams(layoutParams);
    }

    /**
     * Styles a new row: gravity 48 is TOP, text size unit 0 is pixels, and text alignment 4 is
     * centre; today's week is blue.
     */
    private void initWeekNumberTextView(TextView textView, Calendar day, Resources res) {
        textView.setText(UiUtils.getTranslatedNumbers(this.mContext, day.get(3)));
        textView.setGravity(48);
        textView.setPaddingRelative(0, res.getDimensionPixelSize(R.dimen.week_number_text_padding), 0, 0);
        textView.setTextSize(0, (float) res.getDimensionPixelSize(R.dimen.action_bar_title_week_size));
        textView.setTextAlignment(4);
        if (highlightWeekNumber(day, this.mToday)) {
            textView.setTextColor(res.getColor(R.color.blue));
        } else {
            textView.setTextColor(res.getColor(R.color.week_number_text_color));
        }
    }

    /**
     * True when day and today share WEEK_OF_YEAR and are in the same year or in December and
     * January next to each other.
     */
    private boolean highlightWeekNumber(Calendar day, Calendar today) {
        // Field 3 is WEEK_OF_YEAR and field 1 is YEAR.
        if (day.get(3) == today.get(3)) {
            if (day.get(1) == today.get(1)) {
                return true;
            }
            // The same week number may span the turn of the year.
            return (day.get(2) == 11 && today.get(2) == 0) || (day.get(2) == 0 && today.get(2) == 11);
        }
        return false;
    }

    /**
     * Shows the selected date's week of the year, counted from the user's first day of week, and
     * colours it blue when it is today's week.
     */
    private void updateSmallWeekNumber(Calendar date) {
        if (Utils.isWeekNumberEnabled(this.mContext)) {
            this.mSmallWeekNumber.setVisibility(0);
            Calendar temp = (Calendar) date.clone();
            temp.setFirstDayOfWeek(Utils.getFirstDayOfWeek(this.mContext));
            int weekNum = temp.get(3);
            int textColor = this.mContext.getResources().getColor(R.color.week_number_text_color);
            if (highlightWeekNumber(temp, this.mToday)) {
                textColor = this.mContext.getResources().getColor(R.color.blue);
            }
            this.mSmallWeekNumber.setTextColor(textColor);
            this.mSmallWeekNumber.setText(UiUtils.getTranslatedNumbers(this.mContext, weekNum));
            return;
        }
        this.mSmallWeekNumber.setVisibility(8);
    }

    /**
     * Turns the week-of-month data into a row count of at least 5.
     */
    private int updateTheWeekCount(int weekCount, int dayOfWeek) {
        // A 1st in week 0 belongs to a partial first week not counted in the maximum, so one row
        // is added; for example, a maximum of 5 gives 6 rows.
        if (dayOfWeek == 0) {
            return weekCount + 1;
        }
        if (weekCount < 5) {
            return 5;
        }
        return weekCount;
    }
}
