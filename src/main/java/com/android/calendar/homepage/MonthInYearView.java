/*
 * Draws one month of a year overview as a compact calendar: a month title, a row of weekday names
 * starting at the user's first day of week, and up to six rows of day numbers. init() picks one of
 * three size profiles in initSize(), builds the paints, then calls refresh(). refresh() fills the
 * 6x7 mNums grid and records today's cell and any holiday cells as row/column pairs, and onDraw()
 * paints from that state. onSizeChanged() spreads the columns, and outside big-font mode the rows,
 * over the real view size. init() must run before the view is drawn or refreshed, because the
 * paints and the grid are null until then.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.FontCache;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.WeeklyOffUtil;
import com.xiaomi.calendar.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * 年视图中的月视图
 */
public class MonthInYearView extends View {

    private static final String TAG = "Cal:D:MonthInYearView";

    private static final int WEEK_DAYS = 7;
    private String mMonthNumber;
    private String mMonthText;
    private float mMonthNumberFontSize;
    private float mMonthYueFontSize;
    private TextPaint mMonthNumberTextPaint;
    private TextPaint mMonthTextPaint; // 绘制"月"paint
    private float mYueMargin1Left, mYueMargin2Left; // 月份为一位数/两位数时"月"字的左边距
    private float mWeekHeaderHeight;
    private float mWeekHeaderFontSize;
    private TextPaint mWeekHeaderTextPaint;
    private float mWeekHeaderOffsetY; // 星期头与月份头的高度差
    private TextPaint mNumTextPaint; // 每个日子普通paint
    private TextPaint mWeekendNumTextPaint; // 周末的字颜色不同
    private float mFirstNumMarginLeft; // 每月日历线框左边留白
    private float mNumWidth, mNumHeight; // 每个日子格子的宽、高
    private float mNumMarginTop; // 日子格子间垂直距离
    private float mNumMarginLeft; // 日子格子间水平距离
    private float mYueNumberMarginTop; // 月份数字距离顶部距离
    private float mNumTextPaddingTop; // 日子数字距离顶部距离
    private float mNumFontSize;
    /**
     * Rows are weeks of the month (0 to 5) and columns are offsets from the first day of week;
     * each non-null cell holds a decimal day number, and a null cell is a day outside this month.
     */
    private String[][] mNums;
    /**
     * Row and column of today's cell, or {-1, -1} when the shown month is not the current month
     * and year.
     */
    private int[] mToday = {-1, -1};
    private float mTodayCircleRadius;
    private float mTodayCircleOffsetY;
    private Paint mTodayCirclePaint;
    private TextPaint mTodayTextPaint;
    /**
     * Width, height and corner radius of the small rounded bar that onDraw places at the bottom of
     * each highlighted holiday cell.
     */
    private float mFirstDayWidth;
    private float mFirstDayHeight;
    private float mFirstDayRadius;
    private RectF mHighlightHolidayRectF;
    private Paint mHighlightHolidayPaint;
    /**
     * Each entry is a {row, column} pair into mNums, built by refresh() from the holiday set.
     */
    private List<int[]> mHighlightHolidayList;
    /**
     * Selects the big-font size profile and, when true, keeps the fixed row gap from initSize()
     * instead of the one derived in onSizeChanged().
     */
    private boolean mIsBigFont = false;
    private Context mContext;

    /**
     * Indexed directly by Calendar.MONTH, so position 0 is January and the array needs all twelve
     * entries.
     */
    private static final int[] sMonthsMedium = {
            R.string.month_medium_january,
            R.string.month_medium_february,
            R.string.month_medium_march,
            R.string.month_medium_april,
            R.string.month_medium_may,
            R.string.month_medium_june,
            R.string.month_medium_july,
            R.string.month_medium_august,
            R.string.month_medium_september,
            R.string.month_medium_october,
            R.string.month_medium_november,
            R.string.month_medium_december
    };

    public MonthInYearView(Context context) {
        this(context, null);
    }

    public MonthInYearView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MonthInYearView(Context context, AttributeSet attrs, int defStyerAttrs) {
        super(context, attrs, defStyerAttrs);
        // Only the context is kept here; paints, sizes and the grid stay unset until init() is
        // called.
        mContext = context;
    }

