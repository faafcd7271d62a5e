/*
 * Lays out one week of the month grid as a horizontal row of seven day columns, each a vertical
 * stack of holiday rows, event rows and an optional "+n" row. setHolidays and setEvents sort their
 * input by julian day into sparse arrays that every cell reads. setEvents then makes each cell
 * refresh, which removes its views and rebuilds them in loadItems. Size values live in companion
 * fields that initView and setItemCount recompute, so all rows share them. Clicking an event row
 * in card popup mode opens a card beside it, and the selection fields keep that row highlighted
 * until the popup's dismiss listener restores it.
 */
package com.android.calendar.homepage

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.android.calendar.ColorRes
import com.android.calendar.CalendarDimens
import com.android.calendar.CalendarDrawables
import com.android.calendar.PopupCardState
import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventTitleFormatter
import com.android.calendar.event.v2.AnniversaryEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.AgendaEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.BaseEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.EventInfoListCardView
import com.android.calendar.event.v2.padagendacarddialog.BirthdayEventInfoCardView
import com.miui.calendar.holiday.model.FestivalSchema
import com.miui.calendar.util.TimeUtils
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.Logger
import com.miui.calendar.util.TypefaceUtils
import miuix.popupwidget.widget.a_2
import java.util.Calendar
import java.util.TimeZone

// Week row of the month table: one DayCell per day, each listing holidays and events
class WeekAgendaTableView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WeekAgendaView(context, attrs, defStyleAttr) {
    /**
     * Set by initView. Read with !! throughout, so initView must run before any other method.
     */
    private var mContext: Context? = null
    /**
     * Holds the last list given to setEvents. It is compared by identity, so passing the same list
     * instance again skips both the re-sorting and the refresh.
     */
    private var mEvents: List<Event>? = null
    /**
     * Holds the cells in day order: index i shows the week's first day plus i days. initView
     * creates it.
     */
    lateinit var mItemContainerTableList: MutableList<DayCell>
    /**
     * Receives day taps from the cells. While it is null, tapping a cell does nothing.
     */
    private var mMonthViewTouchEventCallback: MonthView.MonthViewTouchEventCallback? = null
    /**
     * mSelectedEvent, mSelectedLayout, mSelectedTextView and mSelectedDay are filled when an event
     * row opens a card and cleared by the card's dismiss listener. addNormalEventItem reads them
     * to highlight the same row again after a rebuild.
     */
    private var mSelectedEvent: Event? = null
    private var mSelectedLayout: LinearLayout? = null
    private var mSelectedTextView: TextView? = null
    private var mSelectedDay: Calendar? = null
    private var mIsLastWeekOfMonth = false
    private var mHorizontalMargin = 0
    /**
     * Touch coordinates recorded by the cell and row touch listeners. The click handler later
     * replaces mTouchRawX with an x measured across the whole week row.
     */
    private var mTouchRawX = 0
    private var mTouchRawY = 0
    private var mTouchX = 0
    /**
     * Passed to LayoutUtils.getWeekNumSize, which fills WEEK_NUM_SIZE.
     */
    private var mWeekNum = 5
    /**
     * These sparse arrays are keyed by julian day. Event types 7, 8 and 9 each have their own
     * array, so loadItems lists them in that order, ahead of all other events.
     */
    private val mHolidayMap = SparseArray<MutableList<FestivalSchema>>()
    private val mType7Events = SparseArray<MutableList<Event>>()
    private val mType8Events = SparseArray<MutableList<Event>>()
    private val mType9Events = SparseArray<MutableList<Event>>()
    private val mOtherEvents = SparseArray<MutableList<Event>>()
    private val mDividerPaint = Paint()
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * -1 means no event row is selected.
     */
    private var mSelectedEventId = -1L
    /**
     * onDraw overwrites this with the divider x it just drew, which is mirrored in RTL.
     */
    private var mDividerLineX: Float
    /**
     * The most rows a cell shows, the "+n" row included. It defaults to 3 and setItemCount changes
     * it.
     */
    private var mItemCount: Int
    private var mDayCount = 0
    private var mWeekFirstDay: Calendar? = null
    private var mDefaultTextSize = 0f

    /**
     * The primary constructor runs initView while mDayCount is still 0. That sets the sizes and
     * layout params but creates no cells, so mWeekFirstDay is not touched yet.
     */
    init {
        mDividerLineX = context.resources.getDimension(CalendarDimens.DIVIDER_LINE_X)
        mItemCount = 3
        initView(context)
    }

    @JvmOverloads
    constructor(context: Context, weekFirstDay: Calendar?, itemCount: Int, dayCount: Int = 7, focusDay: Calendar?) : this(context) {
        // The row is fixed at seven days here, before the second initView call builds one cell per
        // day.
        mDayCount = 7
        mWeekFirstDay = weekFirstDay
        mItemCount = itemCount
        sFocusDay = focusDay
        // These companion fields are shared by every row, so constructing a row resizes all rows.
        WEEK_NUM_SIZE = LayoutUtils.getWeekNumSize(context, mWeekNum)
        MIN_VISIBLE_HEIGHT = LayoutUtils.getItemHeight(context).toInt()
        mDefaultTextSize = LayoutUtils.getDefaultTextSize(context)
        // The same divider paint draws both the pad divider and the grid lines in onDraw.
        mDividerPaint.color = context.resources.getColor(ColorRes.DIVIDER_LINE)
        mDividerPaint.style = Paint.Style.FILL
        mDividerPaint.strokeWidth = context.resources.getDimension(CalendarDimens.DIVIDER_STROKE_WIDTH)
        mLinePaint.strokeWidth = 1f
        mLinePaint.color = context.resources.getColor(ColorRes.GRID_LINE)
        initView(context)
    }

    /**
     * INVISIBLE rather than GONE keeps each cell's share of the row width, so the columns don't
     * shift while hidden.
     */
    private fun setItemsHidden(toHide: Boolean) {
        for (dayCell in mItemContainerTableList) {
            if (toHide) dayCell.visibility = INVISIBLE
            else dayCell.visibility = VISIBLE
        }
    }

