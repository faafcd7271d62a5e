/*
 * Switches a calendar home page between a year grid and a single-month view, with scale-and-slide
 * animations. Both switch methods inflate the year view from its stub on first use. They then
 * either swap visibility directly or run a 400 ms scale-plus-translate set anchored at the chosen
 * month's cell in a grid of three columns. After a switch that has a year view, they tell the
 * shared HomePageAnimationController to update the action bar and main panel, with 4 for month and
 * 5 for year.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;

import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.UiUtils;

public class MonthAnimationController {
    private ViewStub mYearViewStub;
    /**
     * Null until a switch inflates the stub; if it is still null after inflating, both switches
     * return without changing any view.
     */
    @Nullable private View mYearView;
    private View mMonthView;
    private View mMonthViewContainer;
    private View mListView;
    /**
     * Bound to the looper of the constructing thread; used only to delay the list slide-in.
     */
    private Handler mHandler;

    public MonthAnimationController(View monthViewContainer, View monthView, ViewStub yearViewStub, View listView) {
        mMonthView = monthView;
        mYearViewStub = yearViewStub;
        mListView = listView;
        mMonthViewContainer = monthViewContainer;
        mHandler = new Handler();
    }

    public void switchToMonthAnim(final Context context, int month, boolean hasAnimation) {
        if (mYearView == null) {
            mYearView = mYearViewStub.inflate();
        }
        if (mYearView == null) {
            return;
        }
        // Month is a zero-based index into the 12-cell year grid. Values outside 0 to 11, large
        // fonts or a disabled animation skip the animation and only swap visibility.
        if (UiUtils.isBigFont(context) || month < 0 || month >= 12 || !hasAnimation) {
            mYearView.setVisibility(View.GONE);
            mMonthViewContainer.setVisibility(View.VISIBLE);
            HomePageAnimationController animationController = HomePageAnimationController.getInstance(context);
            animationController.updateActionBar(4);
            animationController.updateMainPanelPos(4);
            return;
        }
        if (DeviceUtils.isMiuiLiteDevice(context)) {
            mYearView.setVisibility(View.GONE);
            mMonthViewContainer.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // For month 7 this gives column 1 and row 2, so fromX = 1 * (width / 3 + 20) + 20 and
            // fromY = 2 * (height / 4 - 40) + 50, before screen scaling.
            int xIndex = month % 3;
            int yIndex = month / 3;
            float fromX = UiUtils.getSizeScaleByScreen(context, xIndex * (mYearView.getWidth() / 3.0f + 20) + 20);
            float fromY = UiUtils.getSizeScaleByScreen(context, yIndex * (mYearView.getHeight() / 4.0f - 40) + 50);

            // The month view starts at 30% size at that cell's offset and grows and slides to its
            // own position.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f,
                    0.3f, 1.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(fromX, 0, fromY, 0);
            // Passing true makes both child animations use the duration and interpolator set on
            // the set.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(400);
            animationSet.setInterpolator(new DecelerateInterpolator(1.5f));

            mYearView.setVisibility(View.GONE);
            mMonthViewContainer.setVisibility(View.VISIBLE);
            // The list is hidden so that doCardListShowAnim can reveal it after the month
            // animation begins.
            mListView.setVisibility(View.GONE);

            mMonthView.startAnimation(animationSet);

            doCardListShowAnim(context);
        }
        HomePageAnimationController animationController = HomePageAnimationController.getInstance(context);
        animationController.updateActionBar(4);
        animationController.updateMainPanelPos(4);
    }

    public void switchToYearAnim(final Context context, int month) {
        if (mYearView == null) {
            mYearView = mYearViewStub.inflate();
        }
        if (mYearView == null) {
            return;
        }
        // Here only large fonts skip the animation; month is not range-checked.
        if (UiUtils.isBigFont(context)) {
            mYearView.setVisibility(View.VISIBLE);
            mMonthViewContainer.setVisibility(View.GONE);
            HomePageAnimationController animationController = HomePageAnimationController.getInstance(context);
            animationController.updateActionBar(5);
            animationController.updateMainPanelPos(5);
            return;
        }
        if (DeviceUtils.isMiuiLiteDevice(context)) {
            mYearView.setVisibility(View.VISIBLE);
            mMonthViewContainer.setVisibility(View.GONE);
        } else {
            int xIndex = month % 3;
            int yIndex = month / 3;

            // Fixed offsets in unscaled units, converted by getSizeScaleByScreen like the month
            // path.
            float gridWidth = 150;
            float gridHeight = 750;
            float leftNavMargin = 150;
            float topNavMargin = 1000;

            // For month 4 (column 1, row 1), fromX = -150 - (150 + monthWidth) and fromY = -1000 -
            // (750 + monthHeight), so the year grid starts shifted up and left and 3.53 times
            // larger.
            float fromX = UiUtils.getSizeScaleByScreen(context, -leftNavMargin - (gridWidth + mMonthView.getWidth()) * xIndex);
            float fromY = UiUtils.getSizeScaleByScreen(context, -topNavMargin - (gridHeight + mMonthView.getHeight()) * yIndex);

            ScaleAnimation scaleAnimation = new ScaleAnimation(3.53f, 1.0f,
                    3.53f, 1.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(fromX, 0, fromY, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(400);
            animationSet.setInterpolator(new DecelerateInterpolator(1.5f));

            mYearView.setVisibility(View.VISIBLE);
            mMonthViewContainer.setVisibility(View.GONE);

            mYearView.startAnimation(animationSet);
        }

        HomePageAnimationController animationController = HomePageAnimationController.getInstance(context);
        animationController.updateActionBar(5);
        animationController.updateMainPanelPos(5);
    }

    /**
     * Starts 200 ms after the month animation. It slides the list up over 300 ms, from a distance
     * equal to the gap between the bottom of the month view and the screen height.
     */
    private void doCardListShowAnim(final Context context) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, so it uses the month view's position after its
                // container became visible.
                float height = DeviceUtils.getScreenHeight(context) - mMonthView.getBottom();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
                translateAnimation.setDuration(300);
                translateAnimation.setInterpolator(new DecelerateInterpolator(1.5f));

                // Made visible only here, so the list never shows in its final place before
                // sliding.
                mListView.setVisibility(View.VISIBLE);
                mListView.startAnimation(translateAnimation);
            }
        }, 200);
    }
}
