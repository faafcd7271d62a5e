package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.calendar.common.CalendarAnimationController;
import com.miui.calendar.util.AdditionalCalendarUtil;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * One week strip: seven day cells after a start padding, each with its day number (and under it the additional
 * calendar's date when that setting is on), today in the accent colour, the selected day on a filled circle, and a dot under days that have events (a second colour for holidays).
 */
public class BaseWeekView extends View {
    protected static final int DAY_COUNT = 7;

    protected CalendarAnimationController mAnimationController;
    protected int mPadding;
    protected int mWidth;
    protected Calendar mSelectedDay;
    protected Calendar mWeekFirstDay;
    private final int mWeekHeight;
    private int mWeekNum;
    private boolean[] mEvents = new boolean[DAY_COUNT];
    private boolean[] mHolidays = new boolean[DAY_COUNT];
    private boolean mPageSelected = true;
    private boolean mIsWeekView;
    private boolean mAnimPaused;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAdditionalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTextColor;
    private final int mTodayColor;
    private final int mSelectedTextColor;
    private final int mEventColor;
    private final int mHolidayColor;

    public BaseWeekView(Context context, int weekHeight, Calendar weekFirstDay, Calendar selectedDay) {
        super(context);
        mWeekHeight = weekHeight;
        mWeekFirstDay = (Calendar) weekFirstDay.clone();
        mSelectedDay = (Calendar) selectedDay.clone();
        Resources res = context.getResources();
        mTextColor = res.getColor(R.color.week_view_day_text_color);
        mTodayColor = res.getColor(R.color.week_view_today_color);
        mSelectedTextColor = res.getColor(R.color.week_view_selected_text_color);
        mEventColor = res.getColor(R.color.week_view_event_dot_color);
        mHolidayColor = res.getColor(R.color.week_view_holiday_dot_color);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(res.getDimension(R.dimen.week_view_day_text_size));
        mAdditionalPaint.setTextAlign(Paint.Align.CENTER);
        mAdditionalPaint.setTextSize(res.getDimension(R.dimen.week_view_day_text_size) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
    }

    private float cellWidth() {
        return (mWidth - mPadding) / (float) DAY_COUNT;
    }

    /** Left edge of cell i, mirrored in right-to-left layouts. */
    private float cellLeft(int i) {
        int col = UiUtils.isRTL() ? DAY_COUNT - 1 - i : i;
        return (UiUtils.isRTL() ? 0 : mPadding) + col * cellWidth();
    }

    /** Vertical shift of the day numbers from the middle of the strip. */
    protected float getDrawCenterYOffset() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWidth == 0) {
            mWidth = getWidth();
        }
        int height = getHeight() > 0 ? getHeight() : mWeekHeight;
        float cw = cellWidth();
        float radius = Math.min(cw, height) * 0.36f;
        float centerY = height / 2f + getDrawCenterYOffset();
        int today = TimeUtils.getJulianDay(Calendar.getInstance());
        int selected = TimeUtils.getJulianDay(mSelectedDay);
        boolean additional = AdditionalCalendarUtil.showAdditionalCalDate(getContext());
        Calendar day = (Calendar) mWeekFirstDay.clone();
        for (int i = 0; i < DAY_COUNT; i++) {
            float cx = cellLeft(i) + cw / 2;
            int julian = TimeUtils.getJulianDay(day);
            boolean isSelected = julian == selected && mPageSelected;
            if (isSelected) {
                mCirclePaint.setColor(julian == today ? mTodayColor : mTextColor);
                canvas.drawCircle(cx, centerY, radius, mCirclePaint);
            }
            mTextPaint.setColor(isSelected ? mSelectedTextColor : julian == today ? mTodayColor : mTextColor);
            float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            if (additional) {
                // the additional calendar's (Hijri/Vikrami) date under the day number, which moves up for it
                textY -= radius / 3;
                mAdditionalPaint.setColor(mTextPaint.getColor());
                canvas.drawText(AdditionalCalendarUtil.getAdditionalCalDateString(getContext(), day), cx,
                        textY + radius * 0.6f, mAdditionalPaint);
            }
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, textY, mTextPaint);
            if (mEvents[i] || mHolidays[i]) {
                mCirclePaint.setColor(mHolidays[i] ? mHolidayColor : mEventColor);
                canvas.drawCircle(cx, centerY + radius + radius / 4, radius / 8, mCirclePaint);
            }
            day.add(Calendar.DATE, 1);
        }
    }

    public void setWeekFirstDay(Calendar weekFirstDay) {
        mWeekFirstDay = (Calendar) weekFirstDay.clone();
    }

    /** The number of week rows of the month this strip stands for (month view's collapsed strip). */
    public void setWeekNum(int weekNum) {
        mWeekNum = weekNum;
    }

    public void setSelectedDay(Calendar selectedDay) {
        mSelectedDay = (Calendar) selectedDay.clone();
    }

    public void refresh() {
        invalidate();
    }

    /** The day under the x position, clamped to the seven days. */
    public Calendar getDayFromLocation(int x) {
        float cw = cellWidth();
        int col = cw <= 0 ? 0 : (int) ((x - (UiUtils.isRTL() ? 0 : mPadding)) / cw);
        col = Math.max(0, Math.min(DAY_COUNT - 1, col));
        int index = UiUtils.isRTL() ? DAY_COUNT - 1 - col : col;
        Calendar day = (Calendar) mWeekFirstDay.clone();
        day.add(Calendar.DATE, index);
        return day;
    }

    public void setEvents(boolean[] events) {
        mEvents = events;
    }

    public void setHolidayDoodleEvents(boolean[] holidays) {
        mHolidays = holidays;
    }

    public void resumeAnim() {
        mAnimPaused = false;
        invalidate();
    }

    public void pauseAnim() {
        mAnimPaused = true;
    }

    public void clearValueAnimationStatus() {
        mAnimPaused = false;
    }

    /** Only the page in front shows the selection. */
    public void setPageSelect(boolean selected) {
        mPageSelected = selected;
        invalidate();
    }

    /** Whether this strip is the month view's collapsed week. */
    public void setWeekView(boolean weekView) {
        mIsWeekView = weekView;
    }
}
