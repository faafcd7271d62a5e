/*
 * Hosts one child FrameLayout per calendar view type, each holding a fragment, and switches which
 * one is visible while also filtering touch gestures. prepareAllViews and showView both go through
 * prepareFrame, which builds a frame and fragment only for types not yet in mLayouts. It reuses a
 * matching fragment already in the FragmentManager via filterRepeatFragment and commits either at
 * once or in a posted Runnable. showView then shows only the requested frame, pauses or resumes
 * fragments whose visibility changes, and posts a week header padding event. dispatchTouchEvent
 * keeps upward vertical swipes from children while the homepage tab is shown and turns them into a
 * tab toggle.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.agenda.AgendaFragment;
import com.android.calendar.common.ViewType;
import com.android.calendar.homepage.DayFragment;
import com.android.calendar.homepage.HomePageAnimationController;
import com.android.calendar.homepage.MonthFragment;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.HashMap;
import java.util.List;

public class MainPanelMotionContainer extends FrameLayout {
    private static final String TAG = "Cal:D:MainPanelMotionContainer";
    /**
     * Maps a view type to its child frame; each frame's tag holds the fragment added into it, and
     * jumpToAgendaToday expects key 1 to hold an AgendaFragment.
     */
    private HashMap<Integer, FrameLayout> mLayouts = new HashMap<>();

    private int mDownX;
    private int mDownY;
    private int mTouchSlop;

    /**
     * Gesture state: INIT until a down event, DETECTING until movement passes the touch slop,
     * DETECTED once the direction is fixed; it goes back to INIT on up, cancel, during animation
     * or while the tab is hidden.
     */
    private int mMotionCheckingStatus = STATE_INIT;
    /**
     * Set when the detected gesture went upward past the slop without first passing it
     * horizontally; such gestures are kept from the children.
     */
    private boolean mVerticalUpMotion;
    private static final int STATE_INIT = 0;
    private static final int STATE_DETECTING = 1;
    private static final int STATE_DETECTED = 2;
    private int mWeekHeaderPadding;

    public MainPanelMotionContainer(Context context) {
        this(context, null);
    }

    public MainPanelMotionContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPanelMotionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void prepareAllViews(long timeMills, FragmentManager fm) {
        prepareFrame(ViewType.ALL_TYPES, timeMills, fm, false);
    }

    /**
     * The frame is prepared with commitNow set, so the transaction is committed here rather than
     * posted; the isAdded check skips lifecycle calls on fragments that are not attached.
     */
    public void showView(int viewType, long timeMillis, FragmentManager fm) {
        prepareFrame(new int[] { viewType }, timeMillis, fm, true);
        for (int containerType : mLayouts.keySet()) {
            FrameLayout l = mLayouts.get(containerType);
            Fragment f = (Fragment) l.getTag();

            int oldV = l.getVisibility();
            // Only the requested type is visible, e.g. showView(3, ...) makes the type 3 frame
            // VISIBLE and every other frame GONE.
            int visibility = containerType == viewType ? View.VISIBLE : View.GONE;
            l.setVisibility(visibility);
            if (f != null && f.isAdded()) {
                // Lifecycle calls happen only on a visibility change, so showing an already
                // visible view does not resume its fragment again.
                if (visibility != oldV && visibility == View.VISIBLE) {
                    f.onResume();
                } else if (visibility != oldV && visibility == View.GONE) {
                    f.onPause();
                }
            }
        }
        // Adjust week header.
        mWeekHeaderPadding = getResources().getDimensionPixelSize(viewType == 3 ? R.dimen.week_header_paddingLeft2 : R.dimen.week_header_paddingLeft);
        CalendarEvent.post(new CalendarEvent.RefreshWeekHeaderEvent(mWeekHeaderPadding));
    }

    /**
     * Types already in mLayouts are skipped, so repeated calls create each frame at most once; all
     * new fragments go into one shared transaction.
     */
    private void prepareFrame(int[] viewType, long timeMills, FragmentManager fm, boolean commitNow) {
        FrameLayout flFrame;
        Fragment fg;
        final FragmentTransaction ft = fm.beginTransaction();
        for (int v : viewType) {
            if (mLayouts.get(v) == null) {
                flFrame = new FrameLayout(getContext());
                // The generated id is the container id that the transaction adds the fragment
                // into.
                flFrame.setId(View.generateViewId());
                flFrame.setVisibility(View.GONE);
                // Types 1, 2 and 3 get an agenda, a one-day and a seven-day fragment; any other
                // value gets a MonthFragment.
                switch (v) {
                    case 1:
                        fg = new AgendaFragment();
                        Bundle args = new Bundle();
                        args.putLong("desired_time_millis", timeMills);
                        args.putInt("mode", AgendaFragment.DisplayMode.MODE_WEEK_VIEW_SWITCHER.getValue());
                        fg.setArguments(args);
                        break;
                    case 2:
                        fg = new DayFragment(timeMills, 1);
                        break;
                    case 3:
                        fg = new DayFragment(timeMills, 7);
                        break;
                    default:
                        fg = new MonthFragment(timeMills);
                }
                // May swap the new fragment for an existing one of the same kind taken out of the
                // FragmentManager.
                fg = filterRepeatFragment(fm, fg);
                flFrame.setTag(fg);
                this.addView(flFrame);
                mLayouts.put(v, flFrame);

                ft.add(flFrame.getId(), fg);
            }
        }
        // With commitNow the commit happens inside this call; otherwise it is posted to this
        // view's message queue. Either way a failing commit is logged, not rethrown.
        if (commitNow) {
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.e(TAG, "prepareFrame(): ", e);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ft.commitAllowingStateLoss();
                    } catch (Exception e) {
                        Logger.e(TAG, "prepareFrame(): ", e);
                    }
                }
            });
        }
    }

    /**
     * Searches fm for a fragment of exactly fg's class, and for DayFragment also requires
     * isSameType, so one-day and seven-day fragments do not match. On a match it removes that
     * fragment and runs pending transactions so the removal is done before the caller re-adds it
     * into the new frame. It returns the old instance, or fg when nothing matches or fm is empty.
     */
    private Fragment filterRepeatFragment(FragmentManager fm, Fragment fg) {
        List<Fragment> fragments =  fm.getFragments();
        if (fragments.isEmpty()) {
            // fm fragment is empty, no need to filter repeat.
            return fg;
        }
        Class<? extends Fragment> classz = fg.getClass();
        for (Fragment item : fragments) {
            // Exact class comparison, so a subclass instance does not count as a match.
            if (item.getClass() == classz) {
                if (fg instanceof DayFragment) {
                    if (!((DayFragment)item).isSameType((DayFragment) fg)) {
                        continue;
                    }
                }
                fm.beginTransaction().remove(item).commit();
                fm.executePendingTransactions();
                Logger.i(TAG, "filterRepeatFragment already have this fragment");
                return item;
            }
        }
        return fg;
    }

    /**
     * Does nothing when the agenda frame has not been created yet.
     */
    public void jumpToAgendaToday() {
        FrameLayout l = mLayouts.get(1);
        AgendaFragment fg = null;
        if (l != null) {
            fg = (AgendaFragment) l.getTag();
        }
        if (fg != null) {
            fg.jumpToDesiredDay();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Read on attach; before that the slop stays 0, so any movement would pass it.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HomePageAnimationController controller = HomePageAnimationController.getInstance(getContext());
        // Events are consumed without reaching children and the state is reset, so a gesture
        // spanning the animation is dropped.
        if (controller.isAnimating()) {
            // ignore all gesture when animating.
            mMotionCheckingStatus = STATE_INIT;
            return true;
        }

        // With the tab hidden, events pass through normally and no swipe is tracked.
        if (!controller.isTabShown()) {
            mMotionCheckingStatus = STATE_INIT;
            return super.dispatchTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // An upward vertical swipe is consumed here and toggles the tab instead of reaching children.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down arriving while a gesture is already being tracked is swallowed.
                if (mMotionCheckingStatus == STATE_INIT) {
                    mMotionCheckingStatus = STATE_DETECTING;
                    mDownX = x;
                    mDownY = y;
                    super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mMotionCheckingStatus = STATE_INIT;
                super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx;
                int dy;
                switch (mMotionCheckingStatus) {
                    // Moves still within the slop are not forwarded to children.
                    case STATE_DETECTING:

                        dx = Math.abs(x - mDownX);
                        dy = Math.abs(y - mDownY);
                        // The horizontal test comes first, so a diagonal move past the slop counts
                        // as non-vertical. With slop 8 and a down at (100,100), a move to (105,90)
                        // gives dx=5, dy=10 with y above the start, so it is an upward swipe.
                        if (dx > mTouchSlop || (dy > mTouchSlop && y > mDownY)) {
                            mMotionCheckingStatus = STATE_DETECTED;
                            mVerticalUpMotion = false;
                            super.dispatchTouchEvent(ev);
                        } else if (dy > mTouchSlop && y < mDownY) {
                            mMotionCheckingStatus = STATE_DETECTED;
                            mVerticalUpMotion = true;
                            super.dispatchTouchEvent(ev);
                            // The copy comes from the MotionEvent pool and is recycled right after
                            // dispatch.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        break;
                    case STATE_DETECTED:
                        if (!mVerticalUpMotion) {
                            super.dispatchTouchEvent(ev);
                        }
                        break;
                    // Reached in INIT, when no down was seen, so moves pass straight through.
                    default:
                        super.dispatchTouchEvent(ev);
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After an upward swipe the up is not delivered, since children already received
                // the cancel.
                if (mMotionCheckingStatus == STATE_DETECTED && mVerticalUpMotion) {
                    // toggle the homepage tab.
                    controller.toggleHomepageTab();
                    mMotionCheckingStatus = STATE_INIT;
                } else {
                    super.dispatchTouchEvent(ev);
                    mMotionCheckingStatus = STATE_INIT;
                }
                break;
            default:
                // Other actions, such as extra pointers, reach children unless an upward swipe was
                // detected.
                if (mMotionCheckingStatus != STATE_DETECTED || !mVerticalUpMotion) {
                    super.dispatchTouchEvent(ev);
                }
                break;
        }
        // Returns true for every event, whatever the children did with it.
        return true;
    }
}
