/*
 * Shows a content view across a full-screen popup over a tinted backdrop, sliding the content down
 * from above and fading the backdrop in, then reversing both before closing. The show methods hide
 * the content, zero the backdrop alpha and set mShowInAnimation. The root panel's next draw clears
 * that flag and starts the in animation, by which point the content has a measured height to slide
 * from. dismiss plays the out animation, and the window actually closes from the out listener's
 * end callback. mPlayingAnimation, kept by both listeners, makes playAnimation drop any animator
 * requested while another runs.
 */
package com.miui.calendar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow {
    private View mContentView;

    private FrameLayout mCoverView;

    private ColorDrawable mBgDrawable;

    private FrameLayout mRootPanel;

    /**
     * Full alpha of the current backdrop drawable, used as the fade-in target and fade-out start;
     * for 0x99000000 it is 153, for the opaque night mode colors 255.
     */
    private int mBgColorAlpha;

    /**
     * Instance field rather than constant because updateNightMode replaces it.
     */
    private int BACKGROUND_COLOR = 0x99000000;

    private static final int ANIMATE_DURATION = 200;

    private boolean mShowInAnimation;

    /**
     * True from an animator's start callback to its end callback; a dismiss requested during the
     * in animation is dropped.
     */
    private boolean mPlayingAnimation;

    private class RootPanel extends FrameLayout {

        public RootPanel(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The flag is cleared before starting, so redraws during the animation do not restart
            // it.
            if (mShowInAnimation) {
                mShowInAnimation = false;
                playAnimation(getInAnimator());
            }
        }

        @Override
        public boolean performClick() {
            // A click on the panel itself starts the animated dismiss rather than closing at once.
            dismiss();
            return true;
        }
    }

    public DropDownPopupWindow(Context context, View contentView) {
        // Fills the whole window so the backdrop dims everything below the content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView = contentView;
        mRootPanel = new RootPanel(context);
        // Content spans the width and wraps its height, sitting at the panel's top under
        // FrameLayout's default gravity.
        mRootPanel.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mBgDrawable = new ColorDrawable(BACKGROUND_COLOR);
        mBgColorAlpha = mBgDrawable.getAlpha();
        mRootPanel.setBackground(mBgDrawable);
        setContentView(mRootPanel);
        setFocusable(true);
        // Zero turns off the window's own enter and exit animation so only the animators here run.
        setAnimationStyle(0);
        // A transparent window background leaves the panel's drawable as the only visible tint.
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
    }

    public void setPanelBackground(int color) {
        mRootPanel.setBackgroundColor(color);
    }

    /**
     * Both night mode colors are opaque, so after this call mBgColorAlpha is 255 and the fades run
     * from fully clear to fully opaque.
     */
    public void updateNightMode(boolean inNightMode) {
        if (inNightMode) {
            BACKGROUND_COLOR = Color.BLACK;
        } else {
            BACKGROUND_COLOR = 0xfff8f8f8;
        }
        mBgDrawable = new ColorDrawable(BACKGROUND_COLOR);
        mBgColorAlpha = mBgDrawable.getAlpha();
        mRootPanel.setBackground(mBgDrawable);
    }

    public void setDropCover(Drawable coverDrawable){
        setDropCover(coverDrawable, Gravity.TOP);
    }

    /**
     * The cover layer is added on the first call only, after the content, so it draws above it;
     * later calls just swap its drawable and gravity.
     */
    public void setDropCover(Drawable coverDrawable, int gravity){
        if (mCoverView == null) {
            mCoverView = new FrameLayout(mRootPanel.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mRootPanel.addView(mCoverView, params);
        }
        mCoverView.setBackground(coverDrawable);
        FrameLayout.LayoutParams coverParam = (FrameLayout.LayoutParams) mCoverView.getLayoutParams();
        coverParam.gravity = gravity;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Runs after super has shown the window: the backdrop starts clear and the content hidden
        // until the first draw starts the in animation.
        mBgDrawable.setAlpha(0);
        mContentView.setVisibility(View.INVISIBLE);
        mShowInAnimation = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        mBgDrawable.setAlpha(0);
        mContentView.setVisibility(View.INVISIBLE);
        mShowInAnimation = true;
    }

    @Override
    public void dismiss() {
        // Returns at once when not showing, so calls after the window has closed do nothing.
        if (!isShowing()) {
            return;
        }
        playAnimation(getOutAnimation());
    }

    private void playAnimation(Animator animator){
        if (!mPlayingAnimation) {
            animator.start();
        }
    }

    private Animator getInAnimator(){
        ObjectAnimator bgAnimator = ObjectAnimator.ofInt(mBgDrawable, "alpha", 0, mBgColorAlpha);
        // Slides from one content height above its resting place down to zero; with a measured
        // height of 200 px it runs from -200 to 0 over 200 ms.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(mContentView, "translationY", -mContentView.getMeasuredHeight(), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIMATE_DURATION);
        // Slide and fade run together under one interpolator and duration.
        animatorSet.play(contentAnimator).with(bgAnimator);
        animatorSet.addListener(mInAnimListener);
        return animatorSet;
    }

    private Animator getOutAnimation(){
        ObjectAnimator bgAnimator = ObjectAnimator.ofInt(mBgDrawable, "alpha", mBgColorAlpha, 0);
        // Mirror of the in animation: a 200 px content ends 200 px above its resting place as the
        // backdrop reaches alpha 0.
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(mContentView, "translationY", 0, -mContentView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(ANIMATE_DURATION);
        animatorSet.play(contentAnimator).with(bgAnimator);
        animatorSet.addListener(mOutAnimListener);
        return animatorSet;
    }


    private class BaseAnimatorListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
            mPlayingAnimation = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mPlayingAnimation = false;
        }
    }

    private BaseAnimatorListener mInAnimListener = new BaseAnimatorListener(){

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            mContentView.setVisibility(View.VISIBLE);
            // The offset is set in the same callback that reveals the content, so it appears
            // already above its resting place.
            mContentView.setTranslationY(-mContentView.getMeasuredHeight());
        }
    };

    private BaseAnimatorListener mOutAnimListener = new BaseAnimatorListener(){

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Only dismiss while the panel is still attached
            boolean notCounting = mRootPanel.getParent() == null || mRootPanel.getParent().getParent() == null;
            if (notCounting){
                return;
            }
            //退出动画结束时，动画完成后dismiss
            DropDownPopupWindow.super.dismiss();
        }
    };
}
