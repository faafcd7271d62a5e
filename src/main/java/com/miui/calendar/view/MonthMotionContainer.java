/*
 * Watches every touch sequence on its way to the children and tells the listener when a vertical
 * drag starts moving up or down and when it ends. It always passes the events on without consuming
 * them.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The month panel's container; it reports the direction of a vertical drag across it. */
public class MonthMotionContainer extends FrameLayout {

    public interface OnListMoveListener {
        void onUp();

        void onDown();

        void onStop();
    }

    private OnListMoveListener mListener;
    private float mLastY;
    private int mDirection;

    public MonthMotionContainer(Context context) {
        super(context);
    }

    public MonthMotionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListMoveListener(OnListMoveListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    mDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Float.compare gives -1 when the finger moved up (smaller y), 1 when it moved
                    // down and 0 when it didn't move.
                    int direction = Float.compare(ev.getY(), mLastY);
                    mLastY = ev.getY();
                    // Only a change of direction is reported, so a steady upward drag calls onUp
                    // once, and a drag that reverses calls onUp and then onDown.
                    if (direction != 0 && direction != mDirection) {
                        mDirection = direction;
                        if (direction < 0) {
                            mListener.onUp();
                        } else {
                            mListener.onDown();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the direction lets the next drag report its first direction even
                    // if it matches this one.
                    mDirection = 0;
                    mListener.onStop();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
