package com.miui.calendar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull down to refresh: when its content is scrolled to the top, dragging down pulls the content and a
 * header view above it. Released past the header's height, it refreshes: the header stays,
 * onStartRefresh() then onLoadComplete() (the load to run) are called, and setRefreshing(false) lets it
 * slide back and calls onAllFinished(). Pulling up at the bottom to load more is not offered.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onStartRefresh();

        void onLoadComplete();

        void onAllFinished();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_MILLIS = 200;

    private final int mTouchSlop;
    private View mHeaderView;
    private OnPullRefreshListener mListener;
    private boolean mLoadMoreEnabled;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullEnabled;
    private float mDownY;
    private int mOffset;
    private ValueAnimator mAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    /** Ends (false) or shows (true) a refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            animateTo(headerHeight(), this::startRefresh);
        } else {
            animateTo(0, () -> {
                if (mListener != null) {
                    mListener.onAllFinished();
                }
            });
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child == mHeaderView
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                int h = child.getMeasuredHeight();
                child.layout(left, top + mOffset - h, left + child.getMeasuredWidth(), top + mOffset);
            } else {
                child.layout(left, top + mOffset, left + child.getMeasuredWidth(), top + mOffset + child.getMeasuredHeight());
            }
        }
    }

    private boolean canPull() {
        View content = content();
        return mListener != null && !mRefreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    return canPull();
                }
                setOffset((int) Math.max(0, (ev.getY() - mDownY) * DRAG_RATE));
                if (mListener != null) {
                    mListener.onPullDistance(mOffset);
                    boolean enable = mOffset >= headerHeight();
                    if (enable != mPullEnabled) {
                        mPullEnabled = enable;
                        mListener.onPullEnable(enable);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mPullEnabled) {
                        mRefreshing = true;
                        animateTo(headerHeight(), this::startRefresh);
                    } else {
                        animateTo(0, null);
                    }
                    mPullEnabled = false;
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefresh() {
        if (mListener != null) {
            mListener.onStartRefresh();
            mListener.onLoadComplete();
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
    }

    private void animateTo(int target, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }
}
