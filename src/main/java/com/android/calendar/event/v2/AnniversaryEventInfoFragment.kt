/*
 * Shows one anniversary event: it loads the event from a repository and binds its title, count,
 * Gregorian or lunar date, date range and reminder state into views found in onCreateView. It then
 * plays a staged enter animation. Three flags tie that animation to loading and visibility:
 * eventLoaded is set after binding, pendingShow holds the last visibility signal, and
 * animationStarted blocks a second run. Because startEnterAnimation returns early until the event
 * is bound, the animation can be started from onEventLoad, onResume or onUserVisibleChanged.
 * Companion functions act as click, dialog and animation callbacks and take the fragment as an
 * explicit argument, and two listener classes turn an animated "x" value into a gradient shader on
 * a text view.
 */
package com.android.calendar.event.v2

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.calendar.CalendarResIdBlockOne
import com.android.calendar.CalendarResIdBlockTwo
import com.android.calendar.ColorRes
import com.android.calendar.ResourceIds
import com.android.calendar.ResourceIdsPrimary
import com.android.calendar.ResourceIdsTertiary
import com.android.calendar.StringIds
import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.AnniversaryEvent
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.DeleteEventHelper
import com.android.calendar.event.EventPersister
import com.miui.calendar.util.DeviceUtils
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.LunarDateUtil
import com.miui.calendar.util.ViewUtils
import dateformat.DateFormatUtil
import functions.Function1Kt
import miuix.animation.Folme
import miuix.animation.FolmeEase
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.animation.property.ViewProperty
import reminder.ReminderHelper
import repository.AnniversaryEventRepository
import java.util.Calendar
import java.util.Formatter
import java.util.Locale

class AnniversaryEventInfoFragment : BaseEventInfoFragment<AnniversaryEvent>() {
  /**
   * Last visibility passed to onUserVisibleChanged; onEventLoad and onResume read it to decide
   * whether the enter animation may start now.
   */
  private var pendingShow = false
  /**
   * Set by both the low-end path and the animated path of startEnterAnimation and never reset, so
   * the enter animation runs at most once per fragment instance.
   */
  private var animationStarted = false
  /**
   * Becomes true only after bindEventData has run in onEventLoad; onEditEvent and
   * startEnterAnimation check it before they read mAnniversaryEvent or measure bound texts.
   */
  private var eventLoaded = false
  private var rootView: View? = null
  /**
   * Assigned only in onEventLoad; the alarm click listener that reads it is installed during
   * binding, after this assignment.
   */
  private lateinit var mAnniversaryEvent: AnniversaryEvent
  private var descriptionView: View? = null
  private var contentLayout: ViewGroup? = null
  private var headerLayout: ViewGroup? = null
  private var yearText: TextView? = null
  private var dayText: TextView? = null
  private var dayIcon: ImageView? = null
  private var monthText: TextView? = null
  private var dateRangeText: TextView? = null
  private var countDownText: TextView? = null
  private var titleText: TextView? = null
  private var alarmIcon: ImageView? = null
  private var alarmText: TextView? = null
  private var alarmLayout: LinearLayout? = null
  /**
   * Collects contentLayout children as they are prepared for the enter animation;
   * startChildAnimations walks the whole list to give each entry its staggered delay.
   */
  private var animatedViews: MutableList<View>? = ArrayList()
  /**
   * Both tags include this instance's hash code, so each fragment drives and cleans its own Folme
   * value targets.
   */
  private val titleAnimTag: String = "titleAnim#" + this.hashCode()
  private val countDayAnimTag: String = "countDayAnim#" + this.hashCode()

  override fun loadEvent(eventId: Long): AnniversaryEvent {
    return AnniversaryEventRepository.query(this.context, eventId)
  }

  override fun onEventLoad(event: AnniversaryEvent) {
    this.mAnniversaryEvent = event
    this.bindEventData()
    this.eventLoaded = true
    // A screen resumed before its event was bound starts its enter animation now, over the bound texts.
    if (this.pendingShow && !this.animationStarted) {
      this.startEnterAnimation()
    }
  }

  override fun isEditable(): Boolean {
    return true
  }

  /**
   * Returns without a dialog when one is already showing or no event id exists; the dismiss
   * listener or the confirm callback clears the showing flag again.
   */
  override fun showDeleteDialog(onConfirm: Function1Kt?) {
    if (this.isDeleteDialogShowing()) {
      return
    }
    if ((this.getEventInfo()?.eventId == null)) {
      return
    }
    val dialog = DeleteEventHelper(this.context, this.activity, false)
    dialog.setOnDismissListener { onDeleteDialogDismiss(this, it) }
    // Begin and end times are passed as 0 and the id comes from the event info; on confirm,
    // reminders are refreshed before the caller's callback runs.
    dialog.delete(0L, 0L, this.getEventInfo()!!.eventId, 2, { onDeleteConfirmed(this, onConfirm) }, true)
    this.setDeleteDialogShowing(true)
  }

