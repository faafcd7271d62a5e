/*
 * Moves a view along one axis in response to drags and flings, then animates it to a resting
 * position. Touch callbacks drive it in order: onMoveStart stops any running animation and reports
 * state 1, onMove applies the subclass's drag target, and onMoveFinish either flings or snaps
 * through animateTo. animateTo runs a Folme value from 0 to 1 under a per-instance tag and maps
 * each frame to start plus progress times delta. With settle set, it then moves on to
 * computeTarget if the view stopped elsewhere. Subclasses supply the velocity, the targets and the
 * actual translation, and one listener receives each offset and state change.
 */
package com.miui.calendar.view;

import android.animation.Animator;
import android.content.Context;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.android.calendar.CalendarResIdBlockOne;
import com.android.calendar.common.Utils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.LayoutUtils;

import java.util.Collection;

import miuix.animation.Folme;
import miuix.animation.FolmeEase;
import miuix.animation.FolmeStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.ValueProperty;

public abstract class AbsTranslationController implements TouchConsumer, Animator.AnimatorListener {
    /**
     * Added to view.getY() wherever the current position is read, so targets and animation starts
     * are in this offset space rather than in raw Y.
     */
    public int offset; // 叠加在 View 的 Y 值上的偏移量
    protected final int minFlingVelocity; // 惯性滑动的最小速度
    protected final int maxFlingVelocity; // 惯性滑动的最大速度
    protected final MoveInterceptor callback; // 用于判断是否允许移动
    /**
     * Upper bound in computeDuration, and the duration used when velocity is zero; read once from
     * DimensionCache.
     */
    private final int maxDuration;
    private final int limit; // 动画终点超过该位置时标记为拖拽状态
    /**
     * Key of the Folme value that animateTo drives, cancelAnimation cleans and isAnimating polls;
     * hashCode keeps instances on separate values as long as their codes differ.
     */
    private String progressTag = "PROGRESS" + this.hashCode(); // 这个tag是为miuix动画准备的。
    private int targetPosition; // 目标偏移量
    private int edgeOffset;
    private int threshold; // 边缘距离值
    private TranslationListener translationListener;

    public AbsTranslationController(Context context, MoveInterceptor moveInterceptor) {
        this.callback = moveInterceptor;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        DimensionCache instance = DimensionCache.getInstance(context);
        this.maxDuration = instance.getAnimDuration();
        int viewType = Utils.getCurrentViewType(context);
        this.edgeOffset = viewType == 6 ? 0 : 100;
        this.threshold = LayoutUtils.getEdgeSpacing(context);
        // In landscape the limit is the panel width alone; otherwise a dimension resource is added
        // to it.
        this.limit = (int) ((LayoutUtils.isLandscape(context) ? 0.0f : context.getResources().getDimension(CalendarResIdBlockOne.calendarResLowerZ)) + LayoutUtils.getPanelWidth(context));
    }

    /**
     * Receives each offset applied by applyOffset and the state codes from notifyState: 1 when a
     * drag starts, 2 when animateTo leaves an animation running, and 0 when motion ends.
     */
    public interface TranslationListener {
        void onTranslate(View view, float f);

        void onStateChanged(int i);
    }

    /**
     * 获取当前View的位移速度
     */
    protected abstract int computeVelocity(VelocityTracker velocityTracker);

    /**
     * 按速度计算目标位置，并以动画移动过去
     */
    protected void snapTo(View view, int curX, int curY, int initX, int initY, int velocityY) {
        // Current position in offset space; the delta passed on is target minus this, so the
        // animation ends exactly at computeTarget.
        int y = (int) view.getY() + this.offset;
        // 根据y滑动速度计算出当前的目标偏移量，然后移动到该位置。
        animateTo(view, y, computeTarget(view, curX, curY, initX, initY, velocityY) - y, velocityY, true, false);
    }