    public void init(Calendar calendar, boolean isBigFont, HashSet<Integer> highlightHolidaySet) {
        mIsBigFont = isBigFont;
        Resources resources = mContext.getResources();
        int textColor = resources.getColor(R.color.year_month_text_color);
        int weekHeaderTextColor = resources.getColor(R.color.year_month_week_header_color);
        int weekendTextColor = resources.getColor(R.color.miui_text_color_red);
        int todayTextColor = resources.getColor(R.color.year_month_today_text_color);
        int todayBgColor = resources.getColor(R.color.year_month_today_bg_color);
        int holidayBgColor = resources.getColor(R.color.miui_text_color_red);
        // Sizes must be set first because the paints below take their text sizes from them.
        initSize();

        // set number font
        Typeface numberTypeface = FontCache.getTypeface(mContext, FontCache.FONT_MITYPE_70);
        mMonthNumberTextPaint = new TextPaint();
        mMonthNumberTextPaint.setTextSize(mMonthNumberFontSize);
        mMonthNumberTextPaint.setTypeface(numberTypeface);
        mMonthNumberTextPaint.setAntiAlias(true);

        // set month text font
        Typeface typeface = FontCache.getMiuiBold();
        mMonthTextPaint = new TextPaint();
        mMonthTextPaint.setTextSize(mMonthYueFontSize);
        mMonthTextPaint.setTypeface(typeface);
        mMonthTextPaint.setAntiAlias(true);

        // init week paint
        mWeekHeaderTextPaint = new TextPaint();
        mWeekHeaderTextPaint.setTextSize(mWeekHeaderFontSize);
        mWeekHeaderTextPaint.setColor(weekHeaderTextColor);
        mWeekHeaderTextPaint.setAntiAlias(true);

        // init normal number paint
        mNumTextPaint = new TextPaint();
        mNumTextPaint.setTextSize(mNumFontSize);
        mNumTextPaint.setTypeface(numberTypeface);
        mNumTextPaint.setColor(textColor);
        mNumTextPaint.setAntiAlias(true);

        // init weekend number paint
        mWeekendNumTextPaint = new TextPaint();
        mWeekendNumTextPaint.setTextSize(mNumFontSize);
        mWeekendNumTextPaint.setColor(weekendTextColor);
        mWeekendNumTextPaint.setAntiAlias(true);

        Typeface todayTypeface = FontCache.getTypeface(mContext, FontCache.FONT_MITYPE_70);
        mTodayTextPaint = new TextPaint();
        mTodayTextPaint.setTextSize(mNumFontSize);
        mTodayTextPaint.setTypeface(todayTypeface);
        mTodayTextPaint.setColor(todayTextColor);
        mTodayTextPaint.setAntiAlias(true);

        // A negative offset moves today's circle slightly upward relative to the cell centre; the
        // big-font profile moves it further.
        mTodayCircleOffsetY = UiUtils.getSizeScaleByScreen(mContext, mIsBigFont ? -5f : -1f);
        mTodayCirclePaint = new Paint();
        mTodayCirclePaint.setColor(todayBgColor);
        mTodayCirclePaint.setAntiAlias(true);

        mHighlightHolidayPaint = new Paint();
        mHighlightHolidayPaint.setColor(holidayBgColor);
        mHighlightHolidayPaint.setAntiAlias(true);
        mHighlightHolidayRectF = new RectF();

        // Runs last because refresh() sets colours on the month title paints created above.
        refresh(calendar, highlightHolidaySet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float numberOffsetX = 0;

        // get month number position x
        if (LocalizationUtils.isChineseLanguage()) {
            // Baseline at |top| puts the top of the glyphs at the vertical margin instead of
            // cutting them off at y = 0.
            Paint.FontMetrics numberFm = mMonthNumberTextPaint.getFontMetrics();
            canvas.drawText(mMonthNumber, numberOffsetX, Math.abs(numberFm.top) + mYueNumberMarginTop, mMonthNumberTextPaint);
            // get month text('月') position x
            float textOffsetX = mMonthNumber.length() > 1 ? mYueMargin2Left : mYueMargin1Left;
            Paint.FontMetrics fm = mMonthTextPaint.getFontMetrics();
            canvas.drawText(mMonthText, textOffsetX, Math.abs(fm.top), mMonthTextPaint);
        } else {
            // right-align the month name in RTL layouts
            Paint.FontMetrics fm = mMonthTextPaint.getFontMetrics();
            // Outside Chinese only the month string is drawn, using the 月 paint; in RTL it is
            // pushed to the right edge by its measured width.
            float textOffsetX = 0f;
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textOffsetX = getMeasuredWidth() - (mMonthTextPaint.measureText(mMonthNumber));
            }

            canvas.drawText(mMonthNumber, textOffsetX, Math.abs(fm.top), mMonthTextPaint);
        }

        Paint.FontMetrics fm = mWeekHeaderTextPaint.getFontMetrics();

        // get first number x position
        float xPos = mFirstNumMarginLeft;
        // get week header y position
        float weekDayHeaderY = mWeekHeaderOffsetY + Math.abs(fm.top) + (mWeekHeaderHeight - fm.bottom + fm.top) / 2;

        String[] weeks = getArrangedWeekArray();
        // draw day
        for (int i = 0; i < WEEK_DAYS; i++) {
            // In RTL the screen columns run from left to right but take names from the end, so the
            // first day of week lands on the right.
            int dayPosition = (UiUtils.isRTL()) ? (6 - i) : i;
            float textWidth = mWeekHeaderTextPaint.measureText(weeks[dayPosition]);
            float xPosCentered = xPos + (mNumWidth - textWidth) / 2;
            canvas.drawText(weeks[dayPosition], xPosCentered, weekDayHeaderY, mWeekHeaderTextPaint);
            xPos += mNumWidth + mNumMarginLeft;
        }

        fm = mNumTextPaint.getFontMetrics();
        // yPos starts at the bottom of the header band; each row adds mNumMarginTop before it and
        // mNumHeight after it.
        float yPos = mWeekHeaderOffsetY + mWeekHeaderHeight;
        for (int i = 0; i < mNums.length; ++i) {
            yPos += mNumMarginTop;
            xPos = mFirstNumMarginLeft;
            final float y = yPos + Math.abs(fm.top);
            for (int j = 0; j < mNums[i].length; ++j) {
                // dayPosition is the logical column, used for mNums, mToday and the holiday list,
                // while xPos is always the screen column from the left.
                int dayPosition = (UiUtils.isRTL()) ? (mNums[i].length - 1 - j) : j;
                if (mNums[i][dayPosition] != null) {
                    TextPaint textPaint = getNumTextPaint(i, dayPosition);
                    float xPosCentered = xPos + (mNumWidth - textPaint.measureText(mNums[i][dayPosition])) / 2;
                    // For today, a circle centred in the cell is drawn under the number, and the
                    // number switches to the today paint while keeping the x position measured
                    // with the weekday paint.
                    if (mToday[0] == i && mToday[1] == dayPosition) {
                        textPaint = mTodayTextPaint;
                        canvas.drawCircle(xPos + mNumWidth / 2, yPos + mNumHeight / 2 + mTodayCircleOffsetY,
                                mTodayCircleRadius, mTodayCirclePaint);
                    } else {
                        xPosCentered = xPos + (mNumWidth - textPaint.measureText(mNums[i][dayPosition])) / 2;
                    }

                    // Cells hold plain decimal strings from refresh(), so parsing succeeds; the
                    // number is then localized before drawing.
                    int day = Integer.parseInt(mNums[i][dayPosition]);

                    String translatedDayNumber = UiUtils.getTranslatedNumbers(mContext, day);
                    canvas.drawText(translatedDayNumber, xPosCentered, y + mNumTextPaddingTop, textPaint);
                    if (!mHighlightHolidayList.isEmpty()) {
                        for (int[] item : mHighlightHolidayList) {
                            if (item[0] == i && item[1] == dayPosition) {
                                // The bar is centred in the cell and sits on its bottom edge: with
                                // a 40-wide cell and a 16-wide bar, left is xPos + 12.
                                mHighlightHolidayRectF.left = xPos + (mNumWidth - mFirstDayWidth) / 2;
                                mHighlightHolidayRectF.top = yPos + mNumHeight - mFirstDayHeight;
                                mHighlightHolidayRectF.right = mHighlightHolidayRectF.left + mFirstDayWidth;
                                mHighlightHolidayRectF.bottom = mHighlightHolidayRectF.top + mFirstDayHeight;
                                canvas.drawRoundRect(mHighlightHolidayRectF, mFirstDayRadius, mFirstDayRadius, mHighlightHolidayPaint);
                            }
                        }
                    }
                }
                // x advances for empty cells as well, so every row stays aligned with the header
                // columns.
                xPos += mNumWidth + mNumMarginLeft;
            }
            yPos += mNumHeight;
        }
    }

