/*
 * Turns vertical drags of a view into translationY values bounded by four anchor positions, and
 * picks the anchor a released view should settle at. Positions are kept in a shifted coordinate,
 * the view's Y or translationY plus mPaddingY (set to mMaxY), and translate converts back.
 * onMoveStart must run before getAnchorPostion, since the latter compares against the start
 * position it records. Whether a drag counts as secondary comes from the base class listener, and
 * it switches the anchor pair to mMinY and mMidY.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;

public class VerticalTranslationController extends AbsTranslationController {
    /**
     * Natural log of 1.5, used as the divisor that turns natural logs into base-1.5 logs in
     * computDistance.
     */
    private static final float LOG_D = (float) Math.log(1.5);
    
    private final int mMinY;
    private final int mMidY;
    private final int mMaxY;
    private final int mFullY;

    /**
     * Drag direction is judged by comparing the current position with this one.
     */
    private int mStartY = 0;
    final MiuiViewConfiguration mMiuiViewConfiguration;
    
    public VerticalTranslationController(Context context, AbsTranslationController.SecondaryMotionDetectStrategy dectectStrategy,
            int minY, int midY, int maxY, int fullY) {
        super(context, dectectStrategy);
        mMinY = minY;
        mMidY = midY;
        mMaxY = maxY;
        // Offsetting by mMaxY makes a translation of zero correspond to position mMaxY.
        mPaddingY = mMaxY;
        mFullY = fullY;
        mMiuiViewConfiguration = MiuiViewConfiguration.get(context);
    }
    
    @Override
    public void onMoveStart(View view, int distanceX, int distanceY) {
        super.onMoveStart(view, distanceX, distanceY);
        mStartY = (int) view.getY() + mPaddingY;
    }

    @Override
    protected int getAnchorPostion(View view, int downY, int lastY, int distanceX, int distanceY, int velocity) {
        int currentY = (int) view.getY() + mPaddingY;
        int position = Integer.MAX_VALUE;
        // After the branches below, anchorMaxY is the anchor chosen when the view ends above its
        // start (smaller Y) and anchorMinY the one chosen below it; the swaps keep that pairing.
        int anchorMinY = mMidY;
        int anchorMaxY = mMaxY;
        int touchSlop = mMiuiViewConfiguration.getScaledMinAnchorVelocity();
        int temp;
        int touchSlop_y = 0;
        if(isSecondaryMotion(view, downY, lastY, distanceX, distanceY)) {
            anchorMinY = mMinY;
            anchorMaxY = mMidY;
            touchSlop_y = mMiuiViewConfiguration.getScaledSecondaryTranslateSlop();
            temp = anchorMaxY;
            anchorMaxY = anchorMinY;
            anchorMinY = temp;
        } else {
            // At or above mMidY both anchors are mMidY, so the view can only settle there.
            if(currentY <= mMidY) {
                anchorMaxY = mMidY;
                touchSlop_y = mMiuiViewConfiguration.getScaledTranslateSlop();
            } else if (currentY > mMaxY) {
                anchorMinY = mFullY;
                anchorMaxY = mMaxY;
                touchSlop_y = mMiuiViewConfiguration.getScaledTranslateSlop();
            } else {
                touchSlop_y = mMiuiViewConfiguration.getScaledTranslateSlop();
                temp = anchorMaxY;
                anchorMaxY = anchorMinY;
                anchorMinY = temp;
            }
        }
        // A slow release snaps in the drag direction only once the view has gone more than the
        // slop past the anchor it left; for example, with anchorMinY 600 and slop 20, moving up to
        // 570 passes 580 and picks anchorMaxY.
        if (Math.abs(velocity) < touchSlop)  {
            if (currentY < mStartY && currentY < anchorMinY - touchSlop_y) {
                position = anchorMaxY;
            } else if (currentY > mStartY && currentY > anchorMaxY + touchSlop_y) {
                position = anchorMinY;
            }
        }
        // Fast releases, or slow ones still within the slop, project the position by a log-scaled
        // fling distance and take the nearer anchor; ties go to anchorMinY.
        if (position == Integer.MAX_VALUE) {
            int y = currentY + computDistance(velocity, mStartY, currentY);
            int delta1 = Math.abs(anchorMaxY - y);
            int delta2 = Math.abs(anchorMinY - y);
            position = delta1 < delta2 ? anchorMaxY : anchorMinY;    
        }
        return position;
    }

    @Override
    protected int getValidMovePosition(View view, int downY, int lastY, int distanceX, int distanceY) {
        // The candidate is the current translation plus the finger's offset, shifted into padded
        // coordinates, then clamped into the range of the region it falls in.
        int position = (int) (view.getTranslationY() + mPaddingY + lastY - distanceY);
        int anchorMinY = mMidY;
        int anchorMaxY = mMidY;
        if(isSecondaryMotion(view, downY, lastY, distanceX, distanceY)) {
            anchorMinY = mMinY;
            anchorMaxY = mMidY;
        } else {
            // At or above mMidY the range collapses to mMidY alone, so the view is held there.
            if(position <= mMidY) {
                anchorMaxY = mMidY;
            } else if (position > mMaxY) {
                anchorMinY = mMaxY;
                anchorMaxY = mFullY;
            } else {
                anchorMaxY = mMaxY;
            }
        }
        
        if(position < anchorMinY) {
            position = anchorMinY;            
        } else if (position > anchorMaxY) {
            position = anchorMaxY;
        }
        return position;
    }
    

    @Override
    protected void translate(View view, float position) {
        // Undoes the padding shift applied to every position in this class.
        view.setTranslationY(position - mPaddingY);        
    }

    @Override
    protected int computVelocity(VelocityTracker velocityTracker) {
        float velocityY = 0;
        if(velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at mMaximumVelocity; a null tracker
            // yields zero.
            velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            velocityY = velocityTracker.getYVelocity();
        }
        return (int) velocityY;
    }

    @Override
    protected int getInertiaPosition(View view, int downY, int lastY, int distanceX,
            int distanceY, int velocity) {

        int position = (int) (view.getTranslationY() + mPaddingY + lastY - distanceY);
        int anchorMinY = mMidY;
        int anchorMaxY = mMidY;
        if(isSecondaryMotion(view, downY, lastY, distanceX, distanceY)) {
            anchorMinY = mMinY;
            anchorMaxY = mMidY;
        } else {
            if(position <= mMidY) {
                anchorMaxY = mMidY;
            } else if (position > mMaxY) {
                anchorMinY = mMaxY;
                anchorMaxY = mFullY;
            } else {
                anchorMaxY = mMaxY;
            }
        }
        
        // Zero or positive velocity, which points downward in view coordinates, picks anchorMaxY
        // and negative picks anchorMinY, with no nearest-anchor check.
        if(velocity >= 0) {
            position = anchorMaxY;
        } else {
            position = anchorMinY;
        }
        return position;
    }

    private int computDistance(int velocity, int startPostion,int currentPostion) {
        // No velocity, or no movement since the start, adds nothing, which also keeps the log
        // below away from zero.
        if((velocity == 0) || (startPostion == currentPostion)) {
            return 0;
        }
        // Ten times the base-1.5 log of the speed, signed like the velocity. For example, 1000 px/s
        // gives log(1000)/log(1.5) ≈ 17.0, which truncates to 17, so the result is 170 px.
        int distance = 10*((int)(Math.log(Math.abs(velocity))/LOG_D));
        return velocity < 0 ? -distance : distance;
    }

    public boolean isSecondaryMotion(View view, int downX, int downY, int distanceX, int distanceY) {
        // Without a listener no drag counts as secondary.
        return mListener != null && mListener.isSecondaryMotion(view, downX, downY, distanceX, distanceY);
    }
}