    /**
     * 这个方法就是具体的动画函数。
     * @param view 被移动的 View
     * @param start 起始位置
     * @param delta 位移
     * @param velocity 速度，用于计算动画时长
     * @param animated 是否使用动画
     * @param settle 结束后是否校正到目标位置
     */
    public void animateTo(View view, int start, int delta, int velocity, boolean animated, boolean settle) {
        // Cleaning the tag first stops the previous progress animation, so two runs do not drive
        // the view at once.
        cancelAnimation();
        Logger.debug("Cal:D:AbsTranslationController", "delta:=" + delta + " anim:=" + animated);

        if (delta != 0) {
            if (animated) {// 动画实体
                // 位移为正，或终点超过限制值时，标记为拖拽状态
                if (delta > 0 || start + delta > this.limit) {
                    // Example: with limit 900 and start 700, delta -50 ends at 650 and leaves the
                    // flag alone, while delta +50 sets it; this class never clears the flag.
                    LayoutUtils.setDragging(true);
                }
                // 配置动画
                AnimConfig animConfig = new AnimConfig();
                // Deceleration ease whose duration comes from computeDuration, so faster releases
                // finish sooner, up to maxDuration.
                animConfig.setEase(FolmeEase.decelerate(1.5f, computeDuration(delta, velocity)));
                ValueProperty property1 = new ValueProperty(progressTag);
                animConfig.addListeners(new TransitionListener() {
                    @Override
                    public void onBegin(Object object) {
                        super.onBegin(object);
                        // 动画开始，标记为正在播放
                        Logger.debug("Cal:D:AbsTranslationController", "onAnimationStart:");
                        LayoutUtils.setAnimating(true);
                    }

                    @Override
                    public void onCancel(Object object) {
                        super.onCancel(object);
                        Logger.debug("Cal:D:AbsTranslationController", "onAnimationCancel:");
                    }

                    @Override
                    public void onUpdate(Object object, Collection<UpdateInfo> collection) {
                        super.onUpdate(object, collection);
                        UpdateInfo findBy = UpdateInfo.findBy(collection, property1);
                        // 根据动画进度更新 View 的位置
                        if (findBy != null) {
                            float floatValue = findBy.getFloatValue();
                            // Maps progress p in 0..1 linearly onto the path: start 400, delta
                            // -300 and p 0.5 give 250.
                            applyOffset(view, ((float) start) + (floatValue * ((float) delta)));
                        }
                    }

                    @Override
                    public void onComplete(Object object) {
                        boolean settledAnswered;
                        super.onComplete(object);
                        Logger.debug("Cal:D:AbsTranslationController", "onAnimationEnd:");
                        LayoutUtils.setAnimating(false);
                        // 动画结束后标记为未播放，需要时校正到目标位置
                        if (settle && view != null) {
                            // settle may start a second animation with settle false, so the chain
                            // stops after one correction.
                            settledAnswered = settle(view);
                        } else {
                            settledAnswered = false;
                        }
                        // Idle is only reported when no correcting animation was started;
                        // otherwise that animation's own completion reports it.
                        if (!settledAnswered) {
                            notifyState(0);

                            cancelAnimation();
                        }
                    }
                });
                // 将进度值从 0 动画到 1
                Folme.useValue(progressTag).setTo(property1, 0.0f).to(property1, 1.0f, animConfig);
            } else {
                // Without animation the view jumps straight to start plus delta in one applyOffset
                // call.
                applyOffset(view, ((float) start) + ((float) delta));
            }
        }
        // With no animation running, for example when delta is 0 or after a jump, settle is
        // applied at once; while one runs, state 2 is reported and settling waits for onComplete.
        if (!isAnimating() && settle) {
            settle(view);
        } else if (isAnimating()) {
            notifyState(2);
        } else {
            notifyState(0);
        }
    }

    /**
     * 计算目标位移
     */
    protected abstract int computeTarget(View view, int curX, int curY, int initX, int initY, int velocityY);

    /**
     * 被 animateTo() 调用计算动画时间
     * @param distance  方向上的距离
     * @param velocityY 速度
     */
    protected int computeDuration(int distance, int velocityY) {
        // Duration is 2 * |distance| divided by the velocity rounded up to whole thousands:
        // distance 300 at velocity 2500 gives speed 3 and 200, capped at maxDuration; velocity 0
        // gives maxDuration.
        int abs = Math.abs(distance);
        int speed = (Math.abs(velocityY) + 999) / 1000;
        if (speed > 0) {
            return Math.min(this.maxDuration, (abs * 2) / speed);
        }
        return this.maxDuration;
    }

    /**
     * 计算惯性滑动的目标位置
     */
    protected abstract int computeFlingTarget(View view, int curX, int curY, int initX, int initY, int velocityY);

    /**
     * 计算拖动过程中的目标位置
     */
    protected abstract int computeMoveTarget(View view, int curX, int curY, int initX, int initY);

    @Override
    public boolean onDown(View view, int i, int i2) {
        return false;
    }

    @Override
    public boolean canMove(View view, int start, int end, int x, int y) {
        // A missing interceptor allows every move.
        return this.callback == null || this.callback.canMove(view, start, end, x, y);
    }

