/*
 * Maps three reused pager slots to the page offsets they show for a selected position, and swaps
 * the pager's private scroller for a DurationScroller with a decelerate interpolator. If the
 * reflection fails, it prints a stack trace and leaves the pager as it was.
 */
package com.miui.calendar.util;

import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class PagerUtils {

	public static final int PAGE_MIDDLE = 0;
	public static final int PAGE_RIGHT = 1;
	public static final int PAGE_LEFT = 2;

	public static final int NUM_PAGES = 3;
	
	/**
	 * Indexed by the page constants: middle 0, right +1, and left -1, since PAGE_LEFT is 2.
	 */
	private static final int[] mInitialOffsets = {PAGE_MIDDLE, PAGE_RIGHT, -PAGE_RIGHT};
	
	/**
	 * 取得指定位置页面的偏移量。（相对于当前选中页）
	 * @param pageIndex 指定的相对位置。有三个值可以选择：<br>
	 * 中间: {@link #PAGE_MIDDLE}<br>
	 * 右边: {@link #PAGE_RIGHT}<br>
	 * 左边: {@link #PAGE_LEFT}<br>
	 * @param position 目前选中的页面。
	 * @return 指定位置页面的偏移量。（相对于当前选中页）
	 */
	public static int getPageOffset(int pageIndex, int position) {
		
		if(position == 0) {
			return mInitialOffsets[pageIndex];
		}
		else if(position > 0) {
			if(pageIndex == PAGE_MIDDLE) {
				// Position 1 gives middle 0, right 1 and left -1+3=2, so the slots cover offsets 0
				// to 2.
				return mInitialOffsets[pageIndex] + (position + 1) / 3 * 3;
			}
			else if(pageIndex == PAGE_RIGHT) {
				return mInitialOffsets[pageIndex] + position / 3 * 3;
			}
			else {
				return mInitialOffsets[pageIndex] + (position + 2) / 3 * 3;
			}
		}
		else {
			if(pageIndex == PAGE_MIDDLE) {
				// Position -1 gives middle 0, right 1-3=-2 and left -1, so the slots cover -2 to
				// 0.
				return mInitialOffsets[pageIndex] + (position * -1 + 1) / 3 * -3;
			}
			else if(pageIndex == PAGE_RIGHT) {
				return mInitialOffsets[pageIndex] + (position * -1 + 2) / 3 * -3;
			}
			else {
				return mInitialOffsets[pageIndex] + (position * -1) / 3 * -3;
			}
		}
	}
	
	public static void setAnimation(ViewPager viewPager) {
		if (viewPager == null) return;
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new DurationScroller(viewPager.getContext(),
					new DecelerateInterpolator()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
