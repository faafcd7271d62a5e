/*
 * Shows a scrollable day or week time grid and routes taps, drags and flings into date changes.
 * setSelected fixes mSelectedDay and, from it, mFirstDay, the first column's day, which drives
 * loading, layout and hit-testing. reloadEvents refreshes the all-day strip and starts a
 * background load of timed events keyed by the first day's millis, so a late result for an older
 * page is dropped. onDraw and eventAt share one mapping: pixel columns from columnLeft, and rows
 * from the strip's height plus mScrollY. A horizontal fling only posts a go-to-date event, and
 * GotoBroadcaster then sets the day and reloads on whichever page the switcher shows after its
 * animation.
 */
package com.android.calendar.homepage;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.android.calendar.WeekAllDayEventsViewNew;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.util.JumpUtils;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The time grid of the day (1 column) and week (7 columns) views: the all-day strip of the page's days
 * (WeekAllDayEventsViewNew) on top, then 24 hour rows scrolled vertically, each timed event drawn as a block in its day's column from its start to its end minute, and a line at
 * the current time. A horizontal fling moves by the number of days shown; a tap on an event opens it, a tap on an
 * empty slot selects that hour.
 */
public class DayView extends FrameLayout {
    private static final int HOURS = 24;
    private static final long TIME_LINE_UPDATE_MILLIS = 60 * 1000;

    private final Activity mActivity;
    private final ViewSwitcher mViewSwitcher;
    private final int mNumDays;
    private final Calendar mSelectedDay = Calendar.getInstance();
    private Calendar mFirstDay = Calendar.getInstance();
    private List<Event> mEvents = new ArrayList<>();
    /**
     * Millis of the first day whose timed events were last requested; 0 forces the next
     * reloadEvents to load again.
     */
    private long mLoadedFirstDayMillis;
    /**
     * Set by a tap on an empty slot and cleared by hideSelectionMode; while set, onDraw fills the
     * selected hour's cell.
     */
    private boolean mSelectionMode;
    /**
     * Pixels from midnight to the top of the visible grid, kept by clampScroll between 0 and the
     * grid's overflow.
     */
    private int mScrollY;
    private final int mHourHeight;
    private final int mHourLabelWidth;
    private final WeekAllDayEventsViewNew mAllDayView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mGridColor;
    private final int mTextColor;
    private final int mNowColor;
    private final GestureDetector mGestureDetector;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateCurrentTime = new Runnable() {
        @Override
        public void run() {
            // Redraws so the current-time line moves, then posts itself again; the chain runs
            // until cleanup removes it.
            invalidate();
            mHandler.postDelayed(this, TIME_LINE_UPDATE_MILLIS);
        }
    };

