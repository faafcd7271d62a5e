/*
 * Drives one float scale value for a view over time. animate builds a float animator keyed by
 * EXTRA_SCALE. On each frame the update listener copies the value into mScale and invalidates the
 * view, so its drawing can read getScale. When the animation ends, the end listener resets the
 * scale to 1.0 and clears the running flag.
 */
package com.miui.calendar.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.concurrent.atomic.AtomicBoolean;

public class ViewAnimator {
    private static final String EXTRA_SCALE = "EXTRA_SCALE";

    private AtomicBoolean mIsRunning = new AtomicBoolean(false);
    private float mScale;
    private final View mView;

    public ViewAnimator(View view) {
        mView = view;
    }

    /**
     * Reads each frame's value under the same EXTRA_SCALE name that animate passes to ofFloat, so
     * the lookup only works while the two names match.
     */
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mScale = Float.parseFloat(animation.getAnimatedValue(EXTRA_SCALE).toString());
            mView.invalidate();
        }
    };

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        // Every animator this object starts shares this listener. Removing all listeners here
        // detaches both listeners from the finished animator. mScale snaps to 1.0 whatever the
        // last keyframe was.
        @Override
        public void onAnimationEnd(Animator animation) {
            mScale = 1.0f;
            mIsRunning.set(false);
            animation.removeAllListeners();
            mView.invalidate();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * The values are the keyframes, for example 0.8f then 1.0f. The running flag is set right
     * after start, and only the end callback clears it.
     */
    public void animate(Interpolator interpolator, long duration, float... values) {
        ValueAnimator animator = ObjectAnimator.ofFloat(this, EXTRA_SCALE, values);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);

        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.addListener(mAnimatorListener);
        animator.start();
        mIsRunning.set(true);
    }

    public float getScale() {
        return mScale;
    }

    public boolean isRunning() {
        return mIsRunning.get();
    }
}