    /**
     * Recomputes all shared size fields from the context. On phone layouts the row gets equal
     * start and end margins. On pad layouts the margin moves into padding on the start side (the
     * right side in RTL, where the second setPadding replaces the first), and the start margin
     * comes from getPadMarginStart.
     */
    private fun initView(context: Context) {
        mContext = context
        val resources = context.resources

        CELL_WIDTH = LayoutUtils.getCellWidth(mContext!!).toInt()
        CELL_HEIGHT = LayoutUtils.getCellHeight(mContext!!).toInt()
        DAY_CELL_WIDTH = LayoutUtils.getCellWidth(mContext!!).toInt()
        ITEM_HEIGHT = LayoutUtils.getItemHeight(mContext!!).toInt()
        ITEM_TOP_MARGIN = LayoutUtils.getItemTopMargin(mContext!!, 3).toInt()
        MORE_BOTTOM_MARGIN = LayoutUtils.getMoreBottomMargin(mContext!!)
        ITEM_TEXT_SIZE = LayoutUtils.getItemTextSize(mContext!!)
        ITEM_PADDING_HORIZONTAL = LayoutUtils.getItemHorizontalPadding(mContext!!).toInt()
        ITEM_PADDING_VERTICAL = LayoutUtils.getItemVerticalPadding(mContext!!).toInt()
        ITEM_SPACING = LayoutUtils.getItemSpacing(mContext!!).toInt()
        ITEM_WIDTH = LayoutUtils.getItemWidth(mContext!!).toInt()
        mHorizontalMargin = LayoutUtils.getHorizontalMargin(mContext!!)
        GRID_START_OFFSET = LayoutUtils.getGridStartOffset(mContext!!)
        MORE_TEXT_COLOR = resources.getColor(ColorRes.MORE_TEXT)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
        mItemContainerTableList = ArrayList(mDayCount)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        if (!Utils.isPadLayout(context)) {
            setPadding(0, 0, 0, 0)
            params.marginStart = mHorizontalMargin
            params.marginEnd = mHorizontalMargin
        } else {
            setPadding(mHorizontalMargin, 0, 0, 0)
            if (LayoutUtils.isRtl()) {
                setPadding(0, 0, mHorizontalMargin, 0)
            }
            params.marginStart = LayoutUtils.getPadMarginStart(mContext!!)
            params.marginEnd = mHorizontalMargin
        }
        // Each cell gets its own clone, so adding i days never moves mWeekFirstDay. mWeekFirstDay
        // must be non-null whenever mDayCount is above zero.
        for (i in 0 until mDayCount) {
            val calendar = mWeekFirstDay!!.clone() as Calendar
            calendar.add(Calendar.DATE, i)
            val cell = createDayCell(calendar, i)
            mItemContainerTableList.add(cell)
        }
        layoutParams = params
        // A LinearLayout without a background skips onDraw unless this is set. Without it, neither
        // the divider nor the grid lines would be drawn.
        setWillNotDraw(false)
    }

    /**
     * Reads the dimension again on each access, so it follows resource changes. onDraw uses this
     * getter, not the cached field.
     */
    private val dividerLineX: Float
        get() = context.resources.getDimension(CalendarDimens.DIVIDER_LINE_X)

    /**
     * A width of 0 with weight 1 gives the seven cells equal widths. The touch listener only
     * records coordinates and returns false, so the long-click and click listeners still receive
     * the gesture.
     */
    private fun createDayCell(calendar: Calendar, index: Int): DayCell {
        val cell = DayCell(mContext, calendar)
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        cell.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        cell.setOnTouchListener { _, event ->
            mTouchRawX = event.rawX.toInt()
            mTouchRawY = event.rawY.toInt()
            mTouchX = event.x.toInt()
            false
        }
        // Long press on an empty part of the day creates a new event on that day
        cell.setOnLongClickListener {
            // While clicks are blocked, the long press is not consumed and creates nothing.
            if (!LayoutUtils.shouldBlockClick()) {
                Utils.createEventAt(context, cell.mThisDay)
                CalendarEvent.post(CalendarEvent.DayLongClickEvent(false))
                true
            } else {
                false
            }
        }
        params.weight = 1f
        cell.layoutParams = params
        addView(cell)
        return cell
    }

    override fun hideItems() {
        setItemsHidden(true)
    }

    override fun showItems() {
        setItemsHidden(false)
    }

    /**
     * Each cell clears its views and caches and rebuilds from the current buckets.
     */
    override fun refreshItems() {
        for (i in 0 until mItemContainerTableList.size) {
            mItemContainerTableList[i].refresh()
        }
    }

    /**
     * Recomputes the width-dependent fields and applies the same margin and padding rules as
     * initView. Unlike createDayCell, it gives each cell a MATCH_PARENT width with weight 1.
     */
    override fun refreshLayoutParams() {
        ITEM_WIDTH = LayoutUtils.getItemWidth(mContext!!).toInt()
        mHorizontalMargin = LayoutUtils.getHorizontalMargin(mContext!!)
        GRID_START_OFFSET = LayoutUtils.getGridStartOffset(mContext!!)
        val params = layoutParams as LinearLayout.LayoutParams
        if (!Utils.isPadLayout(context)) {
            setPadding(0, 0, 0, 0)
            params.marginStart = mHorizontalMargin
            params.marginEnd = mHorizontalMargin
        } else {
            setPadding(mHorizontalMargin, 0, 0, 0)
            if (LayoutUtils.isRtl()) {
                setPadding(0, 0, mHorizontalMargin, 0)
            }
            params.marginStart = LayoutUtils.getPadMarginStart(mContext!!)
            params.marginEnd = mHorizontalMargin
        }
        layoutParams = params
        for (dayCell in mItemContainerTableList) {
            val cellParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            cellParams.weight = 1f
            dayCell.layoutParams = cellParams
        }
    }

