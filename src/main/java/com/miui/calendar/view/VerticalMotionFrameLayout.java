package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame holding the card list; a vertical drag on it moves it over the month (up to the week
 * strip, down to the expanded month), as its drag handler decides.
 */
public class VerticalMotionFrameLayout extends FrameLayout {

    public interface DragHandler {
        /** Whether a drag by dy (positive downward) moves the frame rather than the list. */
        boolean canDrag(float dy);

        void onDrag(float dy);

        void onRelease();
    }

    private DragHandler mHandler;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public VerticalMotionFrameLayout(Context context) {
        this(context, null);
    }

    public VerticalMotionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragHandler(DragHandler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mHandler == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && mHandler.canDrag(dy)) {
                    mDragging = true;
                    mLastY = ev.getRawY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHandler == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getRawY();
                // The transparent top padding lies over the month: a down there goes on to the month.
                return ev.getY() >= getPaddingTop();
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                mHandler.onDrag(ev.getRawY() - mLastY);
                mLastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mHandler.onRelease();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
