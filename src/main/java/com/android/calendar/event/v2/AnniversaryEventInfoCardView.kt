/*
 * Shows one anniversary event in a popup card and handles its alarm toggle, edit and delete
 * actions. Construction reads an optional desired_day argument, inflates the layout into the card,
 * starts entry animations and calls bindViews. onEventLoad casts the loaded Event and passes it to
 * setEvent2, which stores it in event2 and fills every view in bindEvent. Alarm taps flip the
 * event's isNeedAlarm flag and the alarmToggled flag, and onPause saves the event only while
 * alarmToggled is set. onHide stops the two named shimmer animations before calling onPause, so a
 * pending alarm change is saved when the card hides.
 */
package com.android.calendar.event.v2

import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.calendar.R
import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.AnniversaryEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EventPersister
import com.android.calendar.event.v2.padagendacarddialog.BaseEventInfoCardView
import com.miui.calendar.util.Logger
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.LunarDateUtil
import com.miui.calendar.util.ViewUtils

import dateformat.DateFormatUtil

import repository.AnniversaryEventRepository

import reminder.ReminderHelper

import java.util.Calendar
import java.util.Formatter
import java.util.Locale

import miuix.animation.Folme
import miuix.animation.FolmeEase
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.animation.property.ViewProperty

open class AnniversaryEventInfoCardView(
    context: Context,
    popupWindow: PopupWindow,
    arguments: Bundle
) : BaseEventInfoCardView(context, popupWindow, arguments) {
    /**
     * View.inflate with this card as root attaches the layout and returns the root, so after
     * initViews this refers to the card itself.
     */
    private var rootView: View? = null
    /**
     * Null until setEvent2 runs; bindEvent, onDismissed and onPause all read it afterwards.
     */
    private var event2: AnniversaryEvent? = null

    private var yearView: TextView? = null
    private var monthView: TextView? = null
    private var dayView: TextView? = null
    private var dayIcon: ImageView? = null
    private var titleView: TextView? = null
    private var dateRangeView: TextView? = null
    private var countDayView: TextView? = null
    /**
     * Starts false; startAnimations sets it to true after queuing the entry animations.
     */
    private var animated = false

    private var alarmIcon: ImageView? = null
    private var alarmLabel:TextView? = null
    /**
     * Moved to the desired_day instant when that argument is present; otherwise it keeps the
     * construction time.
     */
    private var calendar = Calendar.getInstance()
    private var hasDesiredDay = false

    /**
     * Collects every child of the content layout that animateChildrenIn animates.
     */
    private var animatedViews: MutableList<View>? = ArrayList()
    /**
     * Keys for the two Folme value animations; onHide cleans them up by these same names.
     */
    private val titleAnimName = "titleAnim"
    private val countDayAnimName = "countDayAnim"
    /**
     * Flips on every alarm tap, so two taps leave it false and onPause then skips the save.
     */
    private var alarmToggled = false
    private var alarmButton: LinearLayout? = null


    private var summaryLayout: RelativeLayout? = null


    init {
        // When desired_day is present, calendar takes that instant and hasDesiredDay records that
        // it came from the arguments.
        if (arguments.containsKey("desired_day")) {
            calendar.timeInMillis = arguments.getLong("desired_day")
            hasDesiredDay = true
        }
        // initViews must run first, because startAnimations and bindEvent read the view fields it
        // fills.
        initViews()
        if (!animated) {
            startAnimations()
        }
        bindViews()
    }

    /**
     * A true value shows the alarm-on icon, the unsubscribe label and the blue background; false
     * shows the alarm-off icon, the subscribe label and the default background.
     */
    private fun updateAlarmState(needAlarm: Boolean?) {
        // The non-null assertion throws if event2, and so its flag, is null.
        if (needAlarm!!) {
            alarmIcon?.setImageResource(R.drawable.cal_ic_alarm_on_dynamic)
            alarmLabel?.setText(this.getContext()?.getResources()?.getString(R.string.unsubscribe_alarm))
            val drawable = this.getContext()?.getResources()?.getDrawable(R.drawable.alarm_button_blue)
            alarmButton?.setBackground(drawable)
        } else {
            alarmIcon?.setImageResource(R.drawable.cal_ic_alarm_off_dynamic)
            alarmLabel?.setText(this.getContext()?.getResources()?.getString(R.string.subscribe_alarm))
            val drawable = this.getContext()?.getResources()?.getDrawable(R.drawable.alarm_button_bg)
            alarmButton?.setBackground(drawable)
        }
    }

    private fun startAnimations() {

        val layout: RelativeLayout? =
            rootView?.findViewById(R.id.cal_content_layout)
        val mButton: LinearLayout? =
            rootView?.findViewById(R.id.alarm_button_layout)

        // Posted so it runs after layout, when child widths and positions are known for the pivot
        // math.
        layout?.post(Runnable { animateChildrenIn(layout, this) })

        if (mButton != null) {
            mButton?.setVisibility(View.VISIBLE)
        }
        // On devices that LayoutUtils reports as low performance, the button just appears with no
        // fade or scale.
        if (!LayoutUtils.isLowPerformance()) {
            // clean drops any earlier state on the button, so the start state is applied fresh
            // each time.
            Folme.useAt(mButton).state().clean()
            // The button jumps to alpha 0 at 1.35 scale, then animates to alpha 1 at normal size.
            Folme.useAt(mButton).state().setup("start")
                .add(ViewProperty.ALPHA, 0)
                .add(ViewProperty.SCALE_X, 1.35f)
                .add(ViewProperty.SCALE_Y, 1.35f)
                .setup("end")
                .add(ViewProperty.ALPHA, 1)
                .add(ViewProperty.SCALE_X, 1)
                .add(ViewProperty.SCALE_Y, 1)
                .setTo("start")
                .to("end",arrayOfNulls<AnimConfig>(1).get(0))
        }

        // Also posted, because the shimmer needs the measured width of the count view.
        countDayView?.post(Runnable { animateCountDay(this) })
        animated = true
    }

    private fun initViews() {
        rootView = View.inflate(getContext(), R.layout.cal_scrollable_schedule_view_anniversary, this)

        yearView = rootView?.findViewById(R.id.cal_year)
        dayView = rootView?.findViewById(R.id.cal_day)
        dayIcon = rootView?.findViewById(R.id.cal_spline)
        monthView = rootView?.findViewById(R.id.cal_month)
        dateRangeView = rootView?.findViewById(R.id.cal_date_range)
        countDayView = rootView?.findViewById(R.id.cal_count_day)
        titleView = rootView?.findViewById(R.id.cal_title)
        //闹钟
        alarmIcon = rootView?.findViewById(R.id.alarm_icon)
        alarmLabel = rootView?.findViewById(R.id.alarm_label)
        alarmButton = rootView?.findViewById(R.id.alarm_button)
        summaryLayout=rootView?.findViewById(R.id.cal_summary_layout)
    }

    /**
     * Returns early without a context, because the text sizes are converted from dp.
     */
    private fun bindEvent() {
        val p = context ?: return

        LayoutUtils.setEllipsizedText(titleView, event2!!.content, 100)

        val len = titleView?.getText()?.length ?: 0
        // For example, a 60-character title gets 20dp text and a 30-character one gets 26dp.
        if (len > 50) {
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(p, 20f).toFloat())
        } else {
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(p, 26f).toFloat())
        }

        val color = resources.getColor(R.color.cal_accent_color_dark)
        // A positive calAnniversary result switches the count text to the anniversary plural with
        // that number; otherwise the count from calDays is shown with the event plural.
        val firstAnniversary = event2!!.calAnniversary(eventInfo?.desiredDay)
        val days = event2!!.calDays(eventInfo?.desiredDay)
        val pos = resources.getDimensionPixelSize(R.dimen.cal_digit_round_radius_4)
        if (firstAnniversary > 0) {
            LayoutUtils.setCountDayText(
                p,
                countDayView!!,
                R.plurals.cal_anniversary_count_day_for_anniversary,
                color,
                48f,
                firstAnniversary,
                3,
                pos
            )
        } else {
            LayoutUtils.setCountDayText(
                p,
                countDayView!!,
                R.plurals.cal_anniversary_count_day_for_event,
                color,
                48f,
                days,
                3,
                pos
            )
        }
        val startCal = Calendar.getInstance()
        startCal.setTimeInMillis(event2?.timeMillis!!)

        val startYear = startCal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March becomes 3 here.
        val startMonth = startCal.get(Calendar.MONTH) + 1
        val startDay = startCal.get(Calendar.DAY_OF_MONTH)

        yearView?.text = startYear.toString()
        val millis = event2?.timeMillis!!
        val milliseconds = event2?.timeMillis!!
        // With start and end both equal to the event time, formatDateRange gives one date with an
        // abbreviated weekday, in the app's time zone.
        val flags =
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
        val value = DateUtils.formatDateRange(
            context,
            Formatter(StringBuilder(50), Locale.getDefault()),
            millis,
            milliseconds,
            flags,
            Utils.getTimeZone(context)
        )
        dateRangeView?.setText(value.toString())
        // dateType 1 shows a lunar date: the year comes from the first element of calLunar, and
        // the month text carries the lunar month and day, so the day view and its divider icon are
        // hidden.
        if (event2 != null && event2!!.dateType == 1) {
            val times = LunarDateUtil.calLunar(
                startYear,
                startCal.get(Calendar.MONTH),
                startDay
            )
            yearView?.text = times[0].toString()
            monthView?.text = DateFormatUtil.formatLunarMonthDay(startCal)
            dayIcon?.visibility = View.GONE
            dayView?.visibility = View.GONE
        } else {
            // Month and day are padded to two digits, for example 3 and 5 become 03 and 05.
            monthView?.text = if (startMonth < 10) "0" + startMonth else startMonth.toString()
            dayView?.visibility = View.VISIBLE
            dayIcon?.visibility = View.VISIBLE
            dayView?.text = if (startDay < 10) "0" + startDay else startDay.toString()

            // Both fields share one pixel size, because the lunar branch never resets the size it
            // leaves alone.
            val size = resources.getDimensionPixelSize(R.dimen.cal_dimen_71)
            dayView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            monthView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
        if (summaryLayout != null) {
            // Joins the visible texts into one accessibility label; the day text is included even
            // when the lunar branch hides its view.
            summaryLayout!!.contentDescription = "${yearView?.getText()}-${monthView?.getText()}-${dayView?.getText()} ${dateRangeView?.getText()} ${countDayView?.getText()} ${titleView?.getText()}"
        }
        alarmButton?.visibility = View.VISIBLE
        updateAlarmState(event2?.isNeedAlarm)
        // The card is passed explicitly, so toggleAlarm updates this card's event and flags.
        alarmButton?.setOnClickListener { v -> toggleAlarm(this, v) }
        ViewUtils.performClickFeedback(alarmButton)
    }

    private fun startTitleShimmer(textView: TextView?) {
        // Drives a value named x from 0 to the view's measured width; the listener turns each step
        // into a shader.
        val animConfig: AnimConfig = AnimConfig().setEase(FolmeEase.accelerateInterpolator(2000L)).addListeners(
            TitleShimmerListener(textView)
        )
        // Needs a measured width, so it is only reached from posted runnables after layout.
        Folme.useValue(titleAnimName).setTo("x", 0f).to("x", textView!!.measuredWidth.toFloat(), animConfig)
    }

    /**
     * Rebuilds the title's paint shader on each animation step, so the text is revealed from left
     * to right.
     */
    internal class TitleShimmerListener(val view: TextView?) : TransitionListener() {
        override fun onUpdate(toTag: Any?, changedProperties: MutableCollection<UpdateInfo?>?) {
            super.onUpdate(toTag, changedProperties)

            val info = UpdateInfo.findByName(changedProperties, "x")
            if (info != null) {
                val width = info.floatValue
                // With null positions the four colors are spaced evenly at 0, 1/3, 2/3 and 1 of x.
                // CLAMP keeps the transparent end color past x. At width 300 and x 150, the text
                // is translucent white up to 100, fades out by 150 and is hidden beyond.
                val shader = LinearGradient(
                    0f, 0f, width, 0f,
                    intArrayOf(
                        Color.parseColor("#BFFFFFFF"),
                        Color.parseColor("#BFFFFFFF"),
                        Color.parseColor("#BFFFFFFF"),
                        Color.parseColor("#00FFFFFF")
                    ), null, Shader.TileMode.CLAMP
                )

                // Setting a shader on the paint overrides the text color; invalidate redraws the
                // view with it.
                view?.paint?.setShader(shader)

                view?.invalidate()
            }
        }
    }

    private fun startCountDayShimmer(textView: TextView?) {
        val animConfig: AnimConfig = AnimConfig().setEase(FolmeEase.accelerateInterpolator(2000L)).addListeners(
            CountDayShimmerListener(textView)
        )
        // Same sweep as the title, under its own name so each can be cleaned on its own.
        Folme.useValue(countDayAnimName).setTo("x", 0f).to("x", textView!!.measuredWidth.toFloat(), animConfig)
    }

    /**
     * Same reveal as TitleShimmerListener, but the visible part is fully opaque white.
     */
    class CountDayShimmerListener(val view: TextView?) : TransitionListener() {
        override fun onUpdate(toTag: Any?, changedProperties: MutableCollection<UpdateInfo?>?) {
            super.onUpdate(toTag, changedProperties)

            val info = UpdateInfo.findByName(changedProperties, "x")
            if (info != null) {
                val width = info.floatValue
                val shader = LinearGradient(
                    0f, 0f, width, 0f,
                    intArrayOf(
                        Color.parseColor("#FFFFFFFF"),
                        Color.parseColor("#FFFFFFFF"),
                        Color.parseColor("#FFFFFFFF"),
                        Color.parseColor("#00FFFFFF")
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )

                view?.paint?.setShader(shader)

                view?.invalidate()
            }
        }
    }


    override fun loadEvent(eventId: Long): AnniversaryEvent? {
        // Returns whatever the repository finds for the id, including null.
        val event: AnniversaryEvent? = AnniversaryEventRepository.query(context, eventId)
        return event
    }


    protected open fun setEvent2(event: AnniversaryEvent) {
        event2 = event
        bindEvent()
    }

    override fun getNeedRefreshOnResume(): Boolean {
        // Always true, so the card asks to be refreshed on every resume.
        return true
    }

    /**
     * Dismissing the card opens the editor, and only when both an event id and a loaded event
     * exist.
     */
    override fun onDismissed() {
        super.onDismissed()

        Logger.debug("Cal:D:AnniversaryEventInfoCardView", "edit")
        if (eventInfo?.eventId == null || event2 == null) {
            return
        }
        val p = context ?: return

        val uri =
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventInfo!!.eventId!!)
        val intent = Intent(Intent.ACTION_EDIT, uri)
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An anniversary is a single all-day point, so begin and end are both the event time.
        intent.putExtra("beginTime", event2!!.timeMillis)
        intent.putExtra("endTime", event2!!.timeMillis)
        intent.putExtra("allDay", true)
        intent.putExtra("extra_key_edit_type", 2)
        // Targets EditEventActivity directly instead of resolving the ACTION_EDIT intent.
        intent.setClass(context!!, EditEventActivity::class.java)
        context.startActivity(intent)
    }

    override fun onHide() {
        super.onHide()
        Folme.useValue(titleAnimName).clean()
        Folme.useValue(countDayAnimName).clean()

        // Runs the pause path so a pending alarm change is saved when the card hides.
        onPause()
    }

    override fun showPicker(callback: ((Int) -> Unit)?) {
        Logger.debug("Cal:D:AnniversaryEventInfoCardView", "delete")
        // Prevents a second delete dialog while one is showing; the flag is cleared on cancel or
        // confirm.
        if (deleteDialogVisible) {
            return
        }
        if (eventInfo?.eventId == null) {
            return
        }
        val deleteHelper = DeleteEventHelper(context, mActivity, false)
        deleteHelper.setOnCancelListener { di: DialogInterface? ->
            deleteDialogVisible = false
        }
        // On confirmation, onDeleteConfirm runs; cancelling only resets the dialog flag.
        deleteHelper.delete(
            0,
            0,
            eventInfo!!.eventId!!,
            2,
            { onDeleteConfirm(callback) },
            true
        )


        // Set after delete is called, so the guard covers the dialog the helper shows.
        deleteDialogVisible = true
    }

    private fun onDeleteConfirm(callback: ((Int) -> Unit)?) {
        ReminderHelper.refresh(context)
        // Reports 2 to the caller after reminders are refreshed.
        callback?.invoke(2)
        deleteDialogVisible = false

    }

    override fun onEventLoad(event: Event?) {
        // The cast throws if the loaded event is not an AnniversaryEvent.
        setEvent2(event as AnniversaryEvent)
    }

    override fun onPause() {
        super.onPause()
        // Saves only after an odd number of alarm taps, when the state really differs from the
        // loaded one.
        if (alarmToggled) {
            EventPersister.save(context, event2)
        }
    }

    private fun toggleAlarm(card: AnniversaryEventInfoCardView, v: View?) {
        // Does nothing to the event when it is not loaded yet, but alarmToggled still flips.
        card.event2?.run {
            isNeedAlarm = !isNeedAlarm
        }
        card.alarmToggled = !card.alarmToggled
        card.updateAlarmState(card.event2?.isNeedAlarm)
    }

    companion object {
        /**
         * Works on the passed card, not on an instance, so it can run from a posted runnable.
         */
        private fun animateChildrenIn(relativeLayout: RelativeLayout, card: AnniversaryEventInfoCardView) {
            if (!LayoutUtils.isLowPerformance()) {
                val childCount: Int = relativeLayout.getChildCount()
                // Each child is shown and pivoted on its right edge plus its left margin; for
                // example, width 200 with margin 16 gives pivotX 216. The pivot height is the
                // child's y.
                for (i in 0 until childCount) {
                    val childAt: View = relativeLayout.getChildAt(i)
                    childAt.visibility = View.VISIBLE
                    val width = childAt.width.toFloat()
                    val layoutParams = childAt.layoutParams
                    val marginLayoutParams =
                        if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                    val offset = marginLayoutParams?.leftMargin ?: 0
                    childAt.pivotX = width + offset
                    childAt.pivotY = childAt.y
                    childAt.invalidate()

                    card.animatedViews?.add(childAt)
                }
                // Every collected view rotates from 35 degrees to 0 and fades from alpha 0 to only
                // 0.5.
                for (j in card.animatedViews!!.indices) {
                    val view: View = card.animatedViews!!.get(j)
                    Folme.useAt(*arrayOf<View?>(view)).state().clean()
                    Folme.useAt(*arrayOf<View?>(view)).state().setup("start")
                        .add(ViewProperty.ROTATION, 35)
                        .add(ViewProperty.ALPHA, 0)
                        .setup("end")
                        .add(ViewProperty.ROTATION, 0)
                        .add(ViewProperty.ALPHA, 0.5f)
                        .setTo("start")
                        .to("end", arrayOfNulls<AnimConfig>(1).get(0))
                }
                if (!LayoutUtils.isLowPerformance()) {
                    card.startTitleShimmer(card.titleView)
                }
            }
            // The title is shown on every device, even when its animations are skipped.
            card.titleView?.visibility = View.VISIBLE
        }

        private fun animateCountDay(card: AnniversaryEventInfoCardView) {
            // The count view appears at once; only its shimmer depends on device performance.
            card.countDayView?.visibility = View.VISIBLE
            if (!LayoutUtils.isLowPerformance()) {
                card.startCountDayShimmer(card.countDayView)
            }
        }
    }
}