  override fun onEditEvent() {
    super.onEditEvent()
    // The begin and end extras come from the bound event, so editing waits for the load; both
    // carry the same instant, with allDay set.
    if (this.getEventInfo()?.eventId != null && (this.eventLoaded && this.context != null)) {
      val eventsUri = CalendarContract.Events.CONTENT_URI
      val eventUri = ContentUris.withAppendedId(eventsUri, this.getEventInfo()!!.eventId)
      val intent = Intent("android.intent.action.EDIT", eventUri)
      intent.putExtra("beginTime", this.mAnniversaryEvent.getTimeMillis())
      intent.putExtra("endTime", this.mAnniversaryEvent.getTimeMillis())
      intent.putExtra("allDay", true)
      intent.putExtra("extra_key_edit_type", 2)
      intent.setClass(this.requireContext(), EditEventActivity::class.java)
      this.startActivity(intent)
      // The host activity finishes after the editor starts, so returning from the editor does not
      // come back to this info screen.
      val hostActivity = this.activity
      if (hostActivity != null) {
        hostActivity.finish()
      }
    }
  }

  override fun onUserVisibleChanged(visible: Boolean) {
    super.onUserVisibleChanged(visible)
    // 0 is View.VISIBLE; when the header is not visible, both content and header are made visible
    // before the animation logic runs.
    val headerVisible: Boolean? = this.headerLayout?.let { it.getVisibility() == 0 }
    if (!headerVisible!!) {
      this.contentLayout?.setVisibility(0)
      this.headerLayout?.setVisibility(0)
    }

    // The flag is recorded even when no animation starts, so a later onEventLoad can still start
    // it.
    this.pendingShow = visible
    if (visible && !this.animationStarted) {
      this.startEnterAnimation()
    }
  }

  /**
   * Reuses a cached root view when the base class has one and inflates otherwise; either way every
   * view reference is looked up again from that root.
   */
  override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
    this.rootView = this.getCachedView()
    if (this.rootView == null) {
      this.rootView = inflater.inflate(ResourceIdsPrimary.anniversaryEventInfo, group, false)
    }

    this.rootView?.setOnClickListener { onRootClick(this, it) }

    this.descriptionView = this.rootView?.findViewById(ResourceIds.descriptionContainer)

    this.contentLayout = this.rootView?.findViewById(ResourceIds.contentLayout)

    this.headerLayout = this.rootView?.findViewById(ResourceIds.headerLayout)

    this.yearText = this.rootView?.findViewById(ResourceIds.yearText)

    this.dayText = this.rootView?.findViewById(ResourceIds.dayText)

    this.dayIcon = this.rootView?.findViewById(ResourceIds.dayIcon)

    this.monthText = this.rootView?.findViewById(ResourceIds.monthText)

    this.dateRangeText = this.rootView?.findViewById(ResourceIds.dateRangeText)

    this.countDownText = this.rootView?.findViewById(ResourceIds.countDownText)

    this.titleText = this.rootView?.findViewById(ResourceIds.titleText)

    this.alarmIcon = this.rootView?.findViewById(ResourceIds.alarmIcon)

    this.alarmText = this.rootView?.findViewById(ResourceIds.alarmText)

