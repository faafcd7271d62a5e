/*
 * A Scroller whose scrolls always last the stored duration, which is 300 ms unless setDuration
 * changes it.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private Context context;

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored and this.duration is passed instead, so both overloads
		// give scrolls of the same length.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	private int duration = 300;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.context = context;
	}

	public void setDuration(int mDuration) {
		this.duration = mDuration;
	}

}
