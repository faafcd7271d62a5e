package com.android.calendar.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.Logger;

/**
 * Shared state of the home views' page animations: the view type and time last gone to, the horizontal start
 * offset a page switch animates from, the month container's vertical offset, and whether today's background is
 * drawn (it is not while the month pages are being dragged).
 */
public class CalendarAnimationController {
    private static final String TAG = "Cal:D:CalendarAnimationController";
    public static final int STATE_IDLE = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_SETTLING = 3;

    private static CalendarAnimationController sInstance;

    public int animStartX;
    public float mMonthContainerTranslationY;
    public boolean doDrawTodayBg = true;
    private int mViewType;
    private long mTimeMillis;
    private long mDuration;
    private int mState = STATE_IDLE;

    public static synchronized CalendarAnimationController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CalendarAnimationController();
        }
        return sInstance;
    }

    public void goTo(int viewType, long timeMillis, boolean animate) {
        goTo(viewType, timeMillis, animate, animate ? 400 : 0);
    }

    public void goTo(int viewType, long timeMillis, boolean animate, long duration) {
        goTo(viewType, timeMillis, animate, duration, STATE_IDLE);
    }

    /** The time the home views were last moved to (the day the day view shows). */
    public long getTimeMillis() {
        return mTimeMillis;
    }

    /**
     * Records where the view of the given type now is; today's background is drawn again once it settles. The month's
     * animated path ends after its duration (the day and week views' own animation ends theirs).
     */
    public void goTo(int viewType, long timeMillis, boolean animate, long duration, int state) {
        mViewType = viewType;
        mTimeMillis = timeMillis;
        mDuration = animate ? duration : 0;
        mState = state;
        if (state == STATE_IDLE) {
            doDrawTodayBg = true;
            animStartX = 0;
        }
        if (animate && viewType == 4) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                doDrawTodayBg = true;
                CalendarEvent.post(new CalendarEvent.FlingAnimationEndEvent());
            }, duration < 0 ? 400 : duration);
        }
        Logger.d(TAG, "goTo type=" + viewType + " time=" + timeMillis + " duration=" + mDuration + " state=" + state);
    }
}