    /**
     * Returns the weekend paint when the column's weekday is in the weekly-off list or matches the
     * second or fourth Saturday setting, and the normal paint otherwise; week and i index mNums,
     * whose cell must be non-null.
     */
    private TextPaint getNumTextPaint(int week, int i) {
        String daysOff = WeeklyOffUtil.getWeeklyOffForCanvas(mContext);
        int firstDayOfWeek = Utils.getFirstDayOfWeek(mContext);
        // Get position i to compare with daysOff array & set correct weekday color
        int weekPosition = (i + firstDayOfWeek - Calendar.SUNDAY) % 7;
        // Entries are compared as exact strings, so an entry matches only when it is the bare
        // number such as "6", with no spaces.
        List<String> daysOffList = new ArrayList<>(Arrays.asList(daysOff.split(",")));
        boolean isWeekendSelect = daysOffList.contains(weekPosition + "");

        boolean isStartCustomSettings = false;
        // Zero-based count of this weekday within the month, taken from the day number.
        int weekdayIndex = (Integer.parseInt(mNums[week][i]) - 1) / 7;
        // The fourth-Saturday setting is checked first and wins over the second-Saturday one. The
        // Saturday's count within the month comes from its day number, so only the second and
        // fourth Saturdays, or the second alone, are affected.
        if (GeneralPreferences.getSharedPreference(mContext, "key_fourth_saturday", false)) {
            isStartCustomSettings = (weekPosition == (Calendar.SATURDAY - Calendar.SUNDAY)
                    && (weekdayIndex == 1 || weekdayIndex == 3));
        } else if (GeneralPreferences.getSharedPreference(mContext, "key_second_saturday", false)) {
            isStartCustomSettings = (weekPosition == (Calendar.SATURDAY - Calendar.SUNDAY)
                    && weekdayIndex == 1);
        }

        if (!isWeekendSelect && !isStartCustomSettings) {
            return mNumTextPaint;
        }
        return mWeekendNumTextPaint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNumMarginLeft = (w - mNumWidth * 7) / 6;
        if (!mIsBigFont) {
            // One gap sits above each of the six rows, so the height left after the header offset,
            // header band and six rows is split six ways.
            mNumMarginTop = (h - mWeekHeaderOffsetY - mWeekHeaderHeight - mNumHeight * 6) / 6;
        }
    }

