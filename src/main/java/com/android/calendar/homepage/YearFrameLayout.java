/*
 * Lays out twelve month views of one year in a grid of four rows and three columns, and points
 * them at another year on request. Each month gets its first day and the set of days of the year
 * that have a cached festival. A tap on a month reports the year and the zero-based month to the
 * listener. mYear is shared by the constructor, goTo and the click handlers.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;

import java.util.Calendar;
import java.util.HashSet;

import festival.CacheManager;

/** The year view: the twelve months of one year in three columns, festival days highlighted; tapping a month opens it. */
public class YearFrameLayout extends FrameLayout {

    public interface OnMonthClickListener {
        void onMonthClick(int year, int month);
    }

    /**
     * Indexed by zero-based month, matching Calendar.MONTH.
     */
    private final MonthInYearView[] mMonths = new MonthInYearView[12];
    private OnMonthClickListener mListener;
    private int mYear;

    public YearFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        boolean bigFont = UiUtils.isBigFont(context);
        // Starts on the current year until goTo is called.
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 12; i++) {
            final int month = i;
            mMonths[i] = new MonthInYearView(context);
            mMonths[i].init(monthStart(mYear, i), bigFont, holidayDays(context, mYear));
            mMonths[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // mYear is read at tap time, so after goTo a tap reports the year now
                        // shown, while month is the fixed index captured for this view.
                        mListener.onMonthClick(mYear, month);
                    }
                }
            });
            // Row i / 3 and column i % 3, each with weight 1: month 7 (August) lands in row 2,
            // column 1.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            // Zero sizes let the weights split the grid's space equally among the cells.
            lp.width = 0;
            lp.height = 0;
            grid.addView(mMonths[i], lp);
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        mListener = listener;
    }

    /** Shows the months of the given year. */
    public void goTo(int year) {
        mYear = year;
        HashSet<Integer> holidays = holidayDays(getContext(), year);
        for (int i = 0; i < 12; i++) {
            mMonths[i].refresh(monthStart(year, i), holidays);
            mMonths[i].invalidate();
        }
    }

    /** The days of the year (Calendar.DAY_OF_YEAR) with a synced festival, which the months highlight. */
    private static HashSet<Integer> holidayDays(Context context, int year) {
        HashSet<Integer> days = new HashSet<>();
        Calendar day = monthStart(year, 0);
        // Steps one day at a time from January 1 until the year changes, so a leap year gives 366
        // cache lookups.
        for (; day.get(Calendar.YEAR) == year; day.add(Calendar.DATE, 1)) {
            if (!CacheManager.getInstance().getFestivals(context, TimeUtils.getJulianDay(day)).isEmpty()) {
                days.add(day.get(Calendar.DAY_OF_YEAR));
            }
        }
        return days;
    }

    private static Calendar monthStart(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeros the time-of-day fields, so the result is the start of the month rather
        // than carrying the current time.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar;
    }
}
