/*
 * Pages a ViewPager through a fixed range of calendar views. Subclasses supply the date range and
 * the view type through the position/date mappings, start time, page count and item factory. The
 * inner adapter obtains each page through a prepare callback. That callback applies the pager's
 * shared state, which is the selected date, the date-type filter and a delegate select listener,
 * and records the page in a weak set. Whenever that state changes, notifyCalenderViews reapplies
 * it to every recorded page on the main thread. Selections made inside a page flow back through
 * the delegate to the outside listener.
 */
package com.miui.calendar.menstruation.monthview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 1、实现了 View 的复用
 * 2、使用 {@link #dateToPosition( Date )} 和
 * {@link #positionToDate( int )} 这两个映射转换得到对应位置的日期
 */
public abstract class AbsCalenderPager<T extends View & ICalenderView & IRecycle>
        extends ViewPager implements ICalenderView, ICalenderPager {
    private ICalenderView.DateTypeFilter mDateTypeFilter;
    private Date mSelectedDate;
    private ICalenderView.OnSelectDateListener mOnSelectDateListener;
    /**
     * Pages report taps here rather than to the outside listener. Repeated taps on the same day
     * are dropped by comparing with the last reported date, and the selection is stored only while
     * an outside listener is set. It writes mSelectedDate without calling setSelectDate, so a tap
     * inside a page neither refreshes the other pages nor changes the current item.
     */
    private final ICalenderView.OnSelectDateListener mOnSelectDateDelegate =
            new ICalenderView.OnSelectDateListener() {
                private Date mPreDate;

                @Override
                public void onSelected(ICalenderView root, Date date) {
                    if (mOnSelectDateListener != null && !TimeUtils.isSameDay(mPreDate, date)) {
                        mSelectedDate = date;
                        mPreDate = date;
                        mOnSelectDateListener.onSelected(AbsCalenderPager.this, date);
                    }
                }
            };
    /**
     * This is a shared scratch calendar, also used by the subclass mappings. Callers overwrite it
     * before reading it, and it must stay on the main thread.
     */
    protected Calendar mCalendar = Calendar.getInstance();

    /**
     * Weak keys let pages that are no longer referenced drop out without explicit removal; the
     * values are unused placeholders.
     */
    private WeakHashMap<T, Void> mCalenderViews = new WeakHashMap<>();
    /**
     * Runs for each page the subclass hands out, so a page gets the current state before it is
     * shown and is reached by later notifyCalenderViews calls.
     */
    private final IPrepare<T> mOnMonthViewPrepare = (T view) -> {
        doCalenderInit(view);
        mCalenderViews.put(view, null);
    };

    public AbsCalenderPager(Context context) {
        super(context);
        doInit(context, null);
    }

    public AbsCalenderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context, attrs);
    }


    /**
     * The adapter is set first because onInitView calls setCurrentItem, which needs the page
     * count. Both run inside this class's constructor, so subclass overrides execute before the
     * subclass's own field initializers have run.
     */
    private void doInit(Context context, AttributeSet attrs) {
        setAdapter(new InnerPagerAdapter());
        onInitView(context, attrs);
    }

    protected abstract long getStartTime();

    protected abstract int getPagerCount();

    /**
     * 获取某个位置对应的日期
     *
     * @param position
     */
    public abstract Date positionToDate(int position);

    protected abstract int dateToPosition(Date date);

    protected abstract T instantiateItem(IPrepare<T> prepare);
    /**
     * Pushes all three pieces of shared state together; a null selection or filter is passed
     * through as is.
     */
    protected void doCalenderInit(T calenderView) {
        calenderView.setSelectDate(mSelectedDate);
        calenderView.updateDateTypeFilter(mDateTypeFilter);
        calenderView.setOnSelectDateListener(mOnSelectDateDelegate);
    }

    @Override
    public void setSelectDate(Date date, boolean smooth) {
        // A null date clears the selection and refreshes the pages but leaves the current page in
        // place. A date on the same day as the current selection does nothing, not even paging.
        if (date == null) {
            mSelectedDate = null;
            notifyCalenderViews();
        } else if (!TimeUtils.isSameDay(date, mSelectedDate)) {
            mSelectedDate = date;
            notifyCalenderViews();
            setCurrentViewDate(date, smooth);
        }
    }

    @Override
    public void setCurrentViewDate(Date date, boolean smooth) {
        setCurrentItem(dateToPosition(date), smooth);
    }

    protected void notifyCalenderViews() {
        // WeakHashMap is not synchronized, so the pages and this map are touched only from the
        // main thread.
        UiUtils.checkInMainThread();
        if (mCalenderViews.size() == 0) {
            return;
        }

        Iterable<T> keySet = mCalenderViews.keySet();
        for (T calenderView : keySet) {
            doCalenderInit(calenderView);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 刷新所有绘制内容，否则 PagerAdapter 不会触发 getItemPosition
        if (visibility == View.VISIBLE) {
            PagerAdapter wrapperAdapter = getAdapter();
            if (wrapperAdapter != null) {
                wrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    private class InnerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPagerCount();
        }

        @Override
        public
        @NonNull
        Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page comes from the subclass factory with the prepare callback and is then
            // pointed at the date for this position before being added.
            T view = AbsCalenderPager.this.instantiateItem(mOnMonthViewPrepare);

            mCalendar.setTime(positionToDate(position));
            view.setCurrentViewDate(mCalendar.getTime());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page view itself is the adapter's key object, so it is detached from the
            // container before being recycled.
            View view = (View) object;
            container.removeView(view);
            ((IRecycle) view).recycle();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The position is recomputed from the page's own date on every data-set change.
            // ViewPager reads -1 as POSITION_UNCHANGED and -2 as POSITION_NONE, so a mapping that
            // returns either value is taken as that signal rather than as an index.
            Date date = ((ICalenderView) object).getCurrentViewDate();
            int position = AbsCalenderPager.this.dateToPosition(date);
            return position;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * (count - 1) / 2 rounds down, so 2412 pages start at index 1205.
     */
    protected void onInitView(Context context, AttributeSet attrs) {
        // 初始化到中间位置才能滑动到之前的时间
        setCurrentItem((getPagerCount() - 1) / 2);
    }

    @Override
    public Date getCurrentViewDate() {
        int currentPosition = getCurrentItem();
        return positionToDate(currentPosition);
    }

    @Override
    public void setCurrentViewDate(Date date) {
        setCurrentViewDate(date, true);
    }

    @Override
    public void updateDateTypeFilter(ICalenderView.DateTypeFilter filter) {
        mDateTypeFilter = filter;
        notifyCalenderViews();
    }

    @Override
    public void notifyDateTypeFilterChange() {
        notifyCalenderViews();
    }

    @Override
    public boolean isSelectedDate(Date date) {
        if (mSelectedDate == null) {
            return false;
        }
        // The same local calendar day, as elsewhere in the month view.
        return TimeUtils.isSameDay(date, mSelectedDate);
    }

    @Override
    public void setSelectDate(Date date) {
        setSelectDate(date, true);
    }

    @Override
    public Date getSelectedDate() {
        return mSelectedDate;
    }

    @Override
    public ICalenderView.OnSelectDateListener getOnSelectDateListener() {
        return mOnSelectDateListener;
    }

    @Override
    public void setOnSelectDateListener(ICalenderView.OnSelectDateListener l) {
        mOnSelectDateListener = l;
        notifyCalenderViews();
    }

    /**
     * Year and month come from the page currently shown, not from the selection; the month is
     * zero-based, as with Calendar.MONTH.
     */
    public int getCurYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentViewDate());
        return calendar.get(Calendar.YEAR);
    }

    public int getCurMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentViewDate());
        return calendar.get(Calendar.MONTH);
    }

    public long getCurMonthStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentViewDate());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TimeUtils.setToZeroOClock(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * Moves to midnight on the first day of the next month and steps back 24 hours, which lands on
     * midnight of the current month's last day. For a 30-day month, that is midnight on the 30th.
     */
    public long getCurMonthEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurrentViewDate());
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TimeUtils.setToZeroOClock(calendar);
        return calendar.getTimeInMillis() - TimeUnit.DAYS.toMillis(1);
    }
}
