/*
 * Shows a train trip's details: a header with departure, arrival, duration and seat, a list of
 * stops, a reminder spinner and an alarm checkbox. initStationViews and initServiceViews bind the
 * lateinit views, so they must run before any update method. parseIntent2 resolves the event id,
 * either directly or through an SMS timestamp lookup. loadAllData then reads cached stops and
 * saved reminder minutes on IO coroutines and requests fresh stops from the server. Stops from
 * either source go into stations, and updateStationList trims them and derives arrivalIndex, which
 * the adapter and openTrainService read. The event field is the shared state that every part reads
 * and that the alarm and reminder controls write back to.
 */
package com.android.calendar.event.v2.sms

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.calendar.ColorRes
import com.android.calendar.DrawableIds
import com.android.calendar.LayoutIds
import com.android.calendar.ResourceIds
import com.android.calendar.ResourceIdsTertiary
import com.android.calendar.StringIds
import com.android.calendar.common.event.schema.TrainEvent
import com.android.calendar.common.event.schema.TrainPassenger
import com.android.calendar.common.retrofit.CalendarRequestInterface
import com.android.calendar.common.retrofit.CallBack
import com.android.calendar.common.retrofit.RetrofitGenerator
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.EditTrainEventActivity
import com.android.calendar.event.EventInfoActivity
import com.android.calendar.event.EventPersister
import com.android.calendar.event.SmsEventIdQueryTask
import com.android.calendar.settings.EventAlarmSettings
import com.miui.calendar.event.travel.TrainArriveStationSchema
import com.miui.calendar.event.travel.TravelUtils
import com.miui.calendar.util.AnalyticsUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.ConnectivityUtils
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.RequestParamUtils
import com.miui.calendar.util.DiskStringCache
import com.miui.calendar.util.ViewUtils
import com.miui.calendar.view.DynamicLinearLayout
import com.miui.calendar.view.DynamicLinearLayoutAdapter
import reminder.ReminderHelper as ReminderManager
import repository.TrainEventRepository

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import miuix.appcompat.widget.Spinner

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call

class TrainEventInfoFragment : TravelEventInfoFragment<TrainEvent>(), View.OnClickListener {
    override fun getLayoutId(): Int = LayoutIds.trainEventInfo
    override fun getAltLayoutId(): Int = LayoutIds.trainEventInfoAlt

    private lateinit var trainNumAndSeat: TextView
    private lateinit var startStation: TextView
    private lateinit var arrivalStation: TextView
    private lateinit var startTime: TextView
    private lateinit var arrivalTime: TextView
    private lateinit var overDays: TextView
    private lateinit var startDate: TextView
    private lateinit var timeCost: TextView
    private lateinit var arrivalDate: TextView
    private lateinit var selectDstBtn: ImageView
    private lateinit var selectDstTv: TextView
    private lateinit var leftDots: View
    private lateinit var rightDots: View

    private lateinit var stationHeader: View
    private lateinit var reminderContainer: View
    private lateinit var reminderRow: LinearLayout
    private lateinit var reminderSpinner: Spinner
    private lateinit var reminderRightText: TextView

    private lateinit var alarmRow: LinearLayout
    private lateinit var alarmCheckBox: CheckBox
    private lateinit var eventServiceContainer: LinearLayout
    private lateinit var disclaimerTv: TextView

    private lateinit var itemAdapter: TrainStationItemAdapter

    /**
     * Starts as an empty TrainEvent and is replaced by onEventLoad or parseEventFromIntent. The
     * station, reminder and alarm code all read its id, stations and times from here.
     */
    private var event: TrainEvent = TrainEvent()
    /**
     * Stop list from the cache or the server. After updateStationList it begins at the departure
     * station, provided that station is found.
     */
    private var stations: List<TrainArriveStationSchema.StationSchema>? = null
    private var stationCall: Call<ResponseBody>? = null

    // 没有车站列表时为-1
    private var arrivalIndex: Int = -1

    /**
     * Stays -1 unless the intent carries sms_millis. While it is -1, updateContentViews shows the
     * service container and the disclaimer.
     */
    private var smsMillis: Long = -1L
    private var eventIdQueryTask: SmsEventIdQueryTask? = null

