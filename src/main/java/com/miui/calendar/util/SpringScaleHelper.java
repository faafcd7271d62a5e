/*
 * Keeps an extra scale factor for one view and drives it with a Folme spring. Each step of the
 * spring invalidates the view so its drawing code can read the factor through getExtraScale. The
 * animating flag follows the transition's begin, complete and cancel callbacks.
 */
package com.miui.calendar.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ValueProperty;

public class SpringScaleHelper {
    /**
     * This is 0 until the first update arrives, so getExtraScale returns 0 before any animation
     * has run.
     */
    private float extraScale;
    private final View targetView;

    private AtomicBoolean animating = new AtomicBoolean(false);

    /**
     * Reads the EXTRA_SCALE value from a ValueAnimator on each frame and redraws the view.
     */
    private ValueAnimator.AnimatorUpdateListener scaleUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            extraScale = Float.parseFloat(animator.getAnimatedValue("EXTRA_SCALE").toString());
            targetView.invalidate();
        }
    };

    /**
     * When attached to an animator, it resets the scale to 1 at the end, clears the flag and
     * removes every listener from that animator.
     */
    private Animator.AnimatorListener scaleEndListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Reset to the resting scale once the animation finishes
            extraScale = 1.0f;
            animating.set(false);
            animator.removeAllListeners();
            targetView.invalidate();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    };

    public SpringScaleHelper(View targetView) {
        this.targetView = targetView;
    }

    /**
     * The interpolator and duration arguments are not read, so timing comes only from the spring
     * ease in config.
     */
    public void animateTo(Interpolator interpolator, long duration, float from, float to) {
        final ValueProperty<View> property = new ValueProperty<>("EXTRA_SCALE");
        AnimConfig config = new AnimConfig().setEase(FolmeEase.spring(0.8f, 0.3f)).addListeners(new TransitionListener() {
            @Override
            public void onBegin(Object toTag) {
                super.onBegin(toTag);
                animating.set(true);
            }

            @Override
            public void onComplete(Object toTag) {
                super.onComplete(toTag);
                animating.set(false);
            }

            @Override
            public void onCancel(Object toTag) {
                super.onCancel(toTag);
                animating.set(false);
            }

            @Override
            public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
                super.onUpdate(toTag, updateList);
                // findBy returns null when this update has no entry for the property, so only
                // matching updates change the scale.
                UpdateInfo info = UpdateInfo.findBy(updateList, property);
                if (info != null) {
                    extraScale = info.getFloatValue();
                    targetView.invalidate();
                }
            }
        });
        // setTo first places the value at from, so each run starts there and not where an earlier
        // run stopped.
        Folme.useValue("EXTRA_SCALE").setTo(property, from).to(property, to, config);
    }

    public float getExtraScale() {
        return extraScale;
    }

    public boolean isAnimating() {
        return animating.get();
    }
}
