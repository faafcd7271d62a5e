package com.miui.calendar.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats a small adapter's pages over a long range, so swiping never reaches an end. The offset
 * is a multiple of the real count, so the offset page is real page 0.
 */
public class InfinitePagerAdapter extends PagerAdapter {
    private static final int ROUNDS = 2000;
    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    int getOffsetAmount() {
        return mAdapter.getCount() * ROUNDS;
    }

    int getRealPosition(int position) {
        int count = mAdapter.getCount();
        return count == 0 ? 0 : ((position % count) + count) % count;
    }

    @Override
    public int getCount() {
        return getOffsetAmount() * 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, getRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, getRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }
}
