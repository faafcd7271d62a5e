/*
 * Shows a swipe-up guide over a root layout by inflating a layout with two arrow images, adding it
 * to that root, and playing two chained animator sets. After a delay, the first set slides the
 * start image up while fading it in. When it ends, the start image is hidden and, unless the
 * helper was cancelled, the second set slides and fades in the end image. Playback begins only
 * once start() has been called and the page is visible, whichever comes last. cancel() stops
 * whichever set is running, or fades the end image out.
 */
package com.miui.calendar.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;

public class SlideAnimationHelper {

    /**
     * Times in milliseconds. Each child of the first set repeats once, so that set ends about 1000
     * + 2 × 800 = 2600 ms after it is started.
     */
    private static final long SLIDE_SHOW_GUIDE_ANIMATION_TRANSLATE_TIME = 800L;
    private static final long SLIDE_UP_DELAY_TIME = 1000L;
    private static final long SLIDE_SHOW_GUIDE_ANIMATION_TRANSPARENT_TIME = 500L;

    /**
     * Held weakly: a new helper is built once the previous one has been collected or a different
     * rootLayout is passed, and until then later calls ignore their context argument.
     */
    private static WeakReference<SlideAnimationHelper> sInstance;
    /**
     * Compared by identity in getInstance to decide whether the cached helper can be reused.
     */
    private ViewGroup mRootLayout;
    private ImageView mStartImage;
    private ImageView mEndImage;
    private AnimatorSet mBlueAnimSet;
    private AnimatorSet mCircleAnimSet;
    /**
     * Written only by the visibility callbacks; start() plays only while this is true.
     */
    private boolean mIsPageVisible;
    /**
     * Never reset, so cancel() acts once per helper, and the second set cannot start after it.
     */
    private boolean mIsCancel = false;
    /**
     * Set by the first start() call and never cleared, so a later onPageVisible(true) can begin
     * playback.
     */
    private boolean mIsReady;
    /**
     * Becomes true only when the first set actually starts, and is never cleared.
     */
    private boolean mIsStart = false;
    private boolean mIsInit = false;

    private SlideAnimationHelper(Context context, ViewGroup rootLayout) {
        mRootLayout = rootLayout;
        initAnim(context, rootLayout);
    }

    public static synchronized SlideAnimationHelper getInstance(Context context, ViewGroup rootLayout) {
        SlideAnimationHelper slideAnimationHelper = sInstance == null ? null : sInstance.get();
        // A different root gets a fresh helper, which inflates and adds its own guide layout to
        // that root.
        if (slideAnimationHelper == null || slideAnimationHelper.mRootLayout != rootLayout) {
            slideAnimationHelper = new SlideAnimationHelper(context, rootLayout);
            sInstance = new WeakReference<>(slideAnimationHelper);
        }
        return slideAnimationHelper;
    }

    private void initAnim(Context context, ViewGroup rootLayout) {
        mIsInit = true;
        // Inflated without attaching so it takes layout params from rootLayout; it is added
        // explicitly below.
        View guideLayout = LayoutInflater.from(context).inflate(R.layout.swipe_up_guide_layout,
                rootLayout, false);
        mStartImage = guideLayout.findViewById(R.id.iv_blue_arrow);
        mEndImage = guideLayout.findViewById(R.id.iv_circle_arrow);
        mStartImage.setBackgroundResource(R.drawable.swipe_start_icon);
        mEndImage.setBackgroundResource(R.drawable.swipe_end_icon);
        rootLayout.addView(guideLayout);
        mBlueAnimSet = new AnimatorSet();
        mCircleAnimSet = new AnimatorSet();

        // Read before any animation runs, so both sets slide between the same two values.
        float initY = mStartImage.getTranslationY();
        // Negated so the images move upward; for example, an offset of 120 px gives targetY =
        // -120.
        float targetY = 0 - context.getResources().getDimensionPixelSize(R.dimen.slide_anim_offset);
        ObjectAnimator blueAlphaAnimator = ObjectAnimator.ofFloat(mStartImage,
                "translationY", initY, targetY);
        // One repeat makes the slide play twice, restarting from initY each time.
        blueAlphaAnimator.setRepeatCount(1);
        ObjectAnimator circleAlphaAnimator = ObjectAnimator.ofFloat(mStartImage,
                "alpha", 0f, 1f);
        circleAlphaAnimator.setRepeatCount(1);
        mBlueAnimSet.setDuration(SLIDE_SHOW_GUIDE_ANIMATION_TRANSLATE_TIME);
        mBlueAnimSet.setStartDelay(SLIDE_UP_DELAY_TIME);
        mBlueAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mBlueAnimSet.playTogether(blueAlphaAnimator, circleAlphaAnimator);


        ObjectAnimator blueTranslateAnimator = ObjectAnimator.ofFloat(mEndImage,
                "translationY", initY, targetY);
        ObjectAnimator circleTranslateAnimator = ObjectAnimator.ofFloat(mEndImage,
                "alpha", 0f, 1f);
        mCircleAnimSet.setDuration(SLIDE_SHOW_GUIDE_ANIMATION_TRANSLATE_TIME);
        mCircleAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleAnimSet.playTogether(blueTranslateAnimator, circleTranslateAnimator);

        mBlueAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStartImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStartImage.setVisibility(View.GONE);
                // Cancelling a running set also delivers onAnimationEnd. Because cancel() sets the
                // flag first, the second set is skipped.
                if (!mIsCancel) {
                    // 取消的话就不做additional的animator了
                    mCircleAnimSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        mCircleAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mEndImage.setVisibility(View.VISIBLE);
            }

            // Left empty, so after normal completion the end image stays visible at full alpha.
            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Runs when cancel() stops the second set, fading the end image out from wherever
                // it is.
                startAfterCancel(mEndImage);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * When fromOnResume is false, only visibility is recorded. Otherwise playback starts if
     * start() was already called and has not yet played.
     */
    public void onPageVisible(boolean fromOnResume) {
        mIsPageVisible = true;
        if (!fromOnResume) {
            return;
        }
        if (mIsInit && mIsReady && !mIsStart) {
            start();
        }
    }

    /**
     * Mirrors onPageVisible: only a pause with a started guide cancels it.
     */
    public void onPageInvisible(boolean fromOnPause) {
        mIsPageVisible = false;
        if (!fromOnPause) {
            return;
        }
        if (mIsInit && mIsReady && mIsStart) {
            cancel();
        }
    }

    /**
     * Called before the page is visible, this only marks readiness. It does not check mIsStart
     * itself.
     */
    public void start() {
        mIsReady = true;
        if (mIsPageVisible) {
            mBlueAnimSet.start();
            mIsStart = true;
        }
    }

    public void cancel() {
        if (mIsCancel) {
            return;
        }
        mIsCancel = true;
        if (mBlueAnimSet.isRunning()) {
            mBlueAnimSet.cancel();
        } else if (mCircleAnimSet.isRunning()){
            mCircleAnimSet.cancel();
        } else {
            // With neither set running, the end image is shown at alpha 1 and faded to 0, whether
            // or not it appeared before.
            startAfterCancel(mEndImage);
        }
    }

    /**
     * Fades the given view from alpha 1 to 0 over 500 ms. The view is made visible when the fade
     * starts and gone when it ends.
     */
    public void startAfterCancel(final ImageView imageView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView,
                "alpha", 1f, 0f);
        alpha.setDuration(SLIDE_SHOW_GUIDE_ANIMATION_TRANSPARENT_TIME);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        alpha.start();
    }
}
