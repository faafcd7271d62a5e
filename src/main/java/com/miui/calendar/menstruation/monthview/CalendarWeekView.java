/*
 * Draws one row of seven dates as a custom View and turns taps into a date selection. The dates
 * come from mWeekCalender, which setCurrentViewDate fills or the first draw fills with the week
 * around today. An external DateTypeFilter gives each date a type code, which picks a text paint
 * and an optional filled circle; the selected date also gets a ring. On ACTION_DOWN the touch
 * point is stored; on ACTION_UP a short tap inside the horizontal padding is mapped to a column
 * and that date is selected, which notifies the listener unless the same day was already selected.
 * Instances are pooled in a static singly linked list through obtain and recycle, and both must
 * run on the main thread.
 */
package com.miui.calendar.menstruation.monthview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CalendarWeekView extends View implements ICalenderView,
        IWeekView, IRecycle, IMonthView {
    public static final String SELECT_SIGNED_DATE_COLOR = "#52D5FA";
    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * Type codes returned by the DateTypeFilter. Drawing treats the four attendance codes alike
     * (filled circle, signed text), gives future dates their own circle, and draws the other codes
     * without a background; any unknown code falls back to the default paint.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_FUTURE = -1;
    public static final int TYPE_OTHER_MONTH = -2;
    public static final int TYPE_TODAY = 5;
    public static final int TYPE_ATTENDANCE_START = 1;
    public static final int TYPE_ATTENDANCE_CONTINUE = 2;
    public static final int TYPE_ATTENDANCE_END = 3;
    public static final int TYPE_ATTENDANCE_SINGLE = 4;

    /**
     * Cells per row, used both to divide the width and to turn row and column into an array index.
     */
    public static final int COLUMN_COUNT = 7;
    /**
     * Scratch rectangle reused by getTextCenterY so that measuring text during drawing allocates
     * nothing.
     */
    private Rect mRectTmp = new Rect();

    private Paint mFgPaint;
    private Paint mRingPaint;
    private TextPaint mElapsedTextPaint;
    private TextPaint mSignedTextPaint;
    private TextPaint mOtherTextPaint;
    private TextPaint mSelectTextPaint;
    private TextPaint mSelectUnSignedTextPaint;
    private TextPaint mFutureTextPaint;
    private Paint mFutureBgPaint;
    private Paint mSelectSignedPaint;
    private Paint mSelectedRingPaint;
    private TextPaint mTodayTextPaint;

    private ICalenderView.OnSelectDateListener mOnSelectDateListener;
    private ICalenderView.DateTypeFilter mDateTypeFilter;

    private Date mSelectedDate;
    /**
     * Dates in column order. Drawing uses at most the first seven, and getCurrentViewDate returns
     * the middle element.
     */
    private Date[] mWeekCalender;

    /**
     * Width from the last draw. validateClick checks taps against it rather than against the live
     * view width.
     */
    private int mViewWidth;
    /**
     * Touch-down coordinates kept between ACTION_DOWN and ACTION_UP, and reset to 0 after each up.
     */
    private int dx = 0;
    private int dy = 0;

    /**
     * Paddings set through the IWeekView setters, kept apart from the View's own padding. Left and
     * right narrow the columns; top and bottom only enlarge the drawn height.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingTop;
    private int mPaddingBottom;

    private int mDateTextSize; // 日历字体大小
    private int mSignedDateBgR; // 已打卡记录底色半径大小
    private int mSelectDateBgR; // 选中后底色半径大小
    private int mSelectDateRingWidth; // 选中日期的环的宽度

    private int mElapsedDateTextColor; // 已过去日期文字的颜色
    private int mSignedDateTextColor; // 已打卡日期文字的颜色
    private int mFutureDateTextColor; // 未来日期文字的颜色
    private int mFutureDateBgColor; // 未来日期的底色
    private int mOtherMonthDateTextColor; // 非本月日期文字颜色
    private int mFgDateBgColor;
    private int mCircleBgColor;
    private int mSelectTextColor; // 点击后日期文字颜色
    private String mTodayStr; // 今日的日期文案，中文环境为 homepage_today 文案，非中文环境为当前的日历天
    private int mTodayDateTextColor;

    public CalendarWeekView(Context context) {
        this(context, null);
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Colors are read first because the paints built below copy those color fields. Every text
     * paint except the first is cloned from mElapsedTextPaint, so they all share its size,
     * centered alignment and typeface.
     */
    private void init(Context context) {
        // color
        initColors(context);

        // In the non-Chinese branch the day number is taken once, at construction. Drawing uses
        // each cell's own day number in that case, so today stays correct past midnight.
        if (LocalizationUtils.isChineseLanguage()) {
            mTodayStr = context.getString(R.string.homepage_today);
        } else {
            Calendar calendar = Calendar.getInstance();
            mTodayStr = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }

        Resources res = context.getResources();
        mDateTextSize = res.getDimensionPixelSize(
                R.dimen.mens_week_date_text_size);
        mSignedDateBgR = res.getDimensionPixelSize(R.dimen.mens_signed_date_radius);
        mSelectDateBgR = res.getDimensionPixelSize(R.dimen.mens_selected_date_radius);
        mSelectDateRingWidth = res.getDimensionPixelSize(R.dimen.mens_selected_date_ring_width);

        mFgPaint = new Paint();
        mFgPaint.setColor(mFgDateBgColor);
        mFgPaint.setAntiAlias(true);
        mFgPaint.setStyle(Paint.Style.FILL);

        mFutureBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFutureBgPaint.setColor(mFutureDateBgColor);

        mSelectSignedPaint = new Paint(mFgPaint);
        mSelectSignedPaint.setColor(Color.parseColor(SELECT_SIGNED_DATE_COLOR));

        mRingPaint = new Paint();
        mRingPaint.setColor(Color.WHITE);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.FILL);

        mElapsedTextPaint = new TextPaint();
        mElapsedTextPaint.setAntiAlias(true);
        mElapsedTextPaint.setTextSize(mDateTextSize);
        mElapsedTextPaint.setColor(mElapsedDateTextColor);
        mElapsedTextPaint.setTextAlign(Paint.Align.CENTER);
        // Resources.getFont needs API 26. On older releases the paint keeps the default typeface.
        // Whichever typeface is set here carries over to every paint cloned below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (UiUtils.isMiui11()) {
                Typeface typeFaceFromMIUI11 = Typeface.create("mitype-demibold", Typeface.NORMAL);
                mElapsedTextPaint.setTypeface(typeFaceFromMIUI11);
            } else {
                Typeface typeFaceBefore = res.getFont(R.font.mitype2018070);
                mElapsedTextPaint.setTypeface(typeFaceBefore);
            }
        }

        mSignedTextPaint = new TextPaint(mElapsedTextPaint);
        mSignedTextPaint.setColor(mSignedDateTextColor);

        mFutureTextPaint = new TextPaint(mElapsedTextPaint);
        mFutureTextPaint.setColor(mFutureDateTextColor);

        mOtherTextPaint = new TextPaint(mElapsedTextPaint);
        mOtherTextPaint.setColor(mOtherMonthDateTextColor);

        mTodayTextPaint = new TextPaint(mElapsedTextPaint);
        mTodayTextPaint.setColor(mTodayDateTextColor);

        mSelectTextPaint = new TextPaint(mElapsedTextPaint);
        mSelectTextPaint.setColor(mSelectTextColor);

        mSelectUnSignedTextPaint = new TextPaint(mElapsedTextPaint);
        // Takes the color used as the fill behind signed dates, so a selected date that is not
        // signed draws its text in that fill color.
        mSelectUnSignedTextPaint.setColor(mFgDateBgColor);

        // Stroked ring whose radius is mSelectDateBgR plus the ring width, so it surrounds the
        // selection background.
        mSelectedRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedRingPaint.setColor(mCircleBgColor);
        mSelectedRingPaint.setStyle(Paint.Style.STROKE);
        mSelectedRingPaint.setStrokeWidth(mSelectDateRingWidth);
    }

    /**
     * mSelectTextColor reads the same resource as the signed text color, so signed dates keep one
     * text color whether or not they are selected.
     */
    private void initColors(Context context) {
        mElapsedDateTextColor = context.getColor(R.color.menses_week_view_elapsed_date_text_color);
        mSignedDateTextColor = context.getColor(R.color.menses_week_view_signed_date_text_color);
        mFutureDateTextColor = context.getColor(R.color.menses_week_view_future_date_text_color);
        mFutureDateBgColor = context.getColor(R.color.menses_week_view_future_date_bg_color);
        mOtherMonthDateTextColor = context.getColor(R.color.menses_week_view_other_month_date_text_color);
        mSelectTextColor = context.getColor(R.color.menses_week_view_signed_date_text_color);
        mFgDateBgColor = context.getColor(R.color.menses_week_view_fg_bg_color);
        mCircleBgColor = context.getColor(R.color.menses_week_view_circle_bg_color);
        mTodayDateTextColor = context.getColor(R.color.menses_week_view_today_date_text_color);
    }

    /**
     * 真正绘制的方法
     * @param canvas 画布
     * @param width 宽度
     * @param height 高度
     * @param top 距离顶部的高度
     */
    @Override
    public void performDrawWeekView(Canvas canvas, int width, int height, int top) {
        // With no week set yet, the view falls back to the week containing the current date.
        if (null == mWeekCalender) {
            mWeekCalender = Utils.getWeekCalendar(new Date(), getContext());
        }
        mViewWidth = width;
        // The paddings are added to the height used for centering. For example, top 0, height 100
        // and paddings of 10 and 10 give a height of 120 and a vertical center dt of 60.
        height += (mPaddingTop + mPaddingBottom);
        // 一周中的某一天
        int vd = mWeekCalender.length;
        int ox = mPaddingLeft;
        // Column width with integer division, so any remainder is left past the last column. For
        // example, width 720 with paddings 10 and 10 gives 700 / 7 = 100, and column n is centered
        // at dl = 10 + 100n + 50.
        int dx = (width - mPaddingLeft - mPaddingRight) / COLUMN_COUNT;
        Calendar vc = Calendar.getInstance();
        for (int n = 0; n < vd; n++) {
            // Never draws more than seven cells, even if the array is longer.
            if (n >= 7) {
                break;
            }
            int cx = ox + dx;
            int dl = (ox + cx) / 2;
            int dt = (top + (top + height)) / 2;
            ox = cx;
            Date date = mWeekCalender[n];
            vc.setTime(date);
            String text = String.valueOf(vc.get(Calendar.DAY_OF_MONTH));

            // Today's cell shows mTodayStr only in Chinese; in other languages it shows the cell's
            // own day number.
            if (TimeUtils.isSameDay(vc.getTimeInMillis(), System.currentTimeMillis())
                    && LocalizationUtils.isChineseLanguage()) {
                text = mTodayStr;
            }
            TextPaint paint;
            int dateType = getDateType(date);
            // Unknown codes share the default branch. TYPE_OTHER_MONTH cannot come up here,
            // because isSameMonth always returns true.
            switch (dateType) {
                default:
                case TYPE_DEFAULT:
                    paint = mElapsedTextPaint;
                    break;
                case TYPE_OTHER_MONTH:
                    paint = mOtherTextPaint;
                    break;
                case TYPE_FUTURE:
                    paint = mFutureTextPaint;
                    canvas.drawCircle(dl, dt, mSignedDateBgR, mFutureBgPaint);
                    break;
                case TYPE_ATTENDANCE_START:
                case TYPE_ATTENDANCE_CONTINUE:
                case TYPE_ATTENDANCE_END:
                case TYPE_ATTENDANCE_SINGLE:
                    paint = mSignedTextPaint;
                    canvas.drawCircle(dl, dt, mSignedDateBgR, mFgPaint);
                    break;
                case TYPE_TODAY:
                    paint = mTodayTextPaint;
                    break;
            }

            // A selection overrides the paint chosen above. The ring is drawn after any background
            // circle and before the text, so it sits between them.
            if (isSelectedDate(date)) {
                if (dateType == TYPE_ATTENDANCE_START || dateType == TYPE_ATTENDANCE_END
                        || dateType == TYPE_ATTENDANCE_CONTINUE || dateType == TYPE_ATTENDANCE_SINGLE) {
                    paint = mSelectTextPaint;
                } else {
                    paint = mSelectUnSignedTextPaint;
                }
                canvas.drawCircle(dl, dt, mSelectDateBgR + mSelectDateRingWidth, mSelectedRingPaint);
            }

            // 绘制日期
            final float cy = dt - getTextCenterY(paint, text);
            // Subtracting the middle of the text bounds centers the glyphs on dt. For example,
            // bounds with top -30 and bottom 0 give a center of -15, so the baseline is dt + 15.
            canvas.drawText(text, dl, cy, paint);
        }
    }

    @Override
    public void performSetDateTypeFilter(ICalenderView.DateTypeFilter filter) {
        mDateTypeFilter = filter;
    }

    @Override
    public void performSelectDate(ICalenderView container, Date date, boolean notify) {
        // A null date clears the selection without calling the listener.
        if (null == date) {
            mSelectedDate = null;
            return;
        }
        Date oldSelected = mSelectedDate;
        mSelectedDate = date;
        ICalenderView.OnSelectDateListener listener = mOnSelectDateListener;
        if (notify && null != listener) {
            boolean call = true;
            // Selecting the same day again does not notify the listener. A first selection, when
            // the old value is null, always notifies if notify is set.
            if (oldSelected != null && TimeUtils.isSameDay(date, oldSelected)) {
                call = false;
            }
            if (call) {
                listener.onSelected(container, date);
            }
        }
    }

    @Override
    public Date performOnDateClickEvent(ICalenderView container, MotionEvent event, Date[] array,
                                        int itemWidth, int itemHeight, int offsetTop) {
        Date selected = null;
        // Moves and other actions are ignored. The method returns a date only from a successful
        // ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dx = (int) event.getX();
                dy = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float x = event.getX();
                final float y = event.getY();
                // A tap counts only if the finger moved less than 12 pixels (Euclidean distance)
                // and both the down and up x lie inside the horizontal padding. The cell is taken
                // from the down point.
                if (distanceBetween(x, y, dx, dy) < 12 && validateClick(dx, x)) {
                    // For example, left padding 10, itemWidth 100 and a down x of 255 give c = 2.
                    // With a single row r is 0, so the index is 2.
                    int c = ((dx - mPaddingLeft) / itemWidth);
                    int r = ((dy - offsetTop) / itemHeight);
                    int index = r * COLUMN_COUNT + c;
                    // An index past the end of the array is ignored. A hit goes through
                    // setSelectDate, which notifies and redraws, and is also returned to the
                    // caller.
                    if (null != array && index < array.length) {
                        Date d = array[index];
                        if (isSameMonth(d)) {
                            setSelectDate(d);
                            selected = d;
                        }
                    }
                }
                dx = dy = 0;
                break;
            }
        }
        return selected;
    }

    @Override
    public void setPaddingLeft(int left) {
        mPaddingLeft = left;
    }

    @Override
    public void setPaddingRight(int right) {
        mPaddingRight = right;
    }

    @Override
    public void setPaddingTop(int top) {
        mPaddingTop = top;
    }

    @Override
    public void setPaddingBottom(int bottom) {
        mPaddingBottom = bottom;
    }

    private boolean validateClick(int ox, float mx) {
        // Both the down x (ox) and the up x (mx) must lie within [mPaddingLeft, last drawn width -
        // mPaddingRight].
        return ox >= mPaddingLeft
                && ox <= getViewWidth() - mPaddingRight
                && mx >= mPaddingLeft
                && mx <= getViewWidth() - mPaddingRight;
    }

    private int getViewWidth() {
        return mViewWidth;
    }

    /** 获取 TextPaint 的居中线到 Baseline 的距离 */
    private float getTextCenterY(Paint paint, String text) {
        // The result is negative for glyphs that sit above the baseline.
        mRectTmp.setEmpty();
        paint.getTextBounds(text, 0, text.length(), mRectTmp);
        final float center = (mRectTmp.bottom + mRectTmp.top) * 0.5f;
        return center;
    }

    @Override
    public Date getCurrentViewDate() {
        // Returns null when no week has been set or the array is empty.
        if (null == mWeekCalender || mWeekCalender.length == 0) {
            return null;
        }
        // With seven dates this is index 3, the fourth column.
        return mWeekCalender[mWeekCalender.length / 2];
    }

    @Override
    public void setCurrentViewDate(Date date) {
        // Only replaces the dates; no redraw is posted here.
        mWeekCalender = Utils.getWeekCalendar(date, getContext());
    }

    @Override
    public void updateDateTypeFilter(ICalenderView.DateTypeFilter filter) {
        performSetDateTypeFilter(filter);
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void notifyDateTypeFilterChange() {
        postInvalidate();
    }

    @Override
    public boolean isSelectedDate(Date date) {
        Date old = mSelectedDate;
        // False if either date is null. Otherwise the dates are compared by calendar day through
        // TimeUtils.isSameDay, not by exact time.
        return !(null == old || null == date) && TimeUtils.isSameDay(old, date);
    }

    @Override
    public void setSelectDate(Date date) {
        performSelectDate(this, date, true);
        postInvalidate();
    }

    /**
     * 返回选中的日期
     * @return 选中的日期
     */
    @Override
    public Date getSelectedDate() {
        return mSelectedDate;
    }

    @Override
    public ICalenderView.OnSelectDateListener getOnSelectDateListener() {
        return mOnSelectDateListener;
    }

    @Override
    public void setOnSelectDateListener(ICalenderView.OnSelectDateListener listener) {
        mOnSelectDateListener = listener;
    }

    /**
     * Plain Euclidean distance, used for the tap threshold.
     */
    private double distanceBetween(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Dates outside the month become TYPE_OTHER_MONTH before the filter is asked; otherwise the
     * filter decides.
     */
    private int getDateType(Date date) {
        if (!isSameMonth(date)) {
            return TYPE_OTHER_MONTH;
        }
        return requestDateType(date);
    }

    /**
     * 判断是否是跟今天比未来的日期
     */
    public boolean isForecastDate(Date date) {
        // Asks the filter again on each call; nothing is cached.
        return getDateType(date) == TYPE_FUTURE;
    }

    /**
     * 判断是否为已打卡的日期
     */
    public boolean isSignedDate(Date date) {
        // True for any of the four attendance codes.
        boolean isSignedDate;
        int type = getDateType(date);
        isSignedDate = (type == TYPE_ATTENDANCE_START || type == TYPE_ATTENDANCE_END
                || type == TYPE_ATTENDANCE_CONTINUE|| type == TYPE_ATTENDANCE_SINGLE);
        return isSignedDate;
    }

    private int requestDateType(Date date) {
        ICalenderView.DateTypeFilter filter = mDateTypeFilter;
        // Without a filter every date is TYPE_DEFAULT and is drawn with the elapsed-date paint.
        return null != filter ? filter.getDateType(date) : TYPE_DEFAULT;
    }

    /**
     * Head of the pool of recycled views, linked through next, with sSize counting the entries.
     */
    static CalendarWeekView sPool;
    static int sSize;
    private CalendarWeekView next;

    public static IWeekView getInstance(Context context) {
        return obtain(context);
    }

    public static CalendarWeekView obtain(Context context) {
        return obtain(context, null);
    }

    /**
     * Pops the pool head if the pool is not empty, otherwise builds a new view. prepare runs in
     * both cases before the view is returned. Neither obtain nor recycle clears the selection,
     * dates, filter or listener, so a reused view still holds them.
     */
    public static CalendarWeekView obtain(Context context, IPrepare<CalendarWeekView> prepare) {
        UiUtils.checkInMainThread();
        if (sSize <= 0) {
            CalendarWeekView vwh = new CalendarWeekView(context);
            if (null != prepare) {
                prepare.onPrepare(vwh);
            }
            return vwh;
        } else {
            CalendarWeekView vwh = sPool;
            sPool = vwh.next;
            vwh.next = null;
            sSize--;
            if (null != prepare) {
                prepare.onPrepare(vwh);
            }
            return vwh;
        }
    }

    @Override
    public boolean isSameMonth(Date date) {
        // Always true here, so every date counts as part of the current month.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each cell is one seventh of the width inside the padding and the full view height, with
        // offset 0, so every touch inside the view maps to row 0. The event is always consumed.
        performOnDateClickEvent(this, event, mWeekCalender,
                (getWidth() - mPaddingLeft - mPaddingRight) / COLUMN_COUNT, getHeight(), 0);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws with top 0 across the view's full width and height.
        performDrawWeekView(canvas, getWidth(), getHeight(), 0);
    }

    @Override
    public void recycle() {
        // Pushes this view onto the pool head, after which obtain may hand it out again.
        UiUtils.checkInMainThread();
        next = sPool;
        sPool = this;
        sSize++;
    }
}
