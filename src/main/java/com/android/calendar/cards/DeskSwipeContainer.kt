/*
 * Wraps a ViewPager2 in a card and adds edge pulls. Dragging past the first page slides in a
 * header tip and can start a refresh. Dragging past the last page slides in a footer tip and can
 * start a load-more. onLayout takes the first child as the pager, adds the lazily inflated header
 * and footer, and registers page callbacks that track the selected page. dispatchTouchEvent moves
 * header, footer and pager together while the pager cannot scroll further, and handleUpEvent
 * decides on release whether to notify listeners or spring everything back. Spring listeners set
 * flags that block new gestures until all three views settle.
 */
package com.android.calendar.cards

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.android.calendar.CalendarResIdBlockOne
import com.android.calendar.ColorRes
import com.android.calendar.ResourceIdsPrimary
import com.android.calendar.StringIds
import com.android.calendar.common.Utils
import com.miui.calendar.util.BlurUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.LayoutUtils
import com.miui.support.cardview.CardView
import miuix.animation.Folme
import miuix.animation.FolmeEase
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty

/**
 * The pager must be child 0: onLayout casts getChildAt(0) to ViewPager2 on first layout.
 */
class DeskSwipeContainer @JvmOverloads constructor(
    context: Context,
    attrSet: AttributeSet? = null
) : CardView(context, attrSet) {

    private val TAG = "Cal:D:" + DeskSwipeContainer::class.java.simpleName

    /**
     * Index of the selected page, -1 until the internal page callback reports a selection;
     * isFirstIndex and isLastIndex compare against it.
     */
    private var currentIndex = -1

    /**
     * When true, releasing with the header pulled in calls onStartRefresh instead of springing the
     * header back.
     */
    private var refreshEnabled = false

    /**
     * When true, releasing at the end edge or on the last page calls onStartLoadMore and does not
     * spring the footer back.
     */
    private var loadMoreEnabled = false

    /**
     * Finger position at ACTION_DOWN; every move offset is measured from it, and both are zeroed
     * on release or when a move is dropped.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Each animated view has its own config, so each listener updates only that view's finished
     * flag.
     */
    private val animConfigHeader = AnimConfig()

    private val animConfigFooter = AnimConfig()

    private val animConfigViewPager = AnimConfig()

    private var viewpager: ViewPager2? = null

    private var pageChangeListener: ViewPager2.OnPageChangeCallback? = null

    /**
     * While false, a release that starts a refresh switches the header text to refreshingTip;
     * while true, resetHeader restores headerTip.
     */
    private var refreshEnd = false

    /**
     * Plays the refreshEnd role for the footer and loadingTip; it starts true, so a release keeps
     * footerTip and resetFooter restores it.
     */
    private var loadMoreEnd = true

    private var headerTip = context.getString(StringIds.desk_swipe_edge_tip)

    private var footerTip = context.getString(StringIds.desk_swipe_edge_tip)

    private var refreshingTip = "loading"

    private var loadingTip = "loading"

    private var refreshListener: OnRefreshListener? = null

    private var loadMoreListener: OnLoadMoreListener? = null

    /**
     * Inflated on first access, from onLayout or a touch. Its width is edgeTipMaxOffset and its
     * negative start margin of the same size places it just outside the start edge, so it shows
     * only when translated inward.
     */
    private val header by lazy {
        (inflate(context, ResourceIdsPrimary.desk_swipe_header, null) as TextView).also {
            if (isSupportBlurMode()) {
                it.setTextColor(it.resources!!.getColor(ColorRes.edge_tip_text_color_blur))
            } else {
                it.setTextColor(it.resources!!.getColor(ColorRes.edge_tip_text_color))
            }
            it.layoutParams = FrameLayout.LayoutParams(edgeTipMaxOffset, FrameLayout.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.START }
                .apply { marginStart = -edgeTipMaxOffset }
        }
    }

    private val footer by lazy {
        (inflate(context, ResourceIdsPrimary.desk_swipe_footer, null) as TextView).also {
            if (isSupportBlurMode()) {
                it.setTextColor(it.resources!!.getColor(ColorRes.edge_tip_text_color_blur))
            } else {
                it.setTextColor(it.resources!!.getColor(ColorRes.edge_tip_text_color))
            }
            it.layoutParams = FrameLayout.LayoutParams(edgeTipMaxOffset, FrameLayout.LayoutParams.MATCH_PARENT)
                .apply { gravity = Gravity.END }
                .apply { marginEnd = -edgeTipMaxOffset }
        }
    }

    /**
     * Each flag is false while its spring animation runs; dispatchTouchEvent ignores gestures
     * until all three are true.
     */
    private var headEnd = true

    private var footEnd = true

    private var viewpagerEnd = true

    /**
     * Minimum horizontal travel before edge offsets apply; at 0 every move passes the check.
     */
    private var edgeTipOffsetSlop = 0

    /**
     * Read from resources on each access; it is both the tip width and the cap on how far header,
     * footer and pager slide.
     */
    private val edgeTipMaxOffset
        get() = resources.getDimensionPixelSize(CalendarResIdBlockOne.edge_tip_max_offset)

    /**
     * Keeps currentIndex in step with the pager; registered in onLayout next to the client
     * callback.
     */
    private val internalPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
            }
        }

    interface OnRefreshListener {

        fun onStartRefresh()

        fun onRefreshComplete()
    }

    interface OnLoadMoreListener {

        fun onStartLoadMore()

        fun onLoadMoreComplete()
    }

    /**
     * Gives all three configs the same spring and attaches listeners that clear a finished flag on
     * begin and set it again on cancel or completion.
     */
    init {
        val headListener: TransitionListener = object : TransitionListener() {
            override fun onBegin(toTag: Any?) {
                super.onBegin(toTag)
                headEnd = false
            }

            override fun onCancel(toTag: Any?) {
                super.onCancel(toTag)
                headEnd = true
            }

            override fun onComplete(toTag: Any?) {
                super.onComplete(toTag)
                headEnd = true
            }
        }
        val footListener: TransitionListener = object : TransitionListener() {
            override fun onBegin(toTag: Any?) {
                super.onBegin(toTag)
                footEnd = false
            }

            override fun onCancel(toTag: Any?) {
                super.onCancel(toTag)
                footEnd = true
            }

            override fun onComplete(toTag: Any?) {
                super.onComplete(toTag)
                footEnd = true
            }
        }
        val viewpagerListener: TransitionListener = object : TransitionListener() {
            override fun onBegin(toTag: Any?) {
                super.onBegin(toTag)
                viewpagerEnd = false
            }

            override fun onCancel(toTag: Any?) {
                super.onCancel(toTag)
                viewpagerEnd = true
            }

            override fun onComplete(toTag: Any?) {
                super.onComplete(toTag)
                viewpagerEnd = true
            }
        }
        animConfigHeader.setEase(FolmeEase.spring(0.98f, 0.35f))
        animConfigFooter.setEase(FolmeEase.spring(0.98f, 0.35f))
        animConfigViewPager.setEase(FolmeEase.spring(0.98f, 0.35f))
        animConfigHeader.addListeners(headListener)
        animConfigFooter.addListeners(footListener)
        animConfigViewPager.addListeners(viewpagerListener)
    }

    /**
     * On first layout, grabs the pager, turns off its nested scrolling and attaches header and
     * footer above it. Later layouts only refresh callback registration.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (viewpager == null) {
            viewpager = getChildAt(0) as ViewPager2
            viewpager?.setNestedScrollingEnabled(false)
            // Reading header here triggers its inflation; the indexOfChild check keeps it from
            // being added twice.
            if (indexOfChild(header) == -1) {
                addView(header)
                bringChildToFront(header)
            }
            if (indexOfChild(footer) == -1) {
                addView(footer)
                bringChildToFront(footer)
            }
        }
        // Unregistering first keeps repeated layouts from stacking duplicate callbacks. The
        // internal callback is registered only in this block, so currentIndex updates only after
        // setOnPageChangeCallback has supplied a listener.
        pageChangeListener?.run {
            viewpager?.unregisterOnPageChangeCallback(this)
            viewpager?.unregisterOnPageChangeCallback(internalPageChangeCallback)
            viewpager?.registerOnPageChangeCallback(this)
            viewpager?.registerOnPageChangeCallback(internalPageChangeCallback)
        }
    }

    /**
     * Drops page callbacks and listeners; after reattaching, callers must set them again, and the
     * next layout then registers them anew.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewpager?.unregisterOnPageChangeCallback(internalPageChangeCallback)
        pageChangeListener?.let { viewpager?.unregisterOnPageChangeCallback(it) }
        pageChangeListener = null
        refreshListener = null
        loadMoreListener = null
    }

    /**
     * Re-reads the blur state so tip colors follow it; touching header or footer here inflates
     * them if not yet done.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isSupportBlurMode()) {
            header.setTextColor(resources.getColor(ColorRes.edge_tip_text_color_blur))
        } else {
            header.setTextColor(resources.getColor(ColorRes.edge_tip_text_color))
        }
        if (isSupportBlurMode()) {
            footer.setTextColor(resources.getColor(ColorRes.edge_tip_text_color_blur))
        } else {
            footer.setTextColor(resources.getColor(ColorRes.edge_tip_text_color))
        }
    }

    /**
     * Runs on release or cancel once no spring is running; it starts a refresh or load-more or
     * springs the tips back, then returns interception to the parent.
     */
    private fun handleUpEvent() {
        touchDownX = 0f
        touchDownY = 0f
        val toLeft: Boolean
        val toRight: Boolean
        // toLeft is true when the pager cannot scroll further toward the end, toRight when it
        // cannot scroll back toward the start; RTL swaps the scroll directions.
        if (LayoutUtils.isRtl()) {
            toLeft = viewpager?.canScrollHorizontally(-1) != true
            toRight = viewpager?.canScrollHorizontally(1) != true
        } else {
            toLeft = viewpager?.canScrollHorizontally(1) != true
            toRight = viewpager?.canScrollHorizontally(-1) != true
        }

        if (refreshEnabled) {
            // In LTR the header sits left of the content and a positive translation reveals it;
            // RTL mirrors this.
            val isHeader = if(LayoutUtils.isRtl()) header.translationX < 0 else header.translationX > 0
            Logger.log(TAG, "isHeader : " + isHeader)
            // A release with the header pulled, at the first edge or on page 0, starts a refresh.
            // currentIndex stays -1 until a page is selected, so isFirstIndex is false before that.
            if ((toRight || isFirstIndex()) && isHeader) {
                if (!refreshEnd) {
                    header.text = refreshingTip
                }
                refreshListener?.onStartRefresh()
            } else if (isHeader) {
                resetHeader()
            }
        } else if (toRight || isFirstIndex()) {
            resetHeader()
        }

        if (loadMoreEnabled) {
            // The footer need not be pulled: being at the end edge or on the last page is enough
            // to start a load.
            if (toLeft || isLastIndex()) {
                if (!loadMoreEnd) {
                    footer.text = loadingTip
                }
                loadMoreListener?.onStartLoadMore()
            }
        } else {
            // Springs the footer back when the pager sits at the end edge or the footer was left
            // visibly offset.
            val isFooter = if(LayoutUtils.isRtl()) footer.translationX > 0 else footer.translationX < 0
            Logger.log(TAG, "isFooter : " + isFooter)
            if (toLeft || isFooter) {
                resetFooter()
            }
        }

        // Undoes the disallow set during horizontal moves.
        parent.requestDisallowInterceptTouchEvent(false)
    }

    /**
     * Springs header and pager to 0. Their listeners hold headEnd and viewpagerEnd false until the
     * springs settle, which blocks new touches meanwhile.
     */
    private fun resetHeader() {
        Folme.useAt(header).state().to(ViewProperty.TRANSLATION_X, 0f, animConfigHeader)
        if (refreshEnd) {
            header.text = headerTip
        }
        viewpager?.let {
            Folme.useAt(it).state().to(ViewProperty.TRANSLATION_X, 0f, animConfigViewPager)
        }
    }

    private fun resetFooter() {
        Folme.useAt(footer).state().to(ViewProperty.TRANSLATION_X, 0f, animConfigFooter)
        if (loadMoreEnd) {
            footer.text = footerTip
        }
        viewpager?.let {
            Folme.useAt(it).state().to(ViewProperty.TRANSLATION_X, 0f, animConfigViewPager)
        }
    }

    /**
     * Intercepts moves at a pager edge and turns them into translations of header, footer and
     * pager; all other moves pass through to the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN declines the whole gesture, so no further events
                // of it arrive while a spring is still running.
                if (!headEnd || !footEnd || !viewpagerEnd) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return false
                }
                touchDownX = ev.x
                touchDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (headEnd && footEnd && viewpagerEnd) {
                    // Same edge test as handleUpEvent, evaluated on every move.
                    val toLeft = if(LayoutUtils.isRtl()) viewpager?.canScrollHorizontally(-1) != true else viewpager?.canScrollHorizontally(1) != true
                    val toRight = if(LayoutUtils.isRtl()) viewpager?.canScrollHorizontally(1) != true else viewpager?.canScrollHorizontally(-1) != true
                    Logger.log(TAG, "isRTL: " + LayoutUtils.isRtl()  + " and toLeft: " + toLeft + " and toRight: " + toRight)
                    // Pairs each edge with the matching finger direction. In LTR at the last page,
                    // a move from x=300 to x=240 gives -60 and sets overScrollToLeft.
                    val overScrollToLeftRTL = toLeft && LayoutUtils.isRtl() && ev.x - touchDownX > 0
                    val overScrollToLeft = toLeft && !LayoutUtils.isRtl() && ev.x - touchDownX <= 0
                    val overScrollToRightRTL = toRight && LayoutUtils.isRtl() && ev.x - touchDownX <= 0
                    val overScrollToRight = toRight && !LayoutUtils.isRtl() && ev.x - touchDownX > 0
                    if (Math.abs(ev.x - touchDownX) >= edgeTipOffsetSlop) {
                        if (overScrollToLeftRTL) {
                            // Offset is the finger travel clamped to edgeTipMaxOffset. With a cap
                            // of 100, travel of 60 gives 60 and travel of 200 gives 100; returning
                            // true keeps the move from the pager.
                            val offset = Math.min(edgeTipMaxOffset, ((ev.x - touchDownX).toInt()))
                            footer.translationX = offset.toFloat()
                            header.translationX = offset.toFloat()
                            viewpager?.translationX = offset.toFloat()
                            return true
                        } else if (overScrollToLeft) {
                            val offset = Math.min(edgeTipMaxOffset, -((ev.x - touchDownX).toInt()))
                            footer.translationX = -offset.toFloat()
                            header.translationX = -offset.toFloat()
                            viewpager?.translationX = -offset.toFloat()
                            return true
                        } else if (overScrollToRightRTL) {
                            val offset = Math.min(edgeTipMaxOffset, -((ev.x - touchDownX).toInt()))
                            header.translationX = -offset.toFloat()
                            footer.translationX = -offset.toFloat()
                            viewpager?.translationX = -offset.toFloat()
                            return true
                        } else if (overScrollToRight) {
                            val offset = Math.min(edgeTipMaxOffset, ((ev.x - touchDownX).toInt()))
                            header.translationX = offset.toFloat()
                            footer.translationX = offset.toFloat()
                            viewpager?.translationX = offset.toFloat()
                            return true
                        }
                    }
                    // The pager can scroll both ways here, so any offset left from an earlier edge
                    // pull is cleared at once before the pager handles the move.
                    if (!toLeft && !toRight && (header.translationX != 0f || footer.translationX != 0f)) {
                        footer.translationX = 0f
                        header.translationX = 0f
                        viewpager?.translationX = 0f
                        return super.dispatchTouchEvent(ev)
                    }
                    val xDiff = Math.abs(ev.x - touchDownX)
                    val yDiff = Math.abs(ev.y - touchDownY)
                    // A mostly horizontal move stops the parent from taking the gesture; a mostly
                    // vertical one lets the parent scroll.
                    if (xDiff > 0 && xDiff > yDiff) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    if (yDiff > 0 && yDiff > xDiff) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return super.dispatchTouchEvent(ev)
                }
                // Reached only when a spring started after ACTION_DOWN; the move is dropped.
                touchDownX = 0f
                touchDownY = 0f
                return false
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A release while a spring runs skips the refresh and load-more decision.
                if (headEnd && footEnd && viewpagerEnd) {
                    handleUpEvent()
                }
            }
            else -> return super.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun enableRefreshing(refreshEnabled: Boolean) {
        this.refreshEnabled = refreshEnabled
    }

    fun setOnRefreshListener(callback: OnRefreshListener) {
        refreshListener = callback
    }

    fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        pageChangeListener = callback
    }

    /**
     * Springs the header back first, then tells the listener the refresh finished.
     */
    fun refreshComplete() {
        resetHeader()
        refreshListener?.onRefreshComplete()
    }

    /**
     * Decides which header text appears on a release and on reset; see refreshEnd.
     */
    fun refreshEnd(refreshEnd: Boolean) {
        this.refreshEnd = refreshEnd
    }

    private fun isFirstIndex() = currentIndex == 0

    /**
     * With no adapter or no items, itemCount counts as 0, so this compares -1 to currentIndex and
     * is true while no page has been selected.
     */
    private fun isLastIndex() = (viewpager?.adapter?.itemCount ?: 0) - 1 == currentIndex

    /**
     * Requires both device support and the app setting; it picks between the two tip text colors.
     */
    private fun isSupportBlurMode() = BlurUtils.isBlurSupported(context) && Utils.isBlurModeEnabled()

    fun setRefreshingTip(tip: String) {
        refreshingTip = tip
    }

    fun setHeader(view: View) {
        // The built-in header text view is always used.
    }

    /**
     * No-op base, so callers override only the callbacks they need.
     */
    open class SimpleRefreshListener : OnRefreshListener {
        override fun onStartRefresh() {
        }

        override fun onRefreshComplete() {
        }
    }

    open class SimpleLoadMoreListener : OnLoadMoreListener {
        override fun onStartLoadMore() {
        }

        override fun onLoadMoreComplete() {
        }
    }
}
