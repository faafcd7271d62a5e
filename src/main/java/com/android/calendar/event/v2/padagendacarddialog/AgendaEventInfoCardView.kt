/*
 * Shows one agenda event as a popup card with a collapsible header and a detail area, and writes
 * the user's changes back to the calendar provider. The base-class hooks drive the setup:
 * inflateView2 builds the layout, onViewsReady attaches it and binds every view, and onEventLoad
 * passes the loaded AgendaEvent to bindEventData, which fills the views and installs their
 * listeners. Tapping the header switches between the short and full layouts with Folme animations,
 * and the expanded flag records which layout is showing. Response, alarm, countdown and reminder
 * changes are persisted through updateResponse, EventPersister and saveEventAlarms. Repeating
 * events take per-instance paths chosen by isRepeating. Reminder edits come back as
 * EditReminderDoneEvent through EventBus, which is registered in init and unregistered on detach.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import functions.Function1Kt
import com.android.calendar.R
import com.android.calendar.common.AccessibilityHelper
import com.android.calendar.common.Utils
import com.android.calendar.common.ViewLabelHelper
import com.android.calendar.common.event.schema.AgendaEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.common.event.schema.Reminder
import com.android.calendar.event.AttendeesActivity
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.EditEventHelper
import com.android.calendar.event.EventPersister
import com.android.calendar.event.BaseEditFragment
import com.android.calendar.event.NewEditReminderActivity
import com.android.calendar.event.RecurrenceFormatter
import com.android.calendar.event.ReminderTextFormatter
import com.android.calendar.event.ResponseDialogHelper
import com.android.calendar.homepage.MultiColorDrawable
import com.android.calendar.settings.EventAlarmSettings
import com.miui.calendar.repeats.RepeatEndSchema
import com.miui.calendar.repeats.RepeatSchema
import com.miui.calendar.repeats.RepeatUtils
import com.miui.calendar.search.SearchDetailsActivity
import com.miui.calendar.search.TimezoneHelper
import com.miui.calendar.thirdparty.ThirdPartyLauncher
import com.miui.calendar.util.CalendarEvent
import com.miui.calendar.util.Logger
import com.miui.calendar.util.CalendarWidgetUpdater
import com.miui.calendar.util.CursorQueryBuilder
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.EventQuery
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.Linkifier
import com.miui.calendar.util.RecurrenceUtils
import com.miui.calendar.util.RegionUtils
import com.miui.calendar.util.Toaster
import com.miui.calendar.util.ViewUtils
import com.miui.calendar.util.calendarcommon2.EventRecurrence
import eventdata.EventDataLoader
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty
import miuix.appcompat.widget.Spinner
import miuix.slidingwidget.widget.SlidingSwitch
import miuix.smooth.SmoothFrameLayout2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import preferences.EventIdMapper
import voiceassist.PermissionDialogHelper

/**
 * Declared open, and bindEventData is protected open, so a subclass can change how the event is
 * shown while keeping the layout, the animations and the persistence code.
 */
