/*
 * Shows a scrolling agenda list of events grouped by month, loaded in month ranges into a
 * MultiMonthAgendaSet and drawn by AgendaAdapter, with either a week-strip header or a search box
 * on top. The loaded range is mFirstMonth plus mMonthNum months. Pulling down extends it twelve
 * months earlier, tapping the footer extends it twelve months later, and a reload refetches the
 * whole range with the current search text. Scrolling the list moves the week header and the
 * home-page titles, while a GoToDateEvent from the EventBus scrolls to a date and inserts a
 * placeholder row when that day has no events. The lifecycle order matters: onCreate builds the
 * data objects, onCreateView wires the views, and onResume starts the first load.
 */
package com.android.calendar.agenda;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.homepage.HomePageAnimationController;
import com.android.calendar.homepage.WeekView;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.SuperSwipeRefreshLayout;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgendaFragment extends Fragment {
    /**
     * Argument keys read in onCreate; the literals used there must stay equal to these values.
     */
    public static final String PARAM_KEY_DESIRED_TIME_MILLIS = "desired_time_millis";
    public static final String PARAM_MODE = "mode";
    private Calendar mSelectedDay = Calendar.getInstance();
    /**
     * Holds a DisplayMode value as an int, so it can be compared against the "mode" argument.
     */
    private int mDisplayMode = AgendaFragment.DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue();
    private Context mContext;
    /**
     * Start of the loaded range. Every load is anchored on it, and the pull and footer hints
     * derive their years from it.
     */
    private Calendar mFirstMonth;
    /**
     * Row the list jumps to after the first load. It is set to the current time, not to the
     * desired_time_millis argument.
     */
    private Calendar mDesiredDay;
    /**
     * Date that a reload scrolls to and, if it has no events, gets a placeholder row for.
     */
    private Calendar mClickedDate;
    private MultiMonthAgendaSet mAgendaSet;
    private ListView mListView;
    private AgendaAdapter mAdapter;
    /**
     * Number of months loaded from mFirstMonth. Zero means nothing has been loaded yet, which
     * makes reloadEvents a no-op and onResume do the initial load instead.
     */
    private int mMonthNum;
    private EditText mSearchView;
    private SuperSwipeRefreshLayout mRefreshLayout;
    private View mRefreshBar;
    private TextView mRefreshText;
    private View mLoadMoreView;
    private TextView mLoadMoreText;

    /**
     * Search filter passed to every load; null means no filter.
     */
    private String mSearch;
    /**
     * Set while a load is in flight. loadMoreMonthEvents and reloadEvents drop calls made while it
     * is set instead of queueing them.
     */
    private boolean isLoading;
    /**
     * Last month and year pushed to the home-page titles. The -1 start forces the first update.
     */
    private int mSelectedMonth = -1;
    private int mSelectedYear = -1;

    /**
     * Static, so each onCreate overwrites the values for every instance.
     */
    private static int MOTION_CONTAINER_COLOR;
    private static int CARD_BG_COLOR;
    private int mBackGroundState;
    private ViewSwitcher mWeekViewSwitcher;
    /**
     * The single placeholder day currently inserted. It is removed before the next one is added.
     */
    private DayEmptyAgendaSet mTempEmptyAgendaSet = null;
    /**
     * ViewSwitcher.setFactory asks this factory for both child views. Each is a WeekView around
     * mSelectedDay that fills the switcher below the top padding.
     */
    private ViewSwitcher.ViewFactory mDayHeaderViewFactory = new ViewSwitcher.ViewFactory() {
        public View makeView() {
            float weekViewHeight = UiUtils.getMonthViewWeekViewHeight(AgendaFragment.this.mContext);
            WeekView view = new WeekView(AgendaFragment.this.getActivity(), (int)weekViewHeight, MonthUtils.getWeekStartDay(AgendaFragment.this.mContext, AgendaFragment.this.mSelectedDay),
                    AgendaFragment.this.mSelectedDay, AgendaFragment.this.mWeekViewSwitcher, 2);
            view.setId(View.generateViewId());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(0, (int)UiUtils.getWeekSwitcherPaddingTop(AgendaFragment.this.mContext), 0, 0);
            view.setLayoutParams(layoutParams);
            view.refresh();
            return view;
        };
    };

    public AgendaFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this.getActivity();
        // getArguments() must be non-null here or this throws. A missing time falls back to now.
        long timeInMillis = this.getArguments().getLong("desired_time_millis", Calendar.getInstance().getTimeInMillis());
        this.mDisplayMode = this.getArguments().getInt("mode", DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue());
        this.mFirstMonth = Calendar.getInstance();
        this.mFirstMonth.setTimeInMillis(timeInMillis);
        // Field 2 is Calendar.MONTH, so the range starts in January of the argument's year. The
        // day and time of day are kept.
        this.mFirstMonth.set(2, 0);
        this.mDesiredDay = Calendar.getInstance();
        this.mClickedDate = Utils.getToDate();
        this.mMonthNum = 0;
        this.mAgendaSet = new MultiMonthAgendaSet();
        this.mAdapter = new AgendaAdapter(this.mContext, this.mAgendaSet, this.mDesiredDay);
        // Colors are resolved once here, for initBackground and changeBackground.
        MOTION_CONTAINER_COLOR = this.mContext.getResources().getColor(R.color.motion_container_bg_color);
        CARD_BG_COLOR = this.mContext.getResources().getColor(R.color.card_bg_color);
        // Paired with the unregister in onDestroy; it lets onEventMainThread receive
        // GoToDateEvent.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agenda, container, false);
        this.mSearchView = (EditText)root.findViewById(R.id.search);
        this.mRefreshLayout = (SuperSwipeRefreshLayout)root.findViewById(R.id.swipe_refresh);
        // Only pulling down (earlier months) uses the layout; later months are loaded by clicking
        // the footer text.
        this.mRefreshLayout.setLoadMoreEnabled(false);
        this.mListView = (ListView)root.findViewById(R.id.list);
        this.mWeekViewSwitcher = (ViewSwitcher)root.findViewById(R.id.header_switcher);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOverScrollMode(2);
        View headerView = inflater.inflate(R.layout.agenda_list_loading_header, (ViewGroup)null);
        this.mRefreshBar = headerView.findViewById(R.id.progress);
        this.mRefreshText = (TextView)headerView.findViewById(R.id.loading_text);
        this.mRefreshLayout.setHeaderView(headerView);
        this.mLoadMoreView = inflater.inflate(R.layout.agenda_list_footer, (ViewGroup)null);
        // Extra bottom padding keeps the footer's text reachable above the home-page overlay
        // offset.
        this.mLoadMoreView.setPadding(this.mLoadMoreView.getPaddingLeft(), this.mLoadMoreView.getPaddingTop(), this.mLoadMoreView.getPaddingRight(),
                this.mLoadMoreView.getPaddingBottom() + this.getResources().getDimensionPixelSize(R.dimen.homepage_agenda_view_trans_y));
        this.mLoadMoreText = (TextView)this.mLoadMoreView.findViewById(R.id.loading_more);
        // mMonthNum is still 0 here, so the hint shows the first month's year until
        // updateLoadMoreHint runs.
        this.mLoadMoreText.setText(this.getString(R.string.load_more_hint, new Object[]{this.mFirstMonth.get(1)}));
        this.mListView.addFooterView(this.mLoadMoreView);
        this.mRefreshLayout.setOnPullRefreshListener(AgendaHelper.getPullRefreshListener(this));
        // Search mode hides the week header; week-switcher mode hides the search group and
        // installs the header factory.
        if (this.isSearchMode()) {
            this.mSearchView.addTextChangedListener(AgendaHelper.getSearchTextChangeListener(this));
            this.mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // actionId 3 is EditorInfo.IME_ACTION_SEARCH. Only this action commits the
                    // typed query; the text watcher reacts only to the text becoming empty.
                    if (actionId == 3) {
                        AgendaFragment.this.mSearch = AgendaFragment.this.mSearchView.getText().toString();
                        AgendaFragment.this.reloadEvents();
                        AgendaFragment.this.mListView.requestFocus();
                        UiUtils.hideSoftInput(AgendaFragment.this.mContext, AgendaFragment.this.mSearchView);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            this.mWeekViewSwitcher.setVisibility(View.GONE);
        } else if(this.isWeekSwitcherMode()) {
            root.findViewById(R.id.search_group).setVisibility(View.GONE);
            mWeekViewSwitcher.setFactory(this.mDayHeaderViewFactory);
        }

        this.initBackground();
        // Keeps the week header and titles in step with the top visible row.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            CalendarEvent.AgendaScrollEvent visibleEvent = new CalendarEvent.AgendaScrollEvent(true);
            CalendarEvent.AgendaScrollEvent invisibleEvent = new CalendarEvent.AgendaScrollEvent(false);
            // Date of the last top row handled, so the header moves only when the top row's day
            // changes.
            Calendar currentToDate = null;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int idx = mAgendaSet.getCeilingIndex(mDesiredDay);
                // Posted on every scroll callback: whether the mDesiredDay row is among the
                // visible items.
                CalendarEvent.post((idx >= firstVisibleItem && idx < firstVisibleItem + visibleItemCount) ? visibleEvent : invisibleEvent);
                AgendaSet.DisplayItem item = mAgendaSet.getItem(firstVisibleItem);
                if (item != null) {
                    Calendar date = item.date;
                    if (date != null && !date.equals(currentToDate)) {
                        currentToDate = date;
                        switchWeek(currentToDate);
                        // Other views are told about the selection only while this view type is in
                        // front.
                        if (isInFront()) {
                            CalendarEvent.post(new CalendarEvent.DayViewSelectionEvent(2, currentToDate));
                        }
                    }
                }
            }
        });
        this.mLoadMoreText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Extends the range twelve months past its current end.
                AgendaFragment.this.loadMoreMonthEvents(12, false);
            }
        });
        return root;
    }

    private boolean isSearchMode() {
        return DisplayMode.MODE_SEARCH.getValue() == mDisplayMode;
    }

    private boolean isWeekSwitcherMode() {
        return DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue() == mDisplayMode;
    }


    /**
     * Does nothing in search mode, since the header is hidden there.
     */
    private void switchWeek(Calendar calendar) {
        if (isWeekSwitcherMode()) {
            WeekView view = (WeekView) mWeekViewSwitcher.getCurrentView();
            view.goTo(calendar, 400);
            updateMonthAndYearTitle(calendar);
        }
    }

    private void updateMonthAndYearTitle(Calendar calendar) {
        HomePageAnimationController instance = HomePageAnimationController.getInstance(mContext);
        // Month and year titles are only pushed when they change, but the week-and-year title is
        // refreshed on every call.
        if (mSelectedMonth != calendar.get(Calendar.MONTH) || mSelectedYear != calendar.get(Calendar.YEAR)) {
            mSelectedMonth = calendar.get(Calendar.MONTH);
            mSelectedYear = calendar.get(Calendar.YEAR);
            instance.updateMonthTitle(mSelectedMonth);
            instance.updateYearTitle(mSelectedYear);
        }
        instance.updateWeekAndYearTitle(mContext, calendar, false);
    }

    public void onResume() {
        super.onResume();
        // Same check as isInFront: while this view is in front, it claims the action bar and main
        // panel position.
        if (Utils.getCurrentViewType(mContext) == 1) {
            HomePageAnimationController instance = HomePageAnimationController.getInstance(mContext);
            instance.updateActionBar(1);
            instance.updateMainPanelPos(1);
        }
        this.setPullToRefreshHint();
        // First resume: load 24 months from January of the desired year, then jump to mDesiredDay.
        // Later resumes refetch the existing range so edits made elsewhere appear.
        if (this.mMonthNum == 0) {
            this.loadMoreMonthEvents(24, true);
        } else {
            this.reloadEvents();
        }
    }

    private void initBackground() {
        // Only touches the shared home-page background and titles when this view is in front.
        if (this.isInFront()) {
            HomePageAnimationController instance = HomePageAnimationController.getInstance(mContext);
            instance.updateHomeRootBg(1, MOTION_CONTAINER_COLOR);
            instance.updateMonthTitle(mDesiredDay.get(Calendar.MONTH));
            instance.updateYearTitle(mDesiredDay.get(Calendar.YEAR));
            instance.updateWeekAndYearTitle(mContext, mDesiredDay, false);
        }
    }

    private void changeBackground() {
        HomePageAnimationController instance = HomePageAnimationController.getInstance(mContext);
        instance.slowlyChangeHomeRootBackground(CARD_BG_COLOR, MOTION_CONTAINER_COLOR);

    }


    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void setSearch(String query) {
        this.mSearch = query;
    }

    void setPullToRefreshHint() {
        // Field 1 is Calendar.YEAR. A pull loads the twelve months before mFirstMonth, so the hint
        // names the previous year.
        int prevYear = this.mFirstMonth.get(1) - 1;
        this.mRefreshText.setText(this.getString(R.string.pull_to_refresh_hint, prevYear));
        this.mRefreshBar.setVisibility(View.GONE);
    }

    void setRefreshingHint() {
        this.mRefreshText.setText(this.getString(R.string.refreshing_hint));
        this.mRefreshBar.setVisibility(View.VISIBLE);
    }

    void updateLoadMoreHint() {
        // Load callbacks can arrive after the fragment is detached, where getString would fail.
        if (this.isAdded()) {
            this.mLoadMoreView.setVisibility(View.VISIBLE);
            // Names the next year a footer click loads. For example, a first month of January 2024
            // with 24 months loaded gives 2026.
            int year = this.mFirstMonth.get(1) + this.mMonthNum / 12;
            this.mLoadMoreText.setText(this.getString(R.string.load_more_hint, year));
        }
    }

    /**
     * A negative n prepends |n| months and a positive n appends n months. For example, with
     * January 2024 and 24 months, n=12 loads from January 2026 and sets mMonthNum to 36, while
     * n=-12 moves mFirstMonth to January 2023 and also gives 36.
     */
    void loadMoreMonthEvents(int n, final boolean resetPosition) {
        if (!this.isLoading && n != 0) {
            Calendar first;
            if (n < 0) {
                this.mFirstMonth.add(2, n);
                // Here first is mFirstMonth itself, already moved back, so the load starts at the
                // new beginning.
                first = this.mFirstMonth;
                this.mMonthNum -= n;
            } else {
                // A clone is needed so adding the offset doesn't move the range start.
                first = (Calendar) this.mFirstMonth.clone();
                first.add(2, this.mMonthNum);
                this.mMonthNum += n;
            }

            this.isLoading = true;
            // The count passed is always positive, whatever the direction.
            this.mAgendaSet.loadMonthEvents(this.mContext, first, n <= 0 ? -n : n, new MultiMonthAgendaSet.OnLoadMonthEventsListener() {
                public void onLoadFinished(@Nullable List<? extends Event> list) {
                    // Clears the flag first so the next load can start. The list is refreshed and
                    // the pull spinner stopped before scrolling.
                    AgendaFragment.this.isLoading = false;
                    AgendaFragment.this.mAdapter.notifyDataSetChanged();
                    AgendaFragment.this.mRefreshLayout.setRefreshing(false);
                    if (resetPosition) {
                        AgendaFragment.this.jumpToDesiredDay();
                    }
                    updateLoadMoreHint();
                }

            }, this.mSearch);
        }
    }

    void reloadEvents() {
        // Refetches the whole current range with mSearch. It needs at least one month loaded.
        if (!this.isLoading && this.mMonthNum != 0) {
            this.isLoading = true;
            this.mAgendaSet.loadMonthEvents(this.mContext, this.mFirstMonth, this.mMonthNum, new MultiMonthAgendaSet.OnLoadMonthEventsListener() {
                public void onLoadFinished(@Nullable List<? extends Event> list) {
                    AgendaFragment.this.isLoading = false;
                    int idx = mAgendaSet.getCeilingIndex(mClickedDate);
                    // Inserting a placeholder may shift rows, so the index is looked up again
                    // after it.
                    addEmptyEventIfNeed(idx, mClickedDate);
                    int newIdx = mAgendaSet.getCeilingIndex(mClickedDate);
                    AgendaFragment.this.mAdapter.notifyDataSetChanged();
                    AgendaFragment.this.mRefreshLayout.setRefreshing(false);
                    // smoothScrollBy(0, 0) stops any running fling, which would otherwise override
                    // the selection set next.
                    mListView.smoothScrollBy(0, 0);
                    mListView.setSelectionFromTop(newIdx, 0);
                    updateLoadMoreHint();
                }
            }, AgendaFragment.this.mSearch);
        }
    }

    public void jumpToDesiredDay() {
        // Guards against late load callbacks after detach, when the list would no longer be shown.
        if (this.isAdded() && !this.isDetached()) {
            int idx = mAgendaSet.getCeilingIndex(mDesiredDay);
            mListView.smoothScrollBy(0, 0);
            mListView.setSelectionFromTop(idx, 0);
            // Posted so the background and titles update after the list has laid out the new
            // selection.
            mListView.post(new Runnable() {
                public void run() {
                    AgendaFragment.this.initBackground();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.GoToDateEvent event) {
        // Reacts only while attached and while this view type is in front.
        if (this.isAdded() && !this.isDetached() && Utils.getCurrentViewType(this.mContext) == 1) {
            int idx = mAgendaSet.getCeilingIndex(event.date);
            AgendaSet.DisplayItem item = mAgendaSet.getItem(idx);
            // The ceiling row may be a later day; scroll only if it is the requested day itself.
            if (item != null && TimeUtils.isSameDay(item.date, event.date)) {
                mListView.smoothScrollBy(0, 0);
                mListView.setSelectionFromTop(idx, 0);
            } else {
                reloadEvents(); // event.date is not in the list, so reload events
            }
            // update weekview and titles
            switchWeek(event.date);
            mClickedDate = event.date;
        }
    }


    /**
     * When the clicked day has no row, a single empty-day row is inserted into its month, creating
     * the month set if needed. The previous placeholder is removed first, so the clicked day shows
     * in the list even without events.
     */
    private void addEmptyEventIfNeed(int idx, Calendar clickedDate) {
        //find out whether need to add a empty view.
        AgendaSet.DisplayItem item = mAgendaSet.getItem(idx);
        if(item == null || !TimeUtils.isSameDay(clickedDate, item.date)) {
            MonthAgendaSet monthAgendaSet = (MonthAgendaSet)mAgendaSet.getMonthAgendaSet(clickedDate);
            if(monthAgendaSet == null) {
                monthAgendaSet = new MonthAgendaSet(clickedDate, null);
                mAgendaSet.addMonthAgendaSet(clickedDate, monthAgendaSet);
            }
            if(monthAgendaSet.getDayAgendaSet(clickedDate) == null) {
                //recycle logic.
                if(mTempEmptyAgendaSet != null) {
                    Calendar removeDate = mTempEmptyAgendaSet.getItem(0).date;
                    MonthAgendaSet removeMonthAgendaSet = (MonthAgendaSet)mAgendaSet.getMonthAgendaSet(removeDate);
                    if(removeMonthAgendaSet != null) {
                        removeMonthAgendaSet.removeEmptyDayAgendaSet(removeDate);
                    }
                }
                mTempEmptyAgendaSet = monthAgendaSet.addEmptyDayAgendaSet(clickedDate);
            }
            // Widens the range so later reloads and hints include the clicked month.
            adjustRange(clickedDate);
        }
    }

    /**
     * Uses TimeUtils.calMonthOffset from mFirstMonth to the clicked date. For example, with 24
     * months loaded, an offset of 30 sets mMonthNum to 31, and an offset of -3 moves the start to
     * the clicked date and adds 3 months.
     */
    private void adjustRange(Calendar clickedDate) {
        int offset = TimeUtils.calMonthOffset(mFirstMonth, clickedDate);
        if(offset < 0) {
            // The start takes the clicked date's exact time rather than the first of its month.
            mFirstMonth.setTimeInMillis(clickedDate.getTimeInMillis());
            mMonthNum += -offset;
        } else if(offset >= mMonthNum) {
            mMonthNum = offset + 1;
        }
    }

    private boolean isInFront() {
        return Utils.getCurrentViewType(this.mContext) == 1;
    }

    /**
     * The int values are what the "mode" argument carries.
     */
    public enum DisplayMode {
        MODE_WEEK_VIEW_SWITCHER(1),
        MODE_SEARCH(2);

        private int value;

        private DisplayMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
