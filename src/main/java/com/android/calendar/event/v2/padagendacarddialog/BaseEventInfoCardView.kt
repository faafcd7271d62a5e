/*
 * A card view that lives inside a popup window: it loads one calendar event by id and hands it to
 * subclasses to display. The constructor reads the event info from the Bundle, runs the
 * inflateView2 and onViewsReady hooks, then starts loadEventInfo. That method loads the event
 * twice on IO threads and fills originalEvent and event. It then calls onEventLoad and tags the
 * left button with the event's read-only state. Buttons are wired only when setCardFromList calls
 * bindViews; the buttons and configuration changes close the popup, and so does a failed load.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import com.android.calendar.R
import com.android.calendar.common.event.schema.BirthdayEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.EditEventHelper
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.homepage.FixedFrameLayout
import com.miui.calendar.util.Logger
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.ViewUtils

import theme.DrawableIds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import miuix.popupwidget.widget.ArrowPopupWindow
import miuix.view.HapticCompat
import miuix.view.HapticFeedbackConstants

abstract class BaseEventInfoCardView : FixedFrameLayout {

    /**
     * Read from the constructor Bundle under "extra_key_event_info"; when it is null,
     * loadEventInfo returns right after onLoadStart and no event is ever loaded.
     */
    var eventInfo: EventInfoActivity.EventInfo? = null

    /**
     * Assigned only when both loads return non-null, so code that may run before then should read
     * eventOrDefault, because reading an unset lateinit throws.
     */
    protected lateinit var event: Event

    /**
     * Filled by a second, separate loadEvent call for the same id.
     */
    var originalEvent: Event? = null

    var editReminderDoneEvent: CalendarEvent.EditReminderDoneEvent? = null

    protected lateinit var mActivity: Activity

    lateinit var mPopupWindow: PopupWindow

    private var leftButton: ImageView? = null
    private var rightButton: ImageView? = null
    private var anchorButton: ImageView? = null
    protected var editEventHelper: EditEventHelper? = null

    var hasHappenDialogForOpenNotifySet: Boolean = true

    protected var deleteDialogVisible: Boolean = false

    /**
     * Chooses which pair of anchor backgrounds bindViews applies; set through setCardFromList.
     */
    protected var mCardFromList: Boolean = false

    /**
     * Fields are assigned before the hooks run, so overrides of inflateView2 and onViewsReady can
     * use mActivity, mPopupWindow and editEventHelper. Subclass property initializers have not run
     * yet at that point. The context must be an Activity, or the cast throws ClassCastException.
     */
    constructor(context: Context, popupWindow: PopupWindow, arguments: Bundle) : super(context) {
        this.eventInfo = arguments.getParcelable("extra_key_event_info")
        mActivity = context as Activity
        mPopupWindow = popupWindow
        editEventHelper = EditEventHelper(context)
        val currentTimeMillis = System.currentTimeMillis()
        inflateView2()
        Logger.info(
            TAG,
            "inflateView() cost time: ${System.currentTimeMillis() - currentTimeMillis}ms"
        )
        onViewsReady()
        loadEventInfo()
    }

    /**
     * Returns null instead of throwing while event is still unset.
     */
    val eventOrDefault: Event?
        get() = if (this::event.isInitialized) event else null

    protected open fun getNeedRefreshOnResume(): Boolean = false

    open fun onViewsReady() {
    }

    protected abstract fun onEventLoad(details: Event?)

    open fun onHide() {
    }

    protected open fun onLoadStart() {
    }

    open fun inflateView2() {
    }

    protected abstract fun loadEvent(eventId: Long): Event?

    protected fun loadEventInfo() {
        // Runs on the main dispatcher, so onLoadStart, onEventLoad and the popup dismissal happen
        // on the UI thread; only loadEvent itself is moved to IO.
        CoroutineScope(Dispatchers.Main).launch {
            onLoadStart()
            if (eventInfo == null) {
                return@launch
            }
            // The two loads run at the same time on IO threads; each result is awaited before it
            // is used.
            val deferredEvent = CoroutineScope(Dispatchers.IO).async { loadEvent(eventInfo!!.eventId) }
            val deferredEvent2 = CoroutineScope(Dispatchers.IO).async { loadEvent(eventInfo!!.eventId) }
            originalEvent = deferredEvent2.await()
            val eventDetails: Event? = deferredEvent.await()
            // If either load returns null, event stays unset, onEventLoad is skipped, and a
            // showing popup is closed.
            if (eventDetails != null && originalEvent != null) {
                event = eventDetails
                onEventLoad(event)
                changeBtnVisibility(event)
            } else if (mPopupWindow.isShowing) {
                mPopupWindow.dismiss()
            }
        }
    }

    private fun changeBtnVisibility(details: Event?) {
        Logger.debug(TAG, "changeBtnVisibility event:" + details)
        details?.let {
            val calendarAccessLevel = it.getEx().calendarAccessLevel
            // access levels below contributor (500) cannot edit the event
            val isReadOnly = calendarAccessLevel < 500
            Logger.debug(TAG, "changeBtnVisibility readOnly:" + isReadOnly)
            // Birthday events backed by a contact (contactId > 0) are also treated as not
            // editable.
            val isContactBirthday = it is BirthdayEvent && (it as BirthdayEvent).contactId > 0
            // The tag is keyed by the button's own id, and onLeftButtonClick reads the same key.
            // If bindViews has not run yet, leftButton is null and nothing is stored.
            leftButton?.setTag(leftButton!!.id, isReadOnly || isContactBirthday)
        }
    }

    open fun dismissPopupIfShowing() {
        if (mPopupWindow.isShowing) {
            if (mPopupWindow is ArrowPopupWindow) {
                (mPopupWindow as ArrowPopupWindow).a(true)
            } else {
                mPopupWindow.dismiss()
            }
        }
    }

    /** Closes the card's popup; a card opened from a day's list closes the list's popup. */
    open fun dismiss() {
        dismissPopupIfShowing()
    }

    abstract fun showPicker(function: ((Int) -> Unit)?)

    open fun onDismissed() {
    }

    /**
     * Any configuration change closes an open card rather than relaying it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (mPopupWindow != null && mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    /**
     * When the parent FrameLayout has a non-zero measured size, the card takes that full size.
     * Each visible child is then measured against it. Example: parent 1000 wide, padding 20 per
     * side, child margins 10 and 10 give 940 available. MATCH_PARENT yields EXACTLY 940,
     * WRAP_CONTENT yields AT_MOST 940, and a fixed 1200 is clamped to EXACTLY 940.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parent = parent
        if (parent is FrameLayout) {
            val parentView: FrameLayout = parent
            val parentHeight = parentView.measuredHeight
            val parentWidth = parentView.measuredWidth
            if (parentHeight != 0 && parentWidth != 0) {
                setMeasuredDimension(parentWidth, parentHeight)
            }
        }

        val measuredHeight = measuredHeight
        val measuredWidth = measuredWidth
        var heightSpec: Int
        var widthSpec: Int
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val layoutParams = child.layoutParams as MarginLayoutParams
                val marginWidth = layoutParams.leftMargin + layoutParams.rightMargin
                val marginHeight = layoutParams.topMargin + layoutParams.bottomMargin
                val availableWidth = measuredWidth - paddingLeft - paddingRight - marginWidth
                val availableHeight = measuredHeight - paddingTop - paddingBottom - marginHeight
                val width = layoutParams.width
                // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
                widthSpec = when (width) {
                    -1 -> MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY)
                    -2 -> MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
                    else -> MeasureSpec.makeMeasureSpec(width.coerceAtMost(availableWidth), MeasureSpec.EXACTLY)
                }
                val h = layoutParams.height
                heightSpec = when (h) {
                    -1 -> MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY)
                    -2 -> MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.AT_MOST)
                    else -> MeasureSpec.makeMeasureSpec(h.coerceAtMost(availableHeight), MeasureSpec.EXACTLY)
                }
                child.measure(widthSpec, heightSpec)
            }
        }
    }

    fun bindViews() {
        leftButton = findViewById(R.id.btn_left)
        rightButton = findViewById(R.id.btn_right)
        anchorButton = findViewById(R.id.btn_anchor)
        anchorButton?.let { LayoutUtils.addTouchFeedback(it) }
        // After 500 ms, sends a focus accessibility event from the anchor, so accessibility
        // services are notified of the card through it.
        anchorButton?.postDelayed({
            anchorButton?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, 500)
        ViewUtils.initView(leftButton)
        ViewUtils.initView(rightButton)
        ViewUtils.initView(anchorButton)
        // The dark-mode check picks between two drawables in each set; cards opened from a list
        // use their own set.
        if (mCardFromList) {
            anchorButton?.let {
                it.setBackgroundResource(
                    if (LayoutUtils.isDarkMode(context)) DrawableIds.cardFromListBackgroundFirst else DrawableIds.cardFromListBackgroundSecond
                )
            }
        } else {
            anchorButton?.let {
                it.setBackgroundResource(
                    if (LayoutUtils.isDarkMode(context)) DrawableIds.backgroundFirst else DrawableIds.backgroundSecond
                )
            }
        }
        leftButton?.setOnClickListener { onLeftButtonClick(it) }
        rightButton?.setOnClickListener { onRightButtonClick(it) }
        anchorButton?.setOnClickListener { onAnchorButtonClick(it) }
    }

    private fun onLeftButtonClick(clicked: View) {
        HapticCompat.performHapticFeedback(clicked, HapticFeedbackConstants.f)
        // A missing or non-Boolean tag counts as false and the click goes on. When it is true, a
        // toast is shown and the popup stays open.
        if (clicked.getTag(leftButton!!.id) as? Boolean ?: false) {
            // Birthday cards get their own view-only message.
            if (this is BirthdayEventInfoCardView) {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.birthday_event_view_only),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    context,
                    context.resources.getString(R.string.event_view_only),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        // The popup is closed first, then the onDismissed hook runs, even if the popup was already
        // closed.
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
        onDismissed()
    }

    private fun onRightButtonClick(clicked: View) {
        // When no Boolean true is stored under the button's id, the picker opens; otherwise only
        // the toast is shown.
        if (clicked.getTag(rightButton!!.id) as? Boolean ?: false) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.event_view_only),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The callback runs only when the subclass's picker invokes it. It ignores the Int
        // argument, plays haptics on the right button, and closes the popup.
        showPicker {
            HapticCompat.performHapticFeedback(rightButton!!, HapticFeedbackConstants.f)
            if (mPopupWindow.isShowing) {
                mPopupWindow.dismiss()
            }
        }
    }

    private fun onAnchorButtonClick(clicked: View) {
        HapticCompat.performHapticFeedback(clicked, HapticFeedbackConstants.f)
        // The anchor button acts as a close control.
        dismissPopupIfShowing()
    }

    /**
     * Must be called for the buttons to work. Each call finds the views again and replaces their
     * listeners and backgrounds.
     */
    fun setCardFromList(fromList: Boolean) {
        mCardFromList = fromList
        bindViews()
    }

    open fun onPause() {
    }

    companion object {
        private const val TAG = "Cal:D:BaseEventInfoCardView"
    }
}
