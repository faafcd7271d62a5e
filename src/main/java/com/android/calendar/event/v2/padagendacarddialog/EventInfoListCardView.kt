/*
 * Builds a card that lists every event relevant to one day and opens a detail card when a row is
 * tapped. Construction inflates the layout, writes the title, then starts a coroutine on the main
 * thread that awaits prepareSingleCardList2 running on the IO dispatcher and hands its result to
 * EventAdapter. prepareSingleCardList2 merges repository events with loaded anniversaries and
 * countdowns, filters them against desiredDay and settings, and returns them in a fixed group
 * order. The adapter picks a bind method by eventType for each row, and a tap builds a Bundle and
 * a detail card view that goes to Callback.onViewAttached before Callback.onCardDismissed. All
 * parts share weakContext and desiredDay, and cancelLoadTask stops the pending load.
 */
package com.android.calendar.event.v2.padagendacarddialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.DateUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.calendar.common.Utils
import com.android.calendar.common.event.schema.AnniversaryEvent
import com.android.calendar.common.event.schema.BirthdayEvent
import com.android.calendar.common.event.schema.CountdownEvent
import com.android.calendar.common.event.schema.CreditEvent
import com.android.calendar.common.event.schema.ElectricityBillEvent
import com.android.calendar.common.event.schema.Event
import com.android.calendar.common.event.schema.FlightEvent
import com.android.calendar.common.event.schema.GasBillEvent
import com.android.calendar.common.event.schema.HotelEvent
import com.android.calendar.common.event.schema.LoanEvent
import com.android.calendar.common.event.schema.MovieEvent
import com.android.calendar.common.event.schema.TrainEvent
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventUtils
import com.android.calendar.event.v2.EventClickTracker
import com.android.calendar.homepage.AllInOneActivity
import com.android.calendar.settings.CalendarSettings
import com.android.calendar.settings.SettingUtils
import com.android.calendar.event.v2.AnniversaryEventInfoCardView
import com.android.calendar.event.v2.padagendacarddialog.sms.TrainEventInfoCardView
import com.miui.calendar.util.LocalizationUtils
import com.miui.calendar.util.TimeUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.ViewUtils
import com.xiaomi.calendar.R

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import dateformat.DateFormatUtil
import anniversary.AnniversaryCompute
import birthday.BirthdayRepository
import com.android.calendar.common.event.loader.AnniversaryEventLoader
import com.android.calendar.common.event.loader.CountdownEventLoader
import com.android.calendar.common.event.loader.EPLoader
import repository.EventRepository
import countdown.CountdownCompute

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import miuix.recyclerview.widget.RecyclerView

/**
 * Card view for one day's events. A null desiredDay falls back to the moment of construction, and
 * callback receives the detail card that a tapped row opens.
 */