open class AgendaEventInfoCardView(context: Context, popupWindow: PopupWindow, arguments: Bundle) : BaseEventInfoCardView(
    context,
    popupWindow,
    arguments
) {
    /**
     * Calendar list returned by EventDataLoader in bindEventData, which also backs the spinner
     * adapter. It is kept so onDetachedFromWindow can close it.
     */
    private var cursor: MatrixCursor? = null
    /**
     * False while the short header is shown. The head-container click handler reads it to pick the
     * animation and then flips it.
     */
    private var expanded = false
    /**
     * Set in bindEventData to true when the event's rrule is non-empty. It routes response, alarm
     * and countdown changes to their per-instance handling.
     */
    private var isRepeating = false
    /**
     * Set in bindEventData to true when the four attendee lists hold at least one entry between
     * them.
     */
    private var hasAttendees = false
    /**
     * Starts true and is set to false in init and again on detach. onDeleteConfirmed clears
     * deleteDialogVisible itself only while this is false.
     */
    private var attached = true

    private lateinit var mRootView: View
    private var responseHelper: ResponseDialogHelper? = null
    /**
     * Header heights converted to pixels in init: 200 dp with location, 209 dp for a long title,
     * 230 dp without location and 137 dp for a one-line title.
     */
    private var multiLineHeight = 0.0f
    private var withLocationHeight = 0.0f
    private var singleLineHeight = 0.0f
    private var noLocationHeight = 0.0f
    /**
     * Set by adjustTitleSize to headerHeight minus the chosen title height. showShortLayout uses
     * it as the resting TRANSLATION_Y of the full title. Example: with a location and a title that
     * fits on one line, the offset is 200 dp − 137 dp = 63 dp, in pixels.
     */
    private var titleOffset = 0.0f
    /**
     * Chosen in bindEventData: noLocationHeight when the location is empty, multiLineHeight
     * otherwise. adjustTitleSize reads it after layout.
     */
    private var headerHeight = 0.0f
    /**
     * Passed to setTextSize with unit 1, which is TypedValue.COMPLEX_UNIT_DIP. These sizes are
     * therefore dp and do not follow the user's font scale.
     */
    private var titleTextSizeLarge = 24.0f
    private var titleTextSizeSmall = 18.0f

    /**
     * Shared delete dialog. showPicker replaces both of its listeners on every call.
     */
    private var deleteDialog: DeleteEventHelper?= null

    init {
        // The heights are converted to pixels once here, so the animation code works only in
        // pixels.
        multiLineHeight = LayoutUtils.dpToPx(context, 200f)
        withLocationHeight = LayoutUtils.dpToPx(context, 209f)
        noLocationHeight = LayoutUtils.dpToPx(context, 230f)
        singleLineHeight = LayoutUtils.dpToPx(context, 137f)
        titleTextSizeLarge = 24f
        titleTextSizeSmall = 18f
        // Built with the host activity. For repeating events, updateResponse reads its current
        // choice and onResponseChecked shows its dialog.
        responseHelper = ResponseDialogHelper(mActivity)
        deleteDialog = DeleteEventHelper(context, mActivity, false)
        val eventInfo = eventInfo
        // When there is no eventInfo, or eventInfo carries a non-zero response, choice 1 is
        // preselected. In updateResponse choice 1 writes the attendee row, 0 inserts an instance
        // exception and -1 aborts.
        if (eventInfo == null || eventInfo.attendeeResponse != 0) {
            val responseDialogHelper = responseHelper
            responseDialogHelper!!.selectChoice(1)
        }
        attached = false
        // The matching unregister call is made in onDetachedFromWindow.
        EventBus.getDefault().register(this)
    }
    /**
     * Persists the reminder list of event against the list of originalEvent. It returns false,
     * having written nothing, when there is no originalEvent or EditEventHelper builds no
     * operations. Otherwise it applies the batch and then syncs the event's hasAlarm column.
     */
    private fun saveEventAlarms(
        isDefaultReminder: Boolean
    ): Boolean {
        val originalEvent = this.originalEvent ?: return false
        val originalEvent2 = this.originalEvent as AgendaEvent
        val requests = ArrayList<ContentProviderOperation>(3)
        val oldReminders = originalEvent2.ex.reminders
        val newReminders = (this.event as AgendaEvent).ex.reminders
        // Both lists are sorted in place, so EditEventHelper gets old and new reminders in the
        // same order. This also changes the order held by both event objects.
        oldReminders!!.sort()
        newReminders!!.sort()
        if (!EditEventHelper.saveReminders(
                requests,
                (this.event as AgendaEvent).id,
                newReminders,
                oldReminders,
                isDefaultReminder,
                if ((this.event as AgendaEvent).isAllDay) EventAlarmSettings.allDayReminderMinute(context) else 0
            )
        ) {
            return false
        }
        context?.also {
            val contentResolver = it.contentResolver ?: return@also
            // The authority of the Calendars URI is the same calendar-provider authority that
            // serves Events. A null authority would make the !! throw.
            contentResolver.applyBatch(CalendarContract.Calendars.CONTENT_URI.authority!!, requests)
        }

        val authority = ContentUris.withAppendedId(
            CalendarContract.Events.CONTENT_URI,
            (this.event as AgendaEvent).id
        )
        // The column is updated only when the presence of reminders changed. Example: hasAlarm()
        // was true and the new list is empty, so 0 differs from 1 and hasAlarm=0 is written. Going
        // from 2 reminders to 3 leaves 1 equal to 1 and skips the update.
        val hasAlarm: Int = if ((this.event as AgendaEvent).ex.reminders.size > 0) 1 else 0
        val hadAlarmBefore: Int = if ((this.event as AgendaEvent).ex.hasAlarm()) 1 else 0
        if (hasAlarm != hadAlarmBefore) {
            val values = ContentValues()
            values.put("hasAlarm", hasAlarm)
            context?.also {
                val contentResolver = it.contentResolver
                contentResolver?.update(authority, values, null, null)
            }
        }
        return true
    }

    /**
     * Writes the user's reply for the current event and returns true only when a write was issued.
     * It is called directly for non-repeating events, and from applyResponseChoice after the
     * series dialog is confirmed.
     */
    private fun updateResponse(response: Int): Boolean {
        // Response 0 means no radio button matched, so there is nothing to save.
        if (response == 0) {
            return false
        }
        val originalEvent = this.originalEvent as AgendaEvent?
        if (originalEvent != null && originalEvent.ex != null && response == originalEvent.ex.selfAttendeeStatus) {
            return false
        }
        // -1 means the calendar owner has no attendee row, so no reply can be stored.
        if ((this.event as AgendaEvent).calendarOwnerAttendeeId != -1L) {
            if (!isRepeating) {
                saveAttendeeResponse(
                    this.event as AgendaEvent,
                    (this.event as AgendaEvent).calendarOwnerAttendeeId,
                    response
                )
                return true
            } else {
                val responseDialogHelper = this.responseHelper
                // The current choice of the dialog decides the scope of the write for a repeating
                // event. A missing helper leaves it null, and that case falls through to the error
                // log.
                val dialogButtonValue = if (responseDialogHelper != null) {
                    responseDialogHelper.currentChoice()
                } else {
                    null
                }
                if (dialogButtonValue != null && dialogButtonValue == -1) {
                    return false
                }
                if (dialogButtonValue != null && dialogButtonValue == 0) {
                    // Choice 0 stores the reply as an exception for this occurrence only; see
                    // insertExceptionResponse.
                    insertExceptionResponse(this.event as AgendaEvent, response)
                    return true
                }
                if (dialogButtonValue != null && dialogButtonValue == 1) {
                    // Choice 1 updates the owner's attendee row, which is the same write the
                    // non-repeating path makes.
                    saveAttendeeResponse(
                        this.event as AgendaEvent,
                        (this.event as AgendaEvent).calendarOwnerAttendeeId,
                        response
                    )
                    return true
                }
                Log.e(
                    "Cal:D:AgendaEventInfoCardView",
                    "Unexpected choice for updating invitation response"
                )
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Each lateinit view is assigned in bindViews2. Reading one before onViewsReady has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleShortTextView: TextView
    private lateinit var titleFullTextView: TextView
    private lateinit var eventInfoDetailContainer: View
    private lateinit var locationShortTextView: TextView
    private lateinit var datetimeShortTextView: TextView
    private lateinit var datetimeTzShortTextView: TextView
    private lateinit var datetimeAndLocationShort: View
    private lateinit var datetimeAndLocationFull: View
    private lateinit var datetimeFullTextView: TextView
    private lateinit var datetimeFullTextViewTz: TextView
    private lateinit var locationFullTextView: TextView
    private lateinit var responseRadioGroup: RadioGroup
    private lateinit var descriptionContainer: ViewGroup
    /**
     * Public because loadDescriptionJob and onExpandDescription reach it through the view
     * parameter.
     */
    lateinit var descriptionTextView: TextView
    lateinit var expandCollapseTextView: TextView
    private lateinit var repeatContainer: ViewGroup
    private lateinit var repeatStartContainer: ViewGroup
    private lateinit var repeatStartTextView: TextView
    private lateinit var repeatEndContainer: ViewGroup
    private lateinit var repeatEndTextView: TextView
    private lateinit var calendarContainer: ViewGroup
    private lateinit var calendarSpinner: Spinner
    private lateinit var calendarTitleTextView: TextView
    private lateinit var reminderContainer: ViewGroup
    private lateinit var reminderTextView: TextView
    private lateinit var alarmContainer: ViewGroup
    /**
     * Public switches. Their row click handlers and bindEventData drive them, and their listeners
     * call onAlarmToggled and onCountDownToggled.
     */
    lateinit var alarmSlidingButton: SlidingSwitch
    private lateinit var countDownContainer: ViewGroup
    lateinit var countDownSlidingButton: SlidingSwitch
    private lateinit var attendeesContainer: ViewGroup
    private lateinit var attendeesTextView: TextView
    private lateinit var heightHolder: View
    private lateinit var headContainer: SmoothFrameLayout2
    private lateinit var thirdPartyV2LinkTextView: TextView

    /**
     * Starts the delete flow, despite the method name, and reports the outcome code to callback.
     * deleteDialogVisible stops a second dialog while one is open. Dismissing the dialog clears
     * the flag, and confirming it forwards the dialog's code through onDeleteConfirmed.
     */
    override fun showPicker(callback: Function1Kt?) {
        Logger.log(
            "Cal:D:AgendaEventInfoCardView",
            "delete"
        )
        if (deleteDialogVisible) {
            return
        }

        deleteDialog?.setOnDismissListener { dialog ->
            onDeleteCancelled(this, dialog)
        }

        deleteDialog?.setOnDeleteListener { i ->
            onDeleteConfirmed(this, callback, i)
        }

        deleteDialogVisible = true
        val eventInfo = eventInfo
        if (eventInfo != null) {
            // Only a positive id can be deleted. Otherwise no dialog is shown, the flag is
            // cleared, and callback receives 0 at once.
            if (eventInfo.eventId > 0L) {
                deleteDialog?.delete(eventInfo.startMillis, eventInfo.endMillis, eventInfo.eventId, -1)
            } else {
                deleteDialogVisible = false
                callback?.invoke(0)
            }
        }
    }

    /**
     * Opens the full editor for this event, despite the method name. The intent carries the event
     * URI and the instance's begin and end times, with edit type 0.
     */
    override fun onDismissed() {
        Logger.log(
            "Cal:D:AgendaEventInfoCardView",
            "edit"
        )
        if (context == null) {
            return
        }
        val eventInfo = eventInfo
        if (eventInfo != null) {
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventInfo.eventId)
            val intent = Intent("android.intent.action.EDIT", uri)
            // FLAG_ACTIVITY_NEW_TASK allows the start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("beginTime", eventInfo.startMillis)
            intent.putExtra("endTime", eventInfo.endMillis)
            intent.putExtra("extra_key_edit_type", 0)
            intent.setClass(context!!, EditEventActivity::class.java)
            // The popup is dismissed before the editor starts, so the card does not stay over it.
            mPopupWindow.dismiss()
            context.startActivity(intent)
        }
    }

    override fun inflateView2() {
        super.inflateView2()
        // Inflated without a parent. onViewsReady adds it to this view.
        mRootView = View.inflate(context, R.layout.agenda_event_info_card_view, null)
    }

    /**
     * The instance start and end from eventInfo go to the loader together with the id. Both are
     * null when eventInfo is absent.
     */
    override fun loadEvent(l1: Long): AgendaEvent {
        return EventDataLoader.loadAgendaEvent(
            context,
            l1,
            eventInfo?.startMillis,
            eventInfo?.endMillis
        )
    }

    /**
     * Returns true unconditionally, so the base class's refresh-on-resume always applies to this
     * card.
     */
    override fun getNeedRefreshOnResume(): Boolean {
        return true
    }

    override fun onEventLoad(event: Event?) {
        // A null event, or one that is not an AgendaEvent, makes this cast throw.
        this.bindEventData(event as AgendaEvent)
    }

    override fun onViewsReady() {
        super.onViewsReady()

        // The root must be added and bindViews2 must run before any event is bound, because
        // bindEventData and the animation helpers use the lateinit views.
        this.addView(mRootView)
        bindViews2()
        bindViews()
    }

    private fun bindViews2() {
        val rootView = mRootView
        heightHolder = rootView.findViewById(R.id.height_holder)
        titleShortTextView = rootView.findViewById(R.id.title_short)
        // The short title, location and date views forward taps to the head container, so a tap
        // anywhere on the header toggles the layout.
        titleShortTextView.setOnClickListener {
            headContainer.performClick()
        }
        titleFullTextView = rootView.findViewById(R.id.title_full)
        eventInfoDetailContainer = rootView.findViewById(R.id.event_info_detail_container)
        locationShortTextView = rootView.findViewById(R.id.location_short)
        locationShortTextView.setOnClickListener {
            headContainer.performClick()
        }
        datetimeShortTextView = rootView.findViewById(R.id.datetime_short)
        datetimeTzShortTextView = rootView.findViewById(R.id.datetime_tz_short)
        datetimeShortTextView.setOnClickListener {
            headContainer.performClick()
        }
        datetimeAndLocationShort = rootView.findViewById(R.id.datetime_and_location_short)
        locationFullTextView = rootView.findViewById(R.id.location_full)
        datetimeFullTextView = rootView.findViewById(R.id.datetime_full)
        datetimeFullTextViewTz = rootView.findViewById(R.id.datetime_full_tz)
        datetimeAndLocationFull = rootView.findViewById(R.id.datetime_and_location_full)
        responseRadioGroup = rootView.findViewById(R.id.response_radio_group)
        descriptionContainer = rootView.findViewById(R.id.description_container)
        // An empty listener makes the container clickable, so taps on it are consumed and do not
        // reach the views behind it. The repeat containers below do the same.
        descriptionContainer.setOnClickListener {  }
        descriptionTextView = rootView.findViewById(R.id.description)
        expandCollapseTextView = rootView.findViewById(R.id.expand_collapse)
        repeatContainer = rootView.findViewById(R.id.repeat_container)
        repeatStartTextView = rootView.findViewById(R.id.repeat_start)
        repeatStartContainer = rootView.findViewById(R.id.repeat_start_container)
        repeatStartContainer.setOnClickListener {  }
        repeatEndContainer = rootView.findViewById(R.id.repeat_end_container)
        repeatEndTextView = rootView.findViewById(R.id.repeat_end)
        repeatEndContainer.setOnClickListener {  }
        calendarContainer = rootView.findViewById(R.id.calendar_container)
        calendarContainer.also { LayoutUtils.adjustTextScale(it) }
        calendarSpinner = rootView.findViewById(R.id.calendar_spinner)
        calendarTitleTextView = rootView.findViewById(R.id.calendar_title)
        reminderContainer = rootView.findViewById(R.id.reminder_container)
        reminderTextView = rootView.findViewById(R.id.reminder)
        ViewUtils.addPressFeedback(reminderContainer)
        alarmContainer = rootView.findViewById(R.id.alarm_container)
        alarmSlidingButton = rootView.findViewById(R.id.alarm_sliding_button)
        // A row tap goes through performClick, so the switch's checked-change listener from
        // bindEventData runs exactly as for a direct tap.
        alarmContainer.setOnClickListener {
            alarmSlidingButton.performClick()
        }
        AccessibilityHelper.bindSwitch(
            alarmContainer,
            alarmSlidingButton,
            rootView.context.getString(R.string.alarm)
        )
        attendeesContainer = rootView.findViewById(R.id.attendees_container)
        countDownContainer = rootView.findViewById(R.id.count_down_container)
        countDownSlidingButton = rootView.findViewById(R.id.count_down_sliding_button)
        // The countdown row goes through onCountDownClick, which checks permission and
        // availability before toggling.
        countDownContainer.setOnClickListener {
            onCountDownClick(rootView, this, it)
        }
        AccessibilityHelper.bindSwitch(
            countDownContainer,
            countDownSlidingButton,
            rootView.context.getString(R.string.count_down)
        )
        attendeesTextView = rootView.findViewById(R.id.attendees)
        thirdPartyV2LinkTextView = rootView.findViewById(R.id.third_party_v2_link)
        headContainer = rootView.findViewById(R.id.head_container)
        // Radius 28 matches the corner radius of the super-AI background drawable built in
        // bindEventData.
        headContainer.setCornerRadius(28.0f)
        headContainer.setStrokeWidth(0)
        headContainer.setOnClickListener {
            // Taps rejected by LayoutUtils.shouldBlockClick do nothing and leave expanded
            // unchanged, so the flag stays in step with the layout.
            if (LayoutUtils.shouldBlockClick()) {
                return@setOnClickListener
            }

            if (expanded) {
                showShortLayout()
            } else {
                showFullLayout()
            }
            expanded = !expanded
        }
        // Start state: short texts are opaque and full texts are transparent. The two layout
        // methods fade between these pairs.
        titleShortTextView.alpha = 1.0f
        titleFullTextView.alpha = 0.0f
        datetimeAndLocationShort.alpha = 1.0f
        datetimeAndLocationFull.alpha = 0.0f
    }

    /**
     * Expands the header. Both title texts and both date/location blocks slide by the same offset
     * with one spring, the short ones fading out and the full ones in. The details move down and
     * the header grows to the height of heightHolder.
     */
    private fun showFullLayout() {
        // Offset = half of what the root has left after the full title, minus the full date block.
        // Example: root 1000 px, full title 100 px, date block 150 px gives (1000 − 100) / 2 − 150
        // = 300 px.
        val fullHeight = (mRootView.height - titleFullTextView.height) / 2
        val i = fullHeight - datetimeAndLocationFull.height

        Folme.useAt(titleShortTextView).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 0)
            .add(ViewProperty.TRANSLATION_Y, i)
            .to("end", AnimConfig().setSpecial(ViewProperty.TRANSLATION_Y,
                ViewUtils.springEase(500.0f, 0.9f, 0.8f)
            ))
        Folme.useAt(titleFullTextView).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 1)
            .add(ViewProperty.TRANSLATION_Y, i)
            .to("end", AnimConfig().setSpecial(ViewProperty.TRANSLATION_Y,
                ViewUtils.springEase(500.0f, 0.9f, 0.8f)
            ))

        Folme.useAt(datetimeAndLocationShort).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 0)
            .add(ViewProperty.TRANSLATION_Y, i)
            .to("end", AnimConfig().setSpecial(ViewProperty.TRANSLATION_Y,
                ViewUtils.springEase(500.0f, 0.9f, 0.8f)
            ))
        Folme.useAt(datetimeAndLocationFull).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 1)
            .add(ViewProperty.TRANSLATION_Y, i)
            .to("end", AnimConfig().setSpecial(ViewProperty.TRANSLATION_Y,
                ViewUtils.springEase(500.0f, 0.9f, 0.8f)
            ))
        // The detail container moves down by its own height plus 344 px, which takes it below the
        // grown header.
        Folme.useAt(eventInfoDetailContainer).state()
            .to(ViewProperty.TRANSLATION_Y, eventInfoDetailContainer.height + 344,
                AnimConfig().setEase(0, 500.0f, 0.9f, 0.8f))

        val config = AnimConfig()
        // The target height is the measured height of heightHolder, so that view's layout sets how
        // tall the expanded header becomes.
        Folme.useAt(headContainer).state()
            .add(ViewProperty.HEIGHT, heightHolder.measuredHeight)
            .to(config)
    }

    /**
     * Collapses the header. The short texts return to translation 0 at full opacity, and the full
     * title returns to titleOffset. The full date block sits multiLineHeight below on large
     * screens and at 0 elsewhere.
     */
    private fun showShortLayout() {
        Folme.useAt(titleShortTextView).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 1)
            .add(ViewProperty.TRANSLATION_Y, 0f)
            .to("end", AnimConfig())
        Folme.useAt(titleFullTextView).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 0)
            .add(ViewProperty.TRANSLATION_Y, titleOffset)
            .to("end", AnimConfig())
        Folme.useAt(datetimeAndLocationShort).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 1)
            .add(ViewProperty.TRANSLATION_Y, 0f)
            .to("end", AnimConfig())
        Folme.useAt(datetimeAndLocationFull).state()
            .setup("end")
            .add(ViewProperty.ALPHA, 0)
            .add(ViewProperty.TRANSLATION_Y, (if (LayoutUtils.isLargeScreen(context)) this.multiLineHeight else 0.0f))
            .to("end", AnimConfig())
        Folme.useAt(eventInfoDetailContainer).state()
            .to(ViewProperty.TRANSLATION_Y, 0)
        val config = AnimConfig()
        // The header height is chosen after the next layout pass, when the title's line count and
        // the location's visibility reflect what is on screen.
        titleShortTextView.post {
            adjustHeaderHeight(
                this,
                config
            )
        }
    }

    /**
     * Fills every view from event and installs the listeners that capture it. It returns without
     * doing anything when there is no context.
     */
    protected open fun bindEventData(event: AgendaEvent) {
        if (context == null) {
            return
        }
        // Super-AI styling needs both the device setting and the event flag. It swaps the header
        // background for a rounded MultiColorDrawable and recolors all header texts. Any other
        // event gets a plain header color.
        if (DeviceUtils.isSuperAiEnabled(context) && event.isSuperAI) {
            val context1 = context
            if (context1 != null) {
                val color = context.getColor(R.color.agenda_card_super_ai_background)
                val background = MultiColorDrawable(arrayOf<Drawable>(), color, 17.0, 0.0f, 28.0f)
                headContainer.background = background
                titleShortTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_title))
                datetimeShortTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
                datetimeTzShortTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
                locationShortTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
                titleFullTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_title))
                datetimeFullTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
                datetimeFullTextViewTz.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
                locationFullTextView.setTextColor(context1.getColor(R.color.agenda_card_super_ai_text))
            }
        } else {
            headContainer.setBackgroundColor(context.getColor(R.color.agenda_card_head_background))
        }
        val timezoneHelper = TimezoneHelper(context, event.ex.timezone)
        // The second, timezone-specific time line is shown only when the event's zone differs from
        // the app zone, is not "UTC", and TimezoneHelper resolves it. Example: event
        // "Europe/Paris" seen from "Asia/Shanghai" shows the line; a UTC-stored event never does.
        val showTimezone = !event.ex.timezone.equals(Utils.getTimeZone(context)) &&
                !event.ex.timezone.equals("UTC") &&
                timezoneHelper.findTimezone(event.ex.timezone) != null
        val eventTimezone = event.ex.timezone
        EventQuery(eventTimezone).set(System.currentTimeMillis())
        // headerHeight depends only on the location: 230 dp without one, 200 dp with one.
        // adjustTitleSize later derives titleOffset from it.
        if (TextUtils.isEmpty(event.location)) {
            locationShortTextView.visibility = View.GONE
            locationFullTextView.visibility = View.GONE
            headerHeight = noLocationHeight
        } else {
            locationShortTextView.text = event.location
            locationShortTextView.contentDescription = event.location
            locationFullTextView.text = event.location
            locationShortTextView.visibility = View.VISIBLE
            locationFullTextView.visibility = View.VISIBLE
            headerHeight = multiLineHeight
        }
        // The title starts at the large size. After layout, adjustTitleSize measures it at that
        // size and may switch both titles to the small size.
        titleShortTextView.setTextSize(1, titleTextSizeLarge)
        titleShortTextView.post {
            adjustTitleSize(this, event)
        }
        calendarTitleTextView?.visibility = View.VISIBLE
        titleShortTextView.text = event.title
        titleFullTextView.text = event.title
        val timeZone = Utils.getTimeZone(context)
        EventQuery(timeZone).set(System.currentTimeMillis())
        val rdateMode = RecurrenceUtils.getRdateMode(context, event.ex.rdate)
        // The main date line is formatted in the app's zone, honouring rdateMode, and en dashes
        // are replaced with plain hyphens.
        val datetime = Utils.getDisplayedDatetime(
            event.startTimeMillis,
            event.endTimeMillis,
            System.currentTimeMillis(),
            timeZone,
            event.isAllDay,
            context,
            rdateMode
        ).replace("\u2013", "-")
        val datetimeTz = if (showTimezone) {
            val helper = TimezoneHelper(context, event.ex.timezone)
            Utils.getDisplayedDatetimeTz(
                event.startTimeMillis,
                event.endTimeMillis,
                System.currentTimeMillis(),
                event.ex.timezone,
                context,
                rdateMode,
                helper
            ).replace("\u2013", "-")
        } else {
            null
        }
        if (showTimezone) {
            datetimeTzShortTextView.visibility = View.VISIBLE
            datetimeFullTextViewTz.visibility = View.VISIBLE
            datetimeTzShortTextView.text = datetimeTz
            datetimeFullTextViewTz.text = datetimeTz
        }
        datetimeShortTextView.text = datetime
        datetimeFullTextView.text = datetime
        LayoutUtils.adjustTextScale(datetimeShortTextView)
        LayoutUtils.adjustTextScale(datetimeFullTextView)
        // The header's accessibility text joins the labels, the title and the formatted date with
        // commas.
        headContainer.contentDescription = resources.getString(R.string.event_details) + "," +
                resources.getString(R.string.event_title_label) + event.title + "," +
                resources.getString(R.string.event_time_label) + datetime
        // Reply buttons appear only when the event allows a reply and the owner has an attendee
        // row, which are the same conditions updateResponse needs.
        if (event.ex.canRespond() && event.calendarOwnerAttendeeId != -1L) {
            responseRadioGroup.visibility = View.VISIBLE
            val eventInfo = eventInfo
            val originalResponse: Int?
            if (eventInfo?.attendeeResponse != null) {
                val eventInfo1 = this.eventInfo
                if (eventInfo1 != null && eventInfo1.attendeeResponse == 0) {
                    originalResponse = event.attendeeResponse
                } else {
                    originalResponse = this.eventInfo?.attendeeResponse
                }
            } else {
                originalResponse = event.attendeeResponse
            }
            // Reply codes map to buttons as 1 → yes, 4 → maybe and 2 → no. Any other value gives
            // -1, which clears the group.
            val checkedId = if (originalResponse == 1) {
                R.id.response_yes
            } else if (originalResponse == 4) {
                R.id.response_maybe
            } else if (originalResponse == 2) {
                R.id.response_no
            } else {
                -1
            }
            // The group is checked before this bind's listener is attached.
            responseRadioGroup.check(checkedId)
            responseRadioGroup.setOnCheckedChangeListener { group, i ->
                onResponseChecked(this, event, group, i)
            }
        } else {
            responseRadioGroup.visibility = View.GONE
        }
        if (TextUtils.isEmpty(event.description)) {
            descriptionContainer.visibility = View.GONE
        } else {
            descriptionContainer.visibility = View.VISIBLE
            // The description is laid out after layout, because ellipsizing needs the real width
            // of the text view.
            descriptionContainer.post {
                loadDescriptionAsync(this, event)
            }
            expandCollapseTextView.setOnClickListener {
                onExpandDescription(event, this, it)
            }
        }
        // A non-empty rrule marks the event as repeating. That flag also decides how later replies
        // and switch changes are saved.
        isRepeating = !TextUtils.isEmpty(event.ex.rrule)
        if (isRepeating) {
            repeatContainer.visibility = View.VISIBLE
            repeatEndContainer.visibility = View.VISIBLE
            val recurrence = EventRecurrence()
            recurrence.parse(event.ex.rrule)
            val startTime = EventQuery(timeZone)
            startTime.set(event.startTimeMillis)
            // All-day starts are moved to UTC before the rule summary is built.
            if (event.isAllDay) {
                startTime.switchTimezone("UTC")
            }
            recurrence.startDate = startTime
            // Rules that RepeatUtils cannot express fall back to RecurrenceFormatter's generic
            // summary. Supported rules are phrased through RepeatSchema.
            val repeatString: String? = if (!RepeatUtils.isSupported(recurrence, startTime)) {
                RecurrenceFormatter.getRepeatSummary(resources, recurrence)
            } else {
                val schema = RepeatSchema.fromEventRecurrence(recurrence)
                RepeatUtils.getRepeatString(context, schema, startTime)
            }
            val repeatEndString = RepeatEndSchema.fromEventRecurrence(recurrence).getRepeatEndString(context)
            if (repeatString != null) {
                repeatStartTextView.text = repeatString
                repeatEndTextView.text = repeatEndString
            }
        } else if (rdateMode == 1) {
            val rdateType = RecurrenceUtils.getRdateType(context, event.ex.rdate)
            val repeatString: String? = if (rdateType != 2) {
                if (rdateType != 3) {
                    null
                } else {
                    resources.getString(
                        if (RegionUtils.isDefaultRegion(context)) R.string.rdate_repeat_type_three_region
                        else R.string.rdate_repeat_type_three
                    )
                }
            } else {
                resources.getString(
                    if (RegionUtils.isDefaultRegion(context)) R.string.rdate_repeat_type_two_region
                    else R.string.rdate_repeat_type_two
                )
            }
            if (repeatString != null) {
                repeatStartTextView.text = repeatString
                repeatEndContainer.visibility = View.GONE
            }
        } else {
            repeatContainer.visibility = View.GONE
        }
        reminderTextView.text = ReminderTextFormatter.format(context, event.ex.reminders, event.isAllDay)
        reminderContainer.setOnClickListener {
            openReminderEditor(this, event, it)
        }
        // updateAlarm runs first, so the alarm and countdown rows have their final visibility
        // before the switches are set.
        updateAlarm()
        // The switch is set before its listener is attached, so this initial value is not written
        // back.
        alarmSlidingButton.isChecked = event.isNeedAlarm
        alarmSlidingButton.setOnCheckedChangeListener { button, isChecked ->
            onAlarmToggled(this, event, button, isChecked)
        }
        countDownSlidingButton.setOnCheckedChangeListener { button, isChecked ->
            onCountDownToggled(this, event, button, isChecked)
        }
        // Running sums over the accepted, declined, tentative and no-response lists, with null
        // lists counting 0. Example: 2, 1, null and 3 gives 6 attendees.
        val acceptedCount = event.acceptedAttendees?.size ?: 0
        val declinedCount = acceptedCount + (event.declinedAttendees?.size ?: 0)
        val tentativeCount = declinedCount + (event.tentativeAttendees?.size ?: 0)
        val attendeeCount = tentativeCount + (event.noResponseAttendees?.size ?: 0)
        if (attendeeCount > 0) {
            hasAttendees = true
            attendeesContainer.visibility = View.VISIBLE
            attendeesTextView.text =
                resources.getQuantityString(R.plurals.attendees_count, attendeeCount, attendeeCount)
            attendeesContainer.setOnClickListener {
                openAttendees(this, event, it)
            }
        } else {
            hasAttendees = false
            attendeesContainer.visibility = View.GONE
        }
        // An access level of 500 or more lists only the user's own calendars; below that, all
        // calendars are listed. The spinner shows the event's calendar but is disabled and has no
        // listeners, so the calendar cannot be changed here.
        val calendarsCursor: MatrixCursor? = if (event.ex.calendarAccessLevel >= 500) {
            EventDataLoader.queryOwnCalendars(context!!)
        } else {
            EventDataLoader.queryAllCalendars(context!!)
        }
        cursor = calendarsCursor
        if (calendarsCursor != null) {
            calendarSpinner.adapter = BaseEditFragment.CalendarsAdapter(context, cursor)
            calendarSpinner.setSelection(event.calendarPosition)
            calendarContainer.setOnClickListener(null)
            calendarSpinner.setOnItemSelectedListener(null)
            calendarSpinner.isEnabled = false
        }
        if (!TextUtils.isEmpty(event.thirdPartyEPText) && !TextUtils.isEmpty(event.thirdPartyEPData) &&
            !Utils.isThirdPartyLinkHidden(context)
        ) {
            thirdPartyV2LinkTextView.visibility = View.VISIBLE
            thirdPartyV2LinkTextView.text = event.thirdPartyEPText
            thirdPartyV2LinkTextView.setOnClickListener {
                openThirdPartyEntry(this, event, it)
            }
        } else {
            thirdPartyV2LinkTextView.visibility = View.GONE
        }
        // A third-party entry point wins over a plain URL. Both need their texts and need
        // Utils.isThirdPartyLinkHidden to return false; otherwise the link is hidden. This block
        // sets the final click listener.
        if (!TextUtils.isEmpty(event.thirdPartyEPText) && !TextUtils.isEmpty(event.thirdPartyEPData) &&
            !Utils.isThirdPartyLinkHidden(context)
        ) {
            thirdPartyV2LinkTextView.visibility = View.VISIBLE
            thirdPartyV2LinkTextView.text = event.thirdPartyEPText
            thirdPartyV2LinkTextView.setOnClickListener {
                openThirdPartyEntryV2(this, event, it)
            }
        } else if (!TextUtils.isEmpty(event.url) && !TextUtils.isEmpty(event.urlText) &&
            !Utils.isThirdPartyLinkHidden(context)
        ) {
            thirdPartyV2LinkTextView.visibility = View.VISIBLE
            thirdPartyV2LinkTextView.text = event.urlText
            thirdPartyV2LinkTextView.setOnClickListener {
                openUrl(this, event, it)
            }
        } else {
            thirdPartyV2LinkTextView.visibility = View.GONE
        }
        val config = AnimConfig()
        // The header's starting height is chosen after layout, once the title's line count is
        // known.
        titleShortTextView.post {
            animateHeaderHeight(
                this,
                config
            )
        }
    }

    /**
     * Syncs the alarm and countdown rows with the current reminder list. It returns early when no
     * event is loaded yet, or when its ex is null or isEmpty is true.
     */
    private fun updateAlarm() {
        if (this.event == null) {
            Log.w(
                "Cal:D:AgendaEventInfoCardView",
                "updateAlarm: Base event is not initialized yet, skip"
            )
            return
        }
        if ((this.event as AgendaEvent).ex == null || (this.event as AgendaEvent).isEmpty
        ) {
            Log.d("Cal:D:AgendaEventInfoCardView", "updateAlarm:event is empty, skip ")
            return
        }
        val reminders = (this.event as AgendaEvent).ex.reminders
        // Without reminders both rows are hidden, and countdown is switched off both on the switch
        // and in the model.
        if (reminders == null || reminders.isEmpty()) {
            countDownSlidingButton.isChecked = false
            (this.event as AgendaEvent).setNeedCountDown(false)
            alarmContainer.visibility = View.GONE
            countDownContainer.visibility = View.GONE
        } else {
            this.alarmContainer.visibility = View.VISIBLE
            // When countdown is unsupported only the alarm row is shown. The countdown row's
            // visibility is then left as it was.
            if (!Utils.isCountDownSupported()) {
                return
            }
            this.countDownContainer.visibility = View.VISIBLE
            // The switch shows the model's value but is forced off whenever canShowCountDown
            // returns false.
            val enabled: Boolean = Utils.canShowCountDown(
                this.context, (this.event as AgendaEvent).ex.reminders
            )
            this.countDownSlidingButton.isEnabled = enabled
            this.countDownSlidingButton.setChecked((this.event as AgendaEvent).isNeedCountDown)
            if (!enabled) {
                Log.d(
                    "Cal:D:AgendaEventInfoCardView",
                    "updateAlarm: no valid minute reminder or no permission, disable count down button"
                )
                this.countDownSlidingButton.setChecked(false)
            }
        }
    }

    /**
     * Updates the attendee row whose id is primaryKey with the reply and event id, adding the
     * owner's email only when it is non-empty. The change flag is set when the update returns a
     * non-zero count or no resolver is available. Example: 1 row updated sets the flag, 0 does
     * not.
     */
    private fun saveAttendeeResponse(event: AgendaEvent, primaryKey: Long, response: Int) {
        val update = ContentValues()
        if (!TextUtils.isEmpty(event.ex.ownerAccount)) {
            update.put("attendeeEmail", event.ex.ownerAccount)
        }
        update.put("attendeeStatus", response)
        update.put("event_id", event.id)

        val indexUri = ContentUris.withAppendedId(
            CalendarContract.Attendees.CONTENT_URI,
            primaryKey
        )
        var i: Int? = null
        context?.also {
            val contentResolver = it.contentResolver
            i = contentResolver?.update(
                indexUri, update, null,
                null
            )
        }

        if (i == null || i != 0) {
            EventIdMapper.putBoolean(
                context,
                "key_xa_card_has_change",
                true
            )
        }
    }

    /**
     * Stores the reply for one occurrence. An exception row is inserted under
     * CONTENT_EXCEPTION_URI for this event id, keyed by the instance's start as
     * originalInstanceTime. eventStatus 1 is CalendarContract's confirmed status.
     */
    private fun insertExceptionResponse(event: AgendaEvent, response: Int) {
        val values = ContentValues()
        values.put("originalInstanceTime", event.startTimeMillis)
        values.put("selfAttendeeStatus", response)
        values.put("eventStatus", 1)

        val ops = ArrayList<ContentProviderOperation>()
        ops.add(
            ContentProviderOperation.newInsert(
                Uri.withAppendedPath(
                    CalendarContract.Events.CONTENT_EXCEPTION_URI,
                    event.id.toString()
                )
            )
                .withValues(values)
                .build()
        )
        context?.also {
            val contentResolver = it.contentResolver
            contentResolver?.applyBatch("com.android.calendar", ops)
        }
    }

    companion object

    /**
     * Dismissing the delete dialog re-enables showPicker.
     */
    private fun onDeleteCancelled(view: AgendaEventInfoCardView, view2: DialogInterface) {
        view.deleteDialogVisible = false
    }

    private fun onDeleteConfirmed(view: AgendaEventInfoCardView, callback: Function1Kt?, i: Int) {
        if (!view.attached) {
            view.deleteDialogVisible = false
        }
        callback?.invoke(i)
    }

    private fun onCountDownClick(rootView: View, view: AgendaEventInfoCardView, view2: View) {
        if (!Utils.hasCountDownPermission(rootView.context)) {
            // Three cases, in order: without countdown permission a permission dialog is shown;
            // with permission but the switch disabled, a toast appears with count 1 formatted into
            // the string; otherwise the switch is toggled, which fires onCountDownToggled.
            PermissionDialogHelper.showPermissionDialog(rootView.context, NotificationSettingsCallback(rootView))
        } else if (!view.countDownSlidingButton.isEnabled()) {
            Toaster.shortMessage(rootView.context, String.format(
                rootView.context.getString(R.string.count_down_unavailable),
                1
            ))
        } else {
            view.countDownSlidingButton.toggle()
        }
    }

    /**
     * Runs posted after layout. The title's single-line width at the current size is compared with
     * the view width. Fitting keeps both titles large and uses the 137 dp height; overflowing
     * shrinks both to 18 and uses 209 dp. titleOffset is then headerHeight minus that height, e.g.
     * 200 dp − 209 dp = −9 dp for a long title with a location.
     */
    private fun adjustTitleSize(view: AgendaEventInfoCardView, event: AgendaEvent) {
        val measureText = view.titleShortTextView.paint.measureText(event.title)
        val titleHeight: Float
        if (measureText <= view.titleShortTextView.width) {
            view.titleFullTextView.setTextSize(1, view.titleTextSizeLarge)
            view.titleShortTextView.setTextSize(1, view.titleTextSizeLarge)
            titleHeight = view.singleLineHeight
        } else {
            view.titleFullTextView.setTextSize(1, view.titleTextSizeSmall)
            view.titleShortTextView.setTextSize(1, view.titleTextSizeSmall)
            titleHeight = view.withLocationHeight
        }
        view.titleOffset = view.headerHeight - titleHeight
    }

    /**
     * Animates the collapsed header to one of four dimensions, chosen by whether the short title
     * has one line and whether the location is visible.
     */
    private fun adjustHeaderHeight(view: AgendaEventInfoCardView, config: AnimConfig) {
        if (view.titleShortTextView.lineCount == 1 && view.locationShortTextView.visibility == View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .add(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_single_line_location)
                )
                .to(config)
        } else if (view.titleShortTextView.lineCount == 1 && view.locationShortTextView.visibility != View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .add(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_single_line)
                )
                .to(config)
        } else if (view.titleShortTextView.lineCount != 1 && view.locationShortTextView.visibility == View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .add(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_multi_line_location)
                )
                .to(config)
        } else {
            Folme.useAt(view.headContainer).state()
                .add(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_multi_line)
                )
                .to(config)
        }
    }

    private fun onResponseChecked(view: AgendaEventInfoCardView, event: AgendaEvent, group: RadioGroup, i: Int) {
        // The group's current checked id is read instead of the callback's id, then mapped to
        // reply codes 1, 4 or 2, or 0 when nothing matches.
        var response: Int = view.responseRadioGroup.checkedRadioButtonId
        if (response == R.id.response_yes) {
            response = 1
        } else if (response == R.id.response_maybe) {
            response = 4
        } else if (response == R.id.response_no) {
            response = 2
        } else {
            response = 0
        }

        // Same early exits as updateResponse: no reply, or a reply equal to the stored self
        // status.
        if (response == 0) {
            return
        }
        val originalEvent: AgendaEvent? = view.originalEvent as AgendaEvent?
        if (originalEvent != null && originalEvent.ex != null && response == originalEvent.ex.selfAttendeeStatus) {
            return
        }
        if (event.calendarOwnerAttendeeId != -1L) {
            // For a repeating event, the scope dialog opens on the helper's current choice, and
            // the write waits for applyResponseChoice.
            if (view.isRepeating) {
                val responseDialogHelper = view.responseHelper
                if (responseDialogHelper != null) {
                    responseDialogHelper.setOnChoiceListener { dialog, which ->
                        applyResponseChoice(
                            view,
                            response,
                            event,
                            dialog,
                            which
                        )
                    }
                    responseDialogHelper.show(responseDialogHelper.currentChoice())
                }
            } else {
                view.updateResponse(response)
            }
        }

    }

    /**
     * Handles the scope dialog's button. -1 (positive) saves through updateResponse, which reads
     * the helper's current choice. -2 (negative) puts the radio group back on the reply
     * bindEventData showed, or clears it when that reply is none of 1, 4 or 2. Other values change
     * nothing.
     */
    private fun applyResponseChoice(
        view: AgendaEventInfoCardView,
        response: Int,
        event: AgendaEvent,
        dialog: DialogInterface,
        which: Int
    ) {
        var checkIndex: Int = -1
        if (which != -2) {
            if (which == -1) {
                view.updateResponse(response)
            }
        } else {
            val eventInfo = view.eventInfo
            val originalResponse: Int?
            if (eventInfo?.attendeeResponse != null) {
                val eventInfo1 = view.eventInfo
                if (eventInfo1 != null && eventInfo1.attendeeResponse == 0) {
                    originalResponse = event.attendeeResponse
                } else {
                    originalResponse = view.eventInfo?.attendeeResponse
                }
            } else {
                originalResponse = event.attendeeResponse
            }

            if (originalResponse == 1) {
                checkIndex = R.id.response_yes
            } else if (originalResponse == 4) {
                checkIndex = R.id.response_maybe
            } else if (originalResponse == 2) {
                checkIndex = R.id.response_no
            }
            view.responseRadioGroup.check(checkIndex)
        }
    }

    private fun loadDescriptionAsync(
        view: AgendaEventInfoCardView,
        event: AgendaEvent
    ) {
        // Launched on the main dispatcher. The job has no suspension points, so it runs in one
        // step on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            loadDescriptionJob(view, event)
        }
    }

    private fun loadDescriptionJob(
        view: AgendaEventInfoCardView,
        event: AgendaEvent
    ) {
        val textView = view.descriptionTextView
        // Returns null when the width is still 0, which leads to the full-text branch.
        val ellipsized = view.ellipsizeString(textView, event.description, textView.width)
        // A shortened result shows the expand button. Otherwise the full text is shown, linkified
        // when the whole description is an http URL, and the button is hidden.
        if (ellipsized != null && ellipsized != event.description) {
            textView.text = ellipsized
            view.expandCollapseTextView.visibility = View.VISIBLE
        } else {
            if (URLUtil.isHttpUrl(event.description)) {
                view.linkifyText(textView, event.description)
            } else {
                textView.text = event.description
            }
            view.expandCollapseTextView.visibility = View.GONE
        }
    }

    /**
     * Replaces the shortened text with the full description, linkified the same way as in
     * loadDescriptionJob, and hides the button.
     */
    private fun onExpandDescription(event: AgendaEvent, view: AgendaEventInfoCardView, view2: View) {
        val isHttpUrl = URLUtil.isHttpUrl(event.description)
        if (isHttpUrl) {
            view.linkifyText(
                view.descriptionTextView,
                event.description
            )
        } else {
            view.descriptionTextView.text = event.description
        }
        view.expandCollapseTextView.visibility = View.GONE
    }

    /**
     * Opens the reminder editor with the event id, the reminder minutes, the all-day flag, the
     * calendar's maximum reminder count and the serialized event. onEventMainThread handles the
     * returned reminders when they come back for this event id.
     */
    private fun openReminderEditor(view: AgendaEventInfoCardView, event: AgendaEvent, view2: View) {
        val context = view.context
        if (context != null) {
            val intent = Intent()
            intent.setClass(context, NewEditReminderActivity::class.java)
            val reminderMinutesList = ArrayList<Int>()
            val reminderSet = event.ex.reminders
            reminderSet.forEach { reminder ->
                reminderMinutesList.add(reminder.minutes)
            }
            intent.putExtra(
                "extra_event_id",
                event.id
            )
            intent.putExtra(
                "extra_reminders",
                reminderMinutesList
            )
            intent.putExtra("extra_allday", event.isAllDay)
            intent.putExtra("extra_max_reminders", event.ex.calendarMaxReminders)
            intent.putExtra("extra_event", event as java.io.Serializable)
            view.context.startActivity(intent)
            // Inside SearchDetailsActivity the popup is dismissed once the editor starts.
            // onEventMainThread also only dismisses there.
            if (view.context is SearchDetailsActivity) {
                view.mPopupWindow.dismiss()
            }
        }
    }

    private fun onAlarmToggled(view: AgendaEventInfoCardView, event: AgendaEvent, button: CompoundButton, isChecked: Boolean) {
        // Fast or disallowed taps reset the switch to the model's value. That reset comes back
        // with isChecked equal to the model, so the next check stops it without a write.
        val enabled = ViewLabelHelper.isClickAllowed(view.alarmSlidingButton, "alarmSlidingButton")
        if (Utils.isFastClick("Cal:D:AgendaEventInfoCardView", 300) || !enabled) {
            view.alarmSlidingButton.setChecked(event.isNeedAlarm)
            return
        }
        if (isChecked == event.isNeedAlarm) return

        val context = view.context
        // For a repeating event only this occurrence is changed. ex gets this instance's start and
        // end from eventInfo and is marked first in series when its start matches the original's
        // start. The rrule is cleared, the URI is set, and EventPersister.setAlarm applies the
        // change and calls AlarmToggleCallback.
        if (view.isRepeating) {
            val ex = event.ex
            val eventInfo = view.eventInfo
            if (eventInfo != null) {
                ex.setOriginalStart(eventInfo.startMillis)
                ex.setOriginalEnd(eventInfo.startMillis)
                val originalEx = (view.originalEvent as AgendaEvent?)?.ex
                ex.setFirstEventInSeries(originalEx != null && eventInfo.startMillis == originalEx.start)
                ex.setStart(eventInfo.startMillis)
                ex.setEnd(eventInfo.endMillis)
            }
            ex.setRrule(null)
            val uri: Uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
            ex.setUri(uri.toString())
            // The cast throws if the card's context is not an Activity.
            val persister = EventPersister(context as Activity, event, view.originalEvent)
            persister.setAlarm(isChecked, AlarmToggleCallback(view, context, event, isChecked))
        } else {
            // A non-repeating event just takes the new flag and is saved through EventPersister.
            event.setNeedAlarm(isChecked)
            EventPersister.save(context, event)
        }
        // The widget gets the switch's state as read after the save has been started.
        CalendarWidgetUpdater.onAlarmSwitchChanged(event.id, view.alarmSlidingButton.isChecked())
    }

    /**
     * Countdown counterpart of onAlarmToggled, with the same reset on fast or disallowed taps, the
     * same per-instance setup for repeating events, and a plain save otherwise.
     */
    private fun onCountDownToggled(view: AgendaEventInfoCardView, event: AgendaEvent, button: CompoundButton, isChecked: Boolean) {
        val enabled = ViewLabelHelper.isClickAllowed(view.countDownSlidingButton, "countDownSlidingButton")
        if (Utils.isFastClick("Cal:D:AgendaEventInfoCardView", 300) || !enabled) {
            view.countDownSlidingButton.setChecked(event.isNeedCountDown)
            return
        }
        if (isChecked == event.isNeedCountDown) return

        val context:Context = view.context
        if (view.isRepeating) {
            val ex = event.ex
            val eventInfo = view.eventInfo
            if (eventInfo != null) {
                ex.setOriginalStart(eventInfo.startMillis)
                ex.setOriginalEnd(eventInfo.startMillis)
                val originalEx = (view.originalEvent as AgendaEvent?)?.ex
                ex.setFirstEventInSeries(originalEx != null && eventInfo.startMillis == originalEx.start)
                ex.setStart(eventInfo.startMillis)
                ex.setEnd(eventInfo.endMillis)
            }
            ex.setRrule(null)
            val uri: Uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
            ex.setUri(uri.toString())
            val persister = EventPersister(context as Activity, event, view.originalEvent)
            persister.setCountDown(isChecked, CountdownToggleCallback(view, context, event, isChecked))
        } else {
            event.setNeedCountDown(isChecked)
            EventPersister.save(context, event)
        }
        CalendarWidgetUpdater.onCountDownSwitchChanged(event.id, view.countDownSlidingButton.isChecked())
    }

    private fun openAttendees(view: AgendaEventInfoCardView, event: AgendaEvent, view2: View) {
        // The whole event is passed serialized, and AttendeesActivity reads it under
        // "extra_event".
        val intent = Intent(view.context, AttendeesActivity::class.java)
        intent.putExtra("extra_event", event as java.io.Serializable)
        view.context.startActivity(intent)
    }

    /**
     * Launches the event's third-party entry point with its action, data, package and second data
     * value, passing 0 in the fifth argument.
     */
    private fun openThirdPartyEntry(view: AgendaEventInfoCardView, event: AgendaEvent, view2: View) {
        ThirdPartyLauncher.launch(
            view.context,
            event.thirdPartyEPAction,
            event.thirdPartyEPData,
            event.thirdPartyEPPackageName,
            0,
            event.thirdPartyEPData2
        )
    }

    private fun openThirdPartyEntryV2(view: AgendaEventInfoCardView, event: AgendaEvent, view2: View) {
        ThirdPartyLauncher.launch(
            view.context,
            event.thirdPartyEPAction,
            event.thirdPartyEPData,
            event.thirdPartyEPPackageName,
            0,
            event.thirdPartyEPData2
        )
    }

    /**
     * Opens the event's URL through ThirdPartyLauncher.
     */
    private fun openUrl(view: AgendaEventInfoCardView, event: AgendaEvent, view2: View) {
        ThirdPartyLauncher.openLink(view.context, event.url)
    }

    /**
     * Same four-way height choice as adjustHeaderHeight, but set through setTo instead of add. It
     * runs after bindEventData has laid the views out.
     */
    private fun animateHeaderHeight(view: AgendaEventInfoCardView, config: AnimConfig) {
        if (view.titleShortTextView.lineCount == 1 && view.locationShortTextView.visibility == View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .setTo(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_single_line_location)
                )
                .to(config)
        } else if (view.titleShortTextView.lineCount == 1 && view.locationShortTextView.visibility != View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .setTo(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_single_line)
                )
                .to(config)
        } else if (view.titleShortTextView.lineCount != 1 && view.locationShortTextView.visibility == View.VISIBLE) {
            Folme.useAt(view.headContainer).state()
                .setTo(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_multi_line_location)
                )
                .to(config)
        } else {
            Folme.useAt(view.headContainer).state()
                .setTo(
                    ViewProperty.HEIGHT,
                    view.resources.getDimension(R.dimen.agenda_card_head_height_multi_line)
                )
                .to(config)
        }
    }

    fun linkifyText(textView: TextView, text: String) {
        // Clearing the autolink mask leaves Linkifier as the only source of link spans.
        textView.setAutoLinkMask(0)

        val processedText = text.trim()

        // The trimmed text is set through LayoutUtils with a limit of 500.
        LayoutUtils.setTextWithLimit(textView, processedText, 500)

        try {
            Linkifier.linkify(textView)
        } catch (e: Exception) {
            Log.e("Cal:D:AgendaEventInfoFragment", "Linkification failed", e)
        }
    }

    // Returns str unchanged if it fits in three lines of width i, otherwise the
    // first two lines plus a shortened third line ending in "...".
    fun ellipsizeString(view: TextView?, str: String?, i: Int?): String? {
        // Returns null for a missing view or text, or a width that is null or not positive.
        if (view == null || str == null || i == null || i <= 0) {
            return null
        }
        val paint: Paint = view.paint
        // Text narrower than three widths in total is returned at once without splitting.
        if (paint.measureText(str) < i * 3) {
            return str
        }
        val arrayList = ArrayList<String>()
        var currentIndex = 0
        while (currentIndex < str.length) {
            Logger.trace(
                "Cal:D:AgendaEventInfoCardView",
                "ellipsizeString end:$currentIndex str.length:${str.length}"
            )
            // breakText counts how many characters, measured forward, fit in one width. Zero means
            // not even one fits, so the loop stops instead of spinning.
            val breakText = paint.breakText(str, currentIndex, str.length, true, i.toFloat(), null)
            if (breakText == 0) {
                break
            }
            val endIndex = breakText + currentIndex
            val substring = str.substring(currentIndex, endIndex)
            // A newline inside the chunk ends that line. The rest of the chunk becomes a separate
            // entry, so one chunk can add two lines.
            val newlineIndex = substring.indexOf("\n")
            if (newlineIndex >= 0) {
                val endIndex2 = newlineIndex + 1
                arrayList.add(substring.substring(0, endIndex2))
                if (endIndex2 < substring.length) {
                    arrayList.add(substring.substring(endIndex2, substring.length))
                }
            } else {
                arrayList.add(substring)
            }
            // Splitting stops once more than three lines are known, because only the first three
            // are used.
            if (arrayList.size > 3) {
                break
            }
            currentIndex = endIndex
        }
        // The total width can exceed three widths while the breaks still give three or fewer
        // lines. In that case the text is returned unchanged.
        if (arrayList.size <= 3) {
            return str
        }
        val str2 = arrayList[2]
        var str3 = ""
        for (index in 0..1) {
            str3 = str3 + arrayList[index]
        }
        // The result is lines one and two plus line three without its last 8 characters, followed
        // by "...". Example: third line "abcdefghijkl" (12 chars) becomes "abcd...", and a third
        // line of 8 chars or fewer becomes just "...".
        return str3 + if (str2.length > 8) {
            str2.substring(0, str2.length - 8) + "..."
        } else {
            "..."
        }
    }

    fun openLocation(address: String) {
        Intent(
            "android.intent.action.VIEW",
            Uri.parse("geo:0,0?q=$address")
        )
    }

    /**
     * Returns the first value of the "_id" projection over Events rows whose original_id matches
     * l1, highest _id first. It returns null when there is no originalEvent or no context.
     */
    fun findExceptionId(l1: Long?): String? {
        if (originalEvent == null) {
            return null
        }
        val context = context ?: return null
        val cursorQueryBuilder = CursorQueryBuilder.from(context.applicationContext)
            .uri(
                CalendarContract.Events.CONTENT_URI
            )
            .selection("original_id=?")
            .selectionArgs(l1.toString())
            .projection("_id")
            .resultType(
                Int::class.java
            )
            .sortOrder("_id DESC")
        return cursorQueryBuilder.query().getRow(0).getValue(0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val cursor = cursor
        cursor?.close()
        attached = false
        // Counterpart of the EventBus.getDefault().register(this) call in init. The calendars cursor
        // is closed here as well.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(reminderData: CalendarEvent.EditReminderDoneEvent?) {
        // Events for another id are ignored. When both ids are null the check passes.
        if (eventInfo?.eventId != reminderData?.eventId) return

        // Inside SearchDetailsActivity the card only closes and applies nothing.
        if (context is SearchDetailsActivity) {
            mPopupWindow.dismiss()
            return
        }

        CalendarEvent.logReceiveEvent(
            reminderData,
            "Cal:D:AgendaEventInfoCardView"
        )
        if (reminderData?.reminders != null && context != null) {
            if ((event as AgendaEvent).ex == null) {
                return
            }
            val list: List<Reminder> = (event as AgendaEvent).ex.reminders ?: ArrayList<Reminder>()
            // Reminders are applied at once when the setting allows direct application, when the
            // new list is empty, or when both lists have the same size and every current reminder
            // is in the new list. Any other difference asks for confirmation. Example: [10, 30] to
            // [30, 10] applies directly; [10] to [10, 60] shows the dialog.
            if (EventAlarmSettings.shouldApplyDirectly(context)) {
                applyReminders(reminderData)
                return
            }
            if (reminderData.reminders.size == 0) {
                applyReminders(reminderData)
                return
            }
            if (list.size == reminderData.reminders.size) {
                val size = list.size
                for (i in 0 until size) {
                    if (!reminderData.reminders.contains(list[i])) {
                        confirmReminderChange(reminderData)
                        return
                    }
                }
                applyReminders(reminderData)
                return
            }
            confirmReminderChange(reminderData)
        }
    }

    private fun confirmReminderChange(reminderData: CalendarEvent.EditReminderDoneEvent) {
        if (context == null) return

        // The dialog callback gets the reminder data and this card, so the change can be applied
        // once confirmed.
        PermissionDialogHelper.showReminderChangeDialog(context,
            ReminderEditPermissionCallback(reminderData, this)
        )
    }

    /**
     * Puts the new reminders into the model, redraws the reminder text, and lets updateAlarm
     * adjust the switch rows before saveEventAlarms compares them with originalEvent. The save
     * passes true as isDefaultReminder.
     */
    fun applyReminders(reminderData: CalendarEvent.EditReminderDoneEvent?) {
        if (reminderData == null) return

        (event as AgendaEvent).ex.setReminders(reminderData.reminders)
        reminderTextView.text =
            ReminderTextFormatter.format(context, reminderData.reminders, (event as AgendaEvent).isAllDay)
        updateAlarm()
        saveEventAlarms(true)
    }
}