    @Override
    public boolean onMove(View view, int main, int cross, int deltaX, int deltaY) {
        boolean canMove = canMove(view, main, cross, deltaX, deltaY);
        // The view moves only when canMove agrees, and that same answer is the return value.
        if (canMove) {
            applyOffset(view, (float) computeMoveTarget(view, main, cross, deltaX, deltaY));
        }
        return canMove;
    }

    public void onMoveStart(View view, int start, int end) {
        // Resets the stored target and stops any running snap, so the drag continues from where
        // the view is.
        this.targetPosition = Integer.MAX_VALUE;
        cancelAnimation();
        notifyState(1);
    }


    public void onMoveFinish(View view, int main, int cross, int deltaX, int deltaY, VelocityTracker velocityTracker) {
        // In view type 7, releasing the finger leaves the view where the drag put it, with no
        // fling or snap.
        if (Utils.getCurrentViewType(view.getContext()) == 7) {
            return;
        }
        int velocityY = computeVelocity(velocityTracker);
        this.targetPosition = computeTarget(view, main, cross, deltaX, deltaY, velocityY);
        if (Math.abs(velocityY) > this.minFlingVelocity) { // 与最小滑动速度比较（在构造器里初始化）
            int start = (int) view.getY() + this.offset; // 当前起始位置
            // 计算惯性滑动的位移
            int delta = computeFlingTarget(view, main, cross, deltaX, deltaY, velocityY) - start;
            // Dividing by 5 lengthens the fling animation: 5000 becomes 1000, speed 1, so the
            // duration is 2 * |delta| capped at maxDuration.
            velocityY = Math.abs(velocityY) / 5;
            Logger.debug("Cal:D:AbsTranslationController", "onMoveFinish:fling");
            // 参数：view（当前页面），start（当前Y坐标位置），delta（go的位移），velocityY（速度值），animated=true，settle=true
            animateTo(view, start, delta, velocityY, true, true);
            view.postDelayed(() -> resetLayoutParams(view), 400); // 400ms 后重置布局参数
            return;
        }
        Logger.debug("Cal:D:AbsTranslationController", "onMoveFinish:mMinimumVelocity");
        // Below fling speed the view snaps with velocity 0, which makes computeDuration use
        // maxDuration.
        snapTo(view, main, cross, deltaX, deltaY, 0);
    }

    public void snapBack(View view, int i, int i2) {
        // Passing the same point as both current and initial position with zero velocity gives the
        // target as if no drag had happened.
        snapTo(view, i, i2, i, i2, 0);
    }

    /**
     * 将 View 移动到指定位置，并通知监听器
     */
    protected void applyOffset(View view, float targetPosition) {
        // Outside view type 4 nothing moves and the listener is not called, and this includes
        // animation frames.
        if (Utils.getCurrentViewType(view.getContext()) != 4) {
            return;
        }
        translateView(view, targetPosition);
        if (this.translationListener != null) {
            this.translationListener.onTranslate(view, targetPosition);
        }
    }

    protected abstract void translateView(View view, float targetPosition);

    protected void notifyState(int i) {
        if (this.translationListener != null) {
            this.translationListener.onStateChanged(i);
        }
    }

    // 结束当前动画
    private void cancelAnimation() {
        Folme.clean(this.progressTag);
    }

    // 判断动画是否在播放
    private boolean isAnimating() {
        // Polls the Folme target on the tag; a missing style or target counts as not animating.
        FolmeStyle itemStyle = Folme.useValue(this.progressTag);
        if (itemStyle == null || itemStyle.getTarget() == null) {
            return false;
        }
        return itemStyle.getTarget().isAnimRunning();
    }

    private static void resetLayoutParams(View view) {
        // -1 is MATCH_PARENT for both dimensions; this runs 400 ms after a fling starts.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    // 未停在目标位置时以动画移动过去，返回是否启动了动画
    private boolean settle(View view) {
        // Uses the current point as both current and initial position with zero velocity, so
        // computeTarget returns the resting position for where the view is now.
        int i = (int) view.getX();
        int y = (int) view.getY() + this.offset;
        int computeTarget = computeTarget(view, i, y, i, y, 0);
        if (computeTarget != y) {
            // settle is false here, so a correction never triggers another correction.
            animateTo(view, y, computeTarget - y, 0, true, false);
            return true;
        }
        return false;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setTranslationListener(TranslationListener translationListener) {
        this.translationListener = translationListener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Logger.debug("Cal:D:AbsTranslationController", "onAnimationCancel:");
    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Logger.debug("Cal:D:AbsTranslationController", "onAnimationRepeat:");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Logger.debug("Cal:D:AbsTranslationController", "onAnimationStart:");

        // Mirrors onBegin for Animator-based animations this object listens to.
        LayoutUtils.setAnimating(true);
    }
}