    /**
     * Applies the margin and padding rules again with the current mHorizontalMargin once attached.
     * The cast requires the parent to have given this row LinearLayout.LayoutParams.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = layoutParams as LinearLayout.LayoutParams
        if (!Utils.isPadLayout(context)) {
            setPadding(0, 0, 0, 0)
            params.marginStart = mHorizontalMargin
            params.marginEnd = mHorizontalMargin
        } else {
            setPadding(mHorizontalMargin, 0, 0, 0)
            if (LayoutUtils.isRtl()) {
                setPadding(0, 0, mHorizontalMargin, 0)
            }
            params.marginStart = LayoutUtils.getPadMarginStart(mContext!!)
            params.marginEnd = mHorizontalMargin
        }
        layoutParams = params
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        if (Utils.isPadLayout(context)) {
            // In RTL the divider is mirrored: with a width of 1000 and a dividerLineX of 20, it is
            // drawn at 980.
            val dividerX = if (!LayoutUtils.isRtl()) dividerLineX else width - dividerLineX
            mDividerLineX = dividerX
            canvas.drawLine(dividerX, 0f, dividerX, measuredHeight.toFloat(), mDividerPaint)
        }
        // Splits the width after GRID_START_OFFSET into seven columns. For example, with a
        // measured width of 1050 and an offset of 0, each column is 150 wide and lines fall at
        // 150, 300 … 900.
        val itemWidth = (measuredWidth - GRID_START_OFFSET - 0f) / 7
        // Vertical lines between the seven day columns
        if (Utils.isGridLineStyle()) {
            for (index in 1 until 7) {
                // In LTR the offset shifts every line right. In RTL the lines start at the left
                // edge with no offset.
                val x = index * itemWidth + (if (!LayoutUtils.isRtl()) GRID_START_OFFSET else 0)
                canvas.drawLine(x, 0f, x, measuredHeight.toFloat(), mDividerPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A height equal to MIN_VISIBLE_HEIGHT also counts as too small, so the cells are hidden.
        if (h <= MIN_VISIBLE_HEIGHT) {
            hideItems()
            Logger.d(TAG, "onSizeChanged: View hide")
        } else {
            showItems()
            Logger.d(TAG, "onSizeChanged: View show")
        }
    }

    // Buckets the events by julian day and event type
    override fun setEvents(events: List<Event>?) {
        // Same instance means no work: no re-sorting and no refresh.
        if (mEvents === events) return
        mEvents = events

        // All four arrays are emptied first, so events missing from the new list disappear from
        // every day.
        mType7Events.clear()
        mType8Events.clear()
        mType9Events.clear()
        mOtherEvents.clear()
        if (events != null && events.isNotEmpty()) {
            for (event in events) {
                val startJulianDay = event.ex.startJulianDay
                val endJulianDay = event.ex.endJulianDay
                // Holidays come in through setHolidays only, so a holiday among the events is not listed twice.
                if (startJulianDay > endJulianDay || event.eventType == Event.TYPE_HOLIDAY) continue
                // A multi-day event goes into the array of every day in the inclusive range. For
                // example, start 2460000 and end 2460002 put it under three days.
                for (julianDay in startJulianDay..endJulianDay) {
                    // The julian day is converted in GMT, and only its MONTH field is compared
                    // with the current calendar's. The result lands in the shared sIsCurrentMonth.
                    val calendar = TimeUtils.getCalendarFromJulianDay(julianDay, TimeZone.getTimeZone("GMT"))
                    val currentCalendar = Utils.getCurrentCalendar()!!
                    sIsCurrentMonth = currentCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    // A day is kept only when the show-all-month setting is on or its month
                    // matches.
                    if (!(Utils.isShowAllMonthData(mContext) || sIsCurrentMonth)) continue
                    val bucket = when (event.eventType) {
                        7 -> mType7Events
                        8 -> mType8Events
                        9 -> mType9Events
                        else -> mOtherEvents
                    }
                    // The list for a day is created on first use. Events are kept in input order
                    // within each array.
                    var dayEvents = bucket.get(julianDay)
                    if (dayEvents == null) {
                        dayEvents = ArrayList()
                        bucket.put(julianDay, dayEvents)
                    }
                    dayEvents.add(event)
                }
            }
        }
        // Every cell rebuilds, which also picks up any holidays set since the last refresh.
        for (dayCell in mItemContainerTableList) {
            dayCell.refresh()
        }
    }

    override fun setFocusDay(focusDay: Calendar) {
        sFocusDay = focusDay
    }

    /**
     * Only fills mHolidayMap and does not refresh the cells. New holidays appear on the next
     * refresh, for example from setEvents with a new list or from refreshItems.
     */
    override fun setHolidays(holidays: List<FestivalSchema>?) {
        mHolidayMap.clear()
        if (holidays != null && holidays.isNotEmpty()) {
            Logger.d(TAG, "setHolidays")
            for (holiday in holidays) {
                val julianDay = holiday.julianDay
                val dayCalendar: Calendar? = Utils.parseDayString(holiday.day)
                val currentCalendar = Utils.getCurrentCalendar()
                // When the day string does not parse, sIsCurrentMonth keeps the value left by the
                // previous holiday or an earlier call, and that value decides the filter.
                if (dayCalendar != null) {
                    sIsCurrentMonth = currentCalendar!!.get(Calendar.MONTH) == dayCalendar.get(Calendar.MONTH)
                }
                if (!Utils.isShowAllMonthData(mContext) && !sIsCurrentMonth) continue

                var dayHolidays = mHolidayMap.get(julianDay)
                if (dayHolidays == null) {
                    dayHolidays = ArrayList()
                    mHolidayMap.put(julianDay, dayHolidays)
                }
                dayHolidays.add(holiday)
            }
        }
    }