    /**
     * Reads the saved reminder minutes off the main thread, then maps them to a spinner index.
     * Minutes that are not in getReminderValues give a negative index and leave the spinner as it
     * was.
     */
    private fun loadReminderDataAsync() {
        CoroutineScope(Dispatchers.Main).launch {
            val reminderIndex = CoroutineScope(Dispatchers.IO).async {
                val minutes = ReminderManager.getReminderMinutes(getHostActivity(), event.id)
                LayoutUtils.findIndex(getReminderValues(), minutes)
            }.await()
            if (reminderIndex >= 0) {
                setReminderIndex(reminderIndex)
                updateReminderViews()
            }
        }
    }

    /**
     * Shows cached stops before the network reply arrives. The key is built from trainNum and
     * depDate, the same key the response listener writes. updateStationList runs even when the
     * cache is empty or unparsable, so arrivalIndex is recomputed from whatever stations already
     * holds.
     */
    private fun loadTrainStationDataAsync() {
        CoroutineScope(Dispatchers.Main).launch {
            val json = CoroutineScope(Dispatchers.IO).async {
                DiskStringCache.getString(getHostActivity(), TravelUtils.cacheKey(event.trainNum, event.depDate))
            }.await()
            if (!TextUtils.isEmpty(json)) {
                val schema = TrainArriveStationSchema.fromJsonString(json)
                if (schema != null) {
                    stations = schema.stationList
                }
            }
            updateStationList()
        }
    }

    /**
     * Fallback when the SMS event-id lookup fails: the event is built from the intent extras. A
     * null parse keeps the current event and skips the refresh.
     */
    private fun parseEventFromIntent(i: Intent) {
        val e = TravelUtils.parseEvent(i)
        if (e == null) {
            return
        }
        event = e
        refreshViews()
    }

    private fun requestStationData2() {
        Logger.debug(TAG, "requestStationData()")
        val header = RetrofitGenerator.createHeader(getHostActivity())
        val params = HashMap<String, String>()
        // A null train number or date is sent as an empty string rather than left out.
        params["trainNo"] = event.trainNum ?: ""
        params["departDate"] = event.depDate ?: ""
        val map = RequestParamUtils.buildParams(getHostActivity(), params)

        val cri: CalendarRequestInterface = RetrofitGenerator.createRequest()
        stationCall = cri.getTrainStationInfo(header, map)
        // The listener holds the fragment weakly, so a reply that arrives after the fragment is
        // gone is dropped.
        stationCall!!.enqueue(CallBack(StationInfoResponseListener(this)))
    }

    /**
     * An unsaved event (negative id) has no reminder to edit, so the whole container is hidden.
     * For a departed train, a fixed text replaces the spinner and the alarm row, and the row stops
     * taking clicks. Otherwise the row passes clicks to the spinner through onClick.
     */
    private fun updateReminderViews() {
        // If this fires the spinner's listener, the index equals getReminderIndex, so nothing is
        // saved again.
        reminderSpinner.setSelection(getReminderIndex())

        if (event.id < 0) {
            reminderContainer.visibility = View.GONE
        } else {
            reminderContainer.visibility = View.VISIBLE
            if (TravelUtils.isDeparted(event.depDate, event.depTime)) {
                reminderRightText.setText(StringIds.reminderDeparted)
                reminderSpinner.visibility = View.GONE
                alarmRow.visibility = View.GONE

                reminderRightText.visibility = View.VISIBLE
                reminderRow.setOnClickListener(null)
            } else {
                reminderRightText.visibility = View.GONE
                reminderSpinner.visibility = View.VISIBLE
                alarmRow.visibility = View.VISIBLE

                reminderRow.setOnClickListener(this)
            }
        }
    }

