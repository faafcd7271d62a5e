package com.miui.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** Pages over a fixed set of views (the three recycled month grids). */
public class CalendarPagerAdapter extends PagerAdapter {
    private final View[] mViews;

    public CalendarPagerAdapter(Context context, View[] views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews[position];
        // With three views over an endless range, a view may still sit in the pager for another
        // virtual page; it is moved rather than added twice.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same view may already serve a newer virtual page; it stays in that case.
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