class EventInfoListCardView(
    context: Context,
    desiredDay: Calendar?,
    private val arrowPopupWindow: eb.a_2,
    private val callback: Callback
) : FrameLayout(context) {

    /**
     * The context is held weakly. Most reads use get() with safe calls, but
     * prepareSingleCardList2, the new-event click and the detail card constructors use it directly
     * or with !!, so the context must still be reachable when they run.
     */
    private val weakContext: WeakReference<Context>

    //data
    private var adapter: EventAdapter? = null
    /**
     * Read by the title, the list query, every bind method and the detail bundle. Some methods
     * take a parameter with the same name, which shadows this field.
     */
    private val desiredDay: Calendar = desiredDay ?: Calendar.getInstance()

    //view
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var newEventContainer: View? = null
    /**
     * The empty image and its hint are only ever switched to VISIBLE, by startLoadTask when the
     * list comes back empty.
     */
    private var emptyView: ImageView? = null
    private var emptyTextView: TextView? = null

    // coroutine
    private var scope: CoroutineScope? = null

    /**
     * initViews must run before updateTitle because titleView is looked up there. The scope must
     * exist before startLoadTask, because launching on a null scope returns null and nothing would
     * load.
     */
    init {
        weakContext = WeakReference(context)
        initViews()
        updateTitle()
        // 使用协程获取数据并加载数据进view
        scope = CoroutineScope(Dispatchers.Main)
        startLoadTask()
    }

    /**
     * Runs on the IO dispatcher, called from startLoadTask. It queries events, drops those that do
     * not belong to the day, loads anniversaries and countdowns and sorts each into ascending
     * groups, splits the rest into all-day, birthday and timed lists, and concatenates everything
     * in group order.
     */
    private fun prepareSingleCardList2(
        desiredDay: Calendar
    ): List<Event> {
        // When desiredDay is the current calendar day, the repository call gets 3 instead of 1 as
        // its last argument, and the block below trims the result back to events covering that
        // day.
        val isInCachedRange = TimeUtils.isSameDay(Calendar.getInstance(), desiredDay)
        // Despite its name, today holds the Julian day of desiredDay. It equals the current day
        // only when isInCachedRange is true.
        val today = TimeUtils.getJulianDay(desiredDay)
        val events = EventRepository.getEvents(
            weakContext.get()!!,
            today,
            if (isInCachedRange) 3 else 1
        ).toMutableList()
        if (isInCachedRange) {
            for (info in events) {
                val startDay: Int = info.ex.startJulianDay
                val endDay: Int = info.ex.endJulianDay
                if (!(startDay <= today && endDay >= today) && info.eventType != 3) {
                }
            }
            // 保留当天的日程以及信用卡(3)、贷款(16)提醒
            val it: MutableIterator<*> = events.iterator()
            while (it.hasNext()) {
                val info = it.next() as Event
                val startDay: Int = info.ex.startJulianDay
                val endDay: Int = info.ex.endJulianDay
                // An event is kept if its Julian span covers the day. For example, start 10 and
                // end 12 keep it for day 11. Types 3 and 16 are kept even when their span does not
                // cover the day.
                val normalEvent = startDay <= today && endDay >= today
                val eventType = info.eventType
                val isCredit: Boolean = eventType == 3
                val isLoan: Boolean = eventType == 16
                if (!normalEvent && !isCredit && !isLoan) {
                    it.remove()
                }
            }
        }
        // With holiday display off, events of type 8 and 9 are removed from the repository result
        // only. The loaders called below are not affected by this setting.
        if (!SettingUtils.isHolidayDisplaySettingOn(weakContext.get())) {
            val it: MutableIterator<*> = events.iterator()
            while (it.hasNext()) {
                val info = it.next() as Event
                if (info.eventType == 8 || info.eventType == 9) {
                    it.remove()
                }
            }
        }
        // Details are attached after filtering, so events that were dropped are never enriched.
        EventRepository.attachDetails(weakContext.get(), events)

        // Anniversaries and countdowns are loaded without a day argument. Which ones apply to
        // desiredDay is decided below through calDays.
        val anniversaryEvents = AnniversaryEventLoader.load(weakContext.get())
        EventRepository.attachDetails(weakContext.get(), anniversaryEvents)

        val countdownEvents = CountdownEventLoader.load(weakContext.get())
        EventRepository.attachDetails(weakContext.get(), countdownEvents)

        // When the agenda card is enabled, every loaded anniversary and countdown gets
        // desiredDay's instant as its start time. That start time later feeds the time range and
        // the detail bundle.
        if (Utils.isAgendaCardEnabled()) {
            for (event in anniversaryEvents) {
                event?.startTimeMillis = this.desiredDay.timeInMillis
            }
            for (countdownEvent in countdownEvents) {
                countdownEvent?.startTimeMillis = this.desiredDay.timeInMillis
            }
        }
        //整百天纪念
        val lunarAnniversaries: MutableList<AnniversaryEvent> = ArrayList<AnniversaryEvent>()
        val lunarDaysMap: MutableMap<AnniversaryEvent, Int> = ArrayMap()
        //周年纪念
        val solarAnniversaries: MutableList<AnniversaryEvent> = ArrayList<AnniversaryEvent>()
        val solarYearMap: MutableMap<AnniversaryEvent, Int> = ArrayMap()
        //其余纪念日
        val anniversaries: MutableList<AnniversaryEvent> = ArrayList<AnniversaryEvent>()
        val anniversaryMap: MutableMap<AnniversaryEvent, Int> = ArrayMap()
        if (anniversaryEvents != null) {
            for (event in anniversaryEvents) {
                // Only positive day differences are kept. A positive calAnniversary puts the event
                // in the first group. Otherwise a difference divisible by 100 puts it in the
                // second group, and anything else goes to the third. For example, 300 days with
                // calAnniversary 0 goes to the second group, and 301 days goes to the third.
                val daysDiff: Int = event.calDays(desiredDay)
                if (daysDiff > 0) {
                    val daysDiffSolar: Int = event.calAnniversary(desiredDay)
                    if (daysDiffSolar > 0) {
                        solarAnniversaries.add(event)
                        solarYearMap[event] = daysDiffSolar
                    } else if (daysDiff % 100 == 0) {
                        lunarAnniversaries.add(event)
                        lunarDaysMap[event] = daysDiff
                    } else {
                        anniversaries.add(event)
                        anniversaryMap[event] = daysDiff
                    }
                }
            }
        }
        // The comparator subtracts the stored values, giving ascending order. The !! holds because
        // every event in a group was put into its map in the same branch.
        if (solarYearMap.isNotEmpty()) {
            //升序排序
            solarAnniversaries.sortWith { a: AnniversaryEvent, b: AnniversaryEvent ->
                solarYearMap[a]!! - solarYearMap[b]!!
            }
        }
        if (lunarDaysMap.isNotEmpty()) {
            //升序排序
            lunarAnniversaries.sortWith { a: AnniversaryEvent, b: AnniversaryEvent ->
                lunarDaysMap[a]!! - lunarDaysMap[b]!!
            }
        }
        if (anniversaryMap.isNotEmpty()) {
            //升序排序
            anniversaries.sortWith { a: AnniversaryEvent, b: AnniversaryEvent ->
                anniversaryMap[a]!! - anniversaryMap[b]!!
            }
        }
        val countdowns: MutableList<CountdownEvent> = ArrayList<CountdownEvent>()
        val countdownMap: MutableMap<CountdownEvent, Int> = ArrayMap()
        if (countdownEvents != null) {
            for (countdownEvent in countdownEvents) {
                val daysDiff: Int = countdownEvent.calDays(desiredDay)
                // A countdown that falls on the desired day (difference 0) is kept. Negative
                // differences are dropped.
                if (daysDiff >= 0) {
                    countdowns.add(countdownEvent)
                    countdownMap[countdownEvent] = daysDiff
                }
            }
        }
        if (countdownMap.isNotEmpty()) {
            //升序排序
            countdowns.sortWith { a: CountdownEvent, b: CountdownEvent ->
                countdownMap[a]!! - countdownMap[b]!!
            }
        }

        val allDayEvents: MutableList<Event> = ArrayList()
        val otherEvents: MutableList<Event> = ArrayList()
        val birthdayEvents: MutableList<BirthdayEvent> = ArrayList()
        var birthdayCount = 0
        // The rejected-event setting only applies in the else branch below. The explicitly listed
        // types are never filtered for rejection.
        val showRejectedEvents: Boolean = CalendarSettings.isShowRejectedEvents(weakContext.get())
        for (event in events) {
            // Each event goes to exactly one bucket, or to none if it is a rejected event that
            // gets skipped.
            when (event.eventType) {
                // 生日
                7 -> {
                    // The check happens before the increment, so at most 101 birthdays are taken,
                    // counting from 0 to 100 inclusive. Birthdays get their own slot, after the
                    // all-day events.
                    if (birthdayCount <= 100) {
                        birthdayEvents.add(event as BirthdayEvent)
                        birthdayCount++
                    }
                }
                // These typed events are split only by isAllDay and get no meeting-status lookup.
                3, 11, 12, 13, 14, 16, 17 -> if (event.isAllDay) {
                    allDayEvents.add(event)
                } else {
                    otherEvents.add(event)
                }
                // 酒店
                15 -> allDayEvents.add(event)
                else -> {
                    // When rejected events are hidden, a rejected event is skipped before any
                    // extra data is loaded for it.
                    if (!showRejectedEvents && event.ex.isRejectAgenda) {
                        continue
                    }
                    // The meeting status is loaded separately for each event in this branch and
                    // stored on the event for use elsewhere.
                    val meetingStatus: String? = EPLoader.loadEPMap(weakContext.get(), event.id)["meeting_status"]
                    event.ex.meetingStatus = meetingStatus
                    if (event.isAllDay) {
                        allDayEvents.add(event)
                    } else {
                        otherEvents.add(event)
                    }
                }
            }
        }

        // Birthday details are loaded only for the birthdays kept under the cap. Anniversary and
        // countdown day counts are refreshed against desiredDay.
        BirthdayRepository.loadBirthdays(weakContext.get(),birthdayEvents)
        AnniversaryCompute.updateDays(anniversaryEvents, desiredDay)
        CountdownCompute.updateDays(countdownEvents, desiredDay)

        val allDayEventsCount = allDayEvents.size
        val otherEventCount = otherEvents.size
        val birthdayCount2 = birthdayEvents.size
        val size = anniversaryEvents!!.size
        // Logs the size of each bucket before they are merged.
        Logger.d(
            "EventInfoListCardView", ("prepareSingleCardList(): allDayEvents:" + allDayEventsCount +
                    ", otherEvents:" + otherEventCount +
                    ", birthdayEvents:" + birthdayCount2 +
                    ", anniversaryEvents:" + size +
                    ", countdownEvents:" + countdownEvents!!.size)
        )

        //排序：周年 百日 纪念日 倒数日 全天日程 生日 非全天日程
        val list: MutableList<Event> = ArrayList()
        // Each group keeps its own order: the anniversary and countdown groups are sorted, and the
        // buckets from the event loop keep repository order.
        list.addAll(solarAnniversaries)
        list.addAll(lunarAnniversaries)
        list.addAll(anniversaries)
        list.addAll(countdowns)
        list.addAll(allDayEvents)
        list.addAll(birthdayEvents)
        list.addAll(otherEvents)
        return list
    }


    /**
     * Builds the title as an optional lunar date, the weekday date, and a relative-day phrase,
     * separated by full-width commas.
     */
    private fun updateTitle() {
        // When lunar dates are not shown, the prefix is the empty string, which the check below
        // uses to leave out the first separator.
        val lunarPrefix: String? = if (LocalizationUtils.showsLunarDate(weakContext.get()) && desiredDay != null) {
            weakContext.get()?.resources?.getString(
                if (LocalizationUtils.isChineseTraditional())
                    R.string.lunar_day_chinese_calendar else
                    R.string.lunar_day,
                DateFormatUtil.formatLunarMonthDay(desiredDay)
            )
        } else {""}
        // Uses the view's own context rather than weakContext.
        val dateString = DateUtils.formatDateTime(context, desiredDay.timeInMillis, DateUtils.FORMAT_SHOW_WEEKDAY)
        val julianDay = TimeUtils.getJulianDay(desiredDay)
        val currentJulianDay = TimeUtils.getJulianDay(Calendar.getInstance())
        // The plural's count is the Julian-day distance from now. For example, desiredDay two days
        // ahead picks the days-later plural with 2. The same day gives the today string.
        val daysInfo: String = if (julianDay > currentJulianDay) {
            context.resources.getQuantityString(
                R.plurals.birthday_event_description_days_later,
                julianDay - currentJulianDay,
                julianDay - currentJulianDay
            )
        } else if (julianDay < currentJulianDay) {
            context.resources.getQuantityString(
                R.plurals.birthday_event_description_days_ago,
                currentJulianDay - julianDay,
                currentJulianDay - julianDay
            )
        } else {
            context.resources.getString(R.string.countdown_today)
        }

        val titleText = StringBuilder()
        if ("" != lunarPrefix) {
            titleText.append(lunarPrefix).append("，")
        }
        titleText.append(dateString).append("，").append(daysInfo)
        titleView?.text = titleText.toString()
        // The focus event is delayed by 500 ms so that accessibility services announce the title
        // after the card has laid out.
        titleView?.postDelayed({
            titleView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        },500)
    }

    /**
     * Inflates the card into this view, caches the child views, wires the new-event button, and
     * attaches an empty adapter that startLoadTask fills later.
     */
    private fun initViews() {
        View.inflate(context, R.layout.pad_card_event_info_list, this)
        titleView = findViewById(R.id.event_list_title)
        recyclerView = findViewById(R.id.event_list_rv)
        emptyView = findViewById(R.id.empty_view)
        newEventContainer = findViewById(R.id.event_list_new_event_container)
        // Tapping new-event dismisses the popup first, then creates an event for desiredDay. The
        // cast requires the context to be an AllInOneActivity.
        newEventContainer?.setOnClickListener {
            arrowPopupWindow.dismiss()
            Utils.createNewEvent(weakContext.get() as AllInOneActivity, desiredDay)
        }
        emptyTextView = findViewById(R.id.empty_text_hint)

        val llManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = llManager
        adapter = EventAdapter()
        recyclerView?.adapter = adapter
    }


    /**
     * The list is built by an async block in its own IO scope, which is not a child of scope.
     * Cancelling scope stops the await and the UI update, but not that IO work itself.
     */
    private fun startLoadTask(): Job? {
        return scope?.launch {
            val eventsDeffer = CoroutineScope(Dispatchers.IO).async {
                prepareSingleCardList2(desiredDay)
            }
            val poolEvents = eventsDeffer.await()
            // On an empty result, setEvents is not called, so the adapter keeps its empty list and
            // only the empty views appear. notifyDataSetChanged runs in both cases.
            if (poolEvents.isNullOrEmpty()) {
                emptyView?.visibility = VISIBLE
                emptyTextView?.visibility = VISIBLE
            } else {
                adapter?.setEvents(poolEvents)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Cancels the main-thread scope. After this, the same instance cannot start another load.
     */
    fun cancelLoadTask() {
        scope?.let { it.cancel() }
    }

    /**
     * Caches the row's views for binding. allDayLabel is the ImageView that bindAccountIcon tints
     * with the calendar colour, while allDayLabelView is the all-day text.
     */
    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val allDayLabel: ImageView
        val primaryText: TextView
        val firstDescription: TextView
        val secondaryDescription: TextView
        val thirdDescription: TextView
        val dividerView: View
        val dividerLastView: View
        val secondaryContainer: LinearLayout
        val datetimeGroup: View
        val startDatetime: TextView
        val allDayLabelView: TextView
        val rootView: View

        init {
            allDayLabel = itemView.findViewById(com.miui.maml.R.id.icon)
            primaryText = itemView.findViewById(R.id.primary)
            firstDescription = itemView.findViewById(R.id.first_description)
            secondaryDescription = itemView.findViewById(R.id.secondary_description)
            thirdDescription = itemView.findViewById(R.id.third_description)
            dividerView = itemView.findViewById(R.id.card_divider)
            dividerLastView = itemView.findViewById(R.id.card_divider_last)
            secondaryContainer = itemView.findViewById(R.id.secondary_container)
            datetimeGroup = itemView.findViewById(R.id.agenda_item_datetime_group)
            startDatetime = itemView.findViewById(R.id.start_datetime)
            allDayLabelView = itemView.findViewById(R.id.all_day_label)
            rootView = itemView.findViewById(R.id.root)
        }
    }

    /**
     * Holds the event list replaced by setEvents. Callers must call notifyDataSetChanged
     * afterwards, as startLoadTask does.
     */
    inner class EventAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {

        private var events: List<Event> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.pad_card_event_info_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val event = events[position]
            bindAccountIcon(holder, event)
            // The time range is bound before the type-specific binder, so a binder can override
            // it. bindHotel does exactly that.
            bindTimeRange(event.startTimeMillis, event.endTimeMillis, event.isAllDay, holder)
            // A recycled holder may still show another row's later descriptions or strike-through.
            holder.secondaryDescription.text = ""
            holder.thirdDescription.text = ""
            holder.dividerLastView.visibility = GONE
            holder.primaryText.paintFlags = holder.primaryText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            // Every type has its own binder, and unknown types fall back to bindDefault. Each
            // binder decides whether the secondary container and its divider are shown.
            when (event.eventType) {
                3 -> {
                    bindCredit(holder, event)
                }
                7 -> {
                    bindBirthday(holder, event)
                }
                8 -> {
                    bindAnniversary(holder, event)
                }
                9 -> {
                    bindCountdown(holder, event)
                }
                11 -> {
                    bindFlight(holder, event)
                }
                12 -> {
                    bindTrain(holder, event)
                }
                13 -> {
                    bindElectricityBill(holder, event)
                }
                14 -> {
                    bindGasBill(holder, event)
                }
                15 -> {
                    bindHotel(holder, event)
                }
                16 -> {
                    bindLoan(holder, event)
                }
                17 -> {
                    bindMovie(holder, event)
                }
                else -> {
                    bindDefault(holder, event)
                }
            }
            // Background, style and click listener are set on every bind. That way a recycled
            // row's listener always captures the event now shown.
            holder.rootView.setBackgroundResource(R.drawable.card_background)
            ViewUtils.applyCardStyle(holder.rootView)
            holder.rootView.setOnClickListener { v: View? ->
                onItemClick(
                    event,
                    this@EventInfoListCardView,
                    this@EventAdapter, v
                )
            }
        }

        override fun getItemCount(): Int {
            return if (events.isNullOrEmpty()) 0 else events.size
        }

        /**
         * Stores the given list reference as is, without copying it.
         */
        fun setEvents(events: List<Event>) {
            this.events = events
        }

        /**
         * Tints a default account icon with the calendar colour that Utils derives from the
         * account fields and the event colour.
         */
        private fun bindAccountIcon(holder: ViewHolder, event: Event) {
            val calendarColor = Utils.getCalendarColor(
                weakContext.get()?.resources,
                event.ex.accountName,
                event.ex.accountType,
                event.ex.calendarDisplayName,
                event.color
            )
            val drawable: Drawable? = weakContext.get()
                ?.resources
                ?.getDrawable(R.drawable.ic_card_agenda_account_default, weakContext.get()?.theme)

            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource.
            drawable?.mutate()
            drawable?.setTint(calendarColor)
            holder.allDayLabel.setImageDrawable(drawable)
        }

        /**
         * All-day rows hide the time group and show the all-day label. Timed rows show "start-end"
         * from formatTimeRange, computed in desiredDay's time zone.
         */
        private fun bindTimeRange(
            startTimeMillis: Long, endTimeMillis: Long, isAllDay: Boolean, holder: ViewHolder
        ) {
            if (isAllDay) {
                holder.datetimeGroup.visibility = GONE
                holder.allDayLabelView.visibility = VISIBLE
            } else {
                holder.datetimeGroup.visibility = VISIBLE
                holder.allDayLabelView.visibility = GONE

                val timezone = desiredDay.timeZone.id
                val (startTime, endTime) = formatTimeRange(
                    startTimeMillis,
                    endTimeMillis,
                    timezone,
                    desiredDay
                )
                holder.startDatetime.text = "$startTime-$endTime"
            }
        }

        /**
         * Shows the title and, when a location exists, the location without a divider. Canceled or
         * rejected meetings get strike-through, which onBindViewHolder cleared beforehand.
         */
        private fun bindDefault(holder: ViewHolder, event: Event) {
            holder.primaryText.text = EventUtils.getTitle(weakContext.get(), event.title)
            val defaultLocation = event.location
            if (defaultLocation.isNullOrEmpty()) {
                holder.secondaryContainer.visibility = GONE
            } else {
                holder.secondaryContainer.visibility = VISIBLE

                holder.firstDescription.text = event.location
                holder.dividerView.visibility = GONE
            }

            if (event.ex.isCanceledMeeting || event.ex.isRejectAgenda) {
                holder.primaryText.paintFlags = holder.primaryText.paintFlags or
                        Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        /**
         * The primary text is "content · description". For example, calAnniversary 2 gives the
         * anniversary_year plural for 2. Otherwise the anniversary_day plural uses calDays.
         */
        private fun bindAnniversary(holder: ViewHolder, event: Event?) {
            val anniversaryEvent: AnniversaryEvent = event as AnniversaryEvent
            holder.secondaryContainer.visibility = VISIBLE
            holder.dividerView.visibility = VISIBLE
            holder.firstDescription.text =
                weakContext.get()?.resources?.getString(R.string.anniversary_secondary_tag)
            holder.secondaryDescription.text =
                anniversaryEvent.getNotifyText(weakContext.get())
            val lunarDaysDiff: Int = anniversaryEvent.calAnniversary(desiredDay)
            val description: String? = if (lunarDaysDiff > 0) {
                weakContext.get()?.resources?.getQuantityString(
                    R.plurals.anniversary_year, lunarDaysDiff, lunarDaysDiff
                )
            } else {
                val daysDiff: Int = anniversaryEvent.calDays(desiredDay)
                weakContext.get()?.resources?.getQuantityString(
                    R.plurals.anniversary_day, daysDiff, daysDiff
                )
            }
            holder.primaryText.text = anniversaryEvent.content + " · " + description
        }

        /**
         * Shows the countdown tag and date. A positive repeatType also shows its label, looked up
         * by index, so it must be within repeat_countdown's range. A difference of 0 days shows
         * the today string.
         */
        private fun bindCountdown(holder: ViewHolder, event: Event?) {
            val countdownEvent: CountdownEvent = event as CountdownEvent
            holder.secondaryContainer.visibility = VISIBLE
            holder.firstDescription.text =
                weakContext.get()?.resources?.getString(R.string.countdown_secondary_tag)
            holder.dividerView.visibility = VISIBLE
            holder.secondaryDescription.text = countdownEvent.getDateString(
                weakContext.get(), desiredDay
            )

            if (countdownEvent.repeatType > 0) {
                holder.dividerLastView.visibility = VISIBLE
                weakContext.get()?.let {
                    val labels: Array<String> = it.resources.getStringArray(R.array.repeat_countdown)
                    holder.thirdDescription.text = labels[countdownEvent.repeatType]
                }
            }
            val daysDiff: Int = countdownEvent.calDays(desiredDay)
            if (daysDiff == 0) {
                holder.primaryText.text =
                    countdownEvent.content + " · " + (weakContext.get()?.resources?.getString(R.string.countdown_today))
            } else {
                val daysDescription: String? = weakContext.get()?.resources?.getQuantityString(
                    R.plurals.countdown_day, daysDiff, daysDiff
                )
                holder.primaryText.text =
                    countdownEvent.content + " · " + daysDescription
            }

        }

        /**
         * Birthday rows show the title and the birthday's date string, with no divider.
         */
        private fun bindBirthday(holder: ViewHolder, event: Event?) {
            val birthdayEvent: BirthdayEvent = event as BirthdayEvent
            holder.primaryText.text = birthdayEvent.title
            holder.firstDescription.text = birthdayEvent.getDateString(weakContext.get())
            holder.dividerView.visibility = GONE
            holder.secondaryContainer.visibility = VISIBLE
        }

        /**
         * Movie rows show the movie name and the cinema.
         */
        private fun bindMovie(holder: ViewHolder, event: Event?) {
            val movieEvent: MovieEvent = event as MovieEvent
            holder.primaryText.text = movieEvent.movieName
            holder.firstDescription.text = movieEvent.cinema
            holder.dividerView.visibility = GONE
            holder.secondaryContainer.visibility = VISIBLE
        }

        /**
         * Shows the hotel name and the check-in date. It then rebinds the time range as all-day,
         * replacing the timed range set in onBindViewHolder.
         */
        private fun bindHotel(holder: ViewHolder, event: Event?) {
            val hotelEvent: HotelEvent = event as HotelEvent
            holder.primaryText.text = hotelEvent.hotelName
            holder.secondaryContainer.visibility = VISIBLE

            val checkInDay = TimeUtils.getDateFormatStr(
                weakContext.get(),
                hotelEvent.checkInTimeMillis,
                R.string.date_pattern_mm_dd
            )
            holder.firstDescription.text =
                weakContext.get()?.resources?.getString(R.string.trip_card_hotel_secondary_title)
            holder.dividerView.visibility = VISIBLE
            holder.secondaryDescription.text = checkInDay

            bindTimeRange(hotelEvent.startTimeMillis, hotelEvent.endTimeMillis, true, holder)
        }

        /**
         * Flight rows put number, departure city and arrival city into one line and hide the
         * secondary row.
         */
        private fun bindFlight(holder: ViewHolder, event: Event?) {
            val flightEvent: FlightEvent = event as FlightEvent
            holder.primaryText.text = weakContext.get()?.resources?.getString(
                R.string.trip_card_flight_primary,
                flightEvent.flightNum,
                flightEvent.depCity,
                flightEvent.arrCity
            )
            holder.secondaryContainer.visibility = GONE
        }

        /**
         * Without an arrival station, the primary text shows only number and departure, and the
         * secondary row prompts to add the arrival station. Otherwise all three go in the primary
         * text.
         */
        private fun bindTrain(holder: ViewHolder, event: Event?) {
            val trainEvent: TrainEvent = event as TrainEvent
            val isAlone: Boolean = trainEvent.arrStation.isNullOrEmpty()
            if (isAlone) {
                holder.primaryText.text =
                    weakContext.get()?.resources?.getString(R.string.trip_card_train_primary_no_arr,
                        trainEvent.trainNum, trainEvent.depStation)
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.train_event_add_arrive_station)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryContainer.visibility = VISIBLE
            } else {
                holder.primaryText.text =
                    weakContext.get()?.resources?.getString(R.string.trip_card_train_primary,
                        trainEvent.trainNum, trainEvent.depStation, trainEvent.arrStation)
                holder.secondaryContainer.visibility = GONE
            }

        }

        /**
         * Compares Julian days of now, desiredDay and the repayment time. A repayment before the
         * current day shows the overdue label. Otherwise, if desiredDay is the current day, it
         * shows the days left counting both ends: a repayment 3 days ahead gives "4". Any other
         * case shows only the date.
         */
        private fun bindCredit(holder: ViewHolder, event: Event?) {
            val creditEvent: CreditEvent = event as CreditEvent
            holder.primaryText.text =
                if (creditEvent.account.isNullOrEmpty())
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_primary_no_account)
                else
                    weakContext.get()?.resources?.getString(
                        R.string.life_card_credit_primary, creditEvent.account
                    )

            val today: Calendar = Calendar.getInstance()
            val repaymentDay: Calendar = Calendar.getInstance()
            repaymentDay.setTimeInMillis(creditEvent.repaymentTime)
            val currentDayExJulian: Int = TimeUtils.getJulianDay(today)
            val customDayExJulian: Int = TimeUtils.getJulianDay(desiredDay)
            val repaymentExJulian: Int = TimeUtils.getJulianDay(repaymentDay)
            val repaymentDate: String = TimeUtils.getDateFormatStr(
                weakContext.get(),
                creditEvent.repaymentTime,
                R.string.date_pattern_mm_dd
            )
            if (repaymentExJulian < currentDayExJulian) {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
                holder.dividerLastView.visibility = VISIBLE
                holder.thirdDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_overdue_title)
                val info: String? = weakContext.get()?.resources?.getString(
                    R.string.life_card_credit_secondary_overdue, repaymentDate
                )
            } else if (currentDayExJulian == customDayExJulian) {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
                holder.dividerLastView.visibility = VISIBLE
                holder.thirdDescription.text = weakContext.get()?.resources?.getString(
                    R.string.life_card_credit_secondary_overdue_last,
                    (repaymentExJulian - currentDayExJulian + 1).toString()
                )
            } else {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
            }

            holder.secondaryContainer.visibility = VISIBLE
        }

        /**
         * The payment date comes from the event's startTimeMillis.
         */
        private fun bindElectricityBill(holder: ViewHolder, event: Event?) {
            val electricBillEvent: ElectricityBillEvent = event as ElectricityBillEvent
            holder.primaryText.text =
                if (electricBillEvent.account.isNullOrEmpty())
                    weakContext.get()?.resources?.getString(R.string.life_card_electricity_bill_primary_no_account)
                else
                    weakContext.get()?.resources?.getString(
                        R.string.life_card_electricity_bill_primary, electricBillEvent.account
                    )
            holder.secondaryContainer.visibility = VISIBLE
            val paymentDate: String = TimeUtils.getDateFormatStr(
                weakContext.get(),
                electricBillEvent.startTimeMillis,
                R.string.date_pattern_mm_dd
            )
            holder.firstDescription.text =
                weakContext.get()?.resources?.getString(R.string.life_card_gas_bill_secondary_title)
            holder.dividerView.visibility = VISIBLE
            holder.secondaryDescription.text = paymentDate
        }

        /**
         * Uses the same three cases as bindCredit, based on loanEvent.repaymentTimeMillis, and
         * shows the bank name when it is present.
         */
        private fun bindLoan(holder: ViewHolder, event: Event?) {
            val loanEvent: LoanEvent = event as LoanEvent
            holder.primaryText.text =
                if (loanEvent.bankName.isNullOrEmpty())
                    weakContext.get()?.resources?.getString(R.string.life_card_loan_primary_no_bank)
                else
                    weakContext.get()?.resources?.getString(
                        R.string.life_card_loan_primary, loanEvent.bankName
                    )

            val today: Calendar = Calendar.getInstance()
            val repaymentDay: Calendar = Calendar.getInstance()
            repaymentDay.setTimeInMillis(loanEvent.repaymentTimeMillis)
            val currentDayExJulian: Int = TimeUtils.getJulianDay(today)
            val customDayExJulian: Int = TimeUtils.getJulianDay(desiredDay)
            val repaymentExJulian: Int = TimeUtils.getJulianDay(repaymentDay)
            val repaymentDate: String = TimeUtils.getDateFormatStr(
                weakContext.get(),
                loanEvent.repaymentTimeMillis,
                R.string.date_pattern_mm_dd
            )
            // The overdue check compares against the current day, not desiredDay.
            if (repaymentExJulian < currentDayExJulian) {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
                holder.dividerLastView.visibility = VISIBLE
                holder.thirdDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_overdue_title)
            } else if (currentDayExJulian == customDayExJulian) {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
                holder.dividerLastView.visibility = VISIBLE
                holder.thirdDescription.text = weakContext.get()?.resources?.getString(
                    R.string.life_card_credit_secondary_overdue_last,
                    (repaymentExJulian - currentDayExJulian + 1).toString()
                )
            } else {
                holder.firstDescription.text =
                    weakContext.get()?.resources?.getString(R.string.life_card_credit_secondary_title)
                holder.dividerView.visibility = VISIBLE
                holder.secondaryDescription.text = repaymentDate
            }
            holder.secondaryContainer.visibility = VISIBLE
        }

        /**
         * Uses the same layout as bindElectricityBill, with gas-bill strings and the event's
         * startTimeMillis as the payment date.
         */
        private fun bindGasBill(holder: ViewHolder, event: Event?) {
            val gasBillEvent: GasBillEvent = event as GasBillEvent
            holder.primaryText.text =
                if (gasBillEvent.account.isNullOrEmpty())
                    weakContext.get()?.resources?.getString(R.string.life_card_gas_bill_primary_no_account)
                else
                    weakContext.get()?.resources?.getString(R.string.life_card_gas_bill_primary,
                        gasBillEvent.account)
            holder.secondaryContainer.visibility = VISIBLE
            val paymentDate: String = TimeUtils.getDateFormatStr(
                weakContext.get(),
                gasBillEvent.startTimeMillis,
                R.string.date_pattern_mm_dd
            )
            holder.firstDescription.text =
                weakContext.get()?.resources?.getString(R.string.life_card_gas_bill_secondary_title)
            holder.dividerView.visibility = VISIBLE
            holder.secondaryDescription.text = paymentDate
        }

        /**
         * 根据当前日历以及事件的开始和结束时间戳，格式化时间范围字符串。
         *
         * @return 返回一个包含开始时间和结束时间的字符串对
         */
        private fun formatTimeRange(
            startTimeMillis: Long, endTimeMillis: Long, timezone: String, desiredDay: Calendar
        ): Pair<String, String> {
            // The times are formatted in the given zone, but the day bounds below come from
            // Calendar.getInstance() in the default zone.
            val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timezone))

            var startTime: String = simpleDateFormat.format(Date(startTimeMillis))
            var endTime: String = simpleDateFormat.format(Date(endTimeMillis))
            val eventYear: Int = desiredDay.get(Calendar.YEAR)
            val eventMonth: Int = desiredDay.get(Calendar.MONTH)
            val eventDay: Int = desiredDay.get(Calendar.DATE)

            val dayCalendar: Calendar = Calendar.getInstance()
            // Calendar.set leaves MILLISECOND untouched, so both bounds carry the current
            // millisecond. The day runs from 00:00:00 to 23:59:59.
            dayCalendar[eventYear, eventMonth, eventDay, 0, 0] = 0
            val dayStartMillis: Long = dayCalendar.getTimeInMillis()

            dayCalendar[eventYear, eventMonth, eventDay, 23, 59] = 59
            val dayEndMillis: Long = dayCalendar.getTimeInMillis()

            // 如果开始时间早于当天，但结束时间晚于当天之后
            if (startTimeMillis < dayStartMillis && endTimeMillis > dayEndMillis) {
                // 显示从00:00到24:00的完整时间范围
                startTime = "00:00"
                endTime = "24:00"
            } else if (startTimeMillis < dayStartMillis && endTimeMillis < dayEndMillis) {
                // An event starting before the day and ending inside it is shown from 00:00. For
                // example, yesterday 22:00 to 01:00 gives "00:00-01:00".
                startTime = "00:00"
                endTime = simpleDateFormat.format(Date(endTimeMillis))
            } else if (startTimeMillis > dayStartMillis && endTimeMillis > dayEndMillis) {
                // An event starting inside the day and ending after it is shown up to 24:00. Any
                // other case keeps both formatted times.
                startTime = simpleDateFormat.format(Date(startTimeMillis))
                endTime = "24:00"
            }

            return Pair(startTime, endTime)
        }

        /**
         * Packs the event id, type, start and end times, and the list's desiredDay into a
         * parcelable under "extra_key_event_info", then opens the detail.
         */
        private fun onItemClick(event: Event, listCard: EventInfoListCardView, adapter: EventAdapter, v: View?) {
            val bundle = Bundle()
            bundle.putParcelable(
                "extra_key_event_info",
                EventInfoActivity.EventInfo(
                    event.id,
                    event.eventType,
                    event.startTimeMillis,
                    event.endTimeMillis,
                    desiredDay = listCard.desiredDay
                )
            )
            adapter.openEventDetail(event, bundle)
        }

        /**
         * Returns before tracking if the context is gone. Otherwise it marks the click as coming
         * from a card and tracks it, then builds the detail card for the type. Type 7 gets a
         * birthday card, 8 an anniversary card, 12 a train card, and every other type an agenda
         * card.
         */
        private fun openEventDetail(event: Event, bundle: Bundle) {
            // 卡片内部通过它关闭弹窗
            var popupWindow = arrowPopupWindow
            if (weakContext.get() == null) {
                return
            }

            EventClickTracker.getInstance().fromCard = true
            EventClickTracker.getInstance()
                .track(event.id, event.startTimeMillis, event.endTimeMillis, event.eventType)

            val currentView: BaseEventInfoCardView = when (event.eventType) {
                0 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                3 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                7 -> {
                    object : BirthdayEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                8 -> {
                    // Anniversary details also receive the desired day under "desired_day", in
                    // epoch milliseconds.
                    if (desiredDay != null) {
                        bundle.putLong("desired_day", desiredDay.timeInMillis)
                    }
                    object : AnniversaryEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                9 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                11 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                12 -> {
                    object : TrainEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                13 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                14 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                15 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                16 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                17 -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
                else -> {
                    object : AgendaEventInfoCardView(
                        weakContext.get()!!, popupWindow, bundle
                    ) {
                        override fun dismiss() {
                            popupWindow.dismiss()
                        }
                    }
                }
            }

            // Marks the new card as opened from this list.
            if (currentView is BaseEventInfoCardView) {
                currentView.setCardFromList(true)
            }
            // The detail card is handed over before this list card is reported as dismissed.
            callback.onViewAttached(currentView)
            callback.onCardDismissed()

        }
    }

    /**
     * Any configuration change closes the popup if it is showing, so the card is not kept across a
     * layout change.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (arrowPopupWindow != null && arrowPopupWindow.isShowing) {
            arrowPopupWindow.dismiss()
        }
    }

    /**
     * Implemented by the host. openEventDetail calls onViewAttached with the new detail card and
     * then onCardDismissed.
     */
    interface Callback {
        fun onCardDismissed()
        fun onViewAttached(key: View?)
        fun onCardShown()
    }

    companion object
}
