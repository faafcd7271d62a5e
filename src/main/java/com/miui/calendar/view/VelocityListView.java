/*
 * A ListView that records the vertical speed of the touch stream so callers can read it after a
 * gesture. onTouchEvent feeds down and move events to a VelocityTracker, getYVelocity computes
 * from what was recorded, and the tracker is recycled when the view leaves the window.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ListView;

public class VelocityListView extends ListView {
    private VelocityTracker velocityTracker;

    public VelocityListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void initVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void resetVelocityTracker() {
        // A down event starts a new gesture, so old samples are cleared or a tracker is obtained.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            this.velocityTracker.clear();
        }
    }

    private void releaseVelocityTracker() {
        if (this.velocityTracker != null) {
            // A recycled tracker must not be reused, so the field is cleared and the next down
            // event obtains a fresh one.
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    public float getYVelocity() {
        if (this.velocityTracker == null) {
            return 0.0f;
        }
        // Units of 1000 give pixels per second; with no tracker the result is 0.
        this.velocityTracker.computeCurrentVelocity(1000);
        return this.velocityTracker.getYVelocity();
    }

    @Override
    protected void onDetachedFromWindow() {
        releaseVelocityTracker();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions are passed on without being
            // recorded.
            case 0:
                resetVelocityTracker();
                this.velocityTracker.addMovement(motionEvent);
                break;
            case 2:
                initVelocityTracker();
                this.velocityTracker.addMovement(motionEvent);
                break;
        }
        return super.onTouchEvent(motionEvent);
    }
}
