package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager over an InfinitePagerAdapter. Callers address pages by their distance from the
 * starting page (a month delta); the pager adds the adapter's offset to reach the virtual page.
 */
public class InfiniteViewPager extends ViewPager {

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
        super.setCurrentItem(getOffsetAmount() + delta, smoothScroll);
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
