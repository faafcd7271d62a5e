/*
 * Shows a birthday event as a card inside a popup window. The constructor inflates the layout,
 * caches its views and starts the entrance animations. The base class loads the event through
 * loadEvent, and onEventLoad hands the result to setBirthdayEvent, which fills in the date,
 * weekday, name, subtitle and reminder toggle. Tapping the reminder toggle flips the event's alarm
 * flag and a pending-change flag, and onPause saves the event only while that flag is set. Delete
 * goes through DeleteEventHelper, and deleteDialogVisible keeps a second dialog from opening while
 * one is showing.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.android.calendar.application.CalendarApplication
import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.BirthdayEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventPersister
import com.android.calendar.CalendarResIdBlockTwo
import com.android.calendar.R
import com.android.calendar.StringIds
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.ViewUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.LayoutUtils

import java.util.Formatter
import java.util.Locale

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.property.ViewProperty

import birthdayutils.BirthdayUtils
import com.android.calendar.common.event.loader.BirthdayEventLoader

open class BirthdayEventInfoCardView(
    context: Context,
    popupWindow: PopupWindow,
    arguments: Bundle
) : BaseEventInfoCardView(context, popupWindow, arguments) {

    companion object {
        private val TAG = "Cal:D:BirthdayEventInfoCardView"
    }

    /**
     * Set by playEntranceAnimation on both of its paths, once the entrance has been shown or
     * skipped.
     */
    private var animationsPlayed = false
    private var birthdayEvent: BirthdayEvent? = null
    private var rootView: View? = null
    private var dateView: TextView? = null
    private var headerLayout: LinearLayout? = null
    private var dateRangeView: TextView? = null
    private var nameView: TextView? = null
    private var detailContainer: LinearLayout? = null
    private var subtitleView: TextView? = null
    private var secondaryNameView: TextView? = null
    private var alarmIcon: ImageView? = null
    private var alarmLabel: TextView? = null
    private var alarmLayout: LinearLayout? = null
    /**
     * Toggled on every tap rather than set, so two taps cancel each other out and onPause then
     * skips the save.
     */
    private var reminderChanged = false
    private var iconView: ImageView? = null
    private var animationView: ImageView? = null
    private var animationDrawable: AnimationDrawable? = null
    private var initialized = true

    /**
     * Views are looked up before adjustTopMargin runs, because that method reads detailContainer
     * and nameView.
     */
    init {
        rootView = inflate(context, R.layout.birthday_event_info_card_view, this)
        dateView = rootView?.findViewById(R.id.date)
        headerLayout = rootView?.findViewById(R.id.header_layout)
        dateRangeView = rootView?.findViewById(R.id.date_range)
        nameView = rootView?.findViewById(R.id.name)
        detailContainer = rootView?.findViewById(R.id.detail_container)
        subtitleView = rootView?.findViewById(R.id.subtitle)
        secondaryNameView = rootView?.findViewById(R.id.secondary_name_margin)
        if (DeviceUtils.isLargeScreen()) {
            adjustTopMargin()
        }
        alarmIcon = rootView?.findViewById(R.id.alarm_icon)
        alarmLabel = rootView?.findViewById(R.id.alarm_label)
        alarmLayout = rootView?.findViewById(R.id.alarm_layout)
        iconView = rootView?.findViewById(R.id.icon)
        animationView = rootView?.findViewById(R.id.content_animation)
        // The cast is to a nullable type, so a missing drawable gives null, but a drawable of any
        // other class throws ClassCastException.
        animationDrawable = animationView?.drawable as AnimationDrawable?
        if (!animationsPlayed) {
            playEntranceAnimation()
        }
        if (!LayoutUtils.isAnimationDisabled()) {
            // Posting starts the frame animation from the view's message queue once construction
            // has finished, instead of inside the constructor.
            animationView?.post { startAnimation() }
        }
        bindViews()
    }

    private fun startAnimation() {
        animationDrawable?.start()
    }

    override fun loadEvent(eventId: Long): BirthdayEvent? {
        return BirthdayEventLoader.load(context, eventId)
    }

    protected open fun setBirthdayEvent(event: BirthdayEvent) {
        birthdayEvent = event
        bindEventData()
    }

    /**
     * Always tells the base class that this card wants a refresh on resume.
     */
    override fun getNeedRefreshOnResume(): Boolean {
        return true
    }

    /**
     * Expects a BirthdayEvent; a null or any other Event subtype fails the cast and throws.
     */
    override fun onEventLoad(event: Event?) {
        setBirthdayEvent(event as BirthdayEvent)
    }

    /**
     * Runs posted on nameView. A null name is first replaced with an empty string so the length
     * check below cannot fail. Names shorter than 6 characters on non-tablets get 44 on both name
     * views; anything else gets 32. For example, "Anna" on a phone gets 44, and "Alexander" gets
     * 32.
     */
    private fun adjustNameSize() {
        if (birthdayEvent?.name == null) {
            birthdayEvent?.name = ""
        }
        nameView?.textSize = 44f
        nameView?.text = birthdayEvent?.name
        if (birthdayEvent?.name!!.length < 6 && !DeviceUtils.isTablet()) {
            nameView?.textSize = 44f
            secondaryNameView?.textSize = 44f
        } else {
            secondaryNameView?.textSize = 32f
            nameView?.textSize = 32f
        }
    }

    /**
     * Returns before touching the views when no event has been set, since both branches format
     * from birthdayEvent and eventInfo.startMillis.
     */
    private fun bindSubtitle() {
        val isValidDevice = DeviceUtils.isLargeScreen()
        if (birthdayEvent == null) return
        // Only large-screen fold devices in landscape get the scrollable subtitle. On them the
        // placeholder is made INVISIBLE, so it still keeps its layout space.
        if (isValidDevice && Utils.isLandscape(context) && Utils.isFoldDevice()) {
            subtitleView?.movementMethod = ScrollingMovementMethod()
            val subtitle = BirthdayUtils.formatSubtitle(
                CalendarApplication.getInstance(),
                eventInfo!!.startMillis,
                birthdayEvent
            )
            subtitleView?.text = subtitle
            val placeholder = rootView?.findViewById<LinearLayout>(R.id.subtitle_placeholder)
            if (placeholder != null) {
                placeholder.visibility = View.INVISIBLE
            }
        } else {
            // Every other device shows the formatted date with a fade, passing 150 to
            // setTextWithFade.
            LayoutUtils.setTextWithFade(
                subtitleView,
                BirthdayUtils.formatDate(
                    CalendarApplication.getInstance(),
                    eventInfo!!.startMillis,
                    birthdayEvent
                ),
                150
            )
        }
    }

    /**
     * Returns early without a context. Name sizing is posted so it runs after the current layout
     * work.
     */
    private fun bindEventData() {
        if (getContext() == null) return
        nameView?.post { adjustNameSize() }

        // Date and weekday views are filled only when dateType is 0; for any other value they keep
        // whatever text they already had.
        if (birthdayEvent?.dateType == 0) {
            val dateSb = StringBuilder(50)
            val dateFormatter = Formatter(dateSb, Locale.getDefault())
            // The same start and end millis produce a single numeric date with year, such as
            // 3/5/2024, in the app's time zone.
            val dateText = DateUtils.formatDateRange(
                getContext(),
                dateFormatter,
                eventInfo!!.startMillis,
                eventInfo!!.startMillis,
                DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_DATE,
                Utils.getTimeZone(context)
            )
            val yearSb = StringBuilder(50)
            val yearFormatter = Formatter(yearSb, Locale.getDefault())
            // Formats only the abbreviated weekday of the same instant; its result goes into
            // dateRangeView.
            val yearText = DateUtils.formatDateRange(
                getContext(),
                yearFormatter,
                eventInfo!!.startMillis,
                eventInfo!!.startMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY,
                Utils.getTimeZone(context)
            )
            if (!LayoutUtils.useRawDateFormat()) {
                // Pad single-digit date parts with a leading zero
                val dateStr = dateText.toString()
                // The padding applies only when the text splits into at least three parts on "/".
                // For example, "3/5/24" becomes "3/05/24" because only the day and year parts are
                // padded, and the month is left as it is.
                val parts = dateStr.split("/")
                if (parts.size > 2) {
                    val month = parts[0]
                    val day = if (parts[1].length < 2) "0${parts[1]}" else parts[1]
                    val year = if (parts[2].length < 2) "0${parts[2]}" else parts[2]
                    dateView?.text = "$month/$day/$year"
                } else {
                    dateView?.text = dateText.toString()
                }
            } else {
                dateView?.text = dateText.toString()
            }
            dateRangeView?.text = yearText.toString()
        }
        bindSubtitle()
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dp values are converted to pixels first. A
        // subtitle of 13 or more characters gets 20dp, and one of 12 or fewer gets 26dp.
        if (getContext() != null) {
            val len = subtitleView?.text?.length ?: 0
            if (len > 12) {
                subtitleView?.setTextSize(0, LayoutUtils.dpToPx(getContext(), 20f))
            } else {
                subtitleView?.setTextSize(0, LayoutUtils.dpToPx(getContext(), 26f))
            }
        }
        // The reminder toggle shows only when the event has at least one reminder. Its click
        // listener is set again on every bind, which replaces the previous one.
        if (birthdayEvent?.ex?.reminders != null && birthdayEvent?.ex?.reminders!!.isNotEmpty()) {
            alarmLayout?.visibility = View.VISIBLE
            updateAlarmIcon(birthdayEvent!!.isNeedAlarm)
            alarmLayout?.setOnClickListener { onAlarmClick(it) }
            ViewUtils.applyTouchEffect(alarmLayout)
        } else {
            alarmLayout?.visibility = View.GONE
        }
    }

    /**
     * Icon, label and background are switched together, so the toggle always shows a single on or
     * off state.
     */
    private fun updateAlarmIcon(hasAlarm: Boolean) {
        if (hasAlarm) {
            alarmIcon?.setImageResource(CalendarResIdBlockTwo.ic_alarm_on)
            alarmLabel?.text = context?.resources?.getString(StringIds.reminder_on)
            alarmLayout?.background =
                context?.resources?.getDrawable(CalendarResIdBlockTwo.bg_alarm_on)
        } else {
            alarmIcon?.setImageResource(CalendarResIdBlockTwo.ic_alarm_off)
            alarmLabel?.text = context?.resources?.getString(StringIds.reminder_off)
            alarmLayout?.background =
                context?.resources?.getDrawable(CalendarResIdBlockTwo.bg_alarm_off)
        }
    }

    /**
     * Flips the event's alarm flag and records a pending change. The event is saved later, in
     * onPause, not here.
     */
    private fun onAlarmClick(v: View) {
        if (birthdayEvent != null) {
            birthdayEvent!!.isNeedAlarm = !birthdayEvent!!.isNeedAlarm
        }
        reminderChanged = !reminderChanged
        updateAlarmIcon(birthdayEvent!!.isNeedAlarm)
    }

    /**
     * Returns when eventInfo or its id is null. Otherwise it opens EditEventActivity for the
     * event's content URI in edit mode, with the event's start and end times and all-day set to
     * true. FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
     * Activity. The popup is then dismissed.
     */
    override fun onDismissed() {
        super.onDismissed()
        if (eventInfo?.eventId == null) return
        val uri =
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventInfo!!.eventId)
        val intent = Intent(Intent.ACTION_EDIT, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("beginTime", eventInfo!!.startMillis)
        intent.putExtra("endTime", eventInfo!!.endMillis)
        intent.putExtra("allDay", true)
        intent.putExtra("extra_key_edit_type", 1)
        intent.setClass(context, EditEventActivity::class.java)
        intent.putExtra("editMode", true)
        context.startActivity(intent)
        mPopupWindow.dismiss()
    }

    /**
     * Does nothing while a delete dialog is already showing or when there is no event id. The flag
     * is set only after delete() is called, and it is cleared either by the dialog's dismiss
     * listener or by the confirm callback, which also passes 2 to cb.
     */
    override fun showPicker(cb: ((Int) -> Unit)?) {
        Logger.debug(TAG, "delete")
        if (deleteDialogVisible) return
        if (eventInfo?.eventId == null) return
        val eventDeleter = DeleteEventHelper(context, mActivity, false)
        eventDeleter.setOnDismissListener { onDeleteDialogDismiss(it) }
        eventDeleter.delete(
            eventInfo!!.startMillis,
            eventInfo!!.endMillis,
            eventInfo!!.eventId,
            2, { onDeleteConfirmed(cb) }, true
        )
        deleteDialogVisible = true
    }

    private fun onDeleteConfirmed(cb: ((Int) -> Unit)?) {
        deleteDialogVisible = false
        cb?.invoke(2)
    }

    private fun onDeleteDialogDismiss(dialog: DialogInterface) {
        deleteDialogVisible = false
    }

    /**
     * The blur view is made visible before the check so that both paths show it. When animations
     * are disabled, the header, details and icon appear at once and the method returns early.
     */
    private fun playEntranceAnimation() {
        val detailBlur = rootView?.findViewById<ImageView>(R.id.detail_blur)
        detailBlur?.visibility = View.VISIBLE
        val subtitlePlaceholder = rootView?.findViewById<LinearLayout>(R.id.subtitle_placeholder)
        val alarmLayout = rootView?.findViewById<View>(R.id.alarm_layout)
        if (LayoutUtils.isAnimationDisabled()) {
            headerLayout?.visibility = View.VISIBLE
            detailContainer?.visibility = View.VISIBLE
            iconView?.visibility = View.VISIBLE
            animationsPlayed = true
            return
        }
        animationDrawable?.stop()
        animationDrawable?.start()
        // Each view's Folme state is cleaned before its "start" and "end" states are defined
        // again, so states from a previous run cannot mix into this one.
        Folme.useAt(subtitlePlaceholder).state().clean()
        Folme.useAt(subtitlePlaceholder).state()
            .set("start")
            .add(ViewProperty.ALPHA, 0)
            .add(ViewProperty.SCALE_X, 0)
            .add(ViewProperty.SCALE_Y, 0)
            .set("end")
            .add(ViewProperty.ALPHA, 1)
            .add(ViewProperty.SCALE_X, 1)
            .add(ViewProperty.SCALE_Y, 1)
            .setTo("start", AnimConfig().setEase(-2, 0.7f, 0.4f))
            .to("end", AnimConfig().setDelay(500L).setEase(-2, 0.7f, 0.5f))
        Folme.useAt(detailBlur).state().clean()
        // The blur slides from Y 1500 to Y 30 while it fades in, with no custom AnimConfig.
        Folme.useAt(detailBlur).state()
            .set("start")
            .add(ViewProperty.Y, 1500)
            .add(ViewProperty.ALPHA, 0)
            .set("end")
            .add(ViewProperty.Y, 30)
            .add(ViewProperty.ALPHA, 1)
            .setTo("start", null as AnimConfig?)
            .to("end", null as AnimConfig?)
        headerLayout?.visibility = View.VISIBLE
        detailContainer?.visibility = View.VISIBLE
        iconView?.visibility = View.VISIBLE
        Folme.useAt(headerLayout, detailContainer, iconView).state().clean()
        // Header, details and icon fade in together after a 500 ms delay, at the same time as the
        // subtitle placeholder.
        Folme.useAt(headerLayout, detailContainer, iconView).state()
            .set("start")
            .add(ViewProperty.ALPHA, 0.0f)
            .set("end")
            .add(ViewProperty.ALPHA, 1.0f)
            .setTo("start")
            .to("end", AnimConfig().setDelay(500L).setEase(-2, 0.99f, 0.5f))
        Folme.useAt(alarmLayout).state().clean()
        // The alarm toggle scales up after an 800 ms delay, so it appears last.
        Folme.useAt(alarmLayout).state()
            .set("start")
            .add(ViewProperty.SCALE_X, 0)
            .add(ViewProperty.SCALE_Y, 0)
            .set("end")
            .add(ViewProperty.SCALE_X, 1)
            .add(ViewProperty.SCALE_Y, 1)
            .setTo("start", AnimConfig().setEase(-2, 0.7f, 0.4f))
            .to("end", AnimConfig().setDelay(800L).setEase(-2, 0.7f, 0.5f))
        animationsPlayed = true
    }

    private fun stopAnimation() {
        animationDrawable?.stop()
    }

    /**
     * Stopping the frame animation is posted to the animation view's queue. The event is persisted
     * only when the reminder toggle has an odd number of taps.
     */
    override fun onPause() {
        super.onPause()
        animationView?.post { stopAnimation() }
        if (reminderChanged) {
            EventPersister.save(context, birthdayEvent)
        }
    }

    /**
     * Hiding the card runs the same steps as a pause, so it also stops the animation and saves any
     * reminder change.
     */
    override fun onHide() {
        super.onHide()
        onPause()
    }

    /**
     * Called only on large screens. It converts 20dp to pixels for the details' top margin, which
     * requires the container's layout params to be MarginLayoutParams, and it limits the name to
     * one line.
     */
    private fun adjustTopMargin() {
        val params = detailContainer?.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20f,
                resources.displayMetrics
            ).toInt()
        detailContainer?.layoutParams = params
        nameView?.maxLines = 1
    }
}