    // Sets how many rows a day cell may show
    override fun setItemCount(count: Int) {
        // Recomputes the top margin for the new count but does not rebuild the cells. The new
        // limit applies on the next loadItems.
        mItemCount = count
        WEEK_NUM_SIZE = LayoutUtils.getWeekNumSize(mContext!!, mWeekNum)
        ITEM_TOP_MARGIN = LayoutUtils.getItemTopMargin(mContext!!, count).toInt()
        MORE_BOTTOM_MARGIN = LayoutUtils.getMoreBottomMargin(mContext!!)
        ITEM_WIDTH = LayoutUtils.getItemWidth(mContext!!).toInt()
    }

    fun setLastWeekOfMonthTable(lastWeek: Boolean) {
        mIsLastWeekOfMonth = lastWeek
    }

    override fun setMonthViewTouchEventCallback(callback: MonthView.MonthViewTouchEventCallback?) {
        mMonthViewTouchEventCallback = callback
    }

    override fun setWeekFirstDay(weekFirstDay: Calendar?) {
        // Moves each cell to its new day without reloading, so cells keep their old items until
        // they are refreshed. weekFirstDay must be non-null once cells exist.
        mWeekFirstDay = weekFirstDay
        if (mItemContainerTableList.isNotEmpty()) {
            for (i in 0 until mDayCount) {
                val calendar = mWeekFirstDay!!.clone() as Calendar
                calendar.add(Calendar.DATE, i)
                mItemContainerTableList[i].mThisDay = calendar
            }
        }
    }

    fun setWeekNum(weekNum: Int) {
        mWeekNum = weekNum
    }

    // One day column listing the holidays and events of that day
    inner class DayCell(context: Context?) : LinearLayout(context) {
        /**
         * Set in setup. Item views and popups are built with it.
         */
        private var mCellContext: Context? = null
        /**
         * The full number of holidays for the day, not only those shown. loadItems uses it in its
         * row arithmetic.
         */
        private var mHolidayCount = 0
        /**
         * mLastEvents and mLastHolidays cache what the last load listed, so loadItems can skip an
         * unchanged day. removeAllViews resets both.
         */
        private var mLastEvents: List<Event>? = null
        private var mLastHolidays: List<FestivalSchema>? = null
        /**
         * Created by the click handler when null and then reused. The dismiss listeners for types
         * 0, 7, 8 and 9 set it back to null.
         */
        var popupWindow: a_2? = null
        private val mShownEventIds: MutableList<Long> = ArrayList()
        /**
         * Public so that setWeekFirstDay can point an existing cell at a new date.
         */
        var mThisDay: Calendar? = null

        /**
         * Only this constructor calls setup. A cell built through the one-argument constructor has
         * no items and no click listener.
         */
        constructor(context: Context?, thisDay: Calendar?) : this(context) {
            mThisDay = thisDay
            setup(context)
        }

        private fun addEventItem(event: Event) {
            val cellContext = mCellContext
            // Rows for super-AI events, on devices with the feature enabled, get fixed colors and
            // a drawable without a tint. Passing a null bgColor to bindItemListeners also leaves
            // them without the long-click and touch listeners.
            if (cellContext != null && DeviceUtils.isSuperAiEnabled(cellContext) && event.isSuperAI) {
                val layout = LinearLayout(mCellContext)
                layout.gravity = Gravity.START
                val params = LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT)
                params.topMargin = ITEM_TOP_MARGIN
                params.bottomMargin = context.resources.getDimension(CalendarDimens.ITEM_MARGIN).toInt()
                layout.layoutParams = params
                layout.setPadding(
                    ITEM_TEXT_MORE_PADDING, ITEM_TEXT_MORE_PADDING,
                    ITEM_TEXT_MORE_PADDING, ITEM_TEXT_MORE_PADDING
                )
                val color = context.getColor(ColorRes.SUPER_AI_BACKGROUND)
                val cornerRadius = context.resources.getDimension(CalendarDimens.SUPER_AI_CORNER_RADIUS)
                val strokeWidth = context.resources.getDimensionPixelSize(CalendarDimens.SUPER_AI_STROKE_WIDTH)
                layout.background = MultiColorDrawable(arrayOf<Drawable>(), color, 0.0, strokeWidth, cornerRadius)
                val titleColor = context.getColor(ColorRes.SUPER_AI_TITLE)
                val titleView = createTitleView(titleColor, event.title)
                layout.addView(titleView)
                bindItemListeners(layout, titleView, titleColor, null, event)
                addView(layout)
            } else {
                // Other events take their background and text colors from their type and color
                // through LayoutUtils.
                val bgColorRes = LayoutUtils.getEventBackgroundRes(event.eventType, event.color)
                val textColorRes = LayoutUtils.getEventTextRes(event.eventType, event.color)
                addNormalEventItem(event.title, context.getColor(textColorRes), context.getColor(bgColorRes), event)
            }
        }

        /**
         * Holiday rows get no listeners, so a tap on them falls through to the cell's own click
         * listener.
         */
        private fun addHolidayItem(title: String) {
            val cellContext = mCellContext
            if (cellContext != null) {
                val color = cellContext.getColor(ColorRes.HOLIDAY_TEXT)
                val layout = createItemLayout(cellContext.getColor(ColorRes.HOLIDAY_BACKGROUND))
                layout.addView(createTitleView(color, title))
                addView(layout)
            }
        }

