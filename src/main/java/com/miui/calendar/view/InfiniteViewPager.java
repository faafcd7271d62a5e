package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager over an InfinitePagerAdapter. Callers address pages by their distance from the
 * starting page (a month delta); the pager adds the adapter's offset to reach the virtual page.
 */
public class InfiniteViewPager extends ViewPager {

    // True while ViewPager's own key handling pages with absolute item indexes.
    private boolean mAbsoluteItem;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter, int delta) {
        super.setAdapter(adapter);
        super.setCurrentItem(getOffsetAmount() + delta, false);
    }

    @Override
    public void setCurrentItem(int delta) {
        super.setCurrentItem(getOffsetAmount() + delta, false);
    }

    @Override
    public void setCurrentItem(int delta, boolean smoothScroll) {
        super.setCurrentItem((mAbsoluteItem ? 0 : getOffsetAmount()) + delta, smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        boolean previous = mAbsoluteItem;
        mAbsoluteItem = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            mAbsoluteItem = previous;
        }
    }

    public int getOffsetAmount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getOffsetAmount() : 0;
    }

    public int getRealPosition(int position) {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealPosition(position) : position;
    }
}