    /**
     * Trims the list so it starts at the departure station, then finds the arrival position within
     * the trimmed list. Example: stops A,B,C,D with departure B become B,C,D. Arrival C then gives
     * arrivalIndex 1, and the adapter draws D in the secondary color.
     */
    private fun updateStationList() {
        if (stations != null && stations!!.isNotEmpty()) {
            // 从出发站开始截取车站列表
            val start = TravelUtils.indexOfStation(stations, event.depStation)
            // A negative or out-of-range start leaves the list whole, so row 0 may not be the
            // departure.
            if (start >= 0 && start < stations!!.size) {
                stations = stations!!.subList(start, stations!!.size)
            }
            arrivalIndex = if (!TextUtils.isEmpty(event.arrStation)) {
                TravelUtils.indexOfStation(stations, event.arrStation)
            } else {
                -1
            }
            // A missing arrival (-1) or one equal to the departure (0) becomes size, one past the
            // last row. Then no row gets the arrive icon, every row stays primary, and
            // openTrainService sends no destination code.
            if (arrivalIndex <= 0) {
                arrivalIndex = stations!!.size
            }
        } else {
            // -1 only when there is no list. The adapter then gets null or an empty list, and
            // getCount returns 0.
            arrivalIndex = -1
        }
        itemAdapter.setItems(stations)
    }

    /**
     * Sends station codes only when they can be matched. The destination needs an arrival strictly
     * inside the list, and the source needs row 0 to match the departure station, which fails when
     * trimming found no departure. Any code that cannot be matched stays an empty string.
     */
    private fun openTrainService() {
        AnalyticsUtils.trackEvent("travel_train_service_clicked")
        var dst = ""
        var src = ""
        if (null != stations && stations!!.isNotEmpty()) {
            if (arrivalIndex > 0) {
                if (arrivalIndex < stations!!.size) {
                    dst = stations!![arrivalIndex].stationCode
                }
            }
            val schema = stations!![0]
            if (TravelUtils.isSameStation(schema.stationName, event.depStation)) {
                src = schema.stationCode
            }
        }
        TravelUtils.openTrainService(this.activity, event.trainNum, event.depDate, src, dst)
    }

    /**
     * Both branches use ACTION_EDIT. A saved event gets its Events content URI, while an unsaved
     * one copies the host activity's extras so the editor receives the data the fragment was
     * opened with.
     */
    private fun openEditEvent() {
        val action: String
        val target: Uri?
        if (event.id != -1L) {
            action = Intent.ACTION_EDIT
            target = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id)
        } else {
            action = Intent.ACTION_EDIT
            target = null
        }