    this.alarmLayout = this.rootView?.findViewById(ResourceIds.alarmLayout)
    return this.rootView
  }

  override fun onDestroy() {
    // Cleans the value animations under this instance's tags, so their listeners stop setting
    // shaders on text views after the fragment is destroyed.
    Folme.useValue(*arrayOf<Any>(titleAnimTag)).clean()
    Folme.useValue(*arrayOf<Any>(countDayAnimTag)).clean()
    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // If the fragment was never flagged visible and has not animated, the else branch calls
    // onUserVisibleChanged(true), which starts the animation. So a resume leaves the enter animation
    // started once, or, while the event is still loading, to onEventLoad.
    if (this.pendingShow && !this.animationStarted) {
      this.startEnterAnimation()
    } else {
      this.onUserVisibleChanged(true)
    }
  }

  private fun bindEventData() {
    // Returns without binding when there is no context, since the resource lookups below need one.
    if (this.context == null) {
      return
    }
    LayoutUtils.setTextWithMaxLength(titleText, mAnniversaryEvent.getContent(), 100)
    val textColor = this.resources.getColor(ColorRes.countDownTextColor)
    val anniversaryDesiredDay = getEventInfo()?.desiredDay
    // A positive anniversary count shows the anniversary text; otherwise the day count from
    // calDays is shown. Both counts use the event info's desiredDay, which may be null.
    val anniversaryCount = mAnniversaryEvent.calAnniversary(anniversaryDesiredDay)
    val daysDesiredDay = getEventInfo()?.desiredDay
    val dayCount = mAnniversaryEvent.calDays(daysDesiredDay)
    val unitTextSize = this.resources.getDimensionPixelSize(CalendarResIdBlockOne.countDownUnitTextSize)
    if (anniversaryCount > 0) {
      val countView = this.countDownText
      if (countView != null) {
        LayoutUtils.setCountText(this.requireContext(), countView, ResourceIdsTertiary.anniversaryCountText, textColor, this.resources.getDimensionPixelSize(CalendarResIdBlockOne.countDownNumberTextSize), anniversaryCount, 3, unitTextSize)
      }
    } else {
      val countView = this.countDownText
      if (countView != null) {
        LayoutUtils.setCountText(this.requireContext(), countView, ResourceIdsTertiary.dayCountText, textColor, this.resources.getDimensionPixelSize(CalendarResIdBlockOne.countDownNumberTextSize), dayCount, 3, unitTextSize)
      }
    }

    // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH; a March date gives
    // month index 2, which is shown as 3.
    val calendar = Calendar.getInstance()
    calendar.setTimeInMillis(this.mAnniversaryEvent.getTimeMillis())
    val year = calendar.get(1)
    val month = calendar.get(2) + 1
    val day = calendar.get(5)
    yearText?.text = year.toString()
    val formatter = Formatter(StringBuilder(50), Locale.getDefault())
    val startMillis = this.mAnniversaryEvent.getTimeMillis()
    // Start and end are the same instant, so the range formats as one date in the app's time zone.
    val dateRange = DateUtils.formatDateRange(
      this.context,
      formatter,
      startMillis,
      mAnniversaryEvent.getTimeMillis(),
      32770,
      Utils.getTimeZone(this.context)
    )

    dateRangeText?.setText(dateRange.toString())

    if (mAnniversaryEvent.getDateType() != 1) {
      monthText?.text = month.toString()

      // Restores the day views, because the lunar branch may have hidden them when this view was
      // bound before.
      dayText?.visibility = 0

      dayIcon?.visibility = 0

      dayText?.text = day.toString()

      val dateTextSize = resources.getDimensionPixelSize(CalendarResIdBlockOne.dateTextSize).toFloat()

      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size in pixels from getDimensionPixelSize is
      // used as is.
      dayText?.setTextSize(0, dateTextSize)

      monthText?.setTextSize(0, dateTextSize)
    } else {
      // Lunar date: the year comes from the converted date, month and day are shown as one text
      val lunarDate = LunarDateUtil.calLunar(year, calendar.get(2), day)
      yearText?.text = lunarDate[0].toString()

      monthText?.text = DateFormatUtil.formatLunarMonthDay(calendar)

      dayIcon?.visibility = 8

      dayText?.visibility = 8
    }

    // Joins the texts just bound into one content description on the description container, so it
    // follows whichever date branch ran.
    val description: StringBuilder = StringBuilder()
    description.append(yearText?.text).append('-').append(monthText?.text).append('-').append(dayText?.text).append(' ').append(dateRangeText?.text).append(' ').append(countDownText?.text).append(' ').append(titleText?.text)
    descriptionView?.contentDescription = description.toString()

    // The alarm row is shown and gets a new listener on every bind; each click toggles the flag,
    // saves it and redraws the row.
    alarmLayout?.visibility = 0
    updateAlarmState(mAnniversaryEvent.isNeedAlarm())
    alarmLayout?.setOnClickListener { onAlarmClick(this, it) }
    ViewUtils.applyTouchEffect(alarmLayout)
  }

  private fun updateAlarmState(needAlarm: Boolean?) {
    // Icon, label and background change together, so the three always match the flag.
    if (needAlarm!!) {
      this.alarmIcon?.setImageResource(CalendarResIdBlockTwo.alarmOnIcon)
      this.alarmText?.text = context?.resources?.getString(StringIds.alarmOn)
      this.alarmLayout?.background = context?.resources?.getDrawable(CalendarResIdBlockTwo.alarmOnBackground)

    } else {
      this.alarmIcon?.setImageResource(CalendarResIdBlockTwo.alarmOffIcon)
      this.alarmText?.text = context?.resources?.getString(StringIds.alarmOff)
      this.alarmLayout?.background = context?.resources?.getDrawable(CalendarResIdBlockTwo.alarmOffBackground)

    }

  }

  private fun startEnterAnimation() {
    // The count's reveal measures the bound count, so nothing starts before the event is bound.
    if (!this.eventLoaded) {
      return
    }
    // Looks up the content layout as a RelativeLayout. The child work is posted so it runs after
    // layout, once widths and margins are measured.
    val view = rootView?.findViewById<RelativeLayout>(ResourceIds.contentLayout)
    val countDownLayout = rootView?.findViewById<LinearLayout>(ResourceIds.countDownLayout)
    // Low-end devices skip every Folme animation: the children get their pivots and become
    // visible, and the count appears at once.
    if (DeviceUtils.isLowEndDevice()) {
      view?.post { setupChildViews(view, this) }
      countDownLayout?.visibility = 0
      countDownText?.visibility = 0


      this.animationStarted = true
      return
    }

    view?.post{
      startChildAnimations(view, this)
    }

    countDownLayout?.visibility = 0
    // Clears any earlier state on the count layout before the new start and end states are
    // defined.
    Folme.useAt(countDownLayout).state().clean()
    // The count layout starts transparent at scale 1.35 and settles, after a 200 ms delay, to
    // opaque at scale 1; alpha uses its own ease.
    Folme.useAt(countDownLayout).state().setup("start").add(ViewProperty.ALPHA,0).add(ViewProperty.SCALE_X,1.35f).add(ViewProperty.SCALE_Y,1.35f).setup("end").add(ViewProperty.ALPHA,1).add(ViewProperty.SCALE_X,1).add(ViewProperty.SCALE_Y,1).setTo("start").to("end", AnimConfig().setDelay(200L).setEase(6, 1500.0f), AnimConfig().setSpecial(ViewProperty.ALPHA,0L).setEase(3,500F))

    // Posted so countDownText has a measured width when animateCountDay reads it.
    countDownText?.post {
      startCountDayEnterAnimation(this)
    }




    this.animationStarted = true
  }

  private fun animateTitle(view: TextView?) {
    // Animates "x" from 0 to the view's measured width. The listener turns each step into the
    // gradient's right edge, so the title is revealed left to right. A width of 0 before layout
    // would leave no range, which is why callers post.
    val config = AnimConfig().setEase(FolmeEase.accelerateInterpolator(2000L)).addListeners(AlphaGradientListener(view))
    val style = Folme.useValue(titleAnimTag).setTo("x", 0f)
    style.to("x", view!!.getMeasuredWidth().toFloat(), config)
  }

  private fun animateCountDay(view: TextView?) {
    // Same reveal as animateTitle, under its own tag and with the opaque listener, for the count
    // text.
    val config = AnimConfig().setEase(FolmeEase.accelerateInterpolator(2000L)).addListeners(OpaqueGradientListener(view))
    val style = Folme.useValue(countDayAnimTag).setTo("x", 0f)
    style.to("x", view!!.getMeasuredWidth().toFloat(), config)
  }

  companion object {
    private fun onRootClick(fragment: AnniversaryEventInfoFragment, view: View?) {
      fragment.handleRootClick()
    }

    private fun onDeleteDialogDismiss(fragment: AnniversaryEventInfoFragment, dialog: DialogInterface?) {
      fragment.setDeleteDialogShowing(false)
    }

    private fun onDeleteConfirmed(fragment: AnniversaryEventInfoFragment, onConfirm: Function1Kt?) {
      // Refreshes reminders before onConfirm runs, because deleting the event changes which
      // reminders exist.
      ReminderHelper.refresh(fragment.context)
      if (onConfirm != null) {
        onConfirm.invoke(2)
      }
      fragment.setDeleteDialogShowing(false)
    }

    private fun onAlarmClick(fragment: AnniversaryEventInfoFragment, view: View?) {
      // Toggles the flag, persists the event, then redraws from the stored flag, so the row shows
      // what was saved.
      fragment.mAnniversaryEvent.setNeedAlarm(!fragment.mAnniversaryEvent.isNeedAlarm())
      EventPersister.save(fragment.context, fragment.mAnniversaryEvent)
      fragment.updateAlarmState(fragment.mAnniversaryEvent.isNeedAlarm())
    }

    private fun setupChildViews(layout: RelativeLayout, fragment: AnniversaryEventInfoFragment) {
      val childCount = layout.childCount
      for (i in 0..<childCount) {
        val child = layout.getChildAt(i)
        child.visibility = View.VISIBLE
        // Pivot on the child's right edge, shifted by its left margin
        var pivotX = child.width.toFloat()
        val layoutParams = child.layoutParams
        val marginParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
        pivotX += (
          if(marginParams != null) {
            marginParams.leftMargin
          } else {
            0
          }
        ).toFloat()
        child.pivotX  = pivotX
        child.pivotY  = child.y

        child.invalidate()
        // Children are appended on every call, so the list grows with each call.
        fragment.animatedViews?.add(child)
      }
      fragment.titleText?.visibility = View.VISIBLE

    }

    private fun startChildAnimations(layout: RelativeLayout, fragment: AnniversaryEventInfoFragment) {
      val childCount = layout.childCount
      for (i in 0..<childCount) {
      val child = layout.getChildAt(i)
      child.visibility = View.VISIBLE
      // Pivot on the child's right edge, shifted by its left margin
      var pivotX = child.width.toFloat()
      val layoutParams = child.layoutParams
      val marginParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
      pivotX += (
              if(marginParams != null) {
                marginParams.leftMargin
              } else {
                0
              }
              ).toFloat()
      child.pivotX  = pivotX
      child.pivotY  = child.y

      child.invalidate()
      fragment.animatedViews?.add(child)
      }
      // Delay is 100 + (size − i) × 30 ms; with four children, index 0 waits 220 ms and index 3
      // waits 130 ms.
      for (i in fragment.animatedViews!!.indices) {

        val child = fragment.animatedViews!![i]

        // Cleaning first means state left from an earlier run does not carry into the new start
        // and end states.
        Folme.useAt(child).state().clean()
        // Later children start earlier, rotating and fading in from the start state
        Folme.useAt(child).state().setup("start").add(ViewProperty.ROTATION, 35).add(ViewProperty.ALPHA, 0).setup("end").add(ViewProperty.ROTATION, 0).add(ViewProperty.ALPHA, 1).setTo("start").to("end", AnimConfig().setDelay(100+((fragment.animatedViews!!.size-i)* 30).toLong()), AnimConfig().setSpecial(ViewProperty.ROTATION, 0L).setEase(3, 1500F), AnimConfig().setSpecial(ViewProperty.ALPHA,0L).setEase(3,500F))
      }
      fragment.titleText?.visibility = View.VISIBLE
      fragment.animateTitle(fragment.titleText)
    }

    private fun startCountDayEnterAnimation(fragment: AnniversaryEventInfoFragment) {
      fragment.countDownText?.visibility = View.VISIBLE
      fragment.animateCountDay(fragment.countDownText)
    }
  }

  /**
   * The gradient runs from x = 0 to the animated x with four evenly spaced colour stops; CLAMP
   * repeats the last stop beyond x. It differs from OpaqueGradientListener only in its colour
   * values.
   */
  private class AlphaGradientListener(private val textView: TextView?) : TransitionListener() {
    override fun onUpdate(target: Any?, updateList: MutableCollection<UpdateInfo>?) {
      super.onUpdate(target, updateList)
      // Only updates carrying "x" change the text; each one builds a new LinearGradient and
      // invalidates the view so the next frame draws it.
      val update = UpdateInfo.findByName(updateList, "x")
      if (update != null) {
        val value = update.floatValue
        val shader = LinearGradient(
          0.0f, 0.0f, value, 0.0f, 
          intArrayOf(Color.parseColor("#BFFFFFFF"), Color.parseColor("#BFFFFFFF"), Color.parseColor("#BFFFFFFF"), Color.parseColor("#00FFFFFF")), 
          null as FloatArray?, Shader.TileMode.CLAMP)
        textView?.paint?.setShader(shader)
        textView?.invalidate()
      }
    }
  }

  /**
   * Draws the count text's reveal in the same way as AlphaGradientListener, with its own set of
   * colour stops.
   */
  private class OpaqueGradientListener(private val textView: TextView?) : TransitionListener() {
    override fun onUpdate(target: Any?, updateList: MutableCollection<UpdateInfo>?) {
      super.onUpdate(target, updateList)
      val update = UpdateInfo.findByName(updateList, "x")
      if (update != null) {
        val value = update.floatValue
        val shader = LinearGradient(
          0.0f, 0.0f, value, 0.0f,
          intArrayOf(Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFFF"), Color.parseColor("#00FFFFFF")),
          null as FloatArray?, Shader.TileMode.CLAMP)
        textView?.paint?.setShader(shader)
        textView?.invalidate()
      }
    }
  }
}