    /**
     * Every value is scaled by UiUtils.getSizeScaleByScreen; big font has priority over the is1920
     * check, and the today circle's radius is half the cell width in every profile.
     */
    private void initSize() {
        if (mIsBigFont) {
            mWeekHeaderOffsetY = UiUtils.getSizeScaleByScreen(mContext, 133.5f); // 星期头左上角距离月份头左上角高度,fixed
            mWeekHeaderHeight = UiUtils.getSizeScaleByScreen(mContext, 49.5f); // 星期头高度
            mNumWidth = UiUtils.getSizeScaleByScreen(mContext, 54f); // 格子宽
            mFirstNumMarginLeft = UiUtils.getSizeScaleByScreen(mContext, 0f); // 月历第一个日子距离左边距离
            mNumHeight = UiUtils.getSizeScaleByScreen(mContext, 54f); // 格子高
            // Only the big-font profile sets a row gap here; the others leave it at zero until
            // onSizeChanged() computes it.
            mNumMarginTop = UiUtils.getSizeScaleByScreen(mContext, 23.3f); // 格子间距离
            mYueMargin1Left = UiUtils.getSizeScaleByScreen(mContext, 50f);
            mYueMargin2Left = UiUtils.getSizeScaleByScreen(mContext, 112f);
            mTodayCircleRadius = mNumWidth / 2;
            mFirstDayWidth = UiUtils.getSizeScaleByScreen(mContext, 24f);
            mFirstDayHeight = UiUtils.getSizeScaleByScreen(mContext, 6f);
            mFirstDayRadius = UiUtils.getSizeScaleByScreen(mContext, 5f);
            mMonthNumberFontSize = UiUtils.getSizeScaleByScreen(mContext, 93f); // 月份标题字体大小
            mMonthYueFontSize = UiUtils.getSizeScaleByScreen(mContext, 84f); // 月份标题字体大小
            mWeekHeaderFontSize = UiUtils.getSizeScaleByScreen(mContext, 24f); // 星期头字体大小
            mNumFontSize = UiUtils.getSizeScaleByScreen(mContext, 42f); // 日子字体大小
            mYueNumberMarginTop = UiUtils.getSizeScaleByScreen(mContext, 20f); // 月份数字距离顶部距离
            mNumTextPaddingTop = UiUtils.getSizeScaleByScreen(mContext, 2f); // 日子数字距离顶部距离
        } else if (UiUtils.is1920(mContext)) {
            mWeekHeaderOffsetY = UiUtils.getSizeScaleByScreen(mContext, 79f); // 星期头左上角距离月份头左上角高度,fixed
            mWeekHeaderHeight = UiUtils.getSizeScaleByScreen(mContext, 33f); // 星期头高度
            mNumWidth = UiUtils.getSizeScaleByScreen(mContext, 40f); // 格子宽
            mFirstNumMarginLeft = UiUtils.getSizeScaleByScreen(mContext, 0f); // 月历第一个日子距离左边距离
            mNumHeight = UiUtils.getSizeScaleByScreen(mContext, 40f); // 格子高
            mYueMargin1Left = UiUtils.getSizeScaleByScreen(mContext, 30f);
            mYueMargin2Left = UiUtils.getSizeScaleByScreen(mContext, 52f);
            mTodayCircleRadius = mNumWidth / 2;
            mFirstDayWidth = UiUtils.getSizeScaleByScreen(mContext, 16f);
            mFirstDayHeight = UiUtils.getSizeScaleByScreen(mContext, 4f);
            mFirstDayRadius = UiUtils.getSizeScaleByScreen(mContext, 2f);
            mMonthNumberFontSize = UiUtils.getSizeScaleByScreen(mContext, 56f); // 月份标题字体大小
            mMonthYueFontSize = UiUtils.getSizeScaleByScreen(mContext, 48f); // 月份标题字体大小
            mWeekHeaderFontSize = UiUtils.getSizeScaleByScreen(mContext, 24f); // 星期头字体大小
            mNumFontSize = UiUtils.getSizeScaleByScreen(mContext, 28f); // 日子字体大小
            mYueNumberMarginTop = UiUtils.getSizeScaleByScreen(mContext, 10f); // 月份数字距离顶部距离
            mNumTextPaddingTop = UiUtils.getSizeScaleByScreen(mContext, 6f); // 日子数字距离顶部距离
        } else {
            mWeekHeaderOffsetY = UiUtils.getSizeScaleByScreen(mContext, 89f); // 星期头左上角距离月份头左上角高度,fixed
            mWeekHeaderHeight = UiUtils.getSizeScaleByScreen(mContext, 33f); // 星期头高度
            mNumWidth = UiUtils.getSizeScaleByScreen(mContext, 40f); // 格子宽
            mFirstNumMarginLeft = UiUtils.getSizeScaleByScreen(mContext, 0f); // 月历第一个日子距离左边距离
            mNumHeight = UiUtils.getSizeScaleByScreen(mContext, 40f); // 格子高
            mYueMargin1Left = UiUtils.getSizeScaleByScreen(mContext, 33f);
            mYueMargin2Left = UiUtils.getSizeScaleByScreen(mContext, 58f);
            mTodayCircleRadius = mNumWidth / 2;
            mFirstDayWidth = UiUtils.getSizeScaleByScreen(mContext, 16f);
            mFirstDayHeight = UiUtils.getSizeScaleByScreen(mContext, 4f);
            mFirstDayRadius = UiUtils.getSizeScaleByScreen(mContext, 2f);
            mMonthNumberFontSize = UiUtils.getSizeScaleByScreen(mContext, 56f); // 月份标题字体大小
            mMonthYueFontSize = UiUtils.getSizeScaleByScreen(mContext, 48f); // 月份标题字体大小
            mWeekHeaderFontSize = UiUtils.getSizeScaleByScreen(mContext, 24f); // 星期头字体大小
            mNumFontSize = UiUtils.getSizeScaleByScreen(mContext, 28f); // 日子字体大小
            mYueNumberMarginTop = UiUtils.getSizeScaleByScreen(mContext, 12f); // 月份数字距离顶部距离
            mNumTextPaddingTop = UiUtils.getSizeScaleByScreen(mContext, 6f); // 日子数字距离顶部距离
        }
    }

