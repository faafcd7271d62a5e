/*
 * Shows a scrollable strip of all-day items, one row per layout lane, above a multi-day calendar
 * page. reloadEvents loads festivals and events off the main thread, merges the festivals in among
 * the all-day events, and layoutEvents assigns each item a lane so that items whose day ranges
 * overlap never share one. AllDayAdapter turns each lane into a FrameLayout of TextViews placed by
 * day offset. When there are more than three lanes, the strip can collapse to two lanes plus a row
 * of per-day "more" counts, and heightAnimator moves between the heights that calcHeights
 * computes. Height work runs only when the page's first day, set through setPageDays, matches the
 * current week's first day; animState is shared by the view and the adapter.
 */
package com.android.calendar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.EmptyEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventLoader
import com.android.calendar.event.v2.AnniversaryEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.AgendaEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.BirthdayEventInfoCardView
import com.android.calendar.homepage.AllInOneActivity
import com.android.calendar.homepage.EventTypeChecker
import com.android.calendar.homepage.HomepageEvents
import com.android.calendar.homepage.HomepageEvents.EventWrapper
import com.android.calendar.homepage.MultiColorDrawable
import com.miui.calendar.holiday.model.FestivalSchema
import com.miui.calendar.util.AnalyticsUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.MonthUtils
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.EventQuery
import com.miui.calendar.util.TimeUtils
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.TypefaceUtils
import festival.CacheManager
import repository.EventRepository
import timezone.TimeZoneProvider
import miuix.popupwidget.widget.a_2
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * dayCount is the number of day columns on the page. dayCounts has seven slots and is indexed by
 * day offset within the page, and eventWidth splits the available width into dayCount equal parts.
 */
