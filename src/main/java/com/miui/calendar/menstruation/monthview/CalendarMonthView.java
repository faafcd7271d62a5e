/*
 * Draws a month grid for a menstruation calendar: a row of weekday labels with a divider line
 * across the top, then rows of seven day cells. The month is held as one flat array of dates from
 * Utils.getMonthCalendar, and its middle entry stands for the month as a whole. One week-view
 * delegate draws every row in turn and holds the selection, filter and listener state, so touch,
 * selection and filter calls are passed through to it. An ExploreByTouchHelper exposes each grid
 * cell as a virtual accessibility node. Node bounds use the cell size and top offset stored by the
 * last onDraw, so they are zero-sized until a draw has run with a grid.
 */
package com.miui.calendar.menstruation.monthview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarMonthView extends View implements ICalenderView,IRecycle,IMonthView {
    private static final String TAG = "CalendarMonthView";
    /**
     * A single instance is reused for every row: onDraw resets its current date to each row's
     * first date before asking it to draw that row.
     */
    private IWeekView mDelegate;
    private MonthViewAccessHelper mAccessHelper;
    /**
     * Holds the top offset dimension plus the label strip height, as computed in the last onDraw;
     * only getYDistance reads it.
     */
    private int mTopOffset;
    private int mWeekViewPaddingTop;
    private int mWeekViewPaddingBottom;
    private int mWeekViewPaddingLeft;
    private int mWeekViewPaddingRight;

    /**
     * Set in onDraw and 0 until the first draw that has a grid, like mCellHeight below.
     */
    private int mCellWidth;

    private int mCellHeight;

    /**
     * Row-major grid where index = column + 7 * row. Cells whose date fails isSameMonth get empty
     * accessibility bounds and cannot be clicked through accessibility.
     */
    private Date[] mMonthCalender;

    //周标签
    private int mLabelMarginLeft;
    private int mLabelMarginRight;
    private TextPaint mTextPaint;
    /**
     * Rebuilt by drawWeekLabel on each draw and then grown by drawLine, so its height covers text,
     * gap and line. It stays empty before the first draw, so touch math run before that uses a
     * height of 0.
     */
    private Rect mWeekLabelArea;
    private Rect mTmpRect;
    private Paint mLinePaint;
    private String[] mWeekLabels;

    public CalendarMonthView(Context context) {
        this(context,null);
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CalendarMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Must be called on the main thread; a null prepare callback is skipped, otherwise it
     * configures the view before it is returned.
     */
    public static CalendarMonthView obtain(Context context, IPrepare<CalendarMonthView> prepare){
        UiUtils.checkInMainThread();
        CalendarMonthView monthView=new CalendarMonthView(context);
        if(prepare!=null)
            prepare.onPrepare(monthView);
        return monthView;
    }

    private void init(Context context){
        // The field is still null here because init runs from the constructor, so the grid
        // defaults to the month of the current date.
        if(mMonthCalender==null){
            setCurrentViewDate(new Date());
        }
        // The anonymous subclass makes the delegate's month checks use this view's grid rather
        // than its own state.
        mDelegate = new CalendarWeekView(context){
            @Override
            public boolean isSameMonth(Date date) {
                return CalendarMonthView.this.isSameMonth(date);
            }
        };
        mWeekViewPaddingLeft=context.getResources().getDimensionPixelSize(R.dimen.mens_week_view_padding_left);
        // Horizontal padding is symmetric and vertical padding is zero; the delegate gets the same
        // values so its drawing lines up with this view's hit testing.
        mWeekViewPaddingRight=mWeekViewPaddingLeft;
        mWeekViewPaddingTop=0;
        mWeekViewPaddingBottom=0;

        mDelegate.setPaddingLeft(mWeekViewPaddingLeft);
        mDelegate.setPaddingTop(mWeekViewPaddingTop);
        mDelegate.setPaddingRight(mWeekViewPaddingRight);
        mDelegate.setPaddingBottom(mWeekViewPaddingBottom);

        initWeekLabel(context);

        mAccessHelper=new MonthViewAccessHelper(this);
        ViewCompat.setAccessibilityDelegate(this,mAccessHelper);
    }

    @SuppressLint("NewApi")
    private void initWeekLabel(Context context) {
        Resources resources = context.getResources();
        float weekLabelTextSize=resources.getDimension(R.dimen.mens_week_label_text_size);
        int textColor = resources.getColor(R.color.menses_week_label_text_color, null);
        int weekLabelLineColor = resources.getColor(R.color.menses_week_label_line_bg_color, null);
        mLabelMarginLeft = resources.getDimensionPixelSize(R.dimen.mens_week_label_margin);
        mLabelMarginRight = resources.getDimensionPixelSize(R.dimen.mens_week_label_margin);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(weekLabelTextSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mWeekLabelArea = new Rect();
        mTmpRect = new Rect();

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(weekLabelLineColor);
        mWeekLabels = resources.getStringArray(R.array.week_header_name);
        arrangeWeekLabels();
    }

    // Rotates the week labels so that the first label is the configured first day of the week
    private void arrangeWeekLabels() {
        Calendar c = Calendar.getInstance();
        int firstDayOfWeek = Utils.getFirstDayOfWeek(getContext());
        int numDays = mWeekLabels.length;
        List<String> weekList = new ArrayList<>();
        weekList.addAll(Arrays.asList(mWeekLabels).subList(firstDayOfWeek - 1, numDays));
        weekList.addAll(Arrays.asList(mWeekLabels).subList(0, firstDayOfWeek - 1));
        for (int i = 0; i < numDays; i++) {
            mWeekLabels[i] = weekList.get(i);
        }
    }

    private int getRowCount(){
        if(mMonthCalender==null) return 0;
        // Example: 42 dates give 6 rows and 35 give 5; integer division drops any partial row.
        return mMonthCalender.length/getColumnCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events are not consumed. Every other action goes to the delegate with cell sizes
        // recomputed from the current view size, using the same formula as onDraw.
        if (event.getAction()==MotionEvent.ACTION_MOVE) return false;
        int topOffset = getResources().getDimensionPixelSize(R.dimen.mens_month_view_top_offset) + mWeekLabelArea.height();
        int rowCount=getRowCount();
        if (rowCount != 0) {
            int weekViewHeight = getHeight() - topOffset;
            int weekViewWidth = getWidth() - mWeekViewPaddingLeft - mWeekViewPaddingRight;
            // Example: height 600, top offset 100 and 5 rows give cells 100 high; any leftover
            // pixels from the integer division fall below the last row.
            int cellHeight = weekViewHeight / rowCount;
            int cellWidth = weekViewWidth / getColumnCount();
            mDelegate.performOnDateClickEvent(this, event, mMonthCalender,  cellWidth, cellHeight, topOffset);
        }
        // The event is consumed and a redraw is requested even when there is no grid.
        postInvalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int columnCount =getColumnCount();
        int rowCount = getRowCount();
        int h=getHeight();
        drawWeekLabel(canvas);
        int topOffset = getResources().getDimensionPixelSize(R.dimen.mens_month_view_top_offset) + mWeekLabelArea.height();
        // mTopOffset and the cell sizes are refreshed on every draw, so they follow size and row
        // count changes; only the accessibility bounds use them.
        mTopOffset=topOffset;
        // Skipped when there is no grid, so the stored cell sizes keep their last values.
        if(rowCount!=0&&columnCount!=0) {
            int weekViewHeight = getHeight() - mTopOffset;
            int weekViewWidth = getWidth() - mWeekViewPaddingLeft - mWeekViewPaddingRight;
            mCellHeight = weekViewHeight / rowCount;
            mCellWidth = weekViewWidth / columnCount;
        }

        // Each row's height is the remaining height divided by the remaining rows, which spreads
        // rounding leftovers over the later rows. Example: 503 px over 5 rows gives 100, 100, 101,
        // 101, 101.
        for(int i=0;i<mMonthCalender.length;i+=columnCount){
            if(columnCount<=0) {
                Logger.e(TAG,"columnCount or row count invalid");
                return ;
            }
            int remainingRows=rowCount-i/columnCount;
            if(remainingRows==0) {
                Logger.e(TAG,"columnCount or row count invalid");
                return ;
            }
            int weekViewHeight = (h - topOffset) / remainingRows;
            // The row's first date tells the delegate which week to draw; it receives the full
            // width and applies its own padding.
            mDelegate.setCurrentViewDate(mMonthCalender[i]);
            mDelegate.performDrawWeekView(canvas,w,weekViewHeight,topOffset);
            topOffset+=weekViewHeight;
        }
    }

    /**
     * Labels are drawn centered on evenly spaced points from the left margin to the right margin,
     * so the first and last labels sit on the edges. Example: a 600 px area with 7 labels gives a
     * spacing of 100 and centers at 0, 100, ..., 600 past the margin.
     */
    private void drawWeekLabel(Canvas canvas) {
        int left = mLabelMarginLeft;
        int top = 0;
        int right = getWidth() - mLabelMarginRight;
        int bottom = top + getTextHeight(mTextPaint.getFontMetricsInt());
        mWeekLabelArea.set(left, top, right, bottom);
        int count = mWeekLabels.length;
        // Divides by count - 1, so a label array of length 1 would divide by zero.
        int space = (int) mWeekLabelArea.width() / (count - 1);
        int centerY = mWeekLabelArea.centerY() + getTextOffsetY(mTextPaint.getFontMetricsInt());
        left = mWeekLabelArea.left;
        for (String s : mWeekLabels) {
            int textWidth = getTextWidth(mTextPaint, s);
            if (textWidth > space) {
                // Only logs a warning; an oversized label is still drawn and may overlap its
                // neighbours.
                Log.w(TAG, "the size of week label is too big");
            }
            canvas.drawText(s, left, centerY, mTextPaint);
            left = left + space;
        }
        drawLine(canvas);
    }

    /**
     * Draws a full-width line one top-offset gap below the labels, then extends the label area
     * past the gap and the line thickness. Because the area's top is 0, its height then equals
     * text height + gap + line height.
     */
    private void drawLine(Canvas canvas) {
        Resources resources = getContext().getResources();
        float weekLabelLineHeight = resources.getDimension(R.dimen.mens_week_label_line_height);
        mLinePaint.setStrokeWidth(weekLabelLineHeight);
        mLinePaint.setStyle(Paint.Style.STROKE);
        float topOffset = resources.getDimension(R.dimen.mens_month_view_top_offset);
        float y = mWeekLabelArea.bottom + topOffset;
        float startX = 0;
        float endX = getWidth();
        canvas.drawLine(startX, y, endX, y, mLinePaint);
        // drawWeekLabel resets the rect before each draw, so this growth does not pile up across
        // draws.
        mWeekLabelArea.bottom = (int) (mWeekLabelArea.bottom + (topOffset + weekLabelLineHeight));
    }


    private int getTextWidth(Paint textPaint, String text) {
        // Null or empty text measures 0; otherwise the result is the tight glyph-bounds width, not
        // the advance width.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        mTmpRect.setEmpty();
        textPaint.getTextBounds(text, 0, text.length(), mTmpRect);
        return mTmpRect.width();
    }
    private int getTextHeight(Paint.FontMetricsInt translate) {
        return translate.bottom - translate.top;
    }

    /**
     * Moves the baseline so the text box is centered on a y value. Example: top -30 and bottom 8
     * give 19 - 8 = 11, so the glyphs span centerY-19 to centerY+19.
     */
    private int getTextOffsetY(Paint.FontMetricsInt translate) {
        int baseline = (translate.bottom - translate.top) / 2;
        return baseline - translate.bottom;
    }
    @Override
    public boolean isSameMonth(Date date) {
        // Returns false for a null date or a missing grid; otherwise the date is compared with the
        // grid's middle entry.
        if(mMonthCalender!=null&&date!=null)
            return TimeUtils.isSameMonth(date,mMonthCalender[mMonthCalender.length/2]);
        return false;
    }

    public void setSelectDate(Date seletedDate,boolean scrollTo){
        // The scrollTo flag is passed through to the delegate unchanged.
        mDelegate.performSelectDate(this,seletedDate,scrollTo);
        postInvalidate();
    }

    @Override
    public Date getCurrentViewDate() {
        if(mMonthCalender==null||mMonthCalender.length==0) return null;
        // Example: with 42 entries this is index 21, the first cell of the fourth row.
        return mMonthCalender[mMonthCalender.length/2];
    }

    @Override
    public void setCurrentViewDate(Date date) {
        // Null is ignored. A date in the month already shown keeps the existing grid, so the grid
        // is rebuilt only when the month changes.
        if(date==null) return ;
        Date curDate=getCurrentViewDate();
        if(curDate!=null&& TimeUtils.isSameMonth(curDate,date))
            return ;
        mMonthCalender=Utils.getMonthCalendar(date,getContext());
    }

    @Override
    public void updateDateTypeFilter(DateTypeFilter dateTypeFilter) {
        mDelegate.performSetDateTypeFilter(dateTypeFilter);
        postInvalidate();
    }

    @Override
    public boolean isSelectedDate(Date date){
        return mDelegate.isSelectedDate(date);
    }
    @Override
    public void setSelectDate(Date seletedDate){
        // The single-argument form always asks the delegate to scroll to the date.
        setSelectDate(seletedDate, true);
    }

    @Override
    public void notifyDateTypeFilterChange() {
        postInvalidate();
    }

    @Override
    public Date getSelectedDate() {
        return mDelegate.getSelectedDate();
    }

    @Override
    public OnSelectDateListener getOnSelectDateListener() {
        return mDelegate.getOnSelectDateListener();
    }

    @Override
    public void setOnSelectDateListener(OnSelectDateListener onSelectDateListener) {
        mDelegate.setOnSelectDateListener(onSelectDateListener);
    }
    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events reach the accessibility helper first, which is what drives explore-by-touch
        // over the virtual cells.
        return mAccessHelper.dispatchHoverEvent(event)||super.dispatchHoverEvent(event);
    }

    @Override
    public void recycle() {

    }

    /**
     * Virtual view ids are the grid indices, so an id can index mMonthCalender directly.
     */
    private class MonthViewAccessHelper extends ExploreByTouchHelper{

        private Rect mItemBounds=new Rect();
        public MonthViewAccessHelper(@NonNull View host) {
            super(host);
        }
        @Override
        protected int getVirtualViewAt(float x, float y) {
            // A -1 from getItemIndex equals ExploreByTouchHelper.HOST_ID, so points outside the
            // grid resolve to the host view itself.
            return getItemIndex(x,y);
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> list) {
            // Every grid index is listed, including cells outside the shown month, which are then
            // given empty bounds.
            int itemCount=getRowCount()*getColumnCount();
            for(int i=0;i<itemCount;++i)
                list.add(i);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
            int columnCount=getColumnCount();
            // Example: id 16 is row 2, column 2.
            int row=virtualViewId/columnCount;
            int column=virtualViewId%columnCount;
            Date date = mMonthCalender[virtualViewId];
            if(isSameMonth(date)){
                int left=(int)getXDistance(column);
                int top=(int) getYDistance(row);
                // Bounds come from the sizes stored by the last onDraw, not from the current view
                // size.
                mItemBounds.set(left,top,left+mCellWidth,top+mCellHeight);
                node.setBoundsInParent(mItemBounds);

                String dayString=Utils.getCustomFormattedDate(getContext(),getContext().getResources().getString(R.string.simple_date_format), date.getTime());
                Resources resource=getContext().getResources();
                String description="";
                // The checks run in order — marked, then forecast, then neither — so a date that
                // is both marked and forecast is announced as marked.
                if(mDelegate instanceof CalendarWeekView && ((CalendarWeekView) mDelegate).isSignedDate(date)){
                    description=resource.getString(R.string.tb_mens_month_marked,dayString);
                } else if(mDelegate instanceof CalendarWeekView && ((CalendarWeekView) mDelegate).isForecastDate(date)){
                    description=resource.getString(R.string.tb_mens_month_forecast,dayString);
                } else {
                    description=resource.getString(R.string.tb_mens_month_no_marks,dayString);
                }
                if(isSameMonth(date)) {
                    node.setContentDescription(description);
                    node.setClickable(true);
                    node.setClassName(TextView.class.getName());
                    node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK);
                }
                else {
                    node.setContentDescription(description);
                    node.setClickable(false);
                }
            }else{
                // Cells outside the month get empty bounds and an empty description, and no click
                // action is added.
                mItemBounds.setEmpty();
                node.setBoundsInParent(mItemBounds);
                node.setContentDescription("");
            }
        }

        @Override
        protected boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
            boolean isHandled=false;
            switch (action){
                case AccessibilityNodeInfoCompat.ACTION_CLICK:{
                    // Only a click on an in-month cell is handled. It sets the selection directly
                    // on the delegate rather than going through performSelectDate, then redraws.
                    Date date=mMonthCalender[virtualViewId];
                    if(virtualViewId>=0&&virtualViewId<mMonthCalender.length&&isSameMonth(date)){
                        isHandled=true;
                        mDelegate.setSelectDate(date);
                        postInvalidate();
                    }
                    break;
                }
            }
            return isHandled;
        }
    }


    int getItemIndex(float x, float y){
        // -1 is returned while there is no grid or the point lies past the last column or row.
        int i=-1;
        int topOffset = getContext().getResources().getDimensionPixelSize(R.dimen.mens_month_view_top_offset) + mWeekLabelArea.height();
        int rowCount=getRowCount();
        if (rowCount != 0) {
            int weekViewHeight = getHeight() - topOffset;
            int weekViewWidth = getWidth() - mWeekViewPaddingLeft - mWeekViewPaddingRight;
            int cellHeight = weekViewHeight / rowCount;
            int cellWidth = weekViewWidth / getColumnCount();
            // Example: padding 20 and cell width 80 put x = 200 in column 2. With a top offset of
            // 100 and cell height 90, y = 300 falls in row 2, giving index 16.
            int column=(int)((x - mWeekViewPaddingLeft)/cellWidth);
            int row=(int)((y-topOffset)/cellHeight);
            if(column<getColumnCount()&&row<rowCount)
                i=column+getColumnCount()*row;
        }
        return i;
    }

    /**
     * Left edge of a column in view coordinates, using the cell width stored in onDraw.
     */
    private float getXDistance(int column){
        return mWeekViewPaddingLeft+column*mCellWidth;
    }

    private float getYDistance(int row){
        return mTopOffset+row*mCellHeight;
    }

    /**
     * Fixed at seven; row counts, index math and label rotation all assume this.
     */
    private int getColumnCount() {
        return 7;
    }
}