        val intent: Intent
        if (target != null) {
            intent = Intent(action, target)
        } else {
            intent = Intent(getHostActivity(), EditTrainEventActivity::class.java)
            intent.putExtras(getHostActivity().intent)
        }
        intent.putExtra("extra_key_edit_type", 4)
        intent.putExtra("extra_from_out", false)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.ex.start)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.ex.end)
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        // setClass makes EditEventActivity the target in both branches, replacing the class set
        // for an unsaved event. The URI and the extras stay on the intent.
        intent.setClass(getHostActivity(), EditEventActivity::class.java)
        this.startActivity(intent)
    }

    /**
     * Binds stops to a DynamicLinearLayout. It reads arrivalIndex and event from the fragment at
     * bind time, so updateStationList sets arrivalIndex before calling setItems.
     */
    private inner class TrainStationItemAdapter(private val context: Context) : DynamicLinearLayoutAdapter() {
        private var items: List<TrainArriveStationSchema.StationSchema>? = null

        fun setItems(items: List<TrainArriveStationSchema.StationSchema>?) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return if (null != items) {
                items!!.size
            } else {
                0
            }
        }

        override fun getItem(position: Int): Any {
            return items!![position]
        }

        /**
         * Reuses a convertView through the holder stored in its tag. A new view is inflated
         * without a parent.
         */
        override fun getView(position: Int, convertView: View?): View {
            var view: View
            val holder: TrainStationItemViewHolder
            if (null == convertView) {
                view = LayoutInflater.from(context).inflate(LayoutIds.trainStationItem, null)
                holder = TrainStationItemViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as TrainStationItemViewHolder
            }
            val schema = items!![position]
            val station = schema.stationName
            // Only row 0 can get the start icon, and only if it matches the departure, because the
            // list may be untrimmed.
            if (position == 0 && null != station
                && TravelUtils.isSameStation(station, event.depStation)
            ) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.setImageResource(DrawableIds.stationStartIcon)
            } else if (position == arrivalIndex) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.setImageResource(DrawableIds.stationArriveIcon)
            } else {
                // INVISIBLE keeps the icon's space, which GONE would not.
                holder.icon.visibility = View.INVISIBLE
            }
            val primaryColor = context.resources.getColor(ColorRes.stationTextPrimary)
            val secondaryColor = context.resources.getColor(ColorRes.stationTextSecondary)

            // Stops after the arrival use the secondary color. When arrivalIndex equals the list
            // size, no row qualifies.
            if (position > arrivalIndex) {
                holder.nameText.setTextColor(secondaryColor)
                holder.departTimeText.setTextColor(secondaryColor)
                holder.arriveTimeText.setTextColor(secondaryColor)
                holder.stayText.setTextColor(secondaryColor)
            } else {
                holder.nameText.setTextColor(primaryColor)
                holder.departTimeText.setTextColor(primaryColor)
                holder.arriveTimeText.setTextColor(primaryColor)
                holder.stayText.setTextColor(primaryColor)
            }

            holder.nameText.text = schema.stationName

            holder.departTimeText.text = schema.departTime

            holder.arriveTimeText.text = schema.arriveTime

            // A stay of "0" leaves the stay text as it is.
            if ("0" != schema.stay) {
                holder.stayText.text = getString(StringIds.stationStayFormat, schema.stay)
            }
            return view
        }

        private inner class TrainStationItemViewHolder(view: View) {
            val icon: ImageView =
                view.findViewById(ResourceIds.resId2131362722)
            val nameText: TextView =
                view.findViewById(ResourceIds.resId2131363501)
            val arriveTimeText: TextView =
                view.findViewById(ResourceIds.resId2131362034)
            val departTimeText: TextView =
                view.findViewById(ResourceIds.resId2131362418)
            val stayText: TextView =
                view.findViewById(ResourceIds.resId2131363505)
        }
    }

    override fun getEventTitle(): String {
        return getString(StringIds.trainEventTitle)
    }

    override fun loadEvent(eventId: Long): TrainEvent {
        return TrainEventRepository.loadTrainEvent(context, eventId)
    }

    /**
     * The analytics status is "1" when the event has no arrival station and "0" when it has one.
     */
    override fun onEventLoad(e: TrainEvent) {
        event = e
        refreshViews()
        val is0 = TextUtils.isEmpty(event.arrStation)
        val params = HashMap<String, String>(1)
        params.put("status", if (is0) "1" else "0")
        AnalyticsUtils.trackEventWithParams("travel_train_detail_display", params)
    }

    override fun initServiceViews(root: View) {
        val lvStops = root.findViewById<View>(ResourceIds.resId2131362780) as DynamicLinearLayout
        stationHeader = root.findViewById(ResourceIds.resId2131363500)
        itemAdapter = TrainStationItemAdapter(getHostActivity())
        lvStops.setAdapter(itemAdapter)

        val openServiceBtn = root.findViewById<View>(ResourceIds.resId2131363022)
        openServiceBtn.setOnClickListener(this)

        //提醒
        reminderContainer = root.findViewById(ResourceIds.resId2131363254)
        reminderRow = root.findViewById(ResourceIds.resId2131363258)
        reminderSpinner = root.findViewById(ResourceIds.resId2131363461)
        reminderRightText = root.findViewById(ResourceIds.resId2131363300)
        alarmRow = root.findViewById(ResourceIds.resId2131361958)
        // Hidden until updateReminderViews shows it for a saved event whose train has not yet
        // departed.
        alarmRow.visibility = View.GONE
        alarmCheckBox = root.findViewById(ResourceIds.resId2131362792)
        eventServiceContainer = root.findViewById(ResourceIds.resId2131363678)

        ViewUtils.setClickFeedback(openServiceBtn)

        disclaimerTv = root.findViewById(ResourceIds.resId2131362464)

        // Acts only when the new state differs from event.needAlarm, so setting the box to match
        // the event does nothing. Turning the alarm on for an event type with no remembered choice
        // first asks through AlarmConfirmCallback, and needAlarm stays unchanged until the user
        // confirms. Turning it off, or on when the choice is remembered, saves at once.
        alarmCheckBox.setOnCheckedChangeListener { button: CompoundButton, b ->
            if (b != event.needAlarm) {
                if (b && !EventAlarmSettings.isAlarmRemembered(getHostActivity(), event.eventType)) {
                    showAlarmConfirmDialog(AlarmConfirmCallback(this, button))
                } else {
                    event.needAlarm = b
                    EventPersister.save(getHostActivity(), event)
                }
            }
        }

        val prompt = getString(StringIds.reminderPrompt)
        val spinnerAdapter = ArrayAdapter<String>(getHostActivity(),
            widgetres.SpinnerLayouts.simpleItem, android.R.id.text1, getReminderLabels())
        spinnerAdapter.setDropDownViewResource(widgetres.SpinnerLayouts.dropdownItem)
        reminderSpinner.prompt = prompt
        reminderSpinner.adapter = spinnerAdapter
        reminderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Takes the value at the chosen position as minutes. Nothing is saved unless its
                // index differs from the stored one, so programmatic selections do not write back.
                val updated = (getReminderValues()[position] as Number).toInt()
                Logger.debug(TAG, "setupReminderSpinner(): updated minutes:$updated")

                val updatedIndex = LayoutUtils.findIndex(getReminderValues(), updated)
                if (updatedIndex != getReminderIndex()) {
                    val act = getHostActivity()
                    val eventId = event.id
                    // Saved under the current event id. Users can reach the spinner only when that
                    // id is 0 or more, because the container is hidden otherwise.
                    ReminderManager.saveReminderMinutes(act, eventId, updated)
                    setReminderIndex(updatedIndex)
                    updateReminderViews()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected")
            }
        }

        AnalyticsUtils.trackEvent("travel_train_service_display")
    }

    override fun initStationViews(root: View) {
        trainNumAndSeat = root.findViewById(ResourceIds.resId2131363677)
        startStation = root.findViewById(ResourceIds.resId2131363491)
        arrivalStation = root.findViewById(ResourceIds.resId2131362536)
        startTime = root.findViewById(ResourceIds.resId2131363493)
        arrivalTime = root.findViewById(ResourceIds.resId2131362034)
        overDays = root.findViewById(ResourceIds.resId2131363134)
        startDate = root.findViewById(ResourceIds.resId2131363486)
        timeCost = root.findViewById(ResourceIds.resId2131363622)
        arrivalDate = root.findViewById(ResourceIds.resId2131362030)
        selectDstBtn = root.findViewById(ResourceIds.resId2131362117)
        selectDstTv = root.findViewById(ResourceIds.resId2131363371)
        leftDots = root.findViewById(ResourceIds.resId2131362850)
        rightDots = root.findViewById(ResourceIds.resId2131363297)

        startStation.isSelected = true
        arrivalStation.isSelected = true
        selectDstBtn.setOnClickListener(this)
        selectDstTv.setOnClickListener(this)
    }

    override fun isDeparted(): Boolean {
        return TravelUtils.isDeparted(event.depDate, event.depTime)
    }

    override fun parseIntent2(intent: Intent) {
        super.parseIntent2(intent)

        val bundle = intent.extras
        if (bundle == null) {
            Logger.warn(TAG, "parseIntent() no event id, return")
            return
        }
        // An _id of 0 counts as absent. A present id takes priority and skips the SMS lookup.
        // Example: _id 42 sets event.id to 42 and returns.
        val eventIdStr = intent.getLongExtra("_id", 0L).takeIf { it != 0L }?.toString()
        if (!TextUtils.isEmpty(eventIdStr)) {
            event.id = java.lang.Long.valueOf(eventIdStr!!)
            Logger.debug(TAG, "parseIntent() event.eventId=${event.id}")
            return
        }

        //提取key_sms_millis
        smsMillis = bundle.getLong("sms_millis", -1)
        // -1 means no SMS timestamp was passed. In that case no lookup runs and event.id stays as
        // it was.
        if (smsMillis != -1L) {
            //启动AsyncTask查eventId
            eventIdQueryTask = SmsEventIdQueryTask(smsMillis, object : SmsEventIdQueryTask.EventIdQueryListener {
                // Success loads all data for the found id. Failure falls back to building the
                // event from the intent extras.
                override fun onSuccess(eventId: Long) {
                    event.id = eventId
                    loadAllData()
                }

                override fun onFailed() {
                    parseEventFromIntent(intent)
                }
            })
            eventIdQueryTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Loads cached stops, the saved reminder and a server request whose reply overwrites both the
     * cache and the list. The two coroutines and the request run concurrently, so either station
     * source may arrive last.
     */
    override fun loadAllData() {
        loadTrainStationDataAsync()
        loadReminderDataAsync()
        //更新到站数据
        requestStationData2()
    }

    override fun updateContentViews() {
        // Without a network no stations load, cached ones included, and the stop header is hidden;
        // the reminder is stored locally and still loads.
        if (ConnectivityUtils.isNetworkAvailable(getHostActivity())) {
            loadAllData()
            stationHeader.visibility = View.VISIBLE
        } else {
            loadReminderDataAsync()
            stationHeader.visibility = View.GONE
        }

        // Services and the disclaimer appear only when the fragment was not opened with an SMS
        // timestamp.
        val visibility = if (smsMillis == -1L) View.VISIBLE else View.GONE
        eventServiceContainer.visibility = visibility
        disclaimerTv.visibility = visibility
        // The check listener compares against event.needAlarm, so it acts only if the loaded
        // event's flag differs from that field.
        alarmCheckBox.isChecked = (getLoadedEvent() as TrainEvent).needAlarm
    }

    /**
     * Fills the header from event. Only the first passenger's carriage, seat and seat type are
     * shown, and with no passengers only the train number is formatted.
     */
    override fun bindEventData() {
        startDate.text = TravelUtils.formatDate(getHostActivity().applicationContext, event.depDate)
        startStation.text = event.depStation
        val departTime = TravelUtils.formatTime(getHostActivity().applicationContext, event.depTime)
        startTime.text = departTime

        if (event.passengers.size > 0) {
            val passenger = event.passengers[0]
            val trainPassenger = passenger as TrainPassenger
            val seat = TravelUtils.formatSeat(
                getHostActivity().applicationContext,
                trainPassenger.carriageNum,
                trainPassenger.seatNum
            )
            trainNumAndSeat.text = TravelUtils.formatTrainNumAndSeat(
                getHostActivity().applicationContext, event.trainNum, seat,
                (passenger as TrainPassenger).seatType
            )
        } else {
            trainNumAndSeat.text = TravelUtils.formatTrainNumAndSeat(
                getHostActivity().applicationContext,
                event.trainNum, null, null
            )
        }

        if (!TextUtils.isEmpty(event.arrStation)) {
            arrivalStation.visibility = View.VISIBLE
            arrivalStation.text = event.arrStation
            arrivalDate.text = TravelUtils.formatDate(getHostActivity().applicationContext, event.arrDate)
            arrivalTime.text = TravelUtils.formatTime(getHostActivity().applicationContext, event.arrTime)
            arrivalTime.visibility = View.VISIBLE
            selectDstBtn.visibility = View.GONE
            selectDstTv.visibility = View.GONE
            // The result is read as days, hours and minutes. Example: 2 h 15 min shows both
            // strings in the time-cost format, while 3 h 0 min shows only the hours string.
            val durations = TravelUtils.calcDuration(
                event.depDate + " " + departTime,
                event.arrDate + " " + event.arrTime
            )
            if (durations[0] > 0) {
                overDays.visibility = View.VISIBLE
                overDays.text = getHostActivity().getString(StringIds.overDaysFormat, durations[0])
            } else {
                overDays.visibility = View.GONE
            }
            val hours = durations[1]
            val minutes = durations[2]
            if (hours > 0 && minutes > 0) {
                val hourStr = getHostActivity().resources.getQuantityString(ResourceIdsTertiary.durationHours, hours.toInt(), hours)
                val minuteStr = getHostActivity().resources.getQuantityString(ResourceIdsTertiary.durationMinutes, minutes.toInt(), minutes)
                timeCost.text = getHostActivity().getString(StringIds.timeCostFormat, hourStr, minuteStr)
            } else if (hours > 0) {
                timeCost.text = getHostActivity().resources.getQuantityString(ResourceIdsTertiary.durationHours, hours.toInt(), hours)
            } else if (minutes > 0) {
                timeCost.text = getHostActivity().resources.getQuantityString(ResourceIdsTertiary.durationMinutes, minutes.toInt(), minutes)
            } else {
                // A zero duration hides the dots and returns before timeCost is made visible, so
                // timeCost keeps its earlier visibility.
                leftDots.visibility = View.GONE
                rightDots.visibility = View.GONE
                return
            }
            timeCost.visibility = View.VISIBLE
            leftDots.visibility = View.VISIBLE
            rightDots.visibility = View.VISIBLE
        } else {
            // Without an arrival station, the destination picker replaces the arrival details and
            // the duration row.
            arrivalStation.visibility = View.GONE
            arrivalTime.visibility = View.GONE
            selectDstBtn.visibility = View.VISIBLE
            selectDstTv.visibility = View.VISIBLE
            leftDots.visibility = View.GONE
            rightDots.visibility = View.GONE
            timeCost.visibility = View.GONE
            overDays.visibility = View.GONE
        }
    }

    override fun onEditEvent() {
        super.onEditEvent()
        openEditEvent()
    }

    /**
     * Both destination views lead to openEditEvent, and the reminder row opens the spinner's
     * dropdown.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ResourceIds.resId2131363022 -> {
                openTrainService()
            }
            ResourceIds.resId2131363258 -> {
                reminderSpinner.performClick()
            }
            ResourceIds.resId2131363371,
            ResourceIds.resId2131362117 -> {
                AnalyticsUtils.trackEvent("travel_train_set_arrive_station_top_clicked")
                openEditEvent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshEvent()
    }

    /**
     * Nested without inner, so it holds no implicit fragment reference. The weak reference lets
     * the fragment be collected while the call is pending.
     */
    private class StationInfoResponseListener(fragment: TrainEventInfoFragment) :
        CallBack.ResponseListener {
        private val fragmentRef: WeakReference<TrainEventInfoFragment> = WeakReference(fragment)

        override fun onResponse(response: JSONObject) {
            val fragment = fragmentRef.get() ?: return
            try {
                // Only code 0 is processed. Its data string is cached under the key
                // loadTrainStationDataAsync reads, and this happens before the emptiness check.
                // JSON errors such as missing keys land in the catch and are logged.
                val code = response.getInt("code")
                if (code == 0) {
                    val data = response.getString("data")
                    Logger.debug(TAG, "onResponse()")
                    val trainNum = getEvent(fragment).trainNum
                    val depDate = getEvent(fragment).depDate
                    DiskStringCache.putString(getEventActivity(fragment), TravelUtils.cacheKey(trainNum, depDate), data)
                    if (!TextUtils.isEmpty(data)) {
                        val schema = TrainArriveStationSchema.fromJsonString(data)
                        if (schema != null) {
                            setStations(fragment, schema.stationList)
                        }
                    }
                    // Runs even when parsing gave nothing, which reapplies trimming and
                    // arrivalIndex to the previous list.
                    refreshStationViews(fragment)
                } else {
                    Logger.warn(TAG, "onResponse(): code:$code")
                }
            } catch (ex: Exception) {
                Logger.error(TAG, "GetArriveStationDataResponse:", ex)
            }
        }

        override fun onErrorResponse(ex: Exception) {
            Logger.error(TAG, "GetArriveStationDataResponse:", ex)
        }
    }

    companion object {
        private const val TAG = "Cal:D:TrainEventInfoFragment"

        /**
         * Accessors that AlarmConfirmCallback and the response listener use to reach the
         * fragment's host activity and its event.
         */
        internal fun getEventActivity(fragment: TrainEventInfoFragment): EventInfoActivity {
            return fragment.getHostActivity()
        }

        internal fun getEvent(fragment: TrainEventInfoFragment): TrainEvent {
            return fragment.event
        }

        /**
         * Writes the fragment's stations. The listener calls this before refreshStationViews,
         * which rebuilds the list from it.
         */
        private fun setStations(
            fragment: TrainEventInfoFragment,
            stations: List<TrainArriveStationSchema.StationSchema>?
        ) {
            fragment.stations = stations
        }

        private fun refreshStationViews(fragment: TrainEventInfoFragment) {
            fragment.updateStationList()
        }
    }
}
