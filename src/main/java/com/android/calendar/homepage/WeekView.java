/*
 * Shows one week of days that can be dragged sideways to switch to the previous or next week, with
 * a sibling WeekView held in the same ViewSwitcher. Raw touches go through onTouchEvent, which
 * handles press and release itself and then hands each event to a GestureDetector whose listener
 * builds up a horizontal offset. During a drag, onDraw paints this week shifted by that offset and
 * paints the sibling, already loaded with the adjacent week, beside it. A long release or a fling
 * posts a GoToDateEvent, and goTo then either refreshes in place or animates the two views past
 * each other in switchViews. Each view reads and writes the sibling's offset, touch mode and start
 * position directly, and loads its week's events in the background, reducing them to per-day
 * flags.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

import com.android.calendar.common.CalendarAnimationController;
import com.android.calendar.common.MaxYearUtils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.List;

public class WeekView extends BaseWeekView {

	private Context mContext;
	/**
	 * X of the last single tap, read by doSingleTapUp to find the tapped day.
	 */
	private float mClickedXLocation;
    /**
     * Pixels the current switch animation still has to cover; ScrollInterpolator uses it to end
     * the animation once less than one pixel remains.
     */
    private float mAnimationDistance;
	private GestureDetector mGestureDetector;
    private int mViewType;
	/**
	 * Week start, in millis, of the last event load; reloadEvents skips a new load when the week
	 * is unchanged, and clearCachedEvents zeroes it so the next load runs.
	 */
	private long mLastReloadMillis;
	/**
	 * Sign of mViewStartX when the sibling was last prepared, so the sibling is reloaded only when
	 * the drag crosses back over zero.
	 */
	private int mPreviousDirection;
	private static final int TOUCH_MODE_INITIAL_STATE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    /**
     * Tested as a bit flag with the & operator, unlike the other two modes, which are compared for
     * equality.
     */
    private static final int TOUCH_MODE_HSCROLL = 64;
    private int mTouchMode;
    /**
     * Horizontal drag offset in pixels, positive when the finger has moved left; onDraw shifts the
     * canvas by its negative.
     */
    private float mViewStartX;
    /**
     * True from ACTION_DOWN until the first onScroll or the release, so the first scroll of a
     * gesture knows to reset mInitialScrollX.
     */
    private boolean mStartingScroll;
	private final ViewSwitcher mViewSwitcher;
	private static final int MINIMUM_SNAP_VELOCITY = 2200;
	private final ScrollInterpolator mHScrollInterpolator;
    /**
     * Running sum of onScroll distances for the current gesture; mViewStartX is its integer part.
     */
    public float mInitialScrollX;
    private Calendar mStartTime;
	private Calendar mDestTime;
    /**
     * Written by the sibling during a drag, as the negative of its scroll offset;
     * getAnimationStartX hands it out once and then clears it.
     */
    private int mAnimationStartX;
    private int mCalendarGridLineInnerHorizontalColor;

    public WeekView(Context context, int weekNum, Calendar weekFirstDay,
            Calendar selectedDay, ViewSwitcher viewSwitcher, int viewType) {
            super(context, weekNum, weekFirstDay, selectedDay);
        mAnimationDistance = 0;
        mStartingScroll = false;
        mViewStartX = 0;
        mTouchMode = TOUCH_MODE_INITIAL_STATE;
        mStartTime = Calendar.getInstance();
        mDestTime =  Calendar.getInstance();
        mContext = context;
        mAnimationController = CalendarAnimationController.getInstance(mContext);
        mViewSwitcher = viewSwitcher;
        mViewType = viewType;
    	mHScrollInterpolator = new ScrollInterpolator();
        Resources res = mContext.getResources();
        mCalendarGridLineInnerHorizontalColor = res.getColor(R.color.calendar_grid_line_inner_horizontal_color);
		mGestureDetector = new GestureDetector(mContext, new CalendarGestureListener());
        // View type 3 uses a different left padding for the header.
        mPadding = getResources().getDimensionPixelSize(mViewType == 3
                ? R.dimen.week_header_paddingLeft2 : R.dimen.week_header_paddingLeft);
    }

	@Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(-mViewStartX, 0);
        super.onDraw(canvas);
        // Only while dragging is the sibling drawn next to this week, one full width to the right
        // when the offset is positive and to the left otherwise.
        if ((mTouchMode & TOUCH_MODE_HSCROLL) != 0) {
            float xTranslate;
            if (mViewStartX > 0) {
    			xTranslate = mWidth;
            } else {
    			xTranslate = -mWidth;
            }
            // Move the canvas around to prep it for the next view
            // specifically, shift it by a screen and undo this before restore
            canvas.translate(xTranslate, 0);
            WeekView nextView = (WeekView) mViewSwitcher.getNextView();
            // Resetting the sibling's mode before drawing it keeps it from painting its own
            // sibling, which is this view, and recursing.
            nextView.mTouchMode = TOUCH_MODE_INITIAL_STATE;
            nextView.onDraw(canvas);
            canvas.translate(-xTranslate, 0);
        }
        canvas.restore();
    }

    @Override
	public void invalidate() {
        super.invalidate();
        // Start and destination dates are rebuilt on every invalidate, one DAY_COUNT step after or
        // before the selected day depending on the drag direction.
        mStartTime.setTimeInMillis(mSelectedDay.getTimeInMillis());
        mDestTime =  (Calendar) mStartTime.clone();
        if (mViewStartX > 0) {
            mDestTime.add(Calendar.DATE, DAY_COUNT);
        } else {
            mDestTime.add(Calendar.DATE, -DAY_COUNT);
        }
    }

	@Override
	protected float getDrawCenterYOffset() {
		return 0;
	}

	public boolean isScrolling() {
		// False only between a press and the first scroll or release of that press.
		return !mStartingScroll;
	}
	
	public int getAnimationStartX() {
        int x = mAnimationStartX;
        mAnimationStartX = 0;
        return x;
    }
	
	/**
	 * Loads the sibling with the week next to this one so it is ready to be drawn beside it;
	 * deltaX is the negated drag offset, and in right-to-left layouts the sign is flipped, so in
	 * both layouts a finger moving left brings in the following week.
	 */
	private void initNextView(float deltaX) {
		WeekView view = (WeekView)mViewSwitcher.getNextView();
		Calendar mWeekFirstDay = (Calendar) this.mWeekFirstDay.clone();
		boolean isToLeft = false;
		if(UiUtils.isRTL()){
			isToLeft = deltaX > 0;
		}else{
			isToLeft = deltaX < 0;
		}
		mWeekFirstDay.add(Calendar.DATE, isToLeft ? DAY_COUNT : -DAY_COUNT);
        view.layout(getLeft(), getTop(), getRight(), getBottom());
		view.setWeekFirstDay(mWeekFirstDay);
        if (mViewType == 4) {
			view.setWeekNum(MonthUtils.getNumWeeks(mContext, mWeekFirstDay));
		}
		view.setSelectedDay(mSelectedDay);
		view.reloadEvents();
		view.refresh();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartingScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                mStartingScroll = false;
                // This runs before the gesture detector sees the same ACTION_UP, so the
                // horizontal-scroll flag is cleared here only when a long drag switches weeks;
                // after a shorter drag it is left for onFling.
                if ((mTouchMode & TOUCH_MODE_HSCROLL) != 0) {
                    // Releasing past one seventh of the width switches weeks. For example, with
                    // mWidth 1080 the limit is about 154 px, and at an offset of 300 the duration
                    // is calculateDuration(780, 1080, 0), which is 1626 ms.
                    if (Math.abs(mViewStartX) > mWidth / 7.0f) { 
                        mTouchMode = TOUCH_MODE_INITIAL_STATE;
                        Calendar seleTime = calSelectedDay(mViewStartX > 0);
                        long duration = calculateDuration(mWidth - Math.abs(mViewStartX), mWidth, 0);
                        CalendarEvent.post(new CalendarEvent.GoToDateEvent(seleTime).duration((int)duration));
                        recover2ValidDate(seleTime);
                    } else {
                        mViewStartX = 0;
                        invalidate();
                    }
                }
                // Cleared on every release so the next press starts from no offset.
                mViewStartX = 0;
        }
		// Every event reaches the gesture detector, including the ACTION_UP already handled above,
		// and the detector's answer becomes the return value.
		if(mGestureDetector.onTouchEvent(ev)){
			return true;
		} else {
			return false;
		}
    }
    
    /**
     * When a swipe goes past the supported date range, posts a second jump one DAY_COUNT step back
     * toward the range: forward from dates before the epoch and backward otherwise. Its duration
     * uses a distance of 0, about 0.383 of the width divided by 2200 px/s, which is 1128 ms for a
     * width of 1080.
     */
    private void recover2ValidDate(Calendar seleTime) {
        if (!MaxYearUtils.isTimeInValidRange(seleTime)) {
            if (seleTime.getTimeInMillis() < 0) {
                seleTime.add(Calendar.DATE, DAY_COUNT);
            } else {
                seleTime.add(Calendar.DATE, -DAY_COUNT);
            }
            long durationMillis = calculateDuration(0, mWidth , 0);
            CalendarEvent.post(new CalendarEvent.GoToDateEvent(seleTime).duration((int)durationMillis));
        }
    }
	
	private void doSingleTapUp() {
		Calendar date = getDayFromLocation((int) mClickedXLocation);
        // Taps on days outside the supported range do nothing.
        if (!MaxYearUtils.isTimeInValidRange(date)) {
            return;
        }
		if (mViewType == 3) {
            // In view type 3 a tap also posts a view change with the tapped date, before the jump
            // to that date.
            CalendarEvent.post(new CalendarEvent.ChangeViewEvent(2).initDate(date));
		}
		CalendarEvent.post(new CalendarEvent.GoToDateEvent(date));
	}
    
    protected class CalendarGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent ev) {
            mTouchMode = TOUCH_MODE_DOWN;
            mViewStartX = 0;
            // Returning true makes the detector keep reporting scroll, fling and tap for this
            // gesture.
            return true;
		}
		
		@Override
    	public boolean onSingleTapUp(MotionEvent ev) {
            mClickedXLocation = ev.getX();
            doSingleTapUp();
            return true;
        }
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Reached only after a short drag, because a release past one seventh of the width has
			// already cleared the scroll flag. The direction comes from the finger's total
			// movement, and the velocity is not used.
			if ((mTouchMode & TOUCH_MODE_HSCROLL) != 0) {
                mTouchMode = TOUCH_MODE_INITIAL_STATE;
				int deltaX = ((int)e2.getX()) - ((int)e1.getX());
				Calendar seleTime = calSelectedDay(deltaX < 0);
	            CalendarEvent.post(new CalendarEvent.GoToDateEvent(seleTime));                                
                mViewStartX = 0;
			}
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// A new drag ends any running switch animation at once, so the views do not move under
			// the finger.
			cancelAnimation();
            if (mStartingScroll) {
            	mInitialScrollX = 0;
                mStartingScroll = false;
            }
			mInitialScrollX += distanceX;
			int smoothScrollX  = (int)mInitialScrollX;
            WeekView nextView = (WeekView) mViewSwitcher.getNextView();
            // Stores the negated offset in the sibling for it to read through getAnimationStartX.
            nextView.mAnimationStartX = -smoothScrollX;
            // The first scroll after a press enters scroll mode and prepares the sibling for that
            // direction. Later scrolls prepare it again only when the offset changes sign, and an
            // offset of exactly zero keeps the last direction.
            if (mTouchMode == TOUCH_MODE_DOWN) {
                mTouchMode = TOUCH_MODE_HSCROLL;
                mViewStartX = smoothScrollX;
				initNextView(-mViewStartX);
                mPreviousDirection = (int) Math.signum(mViewStartX);
            } else if ((mTouchMode & TOUCH_MODE_HSCROLL) != 0) {
                mViewStartX = smoothScrollX;
                int direction = 0;
                if (mViewStartX != 0) {
                    direction = mViewStartX > 0 ? 1 : -1;
                    if (direction != mPreviousDirection) {
            			initNextView(-mViewStartX);
                        mPreviousDirection = direction;
                    }
                }
            }
            invalidate();
			return true;
		}
	}
    
    /**
     * Scaling the remaining duration to zero makes the switcher's in and out animations jump to
     * their end on the next frame.
     */
    private void cancelAnimation() {
        Animation in = mViewSwitcher.getInAnimation();
        if (in != null) {
            in.scaleCurrentDuration(0);
        }
        Animation out = mViewSwitcher.getOutAnimation();
        if (out != null) {
            out.scaleCurrentDuration(0);
        }
    }
    
    /**
     * Calculate an animation duration based on how far the animation needs to
     * travel and the initial velocity passed to the animator (if any).
     *
     * @param distance Distance for the animation to travel
     * @param width Width of the view
     * @param velocity Initial velocity at the start of the animatino
     * @return the animation duration in milliseconds
     */
    private long calculateDuration(float distance, float width, float velocity) {
        /**
         * Here we compute a "distance" that will be used in the computation of
         * the overall snap duration. This is a function of the actual distance
         * that needs to be traveled; we keep this value close to half screen
         * size in order to reflect the fact that beyond a certain distance,
         * we'll hit the peak of our distance influence curve and won't be able
         * to scroll any more quickly.
         */
        final float halfScreenSize = width / 2;
        final float distanceRatio = distance / width;
        final float distanceInfluence = (halfScreenSize + halfScreenSize
                * distanceInfluenceForSnapDuration(distanceRatio));
        velocity = Math.abs(velocity);
        // With no fling speed passed, which is every call shown here, the floor of 2200 px/s is
        // used, so the duration depends only on distance and width.
        velocity = Math.max(MINIMUM_SNAP_VELOCITY, velocity);
        /*
         * we want the page's snap velocity to approximately match the velocity
         * at which the user flings, so we scale the duration by a value near
         * to the derivative of the scroll interpolator at zero, ie. 6
         */
        return 6 * Math.round(1000 * Math.abs(distanceInfluence / velocity));
    }
    
    /**
     * This curve determines how the effect of scrolling over half of the
     * distance of the screen influences the total time taken.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        // For f from 0 to 1 the result runs from about -0.233 to +0.233, so distanceInfluence
        // stays between about 0.383 and 0.617 of the width.
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }
    
    /**
     * Returns a copy of the selected day moved DAY_COUNT days, forward when the push is to the
     * left in left-to-right layouts and the other way in right-to-left layouts; mSelectedDay
     * itself is not changed.
     */
    private Calendar calSelectedDay(boolean leftPush) {
        if(UiUtils.isRTL()){
            leftPush = !leftPush;
        }
			Calendar seleTime = Calendar.getInstance();
			seleTime.setTimeInMillis(mSelectedDay.getTimeInMillis());
			if(leftPush){
				seleTime.add(Calendar.DATE, DAY_COUNT);
			}else{
				seleTime.add(Calendar.DATE, -DAY_COUNT);
			}
		return seleTime;
	}
		
	public void goTo(Calendar seleTime, int duration) {
		int weeksDiff = TimeUtils.compareWeek(mContext, mWeekFirstDay, seleTime);
		// Within the same week, or when no animation time is asked for, this view is updated in
		// place and the switcher is not used.
		if (weeksDiff == 0 || duration == 0) {
			Calendar mWeekFirstDay = MonthUtils.getWeekStartDay(mContext, seleTime);
			setWeekFirstDay(mWeekFirstDay);
			if (mViewType == 4) {
				setWeekNum(MonthUtils.getNumWeeks(mContext, mWeekFirstDay));
			}
			setSelectedDay(seleTime);
            reloadEvents();
            refresh();
		} else {
            boolean isNextPage;
            if (UiUtils.isRTL()) {
                isNextPage = weeksDiff > 0;
            } else {
                isNextPage = weeksDiff < 0;
            }
            // The current drag offset is passed along so the animation starts where the finger
            // left the views.
            switchViews(mSelectedDay, seleTime, isNextPage, mViewStartX, mWidth, duration);
		}
	}
	
    private void switchViews(Calendar oldTime, Calendar seleTime, boolean forward,
            float xOffSet, float width, int animOffSetTime) {
        // A negative offset makes the distance larger than the width, because the views must
        // travel back across zero.
        mAnimationDistance = width - xOffSet;
        WeekView nextView = (WeekView) mViewSwitcher.getNextView();
        Calendar mWeekFirstDay = MonthUtils.getWeekStartDay(mContext, seleTime);
        nextView.setWeekFirstDay(mWeekFirstDay);
        if (mViewType == 4) {
            nextView.setWeekNum(MonthUtils.getNumWeeks(mContext, mWeekFirstDay));
        }
        nextView.setSelectedDay(seleTime);
        nextView.reloadEvents();
        nextView.refresh();
        long duration = animOffSetTime;
        float inOffSetFrom;
        float outOffSetFrom;
        float outOffSetTo = 1.0f;
        // Offsets are turned into a fraction of the width and capped at 1. For example, 270 px on
        // a width of 1080 gives 0.25, so going forward the new view slides from 0.75 to 0 and the
        // old one from -0.25 to -1.
        xOffSet = Math.abs(xOffSet) / width > 1 ? 1 : Math.abs(xOffSet) / width;
        outOffSetFrom = xOffSet;
        if (forward) {
            inOffSetFrom = 1 - xOffSet;
            outOffSetFrom = -xOffSet;
            outOffSetTo = -1.0f;
        } else {
            inOffSetFrom = xOffSet - 1;
        }
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, inOffSetFrom, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, outOffSetFrom, Animation.RELATIVE_TO_SELF, outOffSetTo,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        // A negative duration asks for one computed from the remaining distance.
        if (duration < 0) {
            duration = (int) calculateDuration(mWidth - Math.abs(mViewStartX), mWidth, 0);
        }
        inAnimation.setDuration(duration);
        inAnimation.setInterpolator(mHScrollInterpolator);
        outAnimation.setInterpolator(mHScrollInterpolator);
        outAnimation.setDuration(duration);
        outAnimation.setAnimationListener(new GotoBroadcaster(seleTime, duration, mAnimationDistance));
        mViewSwitcher.setInAnimation(inAnimation);
        mViewSwitcher.setOutAnimation(outAnimation);
        // After showNext the sibling becomes the current view, so it is given the selected day
        // again and refreshed.
        mViewSwitcher.showNext();
        WeekView view = (WeekView) mViewSwitcher.getCurrentView();
        view.setSelectedDay(seleTime);
        view.reloadEvents();
        view.refresh();
    }
	
	private class GotoBroadcaster implements Animation.AnimationListener {

		private final Calendar mSeleTime;
		private final float mDistance;
		private final long mDuration;
		long startTime;
		
		public GotoBroadcaster(Calendar seleTime, long duration,
				float distance) {
			mSeleTime = seleTime;
			mDuration = duration;
			mDistance = distance;
		}

		/**
		 * Clears the offset on both views so neither is drawn shifted when the next drag begins.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
		    WeekView currentView = (WeekView) mViewSwitcher.getCurrentView();
		    currentView.mViewStartX = 0;
            currentView = (WeekView) mViewSwitcher.getNextView();
            currentView.mViewStartX = 0;
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			startTime = System.currentTimeMillis();
		}
		
	}
	
    private class ScrollInterpolator implements Interpolator {

        public ScrollInterpolator() {
        }

        /**
         * Quintic ease-out, 1 + (t - 1)^5. When the remaining fraction times mAnimationDistance
         * falls under one pixel, both animations are ended. For example, with 810 px to go this
         * happens once t passes about 0.74.
         */
        public float getInterpolation(float t) {
            t -= 1.0f;
            t = t * t * t * t * t + 1;
            if ((1 - t) * mAnimationDistance < 1) {
                cancelAnimation();
            }
            return t;
        }
    }
    
    public void clearCachedEvents() {
        mLastReloadMillis = 0;
    }
	
	/**
	 * Events are loaded for DAY_COUNT days from the week's Julian day, and the result is dropped
	 * if the view has moved to another week in the meantime.
	 */
	public void reloadEvents() {
		final long lastMillis = mWeekFirstDay.getTimeInMillis();
		if (lastMillis == mLastReloadMillis) {
            return;
        }
        mLastReloadMillis = lastMillis;
        final int requestJulianDay = TimeUtils.getJulianDay(mWeekFirstDay);
        EventLoaderThreadPool.getInstance(mContext).loadEventsInBackground(DAY_COUNT, TimeUtils.getJulianDay(mWeekFirstDay),
                new EventLoaderThreadPool.EventLoaderCallback() {
                    @Override
                    public void onLoadFinish(List<Event> events) {
                        int mFirstJulianDay = TimeUtils.getJulianDay(mWeekFirstDay);
                        if (mFirstJulianDay != requestJulianDay) {
                            return;
                        }
                        boolean hasEvents[] = new boolean[7];
                        boolean holidayevents[] = new boolean[7];
                        for (Event event : events) {
                            if (event == null) {
                                continue;
                            }
                            int startDay = event.getEx().getStartJulianDay() - mFirstJulianDay;
                            int endDay = event.getEx().getEndJulianDay() - mFirstJulianDay;
                            // Spans that are reversed or lie wholly outside the seven slots are
                            // skipped, and the rest are clipped to slots 0 to 6. For example, an
                            // event from the first day minus 2 to the first day plus 1 marks slots
                            // 0 and 1.
                            if (startDay > endDay || startDay >= 7 || endDay < 0) {
                                continue;
                            }
                            if (startDay < 0) {
                                startDay = 0;
                            }
                            if (endDay >= 7) {
                                endDay = 6;
                            }
                            for (int j = startDay; j <= endDay; j++) {
                                 // Holiday events set only the holiday flags, and all other events
                                 // set only the general event flags.
                                 if (!event.isHolidayEvent()) {
                                     hasEvents[j] = true;
                                 } else {
                                     holidayevents[j] = true;
                                 }
                            }
                        }
                        WeekView.this.setEvents(hasEvents);
                        WeekView.this.setHolidayDoodleEvents(holidayevents);
                        WeekView.this.refresh();
                    }
                });
    }
 
}