    public DayView(Activity activity, ViewSwitcher viewSwitcher, int numDays) {
        super(activity);
        mActivity = activity;
        mViewSwitcher = viewSwitcher;
        mNumDays = numDays;
        Resources res = activity.getResources();
        mHourHeight = res.getDimensionPixelSize(R.dimen.day_view_hour_height);
        mHourLabelWidth = res.getDimensionPixelSize(R.dimen.week_header_paddingLeft2);
        mGridColor = res.getColor(R.color.calendar_grid_line_inner_horizontal_color);
        mTextColor = res.getColor(R.color.week_view_day_text_color);
        mNowColor = res.getColor(R.color.week_view_holiday_dot_color);
        mTextPaint.setTextSize(res.getDimension(R.dimen.day_view_text_size));
        mGestureDetector = new GestureDetector(activity, new GestureListener());
        // FrameLayout skips onDraw unless this is cleared, and the grid is drawn there.
        setWillNotDraw(false);
        mAllDayView = new WeekAllDayEventsViewNew(activity, numDays);
        // The strip is a child pinned to the top; its height is where the grid's midnight row
        // begins.
        addView(mAllDayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    /** The all-day strip's height: the time grid starts below it. */
    private int allDayHeight() {
        return mAllDayView.getHeight();
    }

    /**
     * The strip loads the page's days again; it sizes itself only while its page is the one the switcher shows.
     */
    private void reloadAllDayEvents() {
        View shown = mViewSwitcher.getCurrentView();
        int first = firstJulianDay();
        // When the switcher shows something other than a DayView, this page's own first day is
        // passed, so the page counts as shown.
        int shownFirst = shown instanceof DayView ? ((DayView) shown).firstJulianDay() : first;
        mAllDayView.setPageDays(shownFirst, first, TimeUtils.getJulianDay(Calendar.getInstance()));
        mAllDayView.resetLoadTime();
        mAllDayView.reloadEvents();
    }

    private float columnWidth() {
        // Width left after the hour labels, split evenly: width 1080, labels 120 and 7 days give
        // about 137.1 px per column.
        return (getWidth() - mHourLabelWidth) / (float) mNumDays;
    }

    private float columnLeft(int column) {
        // Right-to-left layouts mirror day order and start the grid at x 0: with 7 days, column 0
        // maps to 6, so its left edge is 6 × column width.
        int col = UiUtils.isRTL() ? mNumDays - 1 - column : column;
        return (UiUtils.isRTL() ? 0 : mHourLabelWidth) + col * columnWidth();
    }

    /** The days shown: the selected day, or the week holding it. */
    private void updateFirstDay() {
        // Cloned so later changes to mSelectedDay don't move the page's first day with it.
        mFirstDay = mNumDays == 1 ? (Calendar) mSelectedDay.clone()
                : MonthUtils.getWeekStartDay(getContext(), mSelectedDay);
    }

    private int firstJulianDay() {
        return TimeUtils.getJulianDay(mFirstDay);
    }

    public void setSelected(Time time, boolean ignoreTime) {
        mSelectedDay.setTimeInMillis(time.toMillis(true));
        updateFirstDay();
        if (!ignoreTime) {
            // Scrolls so one hour before the selected hour is at the top; hour 0 stays at 0
            // through the max.
            setFirstVisibleHour(Math.max(0, mSelectedDay.get(Calendar.HOUR_OF_DAY) - 1));
        }
        invalidate();
    }

    public long getSelectedTimeInMillis() {
        return mSelectedDay.getTimeInMillis();
    }

    /** -1 when the time is before the days shown, 1 after them, 0 within. */
    public int compareToVisibleTimeRange(Time time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time.toMillis(true));
        int day = TimeUtils.getJulianDay(c);
        int first = firstJulianDay();
        // With first day 100 and 7 days, days 100 to 106 give 0, day 107 gives 1 and day 99 gives
        // -1.
        return day < first ? -1 : day >= first + mNumDays ? 1 : 0;
    }

    public int getFirstVisibleHour() {
        // The max guards against a zero hour height dividing by zero.
        return mScrollY / Math.max(1, mHourHeight);
    }

    public void setFirstVisibleHour(int hour) {
        mScrollY = hour * mHourHeight;
        clampScroll();
    }

    private void clampScroll() {
        // Overflow is 24 rows minus the visible grid: hour height 100, view 1000 and strip 200
        // give 2400 − 800 = 1600.
        int max = Math.max(0, HOURS * mHourHeight - (getHeight() - allDayHeight()));
        // Before layout the height is 0, so only the lower bound applies and a scroll set early is
        // kept until the view is sized.
        mScrollY = Math.max(0, Math.min(mScrollY, getHeight() == 0 ? mScrollY : max));
    }

    public void reloadEvents() {
        reloadAllDayEvents();
        final long firstDayMillis = mFirstDay.getTimeInMillis();
        // On the same page only the strip reloads; clearCachedEvents sets the key to 0 so the next
        // call loads again.
        if (firstDayMillis == mLoadedFirstDayMillis) {
            return;
        }
        mLoadedFirstDayMillis = firstDayMillis;
        EventLoaderThreadPool.getInstance(getContext()).loadEventsInBackground(mNumDays, firstJulianDay(),
                new EventLoaderThreadPool.EventLoaderCallback() {
                    @Override
                    public void onLoadFinish(List<Event> events) {
                        // The page moved or was reloaded since this request, so these events
                        // belong to other days and are dropped.
                        if (firstDayMillis != mLoadedFirstDayMillis) {
                            return;
                        }
                        mEvents = events;
                        invalidate();
                    }
                });
    }

    public void clearCachedEvents() {
        mLoadedFirstDayMillis = 0;
    }

    public void handleOnResume() {
        updateFirstDay();
        reloadEvents();
    }

    public void restartCurrentTimeUpdates() {
        // Removing first keeps a single update chain running however often this is called.
        mHandler.removeCallbacks(mUpdateCurrentTime);
        mHandler.post(mUpdateCurrentTime);
    }

    public void cleanup() {
        mHandler.removeCallbacks(mUpdateCurrentTime);
    }

    public void stopEventsAnimation() {
        clearAnimation();
    }

    public void hideSelectionMode() {
        mSelectionMode = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = columnWidth();
        int first = firstJulianDay();
        // The line under the all-day strip.
        mPaint.setColor(mGridColor);
        canvas.drawLine(0, allDayHeight(), getWidth(), allDayHeight(), mPaint);
        canvas.save();
        // Clip below the strip, then shift so y 0 is midnight at the grid top less the scroll;
        // everything until restore uses these grid coordinates.
        canvas.clipRect(0, allDayHeight(), getWidth(), getHeight());
        canvas.translate(0, allDayHeight() - mScrollY);
        mTextPaint.setColor(mTextColor);
        for (int h = 0; h < HOURS; h++) {
            float y = h * mHourHeight;
            canvas.drawLine(mHourLabelWidth, y, getWidth(), y, mPaint);
            canvas.drawText(String.format("%02d:00", h), 4, y + mTextPaint.getTextSize(), mTextPaint);
        }
        if (mSelectionMode) {
            int col = TimeUtils.getJulianDay(mSelectedDay) - first;
            float top = mSelectedDay.get(Calendar.HOUR_OF_DAY) * mHourHeight;
            mPaint.setColor(mGridColor);
            canvas.drawRect(columnLeft(col), top, columnLeft(col) + cw, top + mHourHeight, mPaint);
        }
        for (Event e : mEvents) {
            if (e.isAllDay()) {
                continue;
            }
            // A timed event spanning days is drawn in each shown column: the first day from its
            // start minute, the last to its end minute, and days between in full.
            for (int day = e.getEx().getStartJulianDay(); day <= e.getEx().getEndJulianDay(); day++) {
                int col = day - first;
                if (col < 0 || col >= mNumDays) {
                    continue;
                }
                int startMinute = day == e.getEx().getStartJulianDay() ? e.getEx().getStartMinute() : 0;
                int endMinute = day == e.getEx().getEndJulianDay() ? e.getEx().getEndMinute() : HOURS * 60;
                float top = startMinute * mHourHeight / 60f;
                // Blocks are at least a quarter hour tall: with hour height 120, minutes 600 to
                // 605 give top 1200 and bottom 1230 rather than 1210.
                float bottom = Math.max(top + mHourHeight / 4f, endMinute * mHourHeight / 60f);
                drawBlock(canvas, e, columnLeft(col) + 2, top, columnLeft(col) + cw - 2, bottom);
            }
        }
        // "Now" is taken in the calendar's time-zone setting, not necessarily the device's.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(Utils.getTimeZone(getContext())));
        int nowCol = TimeUtils.getJulianDay(now) - first;
        if (nowCol >= 0 && nowCol < mNumDays) {
            float y = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * mHourHeight / 60f;
            mPaint.setColor(mNowColor);
            canvas.drawRect(columnLeft(nowCol), y - 1, columnLeft(nowCol) + cw, y + 1, mPaint);
        }
        canvas.restore();
    }

    private void drawBlock(Canvas canvas, Event e, float left, float top, float right, float bottom) {
        // A colour of 0 falls back to the text colour.
        mPaint.setColor(e.getColor() == 0 ? mTextColor : e.getColor());
        canvas.drawRoundRect(new RectF(left, top, right, bottom), 6, 6, mPaint);
        mTextPaint.setColor(0xffffffff);
        if (e.getTitle() != null) {
            canvas.save();
            // Clipping keeps a long title inside its block.
            canvas.clipRect(left, top, right, bottom);
            canvas.drawText(e.getTitle(), left + 4, top + mTextPaint.getTextSize(), mTextPaint);
            canvas.restore();
        }
        // Restores the label colour, since the same paint draws the hour labels on the next frame.
        mTextPaint.setColor(mTextColor);
    }

    /** The timed event whose block is under a point (the all-day strip handles its own events). */
    private Event eventAt(float x, float y) {
        // Points over the strip belong to it, so the grid has no event there.
        if (y < allDayHeight()) {
            return null;
        }
        float cw = columnWidth();
        // Mirrors the column the same way columnLeft does, so a tap lands on the block drawn
        // there.
        int col = (int) ((x - (UiUtils.isRTL() ? 0 : mHourLabelWidth)) / cw);
        if (UiUtils.isRTL()) {
            col = mNumDays - 1 - col;
        }
        int day = firstJulianDay() + col;
        // Screen y back to a minute of the day: strip 200, scroll 600, hour height 120 and y 440
        // give (440 − 200 + 600) × 60 / 120 = 420, i.e. 07:00.
        int minute = (int) ((y - allDayHeight() + mScrollY) * 60 / mHourHeight);
        for (Event e : mEvents) {
            if (day < e.getEx().getStartJulianDay() || day > e.getEx().getEndJulianDay() || e.isAllDay()) {
                continue;
            }
            int start = day == e.getEx().getStartJulianDay() ? e.getEx().getStartMinute() : 0;
            int end = day == e.getEx().getEndJulianDay() ? e.getEx().getEndMinute() : HOURS * 60;
            // The 15-minute floor matches the quarter-hour minimum height drawn in onDraw, so a
            // short block is tappable over all of it.
            if (minute >= start && minute < Math.max(end, start + 15)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onDown returns true, so the detector keeps getting the rest of each gesture.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Event event = eventAt(e.getX(), e.getY());
            if (event != null) {
                JumpUtils.viewEventDetail(mActivity, event, 0);
                return true;
            }
            float gridX = e.getX() - (UiUtils.isRTL() ? 0 : mHourLabelWidth);
            // Only taps inside the day columns and below the strip select a slot.
            if (gridX >= 0 && gridX < getWidth() - mHourLabelWidth && e.getY() > allDayHeight()) {
                int col = (int) (gridX / columnWidth());
                Calendar selected = (Calendar) mFirstDay.clone();
                // In right-to-left layouts the pixel column counts from the right, so it is
                // mirrored back to a day offset.
                selected.add(Calendar.DATE, UiUtils.isRTL() ? mNumDays - 1 - col : col);
                int hour = (int) ((e.getY() - allDayHeight() + mScrollY) / mHourHeight);
                // Capped at 23 so a tap at the very bottom of the grid still selects a valid hour.
                selected.set(Calendar.HOUR_OF_DAY, Math.min(hour, HOURS - 1));
                selected.set(Calendar.MINUTE, 0);
                mSelectedDay.setTimeInMillis(selected.getTimeInMillis());
                mSelectionMode = true;
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only mainly vertical drags scroll; mainly horizontal ones are left to onFling.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                mScrollY += (int) distanceY;
                clampScroll();
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without a start event the direction is unknown, and mainly vertical flings don't
            // change the page.
            if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                return false;
            }
            // A leftward swipe goes forward in left-to-right layouts; the inequality with the
            // layout direction reverses this for right-to-left.
            boolean forward = (e2.getX() < e1.getX()) != UiUtils.isRTL();
            Calendar target = (Calendar) mSelectedDay.clone();
            // Moves by the page length: one day in the day view, seven in the week view.
            target.add(Calendar.DATE, forward ? mNumDays : -mNumDays);
            // The time is ignored, so the target page keeps its scroll position.
            CalendarEvent.post(new CalendarEvent.GoToDateEvent(target).ignoreTime(true));
            return true;
        }
    }

    /** Ends a page switch: both pages drop their drag state and listeners are told the fling is over. */
    public static class GotoBroadcaster implements Animation.AnimationListener {
        private final Time mTime;
        private final long mDuration;
        private final ViewSwitcher mSwitcher;

        public GotoBroadcaster(Time time, long duration, ViewSwitcher switcher) {
            mTime = time;
            mDuration = duration;
            mSwitcher = switcher;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After the switch this is the page now shown, which takes the target date and loads
            // its events.
            DayView current = (DayView) mSwitcher.getCurrentView();
            current.setSelected(mTime, true);
            current.reloadEvents();
            CalendarEvent.post(new CalendarEvent.FlingAnimationEndEvent());
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