    /**
     * Rebuilds the grid, today's cell and the holiday cells for the month of calendar, sets the
     * title colour, then calls invalidate() to redraw.
     */
    public void refresh(Calendar calendar, HashSet<Integer> highlightHolidaySet) {
        try {
            // Works on a clone, so the caller's calendar is not moved by the day-by-day loop
            // below.
            Calendar iterator = (Calendar) calendar.clone();
            Calendar today = Calendar.getInstance();
            // The title gets the current-month colour only when both month and year match the
            // device's current date.
            boolean isSameMonthYear = (today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
            // init month
            int textColor = mContext.getResources().getColor(isSameMonthYear ? R.color.year_month_current_text_color
                    : R.color.year_month_text_color);
            mMonthNumberTextPaint.setColor(textColor);
            int month = iterator.get(Calendar.MONTH);
            mMonthNumber = mContext.getResources().getString(sMonthsMedium[month]);
            mMonthText = getContext().getResources().getString(R.string.lunar_yue);
            mMonthTextPaint.setColor(textColor);

            // Reset before filling so that cells and marks from a previously shown month are not
            // kept.
            mToday = new int[]{-1, -1};
            int[] gridSize = {6, 7};
            // Creates an empty String[6][7] with every cell null.
            mNums = (String[][]) Array.newInstance(String.class, gridSize);
            mHighlightHolidayList = new ArrayList<>();
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            Calendar temp = (Calendar) iterator.clone();
            // With one minimal day, the week that contains the 1st is week 1, so rows start at 0;
            // a 31-day month whose 1st falls in the last column fills rows 0 to 5.
            temp.setMinimalDaysInFirstWeek(1);
            int firstDayOfWeek = Utils.getFirstDayOfWeek(mContext);
            temp.setFirstDayOfWeek(firstDayOfWeek);
            // A week may across a 2 months or more month when in this month view.
            int position;
            // Filling starts from the calendar's current day and stops when the month changes, so
            // days before that starting day stay empty.
            for (; month == temp.get(Calendar.MONTH); temp
                    .add(Calendar.DAY_OF_YEAR, 1)) {
                int i = temp.get(Calendar.WEEK_OF_MONTH) - 1;
                // Column offset from the first day of week: with Monday first, Sunday (1) gives (1
                // + 7 - 2) % 7 = 6, the last column.
                position = (temp.get(Calendar.DAY_OF_WEEK) + 7 - temp.getFirstDayOfWeek()) % 7;
                int todayNumber = temp.get(Calendar.DAY_OF_MONTH);
                mNums[i][position] = String.valueOf(todayNumber);
                if (isSameMonthYear && todayDay == todayNumber) {
                    mToday[0] = i;
                    mToday[1] = position;
                }
                // The holiday set is matched on day-of-year numbers, counted in the year of the
                // calendar passed in.
                if (highlightHolidaySet.contains(temp.get(Calendar.DAY_OF_YEAR))) {
                    int[] holiday = {i, position};
                    mHighlightHolidayList.add(holiday);
                }
            }
            invalidate();
        } catch (Exception e) {
            Logger.e(TAG, "RefreshView Error: ", e);
        }
    }

    /**
     * Rotates the header names so the list starts at the first day of week; index firstDayOfWeek -
     * 1 is taken as the first entry, so entry 0 lines up with Calendar.SUNDAY (1).
     */
    private String[] getArrangedWeekArray() {
        String[] mWeeks = mContext.getResources().getStringArray(
                R.array.year_view_week_header_name);

        int firstDayOfWeek = Utils.getFirstDayOfWeek(getContext());
        int length = mWeeks.length;
        List<String> tempWeekList = new ArrayList<>();

        // With Monday first (2), the tail from index 1 to the end comes first and entry 0 is
        // appended after it.
        tempWeekList.addAll(
                Arrays.asList(mWeeks)
                        .subList((firstDayOfWeek - 1), length));
        tempWeekList.addAll(
                Arrays.asList(mWeeks)
                        .subList(0, (firstDayOfWeek - 1)));

        for (int i = 0; i < length; i++) {
            // The rotated order is written back into the array read from the resources, and that
            // array is returned.
            mWeeks[i] = tempWeekList.get(i);
        }

        return mWeeks;
    }
}
