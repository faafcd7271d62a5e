/*
 * Draws one row of seven weekday labels, each centred in an equal column between the content start
 * and end margins, with the column order mirrored for right-to-left layouts. The constructor reads
 * colours, text size, margins and the first day of the week. onAttachedToWindow forces a density
 * update and calls updateLayout, which sets the layout margins and loads the weekday names; onDraw
 * depends on those names. onDraw re-reads sizes through refreshDimensions whenever the display
 * density differs from the value captured at construction. Text size and colour sit in static
 * fields shared by every instance, and touches are never consumed.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.ArrayRes;
import com.android.calendar.common.Utils;
import com.android.calendar.ColorRes;
import com.android.calendar.CalendarResIdBlockOne;
import com.miui.calendar.util.TypefaceUtils;

import miuix.autodensity.AutoDensityConfig;

import com.miui.calendar.util.Logger;

public class WeekHeaderView extends View {
    private static int sHighlightColor;
    private int mContentEndMargin;
    private int mContentStartMargin;
    private float mDensity;
    private int mFirstDayOfWeek;
    private String[] mWeekDays;
    protected float viewWidth;
    private final String LOG_TAG = "Cal:D WeekHeaderView";
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private final Paint mPaint = new Paint(1);
    private int orientation;
    private int mLsTopMargin;
    private Context context;

    public WeekHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        this.mDensity = getContext().getResources().getDisplayMetrics().density;
        this.mFirstDayOfWeek = Utils.getFirstDayOfWeek(getContext());
        sTextColor = context.getResources().getColor(ColorRes.week_header_text_color);
        sHighlightColor = context.getResources().getColor(ColorRes.week_header_highlight_color);
        sTextSize = (int) context.getResources().getDimension(CalendarResIdBlockOne.week_header_text_size);
        this.mContentStartMargin = com.miui.calendar.util.LayoutUtils.getContentStartMargin(context, Utils.getLayoutType(context));
        this.mContentEndMargin = com.miui.calendar.util.LayoutUtils.getContentEndMargin(context, Utils.getLayoutType(context));
        this.mPaint.setTextAlign(Paint.Align.CENTER);
        this.mPaint.setTextSize(sTextSize);
        this.mPaint.setFakeBoldText(false);
        this.mPaint.setColor(sTextColor);
        this.mPaint.setTypeface(TypefaceUtils.getTypeface());
        this.orientation = context.getResources().getConfiguration().orientation;
        this.mLsTopMargin = com.miui.calendar.util.LayoutUtils.getLsTopMargin(context);
    }

    /**
     * Example with width 1080 and both margins 40: columnWidth = 1000 / 7 ≈ 142.86. On a normal
     * screen, left-to-right, index 0 gives 40 + 0 + 71.43 = 111.43. In right-to-left the index
     * becomes 6, giving 40 + 857.14 + 71.43 = 968.57.
     */
    private float getDayCenterX(int index) {
        float offset;
        int layoutType = Utils.getLayoutType(getContext());
        float columnWidth = ((getMeasuredWidth() - this.mContentStartMargin) - this.mContentEndMargin) / 7.0f;
        boolean isRtl = com.miui.calendar.util.LayoutUtils.isRtl();
        if (Utils.isLargeScreen()) {
            offset = columnWidth / 2.0f;
            // On large screens the offset is also half a column, and right-to-left adds 20 px
            // unless the layout type is 3.
            if (com.miui.calendar.util.LayoutUtils.isRtl() && layoutType != 3) {
                offset += 20.0f;
            }
        } else {
            offset = 0.0f;
        }
        if (isRtl) {
            index = 6 - index;
        }
        // In right-to-left the end margin is the left edge, so it becomes the starting point
        // instead of the start margin.
        return Utils.isLargeScreen() ? (isRtl ? this.mContentEndMargin : this.mContentStartMargin) + (index * columnWidth) + offset : (isRtl ? this.mContentEndMargin : this.mContentStartMargin) + (index * columnWidth) + (columnWidth / 2.0f);
    }

    private void refreshDimensions() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The comparison is against mDensity as read in the constructor, so nothing is re-read
        // while the density is unchanged.
        if (this.mDensity == density) {
            return;
        }
        Logger.debug("Cal:D WeekHeaderView", "refreshDimens for the dpi change: mDensity:" + this.mDensity + ", density:" + density);
        sTextSize = (int) this.context.getResources().getDimension(CalendarResIdBlockOne.week_header_text_size);
        this.mPaint.setTextSize(sTextSize);
        this.mContentStartMargin = com.miui.calendar.util.LayoutUtils.getContentStartMargin(this.context, Utils.getLayoutType(this.context));
        this.mContentEndMargin = com.miui.calendar.util.LayoutUtils.getContentEndMargin(this.context, Utils.getLayoutType(this.context));
        this.mLsTopMargin = com.miui.calendar.util.LayoutUtils.getLsTopMargin(this.context);
    }

    private void updateLayout() {
        // The cast requires the parent to supply FrameLayout.LayoutParams, otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int topMargin = com.miui.calendar.util.LayoutUtils.getWeekHeaderTopMargin(getContext());
        // Boolean.FALSE asks for the normal end margin; updateMargins lets callers pass a wide
        // one.
        int endMargin = com.miui.calendar.util.LayoutUtils.getWeekHeaderEndMargin(getContext(), Boolean.FALSE);
        int startMargin = com.miui.calendar.util.LayoutUtils.getWeekHeaderStartMargin(getContext());
        if (Utils.isLargeScreen()) {
            layoutParams.height = com.miui.calendar.util.LayoutUtils.getWeekHeaderHeight(getContext());
        }
        // In right-to-left the start margin goes on the right and the end margin on the left.
        if (!com.miui.calendar.util.LayoutUtils.isRtl()) {
            if (layoutParams.rightMargin != endMargin) {
                layoutParams.rightMargin = endMargin;
            }
            if (layoutParams.leftMargin != startMargin) {
                layoutParams.leftMargin = startMargin;
            }
        } else {
            if (layoutParams.rightMargin != startMargin) {
                layoutParams.rightMargin = startMargin;
            }
            if (layoutParams.leftMargin != endMargin) {
                layoutParams.leftMargin = endMargin;
            }
        }
        Logger.info("Cal:D WeekHeaderView", "lp.topMargin: " + layoutParams.topMargin + ", topMargin:" + topMargin + "mLsTopMargin:" + this.mLsTopMargin);
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
        }
        // setLayoutParams triggers a new layout pass, so the margins take effect on the next
        // frame.
        setLayoutParams(layoutParams);
        this.mContentStartMargin = com.miui.calendar.util.LayoutUtils.getContentStartMargin(getContext(), Utils.getLayoutType(getContext()));
        this.mContentEndMargin = com.miui.calendar.util.LayoutUtils.getContentEndMargin(getContext(), Utils.getLayoutType(getContext()));
        // The alternate names are used only when the device supports them and the user has enabled
        // them. This is the only place mWeekDays is assigned, so drawing before attach would index
        // a null array.
        String[] stringArray = (Utils.isAlternateWeekDaysSupported() && Utils.isAlternateWeekDaysEnabled(getContext())) ? getResources().getStringArray(ArrayRes.alternate_week_days) : getResources().getStringArray(ArrayRes.week_days);
        this.mWeekDays = stringArray;
        // Re-applying the colour also invalidates, so the new names get drawn.
        setTextColor(getResources().getColor(ColorRes.week_header_text_color));
    }

    /**
     * Does the same horizontal margin swap as updateLayout, but leaves the top margin and height
     * untouched.
     */
    public void updateMargins(Boolean wideMargin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int endMargin = com.miui.calendar.util.LayoutUtils.getWeekHeaderEndMargin(getContext(), wideMargin);
        int startMargin = com.miui.calendar.util.LayoutUtils.getWeekHeaderStartMargin(getContext());
        if (!com.miui.calendar.util.LayoutUtils.isRtl()) {
            if (layoutParams.rightMargin != endMargin) {
                layoutParams.rightMargin = endMargin;
            }
            if (layoutParams.leftMargin != startMargin) {
                layoutParams.leftMargin = startMargin;
            }
        } else {
            if (layoutParams.rightMargin != startMargin) {
                layoutParams.rightMargin = startMargin;
            }
            if (layoutParams.leftMargin != endMargin) {
                layoutParams.leftMargin = endMargin;
            }
        }
        setLayoutParams(layoutParams);
    }

    public void updateFirstDayOfWeek() {
        // The view is redrawn only when the setting has actually changed.
        if (this.mFirstDayOfWeek != Utils.getFirstDayOfWeek(getContext())) {
            this.mFirstDayOfWeek = Utils.getFirstDayOfWeek(getContext());
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Density is forced on both the application and the view context before updateLayout reads
        // dimension resources.
        AutoDensityConfig.forceUpdateDensity(CalendarApplication.getInstance());
        AutoDensityConfig.forceUpdateDensity(getContext());
        updateLayout();
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        refreshDimensions();
        Paint.FontMetrics fontMetrics = this.mPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Example: height 60, top -20, bottom 5 give textHeight 25, gap 17.5, textBottom 42.5 and
        // baseline 37.5, so the glyph box is centred vertically.
        float verticalGap = (getHeight() - textHeight) / 2.0f;
        float textBottom = getHeight() - verticalGap;
        float descent = fontMetrics.bottom;
        float baseline = textBottom - descent;
        for (int i = 0; i < 7; i++) {
            // With mFirstDayOfWeek = 2, column 0 draws mWeekDays[1] and column 6 draws (2 + 6 - 1)
            // % 7 = 0. The array needs at least seven entries.
            canvas.drawText(this.mWeekDays[(this.mFirstDayOfWeek + i + (-1)) % 7], getDayCenterX(i), baseline, this.mPaint);
        }
    }

    @Override // android.view.View
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Stored as a float in a protected field so subclasses can read the current width.
        this.viewWidth = width;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false lets touches fall through to the parent and other views.
        return false;
    }

    @Override // android.view.View
    public void setPadding(int left, int top, int right, int bottom) {
        // On large screens padding requests are ignored entirely.
        if (Utils.isLargeScreen()) {
            return;
        }
        // super.setPadding is never called, so left and right become content margins for the
        // columns, and top and bottom are dropped.
        this.mContentStartMargin = left;
        this.mContentEndMargin = right;
        invalidate();
    }

    public void setTextColor(int color) {
        // The colour is static, so other instances see it on their next construction or refresh,
        // but only this instance's paint changes now.
        sTextColor = color;
        this.mPaint.setColor(color);
        invalidate();
    }

    public void refreshStartMargin() {
        // Both margins are re-read here, not only the start margin.
        this.mContentStartMargin = com.miui.calendar.util.LayoutUtils.getContentStartMargin(getContext(), Utils.getLayoutType(getContext()));
        this.mContentEndMargin = com.miui.calendar.util.LayoutUtils.getContentEndMargin(getContext(), Utils.getLayoutType(getContext()));
        Log.i("WeekHeaderView", "refreshStartMargin: ==========" + this.mContentStartMargin);
        invalidate();
    }

    /**
     * Shared by all instances and overwritten by every constructor and by refreshDimensions.
     */
    private static float sTextSize;
    private static int sTextColor;
}