        /**
         * Worked example with mItemCount 3: 0 holidays and 5 events show two events and "+3"; 0
         * holidays and 3 events show all three; 3 holidays and 2 events show two holidays and
         * "+3"; 1 holiday and 4 events show the holiday, one event and "+3".
         */
        private fun loadItems() {
            val holidays = ArrayList<FestivalSchema>()
            val julianDay = TimeUtils.getJulianDay(mThisDay)
            // The shared empty lists are only copied from, never added to.
            holidays.addAll(mHolidayMap.get(julianDay, EMPTY_HOLIDAYS))
            mHolidayCount = holidays.size

            val events = ArrayList<Event>()
            events.addAll(mType7Events.get(julianDay, EMPTY_EVENTS))
            events.addAll(mType8Events.get(julianDay, EMPTY_EVENTS))
            events.addAll(mType9Events.get(julianDay, EMPTY_EVENTS))
            events.addAll(mOtherEvents.get(julianDay, EMPTY_EVENTS))
            // Because of short-circuiting, the holiday comparison and its cache update run only
            // when the events match the cache.
            if (!isEventsChanged(events) && !isHolidaysChanged(holidays)) return

            var count = 0
            for (holiday in holidays) {
                // The pre-increment stops one short of the limit, so at most mItemCount − 1
                // holiday rows are added.
                if (++count >= mItemCount) break
                Logger.d(TAG, "holiday.name:" + holiday.name)
                addHolidayItem(holiday.name)
            }
            // The count starts at the full holiday count. With 2 holidays and a limit of 3, the
            // first increment reaches 3 and no event row is added.
            var shownCount = mHolidayCount
            for (event in events) {
                if (++shownCount >= mItemCount) break
                addEventItem(event)
                mShownEventIds.add(event.id)
            }
            val holidayCount = mHolidayCount
            // shownCount is one higher than the rows added whenever the loop ended by break. So
            // shownEvents can exceed the event rows added by one.
            var shownEvents = shownCount - holidayCount
            // Fill the last free row with the last event, or show "+n" for what doesn't fit
            if (holidayCount >= mItemCount) {
                // When holidays fill the rows, everything beyond the shown rows is counted. For
                // example, 3 holidays, 2 events and a limit of 3 give 2 + 3 − 3 + 1 = 3, the one
                // hidden holiday plus both events.
                addMoreView(events.size + mHolidayCount - mItemCount + 1)
            } else if (mHolidayCount + shownEvents == mItemCount && shownEvents == events.size && events.size > 0) {
                shownEvents--
                addEventItem(events[shownEvents])
                mShownEventIds.add(events[shownEvents].id)
            } else if (shownEvents < events.size) {
                // For example, 5 events with no holidays and a limit of 3 leave shownEvents at 3,
                // giving "+3" for the three hidden events.
                addMoreView(events.size - shownEvents + 1)
            }
        }