class WeekAllDayEventsViewNew(
    private val mContext: Context,
    private val dayCount: Int
) : LinearLayout(mContext) {

    /**
     * Normalized time of the last load that ran. reloadEvents skips loading when it gets the same
     * value again, and resetLoadTime sets this back to 0 so the next call loads.
     */
    private var lastLoadTime: Long = 0
    /**
     * Start and end heights of the most recent height animation, so startHeightAnimation can
     * ignore a request for the animation that is already running.
     */
    private var oldHeight = 0
    private var newHeight = 0
    /**
     * Lane count from the last layoutEvents, taken as eventsByColumn.size(); it drives the
     * heights, the adapter count and whether the strip is collapsible.
     */
    private var eventsSize = 0
    /**
     * Expanded-height cap once there are more than ten lanes: 10.5 item heights, so half a lane
     * shows as a hint that more can be scrolled. For example, eventHeight 20, rowSpacing 4 and
     * paddings 6 + 6 give 210 + 40 + 12 = 262.
     */
    private var maxHeight = 0.0
    /**
     * Both heights stay at -1 until calcHeights runs; adjustPagerHeightIfNeeded animates only when
     * the target height is 0 or more.
     */
    private var collapsedHeight = -1
    private var expandedHeight = -1
    private var screenHeight = 0
    /**
     * True when there are more than three lanes, meaning the strip can be collapsed. It does not
     * say which state is current; animState does.
     */
    private var expanded = false
    /**
     * 0 means collapsed and at rest, and 2 means expanded and at rest. During an animation it is 3
     * while growing or 1 while shrinking when animate is true, or 4 when animate is false.
     */
    private var animState = 0
    /**
     * First day of the week shown now; pages whose pageWeekFirstDay differs skip all height and
     * width work.
     */
    private var currentWeekFirstDay = 0
    var pageWeekFirstDay = 0
        private set
    /**
     * Julian day of today. Items that ended before it, and "more" cells for days before it, are
     * drawn at 0.7 alpha.
     */
    private var todayJulianDay = 0
    /**
     * Anchor point for the pad popup. It holds the touch x in window coordinates and the raw
     * screen y, or the centre of the view when touch exploration is on.
     */
    private var eventGapStart = 0
    private var eventGapEnd = 0
    private var screenOrientation = 0
    /**
     * Width of the leading header area. onSizeChanged subtracts it, along with marginEnd, before
     * dividing the rest among the days.
     */
    private var containerWidth = 0
    private var marginEnd = 0
    /**
     * Final ordered list that layoutEvents places. It holds the all-day events, with the festival
     * wrappers merged in by start day.
     */
    private var allDayEvents: ArrayList<HomepageEvents.EventWrapper>? = null
    /**
     * Festival wrappers waiting to be merged. reloadEvents fills it, and collectEventsUntilDay and
     * moveAllEvents drain it into allDayEvents.
     */
    private var normalEvents: ArrayList<HomepageEvents.EventWrapper>? = null
    /**
     * Holds a wrapper for every loaded event, all-day or not, and is passed to Utils.openEventInfo
     * on phones.
     */
    private var festivalEvents: ArrayList<HomepageEvents.EventWrapper>? = null
    private val todayPadding: Int
    private val eventRowPadding: Int
    private val eventHeight: Int
    private val rowSpacing: Float
    /**
     * Width of one day column in pixels, set in onSizeChanged; it is 0 until the first size
     * change.
     */
    private var eventWidth = 0f
    private val columnGap: Int
    private val moreText: String
    private val moreRowSpacing: Float
    private val innerPadding: Int
    private val eventGapWidth: Int
    private val cellPadding: Int
    private val smallGap: Int
    /**
     * Maps a lane index to its items in placement order. findFreeColumn always takes the lowest
     * free lane, so keys run from 0 with no gaps and size() equals the lane count.
     */
    private val eventsByColumn = SparseArray<ArrayList<HomepageEvents.EventWrapper>>()
    /**
     * For each day offset, the number of items placed in lane 2 or higher, which are the lanes
     * hidden when collapsed. These counts become the "more" labels.
     */
    private val dayCounts = arrayOf(0, 0, 0, 0, 0, 0, 0)
    private val eventQuery: EventQuery
    private lateinit var container: LinearLayout
    private lateinit var listView: ListView
    private lateinit var adapter: AllDayAdapter
    private lateinit var headerContainer: FrameLayout
    private lateinit var expandIcon: ImageView
    private val interpolator = EaseOutQuintInterpolator()
    /**
     * A single animator reused for every height change; startHeightAnimation replaces all of its
     * listeners before each start.
     */
    private val heightAnimator = ValueAnimator()

    init {
        todayPadding = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayVerticalPadding)
        eventRowPadding = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayVerticalPadding)
        eventHeight = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayEventHeight)
        // Vertical gap between lanes, counted (rows - 1) times in calcHeightForRows.
        rowSpacing = LayoutUtils.dpToPx(mContext, 4.0f)
        columnGap = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayEventGap)
        // Horizontal step between the "more" cells in createAllDayViews.
        moreRowSpacing = LayoutUtils.dpToPx(mContext, 8.0f)
        innerPadding = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayEventPadding)
        eventGapWidth = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayPadEventGap)
        cellPadding = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayPadEventGap)
        smallGap = mContext.resources.getDimensionPixelSize(CalendarResIdBlockOne.allDayEventGap)
        screenOrientation = resources.configuration.orientation
        containerWidth = LayoutUtils.getContainerWidth(mContext)
        marginEnd = computeMarginEnd()
        moreText = mContext.resources.getString(StringIds.stringMoreText)
        // Built in the app time zone, then given the local time zone's zone and normalized.
        // reloadEvents copies it and uses the copy's midnight as the load key.
        eventQuery = EventQuery(Utils.getTimeZone(getContext()))
        eventQuery.setZone(TimeZoneProvider.getInstance().getTimeZone(Utils.getLocalTimeZoneId()))
        // eventQuery is normalized once here; reloadEvents works on copies of it.
        eventQuery.normalize(true)
        // A 300 ms decelerating animation is used for every collapse and expand.
        heightAnimator.duration = 300L
        heightAnimator.interpolator = DecelerateInterpolator()
        // Computed once from the dimensions loaded above, so the cap does not follow later
        // configuration changes.
        maxHeight = eventHeight * 10.5 + 10 * rowSpacing + todayPadding + eventRowPadding
        // -1 marks both heights as unknown until the first calcHeights.
        expandedHeight = -1
        collapsedHeight = expandedHeight
        screenHeight = resources.displayMetrics.heightPixels
        // Inflates the strip's layout into this LinearLayout; every findViewById below depends on
        // it.
        LayoutInflater.from(mContext).inflate(ResourceIdsPrimary.layoutAllDayView, this)
        container = findViewById<LinearLayout>(ResourceIds.allDayContainer)
        // Clears the horizontal padding and keeps the vertical padding as inflated.
        container.setPadding(0, container.paddingTop, 0, container.paddingBottom)
        listView = findViewById<ListView>(ResourceIds.allDayList)
        adapter = AllDayAdapter()
        listView.adapter = adapter
        headerContainer = findViewById<FrameLayout>(ResourceIds.allDayHeader)
        val view = findViewById<TextView>(ResourceIds.allDayTitle)
        view.typeface = LayoutUtils.getTypeface()
        view.isSelected = true
        expandIcon = findViewById<ImageView>(ResourceIds.allDayExpandIcon)
        // The header toggles collapse and expand, but updateViews makes it clickable only when
        // expanded is true.
        headerContainer.setOnClickListener { toggleAllDayView() }
        headerContainer.setOnClickListener { toggleAllDayView() }
    }

    private fun computeMarginEnd(): Int = LayoutUtils.getMarginEnd(mContext)

    /**
     * Moves wrappers from the front of normalEvents into allDayEvents while their start day is not
     * after targetEvent's start, so each festival lands before the all-day events on its day or
     * later days. The list must be ordered by day, because the loop stops at the first later
     * wrapper. It returns targetEvent's start day, which the caller passes back as startDay, so
     * further events on that same day skip the scan. Example: festivals on days 100 and 102 with
     * events starting on 101 and 103 give the order 100, 101, 102, 103.
     */
    private fun collectEventsUntilDay(
        targetEvent: Event,
        normalEvents: ArrayList<HomepageEvents.EventWrapper>?,
        allDayEvents: ArrayList<HomepageEvents.EventWrapper>?,
        startDay: Int
    ): Int {
        val endDay = targetEvent.ex.startJulianDay
        if (normalEvents != null && startDay != targetEvent.ex.startJulianDay) {
            val iterator = normalEvents.iterator()
            while (iterator.hasNext()) {
                val wrapper: HomepageEvents.EventWrapper = iterator.next()
                if (wrapper.event.ex.startJulianDay > targetEvent.ex.startJulianDay) break
                // allDayEvents must be non-null whenever there is a wrapper to move.
                allDayEvents!!.add(wrapper)
                iterator.remove()
            }
        }
        return endDay
    }

    /**
     * Drains every wrapper from source into target in order and leaves source empty; a null source
     * does nothing.
     */
    private fun moveAllEvents(
        source: ArrayList<HomepageEvents.EventWrapper>?,
        target: ArrayList<HomepageEvents.EventWrapper>?
    ) {
        if (source != null) {
            val iterator = source.iterator()
            while (iterator.hasNext()) {
                val wrapper: HomepageEvents.EventWrapper = iterator.next()
                target!!.add(wrapper)
                iterator.remove()
            }
        }
    }

    /**
     * On the current-week page only, resizes the view to the collapsed height (targetState 0) or
     * the expanded height. When the target height is still -1, or is already applied, it only
     * records the new state and refreshes the header. animate chooses the in-flight state (1 or 3
     * versus 4); the animator runs either way.
     */
    private fun adjustPagerHeightIfNeeded(targetState: Int, animate: Boolean) {
        Logger.debug(
            "Cal:D:WeekAllDayEventsView",
            "adjustPagerHeightIfNeed:[$pageWeekFirstDay, $currentWeekFirstDay],[$animState, $targetState] eventsSize:$eventsSize"
        )
        if (pageWeekFirstDay != currentWeekFirstDay) {
            return
        }
        val lp = layoutParams
        val targetHeight = if (targetState == 0) collapsedHeight else expandedHeight
        if (targetHeight >= 0 && lp.height != targetHeight) {
            // The laid-out height, as lp.height is WRAP_CONTENT (-2) until a first change.
            startHeightAnimation(height, targetHeight, targetState, animate)
        } else {
            // No resize is needed, so the state changes right away and the header icon follows.
            animState = targetState
            refreshViewsNoIgnore()
        }
    }

    /**
     * Height of the given number of lanes: top and bottom padding, one eventHeight per lane, and
     * rowSpacing between lanes. Example: 3 lanes with padding 6 + 6, eventHeight 20 and rowSpacing
     * 4 give 12 + 60 + 8 = 80.
     */
    private fun calcHeightForRows(rows: Int): Int {
        return (todayPadding + eventRowPadding + eventHeight * rows + rowSpacing * (rows - 1)).toInt()
    }

    /**
     * Runs on an IO thread. It makes sure the festival cache is loaded, then collects the
     * festivals of each day from startDay to startDay + days - 1, in day order.
     */
    private fun loadFestivalSchemas(startDay: Int, days: Int): ArrayList<FestivalSchema> {
        val schemas = ArrayList<FestivalSchema>()
        CacheManager.getInstance().ensureLoaded(mContext)
        for (offset in 0 until days) {
            val iterator = CacheManager.getInstance().getFestivals(mContext, startDay + offset).iterator()
            while (iterator.hasNext()) {
                schemas.add(iterator.next() as FestivalSchema)
            }
        }
        return schemas
    }

    /**
     * Greedy lane assignment. activeEvents holds items still running when the next one starts, and
     * the bits of freeColumns mark lanes in use (a set bit means taken). When activeEvents
     * empties, one overlap group is closed, and each member's columnCount is set to the group's
     * peak overlap. Example: A on days 1-3, then B on day 2, then C on day 4: A gets lane 0 and B
     * lane 1, and when C arrives both have ended, so A and B get columnCount 2 and C gets lane 0.
     */
    private fun layoutEvents(events: ArrayList<HomepageEvents.EventWrapper>) {
        val activeEvents = ArrayList<HomepageEvents.EventWrapper>()
        val allEventsInGroup = ArrayList<HomepageEvents.EventWrapper>()
        var freeColumns: Long = 0
        var maxColumns = 0
        // Only the first dayCount slots are cleared, and those are the only slots getDayRange
        // yields for page days.
        java.util.Arrays.fill(dayCounts, 0, dayCount, 0)
        for (event in events) {
            val eventEntity = event.event
            // Frees the lanes of items that ended before this one starts. The result depends on
            // the order of events, since only items already seen can be active.
            freeColumns = removeEndedEvents(eventEntity, activeEvents.iterator(), freeColumns)
            if (activeEvents.isEmpty()) {
                for (wrapper in allEventsInGroup) {
                    wrapper.columnCount = maxColumns
                }
                allEventsInGroup.clear()
                freeColumns = 0L
                maxColumns = 0
            }
            // When all 64 bits are set, findFreeColumn returns 64; this moves such items into lane
            // 63, keeping the shift in range, and createEventViews draws no views for that lane.
            val column = findFreeColumn(freeColumns).let { if (it == 64) 63 else it }
            freeColumns = freeColumns or (1L shl column)
            event.column = column
            activeEvents.add(event)
            allEventsInGroup.add(event)
            val activeCount = activeEvents.size
            if (maxColumns < activeCount) {
                maxColumns = activeCount
            }
            // eventsByColumn keeps earlier contents, so reloadEvents clears it before calling
            // this.
            if (eventsByColumn.get(column) == null) {
                eventsByColumn.put(column, ArrayList<HomepageEvents.EventWrapper>())
            }
            eventsByColumn.get(column)!!.add(event)
            // Lanes 0 and 1 stay visible when collapsed, so only items in lane 2 and above add to
            // the per-day hidden counts.
            if (column < 2) continue
            val dayRange = getDayRange(
                event.event.ex.startJulianDay,
                event.event.ex.endJulianDay
            )
            // Counts the item once for every page day it covers after clamping, so a three-day
            // item adds 1 to three slots.
            for (day in dayRange[0]..dayRange[1]) {
                dayCounts[day]++
            }
        }
        for (wrapper in allEventsInGroup) {
            wrapper.columnCount = maxColumns
        }
        // The lane count comes from the map, not from maxColumns, because maxColumns only covers
        // the last group.
        eventsSize = eventsByColumn.size()
    }

    /**
     * Animates layoutParams.height from startHeight to endHeight. A request identical to the
     * running animation is ignored; any other running animation is cancelled first, and its own
     * cancel listener restores the state it saved. Three listeners are added: the start listener
     * sets the in-flight state, the cancel listener restores the state held before this call, and
     * the end listener sets targetState. The cancel and end listeners also refresh the header and
     * the adapter so the lane count follows.
     */
    private fun startHeightAnimation(startHeight: Int, endHeight: Int, targetState: Int, animate: Boolean) {
        Logger.debug(
            "Cal:D:WeekAllDayEventsView",
            "doHeightChangeAnimation old:[$oldHeight, $newHeight] new:[$startHeight, $endHeight]"
        )
        if (heightAnimator.isRunning) {
            if (startHeight == oldHeight && newHeight == endHeight) {
                return
            }
            // Cancelling before removeAllListeners lets the old animation's cancel listener run
            // with the old listeners still attached.
            heightAnimator.cancel()
        }
        Logger.debug("Cal:D:WeekAllDayEventsView", "doHeightChangeAnimation start.")
        oldHeight = startHeight
        newHeight = endHeight
        heightAnimator.setIntValues(startHeight, endHeight)
        heightAnimator.removeAllListeners()
        heightAnimator.removeAllUpdateListeners()
        // Each frame writes the animated value into layoutParams, which triggers a new layout at
        // that height.
        heightAnimator.addUpdateListener { animation ->
            val params = layoutParams
            params.height = animation.animatedValue as Int
            layoutParams = params
        }
        // Saved now, before the animation starts and changes animState, so a cancel can go back to
        // it.
        val previousState = animState
        heightAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                // Example: collapsing from 262 to 80 with animate true gives state 1, and
                // expanding gives 3; a load-driven resize gives 4.
                animState = if (animate) {
                    if (endHeight > startHeight) 3 else 1
                } else {
                    4
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        heightAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator) {
                animState = previousState
                refreshViewsNoIgnore()
                adapter.notifyDataSetChanged()
            }

            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        heightAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator) {
                animState = targetState
                refreshViewsNoIgnore()
                adapter.notifyDataSetChanged()
            }

            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // Posted to the view's message queue, so the animation starts after the current call and
        // layout work have finished.
        post { heightAnimator.start() }
    }

    /**
     * Returns the index of the lowest clear bit, or 64 when all bits are set. Example: the mask
     * 0b1011 gives 2.
     */
    private fun findFreeColumn(columns: Long): Int {
        var i = 0
        while (i < 64) {
            if ((1L shl i and columns) == 0L) {
                return i
            }
            i++
        }
        return 64
    }

    /**
     * Converts an item's julian start and end into day offsets clamped to this page: [max(start -
     * pageStart, 0), min(end, pageStart + dayCount - 1) - pageStart]. Example: with pageStart P
     * and dayCount 7, an item from P - 2 to P + 3 gives [0, 3], and one from P + 5 to P + 9 gives
     * [5, 6].
     */
    private fun getDayRange(startDay: Int, endDay: Int): Array<Int> {
        val pageStart = pageWeekFirstDay
        return arrayOf(
            if (startDay < pageStart) pageStart - pageStart else startDay - pageStart,
            if (endDay <= pageStart + dayCount - 1) endDay - pageStart else pageStart + dayCount - 1 - pageStart
        )
    }

    private fun refreshViewsNoIgnore() {
        updateViews(false)
    }

    /**
     * Refreshes the header: the expand or collapse icon, whether the header can be clicked, and
     * the icon's visibility all follow expanded. The current-week page also gets overscroll and
     * width updates.
     */
    private fun updateViews(forceRefresh: Boolean) {
        Logger.debug(
            "Cal:D:WeekAllDayEventsView",
            "initViews mMaxSubListCount:$eventsSize ignoreCount:$forceRefresh [$pageWeekFirstDay, $currentWeekFirstDay]"
        )
        if (expanded) {
            // The icon changes only in the resting states 0 and 2, so it keeps its old image while
            // an animation runs.
            when (animState) {
                0 -> expandIcon.setImageResource(CalendarResIdBlockTwo.iconAllDayExpand)
                2 -> expandIcon.setImageResource(CalendarResIdBlockTwo.iconAllDayCollapse)
            }
        }
        headerContainer.isClickable = expanded
        expandIcon.visibility = if (expanded) VISIBLE else GONE
        if (pageWeekFirstDay == currentWeekFirstDay) {
            // Overscroll is off only when collapsed and at rest, where the list shows exactly
            // three lanes.
            listView.overScrollMode = if (animState != 0) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
            updateLayoutWidth()
        }
    }

    /**
     * Frees the lanes of active items whose end day is strictly before event's start day, and
     * removes those items through the iterator. An item ending on the same day the new one starts
     * still counts as overlapping.
     */
    private fun removeEndedEvents(
        event: Event,
        iterator: MutableIterator<HomepageEvents.EventWrapper>,
        currentColumns: Long
    ): Long {
        var columns = currentColumns
        while (iterator.hasNext()) {
            val wrapper: HomepageEvents.EventWrapper = iterator.next()
            if (wrapper.event.ex.endJulianDay < event.ex.startJulianDay) {
                columns = columns and (1L shl wrapper.column).inv()
                iterator.remove()
            }
        }
        return columns
    }

    /**
     * Taps are ignored during the in-flight states 1, 3 and 4; otherwise the state flips between 0
     * and 2 with animation.
     */
    private fun toggleAllDayView() {
        if (animState != 0 && animState != 2) {
            Logger.debug("Cal:D:WeekAllDayEventsView", "toggleAllDayView isAnimating.")
            return
        }
        val targetState = if (animState == 0) 2 else 0
        adjustPagerHeightIfNeeded(targetState, true)
    }

    /**
     * Current-week page only. With no lanes, both heights are 0. With three lanes or fewer, both
     * heights equal the full height and the method returns early. Otherwise the collapsed height
     * is three lanes, and the expanded height is every lane, or maxHeight beyond ten. Example: 12
     * lanes give collapsed = calcHeightForRows(3) and expanded = maxHeight.
     */
    private fun calcHeights() {
        if (pageWeekFirstDay != currentWeekFirstDay) {
            return
        }
        if (eventsSize == 0) {
            expandedHeight = 0
            collapsedHeight = 0
        } else if (!expanded) {
            expandedHeight = calcHeightForRows(eventsSize)
            collapsedHeight = expandedHeight
            return
        } else {
            collapsedHeight = calcHeightForRows(3)
            expandedHeight = if (eventsSize > 10) {
                maxHeight.toInt()
            } else {
                calcHeightForRows(eventsSize)
            }
        }
        val location = intArrayOf(0, 0)
        val offset = location[1]
        // Keeps each height within screenHeight minus the vertical offset.
        if (collapsedHeight + offset > screenHeight) {
            collapsedHeight = screenHeight - offset
        }
        if (expandedHeight + offset > screenHeight) {
            expandedHeight = screenHeight - offset
        }
    }

    /**
     * Reads the header width and end margin again, for example after rotation, and sizes the
     * header to containerWidth. eventWidth is recomputed only on the next onSizeChanged.
     */
    private fun updateLayoutWidth() {
        containerWidth = LayoutUtils.getAllDayWidth(mContext)
        marginEnd = computeMarginEnd()
        val lp = headerContainer.layoutParams as LinearLayout.LayoutParams
        lp.width = containerWidth
        headerContainer.layoutParams = lp
        // setPaddingRelative keeps the zero side padding correct under RTL layouts.
        container.setPaddingRelative(0, container.paddingTop, 0, container.paddingBottom)
    }

    fun resetLoadTime() {
        lastLoadTime = 0L
    }

    /**
     * Reloads only when the normalized copy gives a load time different from the last one.
     * resetLoadTime sets it to 0 so the next call reloads. The copy takes eventQuery's settings,
     * then gets hour, minute and second set to 0.
     */
    fun reloadEvents() {
        // The copy is set to midnight, so calls made on the same day give the same key.
        val query = EventQuery(Utils.getTimeZone(mContext))
        query.copyFrom(eventQuery)
        query.setHour(0)
        query.setMinute(0)
        query.setSecond(0)
        val loadTime = query.normalize(true)
        if (loadTime == lastLoadTime) {
            return
        }
        lastLoadTime = loadTime
        Logger.debug("Cal:D:WeekAllDayEventsView", "reloadEvents mPageWeekFirstDay:$pageWeekFirstDay")
        // The two loads run at the same time on IO threads. Both are awaited on the main thread,
        // so every list and view change after that happens on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            val festivalDeferred = CoroutineScope(Dispatchers.IO).async {
                loadFestivalSchemas(pageWeekFirstDay, dayCount)
            }
            val eventsDeferred = CoroutineScope(Dispatchers.IO).async {
                val rawEvents = EventLoader.loadEvents(
                    EventRepository.DEFAULT,
                    mContext,
                    pageWeekFirstDay,
                    dayCount,
                    forceReload = false
                )
                EventRepository.convertEvents(mContext, rawEvents)
            }
            val festivals = festivalDeferred.await()
            val events = eventsDeferred.await()
            // Fresh lists on every load; eventsByColumn is cleared because layoutEvents adds to
            // it.
            allDayEvents = ArrayList()
            normalEvents = ArrayList()
            festivalEvents = ArrayList()
            eventsByColumn.clear()
            // Each festival becomes a one-day EmptyEvent of type 18. Type 18 makes
            // createEventViews attach no click handlers and makes applyEventStyle skip the pressed
            // background.
            for (schema in festivals) {
                val wrapper = HomepageEvents.EventWrapper()
                wrapper.event = EmptyEvent().apply {
                    title = schema.name
                    ex.startJulianDay = schema.julianDay
                    ex.endJulianDay = schema.julianDay
                    setEventType(18)
                }
                normalEvents!!.add(wrapper)
            }
            // Starting at 0 means the first all-day event always triggers a merge scan, unless its
            // start day is 0.
            var startDay = 0
            for (event in events) {
                val wrapper = HomepageEvents.EventWrapper()
                wrapper.event = event
                // Only all-day events go into allDayEvents, with waiting festivals merged in ahead
                // of them; every event goes into festivalEvents.
                if (EventTypeChecker.isAllDayEvent(event)) {
                    startDay = collectEventsUntilDay(event, normalEvents!!, allDayEvents!!, startDay)
                    allDayEvents!!.add(wrapper)
                }
                festivalEvents!!.add(wrapper)
            }
            // Festivals on days after the last all-day event are added at the end.
            moveAllEvents(normalEvents!!, allDayEvents!!)
            if (events.isEmpty() || allDayEvents!!.isEmpty()) {
                moveAllEvents(normalEvents!!, allDayEvents!!)
            }
            layoutEvents(allDayEvents!!)
            // More than three lanes makes the strip collapsible; this must be set before
            // calcHeights and the adapter refresh read it.
            expanded = eventsSize > 3
            calcHeights()
            adapter.notifyDataSetChanged()
            updateViews(true)
            // Settles on the collapsed state without the grow or shrink states, which sizes the
            // view to the freshly computed height.
            adjustPagerHeightIfNeeded(0, false)
        }
    }

    /**
     * Must be called before reloadEvents, since pageWeekFirstDay selects the days to load and
     * currentWeekFirstDay decides whether this page resizes itself.
     */
    fun setPageDays(currentWeek: Int, pageWeek: Int, julianDay: Int) {
        currentWeekFirstDay = currentWeek
        pageWeekFirstDay = pageWeek
        todayJulianDay = julianDay
    }

    /**
     * Recomputes the header width on every configuration change, not just on orientation changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && screenOrientation != newConfig.orientation) {
            screenOrientation = newConfig.orientation
        }
        updateLayoutWidth()
    }

    /**
     * Per-day width equals the space left after the header, the end margin and the day gaps,
     * divided by dayCount with integer division. Pads use eventGapWidth as the gap, and other
     * devices use smallGap. Example: w 1000, header 100, margin 20, gap 8, 7 days gives (880 - 48)
     * / 7 = 118.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (Utils.isPad()) {
            eventWidth = (((w - containerWidth - marginEnd) - eventGapWidth * (dayCount - 1)) / dayCount).toFloat()
        } else {
            eventWidth = (((w - containerWidth - marginEnd) - smallGap * (dayCount - 1)) / dayCount).toFloat()
        }
    }

    /**
     * Ease-out quint: (t - 1)^5 + 1. For t = 0, 0.5 and 1 it gives 0, 0.96875 and 1.
     */
    private class EaseOutQuintInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val f = input - 1.0f
            return f * f * f * f * f + 1.0f
        }
    }

    /**
     * Caches the FrameLayout of a list row, which bindRow refills on each bind.
     */
    private class ViewHolder {
        lateinit var eventsRow: FrameLayout
    }

    /**
     * List position n shows lane n. While collapsed at rest, the count is limited to three, and
     * position 2 shows the per-day "more" row instead of lane 2.
     */
    private inner class AllDayAdapter : BaseAdapter() {

        /**
         * Count reported to the ListView; it changes only through notifyDataSetChanged, so a state
         * change shows up only after a notify.
         */
        private var cachedCount = -1
        /**
         * Blocks a second popup while one is open; the dismiss handlers clear it.
         */
        private var popupShowing = false

        override fun getCount(): Int {
            if (cachedCount == -1) {
                cachedCount = getCountLimit()
            }
            return cachedCount
        }

        /**
         * Creates one cell per day. Only days with hidden items get text, padding and a tap
         * handler that expands the strip; the others stay as blank spacers. Each cell starts at i
         * * (eventWidth + moreRowSpacing). Example: eventWidth 118 and spacing 8 put day 2 at 252.
         */
        private fun createAllDayViews(): ArrayList<TextView> {
            val views = ArrayList<TextView>()
            for (i in 0 until dayCount) {
                val moreView = TextView(mContext)
                val params = FrameLayout.LayoutParams(eventWidth.toInt(), eventHeight)
                params.setMarginStart((i * (eventWidth + moreRowSpacing)).toInt())
                moreView.layoutParams = params
                if (dayCounts[i] > 0) {
                    moreView.setOnClickListener { toggleAllDayView() }
                    moreView.setPadding(innerPadding, 0, innerPadding, 0)
                    moreView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                    moreView.gravity = 16
                    moreView.text = resources.getString(StringIds.stringMoreCount, dayCounts[i])
                    moreView.typeface = TypefaceUtils.getMediumTypeface()
                    moreView.textSize = 11.6f
                    moreView.setTextColor(resources.getColorStateList(ColorRes.colorMoreText))
                    moreView.alpha = if (pageWeekFirstDay + i < todayJulianDay) 0.7f else 1.0f
                }
                views.add(moreView)
            }
            return views
        }

        /**
         * Builds one TextView per item in the lane, sized and offset by its clamped day range.
         * rowIndex holds the first day offset, and span is the number of extra days covered.
         * Example on a phone with eventWidth 118 and smallGap 8: days [1, 3] give a width of 2 * 8
         * + 3 * 118 = 370 and a start of 1 * 126 + 4 = 130.
         */
        private fun createEventViews(column: Int): ArrayList<TextView> {
            val columnEvents = eventsByColumn.get(column)
            val views = ArrayList<TextView>()
            // Lane 63 and above produce no views.
            if (column >= 63) {
                return views
            }
            for (event in columnEvents!!) {
                val bgColor = resources.getColor(
                    LayoutUtils.getEventBackgroundRes(event.event.eventType, event.event.color)
                )
                var textColor = resources.getColor(
                    LayoutUtils.getEventTextRes(event.event.eventType, event.event.color)
                )
                // When the feature check passes, items flagged isSuperAI use their own text color
                // instead of the one for their type.
                if (DeviceUtils.isSuperAiEnabled(mContext) && event.event.isSuperAI) {
                    textColor = mContext.getColor(ColorRes.colorSuperAi)
                }
                var textView = TextView(mContext)
                val dayRange = getDayRange(
                    event.event.ex.startJulianDay,
                    event.event.ex.endJulianDay
                )
                val rowIndex = dayRange[0]
                val span = dayRange[1] - rowIndex
                val params = FrameLayout.LayoutParams(
                    (span * (if (Utils.isPad()) eventGapWidth else smallGap) + (span + 1) * eventWidth).toInt(),
                    eventHeight
                )
                // On pads the start is eventWidth * rowIndex + eventGapWidth / 2, plus one
                // eventGapWidth per day before it. On other devices the line below replaces it
                // with rowIndex * (eventWidth + smallGap) + smallGap / 2.
                params.setMarginStart((eventWidth * rowIndex + eventGapWidth / 2).toInt())
                if (Utils.isPad()) {
                    params.setMarginStart(params.getMarginStart() + eventGapWidth * rowIndex)
                } else {
                    params.setMarginStart((rowIndex * (eventWidth + smallGap) + smallGap / 2).toInt())
                }
                // Captured for the click handler, which uses it as the horizontal anchor of the
                // popup.
                val marginStart = params.getMarginStart()
                textView.layoutParams = params
                applyEventStyle(
                    bgColor,
                    textView,
                    event
                )
                textView.setPadding(innerPadding, innerPadding, innerPadding, innerPadding)
                textView.gravity = 8388627
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                // Paint flag 16 is set only when selfAttendeeStatus is 2 and is cleared otherwise.
                if (event.event.ex.selfAttendeeStatus == 2) {
                    textView.paintFlags = textView.paintFlags or 16
                } else {
                    textView.paintFlags = textView.paintFlags and 16.inv()
                }
                // Items that ended before today are dimmed; applyEventStyle sets the same alpha
                // again.
                textView.alpha =
                    if (event.event.ex.endJulianDay < todayJulianDay) 0.7f else 1.0f
                textView.typeface = TypefaceUtils.getRegularTypeface()
                // An empty or null title falls back to moreText, so the cell is never blank.
                textView.text = if (TextUtils.isEmpty(event.event.title)) {
                    moreText
                } else {
                    event.event.title
                }
                textView.setTextColor(textColor)
                textView.setTextSize(1, 11.0f)
                textView.maxLines = 1
                textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                // Items of type 18, the festival wrappers built in reloadEvents, get neither
                // listener and so cannot be tapped.
                if (18 != event.event.eventType) {
                    // Remember the touch position so the popup can be anchored to it
                    textView.setOnTouchListener { _, motionEvent ->
                        val coords = IntArray(2)
                        // Returning false lets the click listener still receive the tap.
                        textView.getLocationInWindow(coords)
                        eventGapStart = (coords[0] + motionEvent.x).toInt()
                        eventGapEnd = motionEvent.rawY.toInt()
                        false
                    }
                    textView.setOnClickListener { clicked ->
                        handleItemClick(
                            textView,
                            event,
                            textColor,
                            column,
                            marginStart,
                            span,
                            clicked
                        )
                    }
                }
                if (column >= 63) {
                    textView = TextView(mContext)
                }
                views.add(textView)
            }
            return views
        }

        /**
         * Builds the item's background as a StateListDrawable. The pressed entry uses the same
         * color at half alpha (for example alpha 255 becomes 127) and is added first, so it is
         * matched before the default entry. For isSuperAI items with the feature on, the default
         * entry is a MultiColorDrawable and there is no pressed entry. Type-18 items also get no
         * pressed entry. The dismiss handlers call this again to undo the highlight from a click.
         */
        private fun applyEventStyle(
            color: Int,
            view: View,
            context: EventWrapper
        ) {
            val alphaBackground = Color.argb(
                (Color.alpha(color) * 0.5).toInt(),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
            val normalBackground =
                resources.getDrawable(CalendarResIdBlockTwo.bgAllDayEvent) as GradientDrawable
            val pressedBackground =
                resources.getDrawable(CalendarResIdBlockTwo.bgAllDayEventPressed) as GradientDrawable
            var activeBackground: Drawable = LayerDrawable(arrayOf<Drawable>())
            if (DeviceUtils.isSuperAiEnabled(mContext) && context.event.isSuperAI) {
                val superAiColor = mContext.getColor(ColorRes.colorSuperAiBackground)
                val radius = mContext.resources.getDimension(CalendarResIdBlockOne.superAiBackgroundRadius)
                val size = resources.getDimensionPixelSize(CalendarResIdBlockOne.superAiBackgroundSize)
                activeBackground = MultiColorDrawable(
                    arrayOf<Drawable>(),
                    superAiColor,
                    0.0,
                    size,
                    radius
                )
                view.setLayerType(1, null)
            } else {
                normalBackground.setColor(color)
                pressedBackground.setColor(alphaBackground)
            }
            val resultDrawable = StateListDrawable()
            if (context.event.eventType != 18 && (!DeviceUtils.isSuperAiEnabled(mContext) || !context.event.isSuperAI)) {
                resultDrawable.addState(
                    intArrayOf(16842919),
                    pressedBackground
                )
            }
            if (DeviceUtils.isSuperAiEnabled(mContext) && context.event.isSuperAI) {
                resultDrawable.addState(
                    intArrayOf(0),
                    activeBackground
                )
            } else {
                resultDrawable.addState(
                    intArrayOf(0),
                    normalBackground
                )
            }
            view.alpha =
                if (context.event.ex.endJulianDay < todayJulianDay) 0.7f else 1.0f
            view.background = resultDrawable
        }

        /**
         * A click opens a popup card on pads, or the event info screen elsewhere, and then logs
         * analytics for isSuperAI items. view and bounds are the same clicked TextView when called
         * from createEventViews.
         */
        private fun handleItemClick(
            view: TextView,
            context: EventWrapper,
            color: Int,
            column: Int,
            startPos: Int,
            span: Int,
            bounds: View
        ) {
            val accessibilityManager = mContext.getSystemService("accessibility") as? AccessibilityManager
            // Touch exploration delivers no touch coordinates, so the anchor becomes the centre of
            // the view.
            if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled) {
                val coords = IntArray(2)
                view.getLocationInWindow(coords)
                eventGapStart = coords[0] + view.getWidth() / 2
                eventGapEnd = coords[1] + view.getHeight() / 2
            }
            if (Utils.isPad()) {
                if (!DeviceUtils.isSuperAiEnabled(mContext) || !context.event.isSuperAI) {
                    // Pads highlight the item with a rounded background and white text until the
                    // popup closes; isSuperAI items keep their own look.
                    bounds.background = LayoutUtils.getRoundedBackground(
                        mContext,
                        mContext.getColor(LayoutUtils.getEventRoundedRes(context.event.eventType, context.event.color))
                    )
                    view.setTextColor(Color.WHITE)
                }
                // The popup card gets the event id, type, times and the calendar of its start day
                // in the app time zone.
                val extras = Bundle()
                extras.putParcelable(
                    "extra_key_event_info",
                    EventInfoActivity.EventInfo(
                        context.event.id,
                        context.event.eventType,
                        context.event.startTimeMillis,
                        context.event.endTimeMillis,
                        desiredDay = TimeUtils.getCalendarFromJulianDay(
                            context.event.ex.startJulianDay,
                            TimeZone.getTimeZone(Utils.getTimeZone(mContext))
                        )
                    )
                )
                showEventPopup(context.event, extras, bounds, color, context, column, startPos, span)
            } else {
                // Phones pass festivalEvents along with the event and its start day.
                Utils.openEventInfo(
                    mContext,
                    context.event,
                    festivalEvents,
                    TimeUtils.getCalendarFromJulianDay(
                        context.event.ex.startJulianDay,
                        TimeZone.getTimeZone(Utils.getTimeZone(mContext))
                    )
                )
                val orientation = resources.configuration.orientation
            }
            if (DeviceUtils.isSuperAiEnabled(mContext) && context.event.isSuperAI) {
                val map: MutableMap<String, Any> = HashMap()
                map["card_name"] = "ai_agenda_group_card_normal"
                map["ai_card_type"] = context.event.agendaType
                // Seconds from now until the event starts; negative once it has started.
                map["time_gap"] = (context.event.startTimeMillis - System.currentTimeMillis()) / 1000
                map["tip"] = "444.2.1.1.40100"
                AnalyticsUtils.trackEvent("card_item_clicked", map)
            }
        }

        /**
         * Returns the list for lane position, or null if that lane does not exist.
         */
        override fun getItem(position: Int): ArrayList<HomepageEvents.EventWrapper> =
            eventsByColumn.get(position)

        override fun getItemId(position: Int) = position.toLong()

        /**
         * Type 2 marks the "more" row: position 2 of a collapsible strip while it rests collapsed
         * (state 0) or during a load-driven resize (state 4).
         */
        override fun getItemViewType(position: Int) =
            if (expanded && position == 2 && (animState == 0 || animState == 4)) {
                2
            } else {
                1
            }

        /**
         * Rebuilds the row from scratch on every bind, so a recycled row never keeps old item
         * views.
         */
        private fun bindRow(column: Int, holder: ViewHolder) {
            holder.eventsRow.removeAllViews()
            if (getItemViewType(column) == 2) {
                val views = createAllDayViews()
                for (view in views) {
                    holder.eventsRow.addView(view)
                }
            } else {
                val views = createEventViews(column)
                for (view in views) {
                    holder.eventsRow.addView(view)
                }
            }
        }

        /**
         * Three rows when collapsible and in state 0 or 4 (two lanes plus the "more" row);
         * otherwise every lane.
         */
        private fun getCountLimit(): Int {
            return if (expanded && (animState == 0 || animState == 4)) 3 else eventsSize
        }

        /**
         * Opens at most one popup. It posts true on CalendarEvent and marks PopupCardState as
         * showing this event, then picks a card by event type: 7 gets a birthday card, 8 an
         * anniversary card, and any other type an agenda card. Every dismiss listener reverses
         * these steps and restores the item's style. The window is shown as a dropdown from the
         * host activity's popupAnchor frame, which is moved to the item first; mContext must
         * therefore be an AllInOneActivity.
         */
        private fun showEventPopup(
            event: Event,
            extras: Bundle,
            anchor: View,
            color: Int,
            context: EventWrapper,
            column: Int,
            startPos: Int,
            span: Int
        ) {
            // A second tap during a popup does nothing, so the shared state changes above stay
            // balanced with one dismiss.
            if (popupShowing) {
                return
            }
            CalendarEvent.post(CalendarEvent.BooleanEvent(true))
            popupShowing = true
            val window = a_2(mContext)
            window.j(false)
            if (window.isShowing) {
                window.dismiss()
            }
            PopupCardState.getInstance().setShowing(true)
            PopupCardState.getInstance().setShowingEvent(
                event.id,
                event.startTimeMillis,
                event.endTimeMillis,
                event.eventType
            )
            when (event.eventType) {
                0 -> {
                    val card = AgendaEventInfoCardView(mContext, window, extras)
                    window.setContentView(card)
                    window.setOnDismissListener {
                        onPopupDismissCard(
                            card,
                            event,
                            anchor,
                            context,
                            color
                        )
                    }
                }

                7 -> {
                    val card = BirthdayEventInfoCardView(mContext, window, extras)
                    window.setContentView(card)
                    window.setOnDismissListener {
                        onPopupDismissK(
                            card,
                            event,
                            anchor,
                            context,
                            color
                        )
                    }
                }

                8 -> {
                    val card = AnniversaryEventInfoCardView(mContext, window, extras)
                    window.setContentView(card)
                    window.setOnDismissListener {
                        onPopupDismissG(
                            card,
                            event,
                            anchor,
                            context,
                            color
                        )
                    }
                }

                9 -> {
                    val card = AgendaEventInfoCardView(mContext, window, extras)
                    window.setContentView(card)
                    window.setOnDismissListener {
                        onPopupDismissR(
                            card,
                            event,
                            anchor,
                            context,
                            color
                        )
                    }
                }

                else -> {
                    val card = AgendaEventInfoCardView(mContext, window, extras)
                    window.setContentView(card)
                    window.setOnDismissListener {
                        onPopupDismissCardAlt(
                            card,
                            event,
                            anchor,
                            context,
                            color
                        )
                    }
                }
            }
            window.setOutsideTouchable(true)
            window.setWidth(LayoutUtils.getPopupWidth(mContext))
            window.setHeight(LayoutUtils.getPopupHeight(mContext))
            val contentFrame = (mContext as AllInOneActivity).popupAnchor
            val lp = contentFrame.layoutParams as FrameLayout.LayoutParams
            // Default vertical anchor is the raw touch y; the newer layout below replaces it.
            lp.topMargin = eventGapEnd
            if (Utils.isNewLayout()) {
                // Places the anchor at the lane's row. Example: status bar 60, eventHeight 20,
                // columnGap 4 and lane 2 give 60 + 28 * 2 = 116.
                lp.topMargin = LayoutUtils.getStatusBarHeight(mContext) + (eventHeight + columnGap * 2) * column
                lp.setMarginStart(LayoutUtils.getPopupMarginStart(mContext) + startPos)
                val startTime = event.startTimeMillis
                val day = Calendar.getInstance(TimeZone.getTimeZone(Utils.getTimeZone(mContext)))
                day.timeInMillis = startTime
                var startOfDay = MonthUtils.getWeekStartDay(mContext, day)
                // For multi-day items the day becomes the end day, and the week start is taken
                // from the end day.
                if (span > 0) {
                    day.timeInMillis = event.endTimeMillis
                    startOfDay = MonthUtils.getWeekStartDay(mContext, day)
                    day.timeInMillis = event.endTimeMillis
                }
                // Day distance from today in view type 2, or from the week start otherwise, with a
                // shift added under RTL. It is read only by the branch after view type 3.
                val daysFromCurrent = if (Utils.getCurrentViewType(mContext) == 2) {
                    if (LayoutUtils.isRtl()) {
                        TimeUtils.daysBetween(day, Utils.getCalendarForDay()) + 2
                    } else {
                        -TimeUtils.daysBetween(day, Utils.getCalendarForDay())
                    }
                } else {
                    if (LayoutUtils.isRtl()) {
                        TimeUtils.daysBetween(day, startOfDay) + 6
                    } else {
                        -TimeUtils.daysBetween(day, startOfDay)
                    }
                }
                // In view type 3, the side passed to window.k depends on whether the item's start,
                // mirrored under RTL, leaves at least a popup width of room. The values 32 and 64
                // are swapped under RTL.
                if (Utils.getCurrentViewType(mContext) == 3) {
                    val anchorStart = if (LayoutUtils.isRtl()) {
                        getWidth() - startPos - eventWidth.toInt()
                    } else {
                        startPos
                    }
                    if (anchorStart >= LayoutUtils.getPopupWidth(mContext)) {
                        window.k(if (LayoutUtils.isRtl()) 32 else 64)
                    } else {
                        window.k(if (LayoutUtils.isRtl()) 64 else 32)
                    }
                } else if (daysFromCurrent <= 1 || Utils.getCurrentViewType(mContext) != 2 || span > 0) {
                    if (startPos >= LayoutUtils.getPopupWidth(mContext) && span > 0) {
                        window.k(if (LayoutUtils.isRtl()) 32 else 64)
                    } else {
                        window.k(if (LayoutUtils.isRtl()) 64 else 32)
                    }
                } else {
                    window.k(if (LayoutUtils.isRtl()) 32 else 64)
                }
                contentFrame.layoutParams = lp
                window.showAsDropDown(contentFrame)
                return
            }
            val columnWidth = (getWidth() - if (LayoutUtils.isRtl()) containerWidth * 2 else containerWidth) / dayCount
            // In the older layout the side follows the touch x: past half the window width, LTR
            // gets 64; otherwise 32, with the values swapped under RTL.
            if (Utils.getWindowWidth(mContext as AllInOneActivity) < eventGapStart * 2) {
                window.k(if (LayoutUtils.isRtl()) 32 else 64)
            } else {
                window.k(if (LayoutUtils.isRtl()) 64 else 32)
            }
            // The horizontal margin is the touch x, measured from the view's width under RTL.
            lp.setMarginStart(if (LayoutUtils.isRtl()) width - eventGapStart else eventGapStart)
            contentFrame.layoutParams = lp
            window.showAsDropDown(contentFrame)
        }

        /**
         * Dismissing the anniversary card clears popupShowing, posts false, hides the card,
         * rebuilds the item's normal background, restores the text color saved at click time, and
         * clears PopupCardState.
         */
        private fun onPopupDismissG(
            card: AnniversaryEventInfoCardView,
            event: Event,
            anchor: View,
            context: EventWrapper,
            color: Int
        ) {
            popupShowing = false
            CalendarEvent.post(CalendarEvent.BooleanEvent(false))
            card.onHide()
            applyEventStyle(
                resources.getColor(LayoutUtils.getEventBackgroundRes(event.eventType, event.color)),
                anchor,
                context
            )
            (anchor as TextView).setTextColor(color)
            PopupCardState.getInstance().setShowing(false)
        }

        /**
         * Same restoring steps for the birthday card: clears the popup flags, hides the card and
         * gives the item back its normal background and saved text color.
         */
        private fun onPopupDismissK(
            card: BirthdayEventInfoCardView,
            event: Event,
            anchor: View,
            context: EventWrapper,
            color: Int
        ) {
            popupShowing = false
            CalendarEvent.post(CalendarEvent.BooleanEvent(false))
            card.onHide()
            applyEventStyle(
                resources.getColor(LayoutUtils.getEventBackgroundRes(event.eventType, event.color)),
                anchor,
                context
            )
            (anchor as TextView).setTextColor(color)
            PopupCardState.getInstance().setShowing(false)
        }

        /**
         * Same restoring steps for the type-9 agenda card, so the white highlight from
         * handleItemClick is undone.
         */
        private fun onPopupDismissR(
            card: AgendaEventInfoCardView,
            event: Event,
            anchor: View,
            context: EventWrapper,
            color: Int
        ) {
            popupShowing = false
            CalendarEvent.post(CalendarEvent.BooleanEvent(false))
            card.onHide()
            applyEventStyle(
                resources.getColor(LayoutUtils.getEventBackgroundRes(event.eventType, event.color)),
                anchor,
                context
            )
            (anchor as TextView).setTextColor(color)
            PopupCardState.getInstance().setShowing(false)
        }

        /**
         * Same restoring steps for the type-0 agenda card; popupShowing is cleared first so a new
         * tap can open another popup.
         */
        private fun onPopupDismissCard(
            card: AgendaEventInfoCardView,
            event: Event,
            anchor: View,
            context: EventWrapper,
            color: Int
        ) {
            popupShowing = false
            CalendarEvent.post(CalendarEvent.BooleanEvent(false))
            card.onHide()
            applyEventStyle(
                resources.getColor(LayoutUtils.getEventBackgroundRes(event.eventType, event.color)),
                anchor,
                context
            )
            (anchor as TextView).setTextColor(color)
            PopupCardState.getInstance().setShowing(false)
        }

        /**
         * Same restoring steps for agenda cards of any other type.
         */
        private fun onPopupDismissCardAlt(
            card: AgendaEventInfoCardView,
            event: Event,
            anchor: View,
            context: EventWrapper,
            color: Int
        ) {
            popupShowing = false
            CalendarEvent.post(CalendarEvent.BooleanEvent(false))
            card.onHide()
            applyEventStyle(
                resources.getColor(LayoutUtils.getEventBackgroundRes(event.eventType, event.color)),
                anchor,
                context
            )
            (anchor as TextView).setTextColor(color)
            PopupCardState.getInstance().setShowing(false)
        }

        /**
         * Inflates a row with its holder the first time and reuses the holder from the tag after
         * that; bindRow refills the row either way.
         */
        override fun getView(position: Int, view: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val rowView: View
            if (view == null) {
                rowView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIdsPrimary.layoutAllDayItem, parent, false)
                holder = ViewHolder()
                holder.eventsRow = rowView.findViewById<FrameLayout>(ResourceIds.eventsRow)
                rowView.tag = holder
            } else {
                rowView = view
                holder = view.tag as ViewHolder
            }
            bindRow(position, holder)
            return rowView
        }

        /**
         * Recomputes the limited count before the base notify, so the ListView reads the new count
         * during the refresh it triggers.
         */
        override fun notifyDataSetChanged() {
            cachedCount = getCountLimit()
            super.notifyDataSetChanged()
        }
    }

    companion object
}
