/*
 * Lays out a header view above one content child in a vertical column and resizes the header to
 * show a pull. onInterceptTouchEvent takes over a gesture only when no refresh is running and the
 * content can't scroll further up, and only once the finger has moved down past the touch slop.
 * onTouchEvent then sets the header to half the drag distance and, on release past the trigger
 * height, calls setRefreshing(true). The header stays open until setRefreshing(false) collapses
 * it.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around one scrolling child: pulling down while the child is at its top opens a header view; let go
 * past the header's height it starts a refresh (onStartRefresh, then onLoadComplete to do the loading) and stays open
 * until setRefreshing(false), which closes it (onAllFinished).
 */
public class SuperSwipeRefreshLayout extends LinearLayout {
    public interface OnPullRefreshListener {
        void onStartRefresh();

        void onLoadComplete();

        void onAllFinished();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private static final float DRAG_RATE = 0.5f;
    private View mHeaderView;
    private OnPullRefreshListener mListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp: the pull that arms a refresh, and the height the header is held at while
        // refreshing.
        mTriggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // Index 0 puts the header above the content; it starts at height 0, so it stays hidden
        // until a pull.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same state do nothing, so listeners hear onStartRefresh and
        // onAllFinished once per change.
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            setHeaderHeight(mTriggerDistance);
            if (mListener != null) {
                mListener.onStartRefresh();
            }
        } else {
            setHeaderHeight(0);
            if (mListener != null) {
                mListener.onAllFinished();
            }
        }
    }

    /**
     * The content is the first child that isn't the header.
     */
    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void setHeaderHeight(int height) {
        if (mHeaderView != null) {
            mHeaderView.getLayoutParams().height = height;
            mHeaderView.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // Updating mDownY here makes a pull that begins once the content reaches its top measure
        // from this event rather than from an older touch-down.
        if (mRefreshing || mHeaderView == null || target == null || target.canScrollVertically(-1)) {
            mDownY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts; an upward move, or one within the slop, leaves
                // the gesture with the child.
                if (ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            return super.onTouchEvent(ev);
        }
        // DRAG_RATE halves the finger travel: 200 px down gives a 100 px header, and moving back
        // above the start clamps the height to 0.
        int distance = (int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(distance);
                if (mListener != null) {
                    mListener.onPullDistance(distance);
                    mListener.onPullEnable(distance >= mTriggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A cancel never starts a refresh, even past the trigger height.
                if (distance >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    // onLoadComplete comes after onStartRefresh, which setRefreshing(true) has
                    // already called.
                    if (mListener != null) {
                        mListener.onLoadComplete();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}