        /**
         * The "+n" row is focusable and accessible and opens the day list. In compact layout it
         * gets no bottom margin.
         */
        private fun addMoreView(count: Int) {
            val textView = TextView(mCellContext)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT)
            params.topMargin = ITEM_TOP_MARGIN
            if (!Utils.isCompactLayout(mCellContext)) {
                params.bottomMargin = MORE_BOTTOM_MARGIN
            }
            textView.layoutParams = params
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE)
            textView.maxLines = 1
            textView.text = "+$count"
            textView.gravity = Gravity.CENTER
            textView.setTextColor(MORE_TEXT_COLOR)
            textView.typeface = TYPEFACE
            textView.setFocusable(View.FOCUSABLE)
            textView.isFocusableInTouchMode = true
            textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            textView.setOnClickListener { showDayList(textView) }
            addView(textView)
        }

        // "+n" opens the day's whole list; a tapped row's card takes the list's place in the popup.
        private fun showDayList(anchor: View) {
            // The shared PopupCardState allows only one popup at a time across all cells.
            if (PopupCardState.getInstance().isShowing()) return
            val popup = eb.a_2(mCellContext)
            // Clears the shared flag when the list popup closes without a swap.
            val onDismiss = PopupWindow.OnDismissListener { PopupCardState.getInstance().setShowing(false) }
            popup.contentView = EventInfoListCardView(mCellContext!!, mThisDay, popup, object : EventInfoListCardView.Callback {
                override fun onViewAttached(key: View?) {
                    // The listener is detached before dismiss, so the swap does not clear the
                    // showing flag. The new listener then hides the card and clears the flag when
                    // the card closes.
                    popup.setOnDismissListener(null)
                    popup.dismiss()
                    popup.contentView = key
                    popup.setOnDismissListener { (key as? BaseEventInfoCardView)?.onHide(); onDismiss.onDismiss() }
                    popup.showAsDropDown(anchor)
                }
                override fun onCardDismissed() {}
                override fun onCardShown() {}
            })
            popup.width = LayoutUtils.getPopupWidth(mCellContext!!)
            popup.height = LayoutUtils.getPopupHeight(mCellContext!!)
            popup.setOnDismissListener(onDismiss)
            // The flag is set before showing, so a second tap elsewhere is ignored while this
            // popup is open.
            PopupCardState.getInstance().setShowing(true)
            popup.showAsDropDown(anchor)
        }

        /**
         * When a rebuild runs while a card is open, the selected row is highlighted again. The id
         * must match, the start time must match (instances sharing an id differ there) and the day
         * must be the selected day.
         */
        private fun addNormalEventItem(title: String, textColor: Int, bgColor: Int, event: Event) {
            val layout = createItemLayout(bgColor)
            val isSelectedDay = TimeUtils.isSameDay(mSelectedDay, mThisDay)
            // Keep the selection highlight of the event whose popup is open
            if (mSelectedEventId == event.id) {
                val selectedEvent = mSelectedEvent
                if (selectedEvent != null && selectedEvent.startTimeMillis == event.startTimeMillis && isSelectedDay) {
                    layout.background = LayoutUtils.getRoundedBackground(
                        mCellContext!!,
                        context.getColor(LayoutUtils.getEventRoundedRes(event.eventType, event.color))
                    )
                    // Kept so that the dismiss listener can restore this rebuilt row too, not only
                    // the view that was clicked.
                    mSelectedLayout = layout
                }
            }
            val titleView = createTitleView(textColor, title)
            if (mSelectedEventId == event.id) {
                val selectedEvent = mSelectedEvent
                if (selectedEvent != null && selectedEvent.startTimeMillis == event.startTimeMillis && isSelectedDay) {
                    titleView.setTextColor(Color.WHITE)
                    mSelectedTextView = titleView
                }
            }
            layout.addView(titleView)
            bindItemListeners(layout, titleView, textColor, bgColor, event)
            addView(layout)
        }

        /**
         * In grid-line style with card popups, the row fills the cell width and has no top margin.
         * Otherwise it uses ITEM_WIDTH and ITEM_TOP_MARGIN.
         */
        private fun createItemLayout(bgColor: Int): LinearLayout {
            val layout = LinearLayout(mCellContext)
            val params: LinearLayout.LayoutParams
            if (Utils.isGridLineStyle() && Utils.isCardPopupMode()) {
                params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT)
            } else {
                params = LinearLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT)
                params.topMargin = ITEM_TOP_MARGIN
            }
            layout.gravity = Gravity.START
            params.bottomMargin = context.resources.getDimension(CalendarDimens.ITEM_MARGIN).toInt()
            params.leftMargin = context.resources.getDimension(CalendarDimens.ITEM_MARGIN).toInt()
            params.rightMargin = context.resources.getDimension(CalendarDimens.ITEM_MARGIN).toInt()
            layout.layoutParams = params
            val background = mCellContext!!.resources.getDrawable(CalendarDrawables.EVENT_ITEM_BACKGROUND)
            // The shared item background is tinted with the row's color. The dismiss listeners
            // restore the row with a drawable tinted the same way.
            DrawableCompat.setTint(background, bgColor)
            layout.background = background
            layout.setPadding(
                ITEM_TEXT_MORE_PADDING, ITEM_TEXT_MORE_PADDING,
                ITEM_TEXT_MORE_PADDING, ITEM_TEXT_MORE_PADDING
            )
            return layout
        }

        /**
         * One line of text, aligned to the view's start, with the title passed through
         * EventTitleFormatter.
         */
        private fun createTitleView(color: Int, title: String): TextView {
            val textView = TextView(mCellContext)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.gravity = Gravity.CENTER_VERTICAL
            textView.layoutParams = params
            textView.paint.isFakeBoldText = false
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ITEM_TEXT_SIZE)
            textView.maxLines = 1
            textView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            textView.text = EventTitleFormatter.format(mCellContext, title)
            textView.typeface = TYPEFACE
            textView.setTextColor(color)
            return textView
        }

        /**
         * Builds the items once at creation, so they reflect whatever the arrays hold at that
         * time. A cell tap passes the day to the callback.
         */
        private fun setup(context: Context?) {
            mCellContext = context
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            loadItems()
            setOnClickListener {
                if (mMonthViewTouchEventCallback != null) {
                    // With the show-all-month setting off, taps on days outside the current
                    // calendar month, or with no day set, are ignored.
                    if (!Utils.isShowAllMonthData(mCellContext)) {
                        val thisDay = mThisDay
                        if (thisDay == null || thisDay.get(Calendar.MONTH) != Utils.getCurrentCalendar().get(Calendar.MONTH)) {
                            return@setOnClickListener
                        }
                    }
                    mMonthViewTouchEventCallback!!.onDayClick(mThisDay)
                }
            }
        }

        /**
         * Reports a change when there is no cache, the sizes differ or any pair differs by equals.
         * Every case that returns true also stores the new list as the cache.
         */
        private fun isEventsChanged(events: List<Event>): Boolean {
            val lastEvents = mLastEvents
            if (lastEvents != null && lastEvents.size == events.size) {
                for (i in events.indices) {
                    if (mLastEvents!![i] != events[i]) {
                        mLastEvents = events
                        return true
                    }
                }
                return false
            }
            mLastEvents = events
            return true
        }

        /**
         * Holidays are compared by name only, so a holiday that differs only in other fields
         * counts as unchanged.
         */
        private fun isHolidaysChanged(holidays: List<FestivalSchema>): Boolean {
            val lastHolidays = mLastHolidays
            if (lastHolidays != null && lastHolidays.size == holidays.size) {
                for (i in holidays.indices) {
                    if (mLastHolidays!![i].name != holidays[i].name) {
                        mLastHolidays = holidays
                        return true
                    }
                }
                return false
            }
            mLastHolidays = holidays
            return true
        }

        /**
         * itemBackground is a separate drawable used to restore the row after the card closes. For
         * super-AI rows (bgColor null) it is not tinted.
         */
        private fun bindItemListeners(
            layout: LinearLayout,
            titleView: TextView,
            textColor: Int,
            bgColor: Int?,
            event: Event
        ) {
            val itemBackground = mCellContext!!.resources.getDrawable(CalendarDrawables.EVENT_ITEM_BACKGROUND)
            if (bgColor != null) {
                DrawableCompat.setTint(itemBackground, bgColor)
                // A long press on an event row creates a new event at that event's start time, not
                // at the cell's day.
                layout.setOnLongClickListener {
                    val eventStart = Calendar.getInstance()
                    eventStart.timeInMillis = event.startTimeMillis
                    Utils.createEventAt(mCellContext, eventStart)
                    true
                }
                layout.setOnTouchListener { _, motionEvent ->
                    mTouchRawX = motionEvent.rawX.toInt()
                    mTouchRawY = motionEvent.rawY.toInt()
                    mTouchX = motionEvent.x.toInt()
                    false
                }
            }

            // Shows the event card popup next to the clicked item
            layout.setOnClickListener { clickedView ->
                if (Utils.isCardPopupMode()) {
                    if (!LayoutUtils.shouldBlockClick()) {
                        if (PopupCardState.getInstance().isShowing()) return@setOnClickListener
                        // Recorded before the card opens, so a rebuild while it is open keeps this
                        // row highlighted.
                        mSelectedEventId = event.id
                        mSelectedEvent = event
                        mSelectedDay = mThisDay
                        // Super-AI rows keep their own background and text color while selected.
                        if (!DeviceUtils.isSuperAiEnabled(mCellContext!!) || !event.isSuperAI) {
                            clickedView.background = LayoutUtils.getRoundedBackground(
                                mCellContext!!,
                                context.getColor(LayoutUtils.getEventRoundedRes(event.eventType, event.color))
                            )
                            titleView.setTextColor(Color.WHITE)
                        }
                        if (popupWindow == null) {
                            popupWindow = a_2(mCellContext)
                        }
                        val bundle = Bundle()
                        // The card receives the event's id, type and times, with the current
                        // calendar as the desired day.
                        val eventInfo = EventInfoActivity.EventInfo(
                            event.id, event.eventType,
                            event.startTimeMillis, event.endTimeMillis, desiredDay = Utils.getCurrentCalendar()
                        )
                        bundle.putParcelable("extra_key_event_info", eventInfo)
                        // The shared flag and the showing event are set here. Each dismiss
                        // listener below clears the flag.
                        PopupCardState.getInstance().setShowing(true)
                        PopupCardState.getInstance().setShowingEvent(
                            eventInfo.eventId, eventInfo.startMillis, eventInfo.endMillis, eventInfo.eventType
                        )
                        // Type 7 gets the birthday card, type 8 the anniversary card, and all
                        // other types the agenda card. Each dismiss listener restores the clicked
                        // row and any re-highlighted row, then clears the selection.
                        when (event.eventType) {
                            0 -> {
                                val cardView = AgendaEventInfoCardView(mCellContext!!, popupWindow!!, bundle)
                                popupWindow!!.contentView = cardView
                                popupWindow!!.setOnDismissListener {
                                    cardView.onHide()
                                    if (!DeviceUtils.isSuperAiEnabled(mCellContext!!) || !event.isSuperAI) {
                                        clickedView.background = itemBackground
                                        titleView.setTextColor(textColor)
                                    }
                                    mSelectedLayout?.background = itemBackground
                                    mSelectedTextView?.setTextColor(textColor)
                                    mSelectedEventId = -1L
                                    mSelectedEvent = null
                                    mSelectedLayout = null
                                    mSelectedTextView = null
                                    popupWindow = null
                                    PopupCardState.getInstance().setShowing(false)
                                }
                            }

                            7 -> {
                                val cardView = BirthdayEventInfoCardView(mCellContext!!, popupWindow!!, bundle)
                                popupWindow!!.contentView = cardView
                                popupWindow!!.setOnDismissListener {
                                    cardView.onHide()
                                    clickedView.background = itemBackground
                                    mSelectedLayout?.background = itemBackground
                                    mSelectedTextView?.setTextColor(textColor)
                                    titleView.setTextColor(textColor)
                                    mSelectedEventId = -1L
                                    mSelectedEvent = null
                                    mSelectedLayout = null
                                    mSelectedTextView = null
                                    popupWindow = null
                                    PopupCardState.getInstance().setShowing(false)
                                }
                            }

                            8 -> {
                                val cardView = AnniversaryEventInfoCardView(mCellContext!!, popupWindow!!, bundle)
                                popupWindow!!.contentView = cardView
                                popupWindow!!.setOnDismissListener {
                                    cardView.onHide()
                                    clickedView.background = itemBackground
                                    titleView.setTextColor(textColor)
                                    mSelectedLayout?.background = itemBackground
                                    mSelectedTextView?.setTextColor(textColor)
                                    mSelectedEventId = -1L
                                    mSelectedEvent = null
                                    mSelectedLayout = null
                                    mSelectedTextView = null
                                    popupWindow = null
                                    PopupCardState.getInstance().setShowing(false)
                                }
                            }

                            9 -> {
                                val cardView = AgendaEventInfoCardView(mCellContext!!, popupWindow!!, bundle)
                                popupWindow!!.contentView = cardView
                                popupWindow!!.setOnDismissListener {
                                    cardView.onHide()
                                    clickedView.background = itemBackground
                                    titleView.setTextColor(textColor)
                                    mSelectedLayout?.background = itemBackground
                                    mSelectedTextView?.setTextColor(textColor)
                                    mSelectedEventId = -1L
                                    mSelectedEvent = null
                                    mSelectedLayout = null
                                    mSelectedTextView = null
                                    popupWindow = null
                                    PopupCardState.getInstance().setShowing(false)
                                }
                            }

                            else -> {
                                val cardView = AgendaEventInfoCardView(mCellContext!!, popupWindow!!, bundle)
                                popupWindow!!.contentView = cardView
                                popupWindow!!.setOnDismissListener {
                                    cardView.onHide()
                                    clickedView.background = itemBackground
                                    titleView.setTextColor(textColor)
                                    mSelectedLayout?.background = itemBackground
                                    mSelectedTextView?.setTextColor(textColor)
                                    mSelectedEventId = -1L
                                    mSelectedEvent = null
                                    mSelectedLayout = null
                                    mSelectedTextView = null
                                    PopupCardState.getInstance().setShowing(false)
                                }
                            }
                        }

                        // A touch outside the popup closes it, which runs the dismiss listener
                        // above.
                        popupWindow!!.isOutsideTouchable = true
                        popupWindow!!.width = LayoutUtils.getPopupWidth(mCellContext!!)
                        popupWindow!!.height = LayoutUtils.getPopupHeight(mCellContext!!)

                        // Uses the cell's day, or the event start when the cell has none.
                        val dayTime = Calendar.getInstance()
                        val thisDay = mThisDay
                        dayTime.timeInMillis = thisDay?.timeInMillis ?: event.startTimeMillis
                        // X position of the touch within the whole week row
                        mTouchRawX = (if (LayoutUtils.isRtl())
                            TimeUtils.daysBetween(dayTime, mWeekFirstDay) + 6
                        else -TimeUtils.daysBetween(dayTime, mWeekFirstDay)) * measuredWidth + mTouchX

                        // The context must be AllInOneActivity, or this cast throws. The popup is
                        // positioned by moving that activity's anchor view.
                        val anchor = (context as AllInOneActivity).popupAnchor
                        val anchorParams = anchor.layoutParams as FrameLayout.LayoutParams
                        val location = IntArray(2)
                        layout.getLocationInWindow(location)

                        // True on a fold device that is not in portrait.
                        val isPadOnLevel =
                            (if (Utils.isFoldDevice()) (if (!Utils.isPortrait(mCellContext)) true else if (Utils.isPortrait(mCellContext)) false else if (Utils.isSplitMode()) Utils.isHalfScreen(context as Activity) else true) else false)
                        // True on a tablet that is not in portrait.
                        val isPadInHorizontalHalfScreen =
                            (if (DeviceUtils.isTablet()) (if (!Utils.isPortrait(mCellContext)) true else if (Utils.isPortrait(mCellContext) || Utils.isSplitMode()) false else !Utils.isHalfScreen(context as Activity)) else false)
                        // True on a phone in portrait while in multi-window mode.
                        val isMobInHorizontalHalfScreen =
                            (if (DeviceUtils.isTablet()) false else if (Utils.isPortrait(mCellContext)) (context as Activity).isInMultiWindowMode else false)

                        // Applies when the touch is in the fourth column (between 450 and 600 for
                        // a cell width of 150) in one of those modes. The anchor goes to the row's
                        // start, and the popup width is capped at four cell widths.
                        if (mTouchRawX < measuredWidth * 4 && mTouchRawX > measuredWidth * 3 && (isPadOnLevel || isPadInHorizontalHalfScreen || isMobInHorizontalHalfScreen)) {
                            // The anchor sits at the row's vertical middle, in window coordinates.
                            anchorParams.topMargin = location[1] + layout.measuredHeight / 2
                            anchorParams.marginStart = location[0]
                            anchor.layoutParams = anchorParams
                            if (LayoutUtils.getPopupWidth(context) > measuredWidth * 4) {
                                popupWindow!!.width = measuredWidth * 4
                            }
                            popupWindow?.k(32)
                            popupWindow?.showAsDropDown(anchor)
                        } else {
                            anchorParams.topMargin = location[1] + layout.measuredHeight / 2
                            val itemX = location[0]
                            val offset: Int
                            // Splits at the middle of the fourth column: with a width of 150, a
                            // touch before 525 uses the first offset, any later touch the second.
                            if (mTouchRawX < measuredWidth * 3 + measuredWidth / 2) {
                                popupWindow?.k(if (LayoutUtils.isRtl()) 64 else 32)
                                offset = if (!LayoutUtils.isRtl()) {
                                    measuredWidth - measuredWidth / 2 -
                                        mCellContext!!.resources.getDimension(CalendarDimens.POPUP_OFFSET_START).toInt()
                                } else {
                                    mCellContext!!.resources.getDimension(CalendarDimens.POPUP_OFFSET).toInt()
                                }
                            } else {
                                popupWindow?.k(if (!LayoutUtils.isRtl()) 64 else 32)
                                offset = mCellContext!!.resources.getDimension(CalendarDimens.POPUP_OFFSET).toInt()
                            }
                            val popupStart = itemX + offset
                            if (LayoutUtils.isRtl()) {
                                // In RTL the margin is measured from the right: with a width of
                                // 150, itemX 300 and offset 20, it is 1050 − 320 = 730.
                                anchorParams.marginStart = measuredWidth * 7 - popupStart
                            } else {
                                anchorParams.marginStart = popupStart
                            }
                            anchor.layoutParams = anchorParams
                            popupWindow?.showAsDropDown(anchor)
                        }
                    }
                }
            }
        }

        /**
         * removeAllViews also clears the caches, so loadItems always rebuilds after a refresh.
         */
        fun refresh() {
            removeAllViews()
            loadItems()
        }

        override fun onConfigurationChanged(newConfig: Configuration?) {
            super.onConfigurationChanged(newConfig)
            // An open card is closed on configuration change, which runs its dismiss listener and
            // clears the selection.
            val popup = popupWindow
            if (popup != null && popup.isShowing) {
                popupWindow!!.dismiss()
            }
        }

        // Also forgets the cached lists so that the next load rebuilds the items
        override fun removeAllViews() {
            super.removeAllViews()
            mLastEvents = null
            mLastHolidays = null
        }
    }

    /**
     * These fields are shared by every row. The last call to initView, setItemCount or
     * refreshLayoutParams sets them for all rows.
     */
    companion object {
        private const val TAG = "Cal:D:WeekAgendaViewForTable"
        /**
         * Default values for SparseArray.get in loadItems, which only copies from them.
         */
        private val EMPTY_EVENTS: MutableList<Event> = ArrayList(0)
        private val TYPEFACE: Typeface = TypefaceUtils.getTypeface(TypefaceUtils.FONT_DEFAULT)
        private val EMPTY_HOLIDAYS: MutableList<FestivalSchema> = ArrayList(0)
        private var CELL_WIDTH = 0
        private var CELL_HEIGHT = 0
        private var DAY_CELL_WIDTH = 0
        private var ITEM_HEIGHT = 0
        private var ITEM_SPACING = 0
        private var ITEM_TOP_MARGIN = 0
        private var MORE_BOTTOM_MARGIN = 0
        private var ITEM_TEXT_SIZE = 0f
        private var ITEM_PADDING_HORIZONTAL = 0
        private var ITEM_PADDING_VERTICAL = 0
        private var MORE_TEXT_COLOR = 0
        private var ITEM_WIDTH = 0
        private var GRID_START_OFFSET = 0
        private var WEEK_NUM_SIZE = 0
        // Below this height the items are hidden
        private var MIN_VISIBLE_HEIGHT = 0
        private var sFocusDay: Calendar? = null
        /**
         * Scratch value written while filtering in setEvents and setHolidays. It is shared by all
         * rows.
         */
        private var sIsCurrentMonth = false
    }
}
