package com.android.calendar.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.calendar.common.MaxYearUtils;
import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.holiday.DateInfoUtils;
import com.miui.calendar.util.AdditionalCalendarUtil;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import festival.CacheManager;

/**
 * One month page of the home pager: the weeks holding the month's days from the week-start
 * setting, today filled, the selected day ringed, days with events dotted, the additional calendar's date under each
 * day number when that setting is on, else where lunar dates show (Chinese in Greater China) the lunar day, festival
 * or solar term. A tap selects a day. On a pad each week's numbers stand over a row of the
 * month table (WeekAgendaTableView) listing the days' holidays and events.
 */
public class MonthView extends LinearLayout {
    /** A tap on a day of the month table. */
    public interface MonthViewTouchEventCallback {
        void onDayClick(Calendar day);
    }

    private final Context mContext;
    private final Calendar mSelectedDay;
    private Calendar mFirstDay;
    private Calendar mGridStart;
    private int mWeekNum;
    /** One flag per grid cell, row by row: a holiday or an event falls on that day. */
    boolean[] mEventDays = new boolean[42];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final List<WeekAgendaTableView> mTableRows = new ArrayList<>();
    private List<Event> mEvents;

    public MonthView(Context context, Calendar firstDay, Calendar selectedDay) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mSelectedDay = selectedDay;
        mPaint.setTextAlign(Paint.Align.CENTER);
        setFirstDay(firstDay);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = getDayFromLocation(e.getX(), e.getY());
                if (day != null && MaxYearUtils.isTimeInValidRange(day)) {
                    onDayTapped(day, true);
                }
                return true;
            }
        });
    }

    /** The lunar texts of this grid are static; selecting the page only redraws it. */
    public void setPageSelects(boolean selected) {
        invalidate();
    }

    public void startAnimationLunarTexts() {
        invalidate();
    }

    public void resumeAnimationLunarTexts() {
        invalidate();
    }

    public void pauseAnimationLunarTexts() {
    }

    public void cancelAnimationLunarTexts() {
    }

    public void setSelectedDay(Calendar day) {
        mSelectedDay.setTimeInMillis(day.getTimeInMillis());
    }

    public void setFirstDay(Calendar firstDay) {
        Calendar first = (Calendar) firstDay.clone();
        if (mFirstDay == null || TimeUtils.getJulianDay(first) != TimeUtils.getJulianDay(mFirstDay)) {
            mEventDays = new boolean[42];
        }
        mFirstDay = first;
        mGridStart = MonthUtils.getWeekStartDay(mContext, first);
        mWeekNum = MonthUtils.getNumWeeks(mContext, first);
        if (Utils.isPadLayout(mContext)) {
            buildTableRows();
        }
    }

    /** One table row under each week's numbers, as many event lines high as the month's rows have. */
    private void buildTableRows() {
        removeAllViews();
        mTableRows.clear();
        setPadding(0, (int) UiUtils.getMonthViewPaddingTop(mContext), 0, 0);
        int itemCount = UiUtils.getWeekAgendaItemCount(mContext, mFirstDay.getTimeInMillis());
        for (int week = 0; week < mWeekNum; week++) {
            Calendar weekFirstDay = (Calendar) mGridStart.clone();
            weekFirstDay.add(Calendar.DAY_OF_MONTH, week * 7);
            WeekAgendaTableView row = new WeekAgendaTableView(mContext, weekFirstDay, itemCount, 7, mSelectedDay);
            row.setWeekNum(mWeekNum);
            row.setLastWeekOfMonthTable(week == mWeekNum - 1);
            row.setMonthViewTouchEventCallback(day -> onDayTapped(day, true));
            LayoutParams params = (LayoutParams) row.getLayoutParams();
            params.topMargin = (int) UiUtils.getMonthViewWeekViewHeight(mContext);
            params.height = (int) UiUtils.getWeekAgendaViewMinHeight(mContext, itemCount);
            addView(row);
            mTableRows.add(row);
        }
        if (mEvents != null) {
            for (WeekAgendaTableView row : mTableRows) {
                row.setEvents(mEvents);
            }
        }
    }

    /** Rows of one week: the numbers, and on a pad the table row under them. */
    private float getRowPitch() {
        float pitch = UiUtils.getMonthViewWeekViewHeight(mContext);
        if (!mTableRows.isEmpty()) {
            pitch += UiUtils.getWeekAgendaViewMinHeight(mContext,
                    UiUtils.getWeekAgendaItemCount(mContext, mFirstDay.getTimeInMillis()));
        }
        return pitch;
    }

    public void refresh() {
        invalidate();
        if (!mTableRows.isEmpty()) {
            List<com.miui.calendar.holiday.model.FestivalSchema> holidays = CacheManager.getInstance().getAllFestivals(mContext);
            for (WeekAgendaTableView row : mTableRows) {
                row.setHolidays(holidays);
                row.setFocusDay(mSelectedDay);
                row.refreshItems();
            }
        }
    }

    public int getWeekNum() {
        return mWeekNum;
    }

    /** Marks the grid days that the loaded events (from the grid's first day) fall on. */
    public void setEvents(List<Event> events) {
        boolean[] marks = new boolean[42];
        int first = TimeUtils.getJulianDay(mGridStart);
        int count = mWeekNum * 7;
        for (Event event : events) {
            if (event == null) {
                continue;
            }
            int start = Math.max(0, event.getEx().getStartJulianDay() - first);
            int end = Math.min(count - 1, event.getEx().getEndJulianDay() - first);
            for (int i = start; i <= end; i++) {
                marks[i] = true;
            }
        }
        mEventDays = marks;
        mEvents = events;
        for (WeekAgendaTableView row : mTableRows) {
            row.setEvents(events);
        }
    }

    /** Selects the day and moves every view to it. */
    public void onDayTapped(Calendar day, boolean animation) {
        setSelectedDay(day);
        invalidate();
        CalendarEvent.post(new CalendarEvent.GoToDateEvent((Calendar) day.clone()).doAnimation(animation));
    }

    /** The grid cell that today falls in, or -1 when today is not on this page. */
    int getTodayIndex() {
        return indexOf(Calendar.getInstance());
    }

    int indexOf(Calendar day) {
        int index = TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(mGridStart);
        return index >= 0 && index < mWeekNum * 7 ? index : -1;
    }

    private Calendar getDayFromLocation(float x, float y) {
        float top = UiUtils.getMonthViewPaddingTop(mContext);
        if (y < top || getWidth() == 0) {
            return null;
        }
        int row = (int) ((y - top) / getRowPitch());
        int column = (int) (x * 7 / getWidth());
        if (UiUtils.isRTL()) {
            column = 6 - column;
        }
        if (row >= mWeekNum || column < 0 || column > 6) {
            return null;
        }
        Calendar day = (Calendar) mGridStart.clone();
        day.add(Calendar.DAY_OF_MONTH, row * 7 + column);
        return day;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The middle of a day's column: over its cell of the month table when there is one. */
    private float getColumnCenter(int dayOfWeek, float cellWidth) {
        if (!mTableRows.isEmpty()) {
            WeekAgendaTableView row = mTableRows.get(0);
            View cell = row.getChildAt(dayOfWeek);
            if (cell != null && cell.getWidth() > 0) {
                return row.getLeft() + cell.getLeft() + cell.getWidth() / 2f;
            }
        }
        int column = UiUtils.isRTL() ? 6 - dayOfWeek : dayOfWeek;
        return cellWidth * (column + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = UiUtils.getMonthViewPaddingTop(mContext);
        float rowHeight = UiUtils.getMonthViewWeekViewHeight(mContext);
        float cellWidth = getWidth() / 7f;
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        float textSize = getResources().getDimension(R.dimen.month_day_text_size);
        int today = getTodayIndex();
        int selected = indexOf(mSelectedDay);
        int month = mFirstDay.get(Calendar.MONTH);
        boolean additional = AdditionalCalendarUtil.showAdditionalCalDate(mContext);
        boolean lunar = !additional && LocalizationUtils.showsLunarDate(mContext);
        float rowPitch = getRowPitch();
        Calendar day = (Calendar) mGridStart.clone();
        for (int i = 0; i < mWeekNum * 7; i++) {
            float cx = getColumnCenter(i % 7, cellWidth);
            float cy = top + rowPitch * (i / 7) + rowHeight * 0.5f;
            if (i == today) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(getResources().getColor(R.color.month_today_bg_color));
                canvas.drawCircle(cx, cy, radius, mPaint);
            } else if (i == selected) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(getResources().getColor(R.color.month_selected_ring_color));
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(textSize);
            mPaint.setColor(getResources().getColor(i == today ? R.color.month_today_text_color
                    : day.get(Calendar.MONTH) == month ? R.color.month_day_text_color : R.color.month_other_day_text_color));
            float textY = cy + textSize / 3 - (lunar ? radius / 3 : 0);
            if (additional) {
                // the additional calendar's (Hijri/Vikrami) date under the day number, which moves up for it
                textY -= radius / 3;
                mPaint.setTextSize(textSize / 2);
                canvas.drawText(AdditionalCalendarUtil.getAdditionalCalDateString(mContext, day), cx,
                        textY + radius * 0.6f, mPaint);
                mPaint.setTextSize(textSize);
            }
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, textY, mPaint);
            if (lunar) {
                // the lunar day under the number, or in colour the day's festival or solar term
                if (i != today && DateInfoUtils.getDateInfoUseColor(mContext, day, getResources())) {
                    mPaint.setColor(getResources().getColor(R.color.miui_text_color_red));
                }
                mPaint.setTextSize(textSize / 2);
                canvas.drawText(DateInfoUtils.getDateInfoText(mContext, day, getResources()).get(0), cx,
                        textY + radius * 0.6f, mPaint);
            }
            if (mEventDays[i]) {
                mPaint.setColor(getResources().getColor(R.color.month_event_dot_color));
                canvas.drawCircle(cx, cy + radius * 0.75f, radius / 8, mPaint);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
