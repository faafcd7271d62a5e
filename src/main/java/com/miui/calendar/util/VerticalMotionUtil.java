package com.miui.calendar.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.android.calendar.homepage.WeekView;
import com.miui.calendar.view.VelocityListView;
import com.miui.calendar.view.VerticalMotionFrameLayout;
import com.miui.calendar.view.VerticalMotionStrategies;

/**
 * Moves the card list over the month view. A position is the list's top: MaxY under the whole
 * month, MinY under the week strip (the month then shows as one week), FullY under the expanded
 * month; MidY is half way between MinY and MaxY.
 */
public class VerticalMotionUtil {
    private static int sMaxY;
    private static int sMidY;
    private static int sMinY;
    private static int sFullY;

    private final View mPager;
    private final View mWeekSwitcherRoot;
    private final VerticalMotionFrameLayout mMotionContainer;
    private final View mMonthContainer;
    private int mStopY = Integer.MIN_VALUE;
    private float mPosition;
    private boolean mListExpanded;

    public VerticalMotionUtil(Context context, ViewGroup root, int pagerId, int weekSwitcherRootId, int motionContainerId) {
        mPager = root.findViewById(pagerId);
        mWeekSwitcherRoot = root.findViewById(weekSwitcherRootId);
        mMotionContainer = root.findViewById(motionContainerId);
        mMonthContainer = (View) mPager.getParent();
        sMaxY = (int) UiUtils.getCardListPaddingTop(context);
        sMinY = (int) UiUtils.getWeekSwitcherHeight(context);
        sMidY = (sMaxY + sMinY) / 2;
        sFullY = (int) (UiUtils.getMonthViewPaddingTop(context) + UiUtils.getExpandedWeekNumberViewHeight(context, 6));
        mPosition = sMaxY;
    }

    public static int getMaxY() {
        return sMaxY;
    }

    public static int getMidY() {
        return sMidY;
    }

    public static int getMinY() {
        return sMinY;
    }

    public static int getFullY() {
        return sFullY;
    }

    /** The month panel moves up with the list until the selected week reaches the strip (StopY). */
    public void setStopY(int stopY) {
        mStopY = stopY;
    }

    public void setNormalModePadding() {
        mMotionContainer.setPadding(0, sMaxY, 0, 0);
    }

    public boolean isMonthViewExpanded() {
        return mPosition > sMaxY;
    }

    /**
     * Lays the month out for a list top at y: the month panel follows the list up to StopY, and
     * at MinY the week strip replaces the month pager.
     */
    public void doTranslate(Context context, WeekView weekView, int y, boolean fromUser) {
        int offset = Math.min(0, y - sMaxY);
        mMonthContainer.setTranslationY(mStopY == Integer.MIN_VALUE ? offset : Math.max(offset, mStopY));
        boolean weekMode = y <= sMinY;
        mWeekSwitcherRoot.setVisibility(weekMode ? View.VISIBLE : View.GONE);
        mPager.setVisibility(weekMode ? View.INVISIBLE : View.VISIBLE);
        if (weekMode != mListExpanded) {
            mListExpanded = weekMode;
            CalendarEvent.post(new CalendarEvent.ListExpandEvent(weekMode, fromUser, false));
        }
    }

    /** Puts the list top at y. */
    public void setTranslationY(Context context, float y) {
        mPosition = y;
        mMotionContainer.setTranslationY(y - sMaxY);
        CalendarEvent.post(new CalendarEvent.VerticalMotionLayoutTranslatingEvent(y));
    }

    public void setMotionDetectStrategy(final Context context, final MotionDetectStrategyProxy proxy) {
        proxy.mFrame.setDragHandler(new VerticalMotionFrameLayout.DragHandler() {
            @Override
            public boolean canDrag(float dy) {
                if (dy < 0) {
                    return mPosition > sMinY;
                }
                return !VerticalMotionStrategies.canListScrollDown(proxy.mListView) && mPosition < sFullY;
            }

            @Override
            public void onDrag(float dy) {
                moveTo(context, (int) Math.max(sMinY, Math.min(sFullY, mPosition + dy)));
            }

            @Override
            public void onRelease() {
                int target;
                if (mPosition > sMaxY) {
                    target = mPosition > (sMaxY + sFullY) / 2f ? sFullY : sMaxY;
                } else {
                    target = mPosition > sMidY ? sMaxY : sMinY;
                }
                ValueAnimator anim = ValueAnimator.ofInt((int) mPosition, target);
                anim.setDuration(250);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        moveTo(context, (Integer) animation.getAnimatedValue());
                    }
                });
                anim.start();
            }
        });
    }

    private void moveTo(Context context, int y) {
        doTranslate(context, null, y, true);
        setTranslationY(context, y);
    }

    /** The pair a drag is detected over: the moving frame and the card list inside it. */
    public static class MotionDetectStrategyProxy {
        final VerticalMotionFrameLayout mFrame;
        final VelocityListView mListView;

        public MotionDetectStrategyProxy(VerticalMotionFrameLayout frame, VelocityListView listView) {
            mFrame = frame;
            mListView = listView;
        }
    }
}
