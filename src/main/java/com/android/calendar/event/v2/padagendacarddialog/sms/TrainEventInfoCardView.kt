/*
 * Shows a popup card for one train trip: train number and seat, departure and arrival stations
 * with times, the travel duration, a list of stations along the route, a reminder spinner and an
 * alarm checkbox. The event comes from an id in the arguments bundle, or from an asynchronous
 * lookup keyed by an SMS timestamp that falls back to parsing the bundle itself. Once an id is
 * known, loadData fills the station list from a disk cache and from a network request, and reads
 * the saved reminder minutes. Both station sources write the shared mStationList and then call
 * updateStationList, which trims it and sets mArrivalIndex; the adapter uses that index to mark
 * the arrival stop and grey out later stations. Alarm and reminder changes are saved as soon as
 * the user makes them.
 */
package com.android.calendar.event.v2.padagendacarddialog.sms

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.provider.CalendarContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.calendar.common.event.schema.TrainEvent
import com.android.calendar.common.event.schema.TrainPassenger
import com.android.calendar.event.EditEventActivity
import com.android.calendar.event.EditTrainEventActivity
import com.android.calendar.event.EventPersister
import com.android.calendar.event.SmsEventIdQueryTask
import com.android.calendar.settings.EventAlarmSettings
import com.miui.calendar.event.travel.TrainArriveStationSchema
import com.miui.calendar.event.travel.TravelUtils
import com.miui.calendar.util.DiskStringCache
import com.miui.calendar.util.LayoutUtils
import com.miui.calendar.util.Logger
import com.miui.calendar.util.ConnectivityUtils
import com.miui.calendar.util.RequestParamUtils
import com.miui.calendar.util.AnalyticsUtils
import com.miui.calendar.util.ViewUtils
import com.miui.calendar.view.DynamicLinearLayout
import com.miui.calendar.view.DynamicLinearLayoutAdapter
import com.xiaomi.calendar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import miuix.appcompat.widget.Spinner
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import com.android.calendar.common.retrofit.CallBack
import com.android.calendar.common.retrofit.RetrofitGenerator
import reminder.ReminderHelper
import repository.TrainEventRepository
import java.util.HashMap

/**
 * Implements the TravelEventInfoCardView hooks for TrainEvent and is its own click listener for
 * the more-info link, the reminder row and both select-destination controls.
 */
open class TrainEventInfoCardView(context: Context, popupWindow: PopupWindow, arguments: Bundle) : TravelEventInfoCardView<TrainEvent>(context, popupWindow, arguments), View.OnClickListener {

    companion object {
        private const val TAG = "Cal:D:TrainEventInfoFragment"
    }

    override fun getCustomContentLayoutId(): Int {
        return R.layout.layout_card_train_info_content
    }

    override fun getCustomHeaderLayoutId(): Int {
        return R.layout.layout_card_train_info_header
    }

    private lateinit var mTrainNumAndSeat: TextView
    private lateinit var mStartStation: TextView
    private lateinit var mArrivalStation: TextView
    private lateinit var mStartTime: TextView
    private lateinit var mArrivalTime: TextView
    private lateinit var mOverDays: TextView
    private lateinit var mStartDate: TextView
    private lateinit var mTimeCost: TextView
    private lateinit var mArrivalDate: TextView
    private lateinit var mSelectDstBtn: ImageView
    private lateinit var mSelectDstTv: TextView
    private lateinit var mLeftDots: View
    private lateinit var mRightDots: View
    /**
     * -1 means no SMS timestamp was passed. Any other value starts the event id lookup in
     * readArguments and hides the service section and disclaimer in updateInfoContainer.
     */
    private var mSmsMillis = -1L
    /**
     * Starts as an empty TrainEvent and is replaced by onEventLoad or loadEventFromBundle;
     * readArguments may only set its id.
     */
    private var mTrainEvent = TrainEvent()
    /**
     * Null until the cache read or the network response parses a station list; after
     * updateStationList it starts at the departure station when that station is found.
     */
    private var mStationList: List<TrainArriveStationSchema.StationSchema>? = null
    /**
     * Index of the arrival stop in the trimmed station list. It is -1 for an empty list, and
     * equals the list size when the arrival is unknown, so no row gets the stop icon and no row is
     * greyed out.
     */
    private var mArrivalIndex = -1
    /**
     * Holds the pending station request started by requestStationData2.
     */
    private var mStationCall: Call<ResponseBody>? = null
    private lateinit var mItemAdapter: TrainStationItemAdapter

    private lateinit var mStationHeader: View
    private lateinit var mReminderContainer: View
    private lateinit var mReminderRow: LinearLayout
    private lateinit var mReminderSpinner: Spinner
    private lateinit var mReminderRightText: TextView
    private lateinit var mAlarmRow: LinearLayout
    private lateinit var mAlarmCheckBox: CheckBox
    private lateinit var eventServiceContainer: LinearLayout
    private lateinit var mDisclaimerTv: TextView
    private var mSmsQueryTask: SmsEventIdQueryTask? = null

    init {
        // Runs after the property initializers declared above it, so mTrainEvent, mSmsMillis and
        // the other defaults are already set when initCard runs.
        initCard()
    }

    /**
     * Finds the content views, attaches the station adapter, and wires the alarm checkbox and
     * reminder spinner so that each change is saved at once rather than on a later save step.
     */
    override fun bindViews(view: View) {
        val infoContainer = view.findViewById<DynamicLinearLayout>(R.id.info_container)
        mStationHeader = view.findViewById(R.id.station_header)
        mItemAdapter = TrainStationItemAdapter(mActivity)
        infoContainer.setAdapter(mItemAdapter)

        val moreInfo = view
            .findViewById<View>(R.id.more_info)
        moreInfo.setOnClickListener(this)

        mReminderContainer = view.findViewById(R.id.reminder_container)
        mReminderRow = view.findViewById(R.id.reminder_row)
        mReminderSpinner = view.findViewById(R.id.spinner)
        mReminderRightText = view.findViewById(R.id.right_text)
        mAlarmRow = view.findViewById(R.id.alarm_row)
        // Stays hidden until updateReminderUi shows it for an event with an id that has not
        // departed.
        mAlarmRow.visibility = View.GONE
        mAlarmCheckBox = view.findViewById(R.id.is_alarm)
        eventServiceContainer = view.findViewById(R.id.train_service_ll)

        ViewUtils.expandTouchArea(moreInfo)
        mDisclaimerTv = view.findViewById(R.id.disclaimer_tv)

        mAlarmCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == mTrainEvent.getNeedAlarm()) {
                return@setOnCheckedChangeListener
            }
            // Turning the alarm on for an event type with no remembered choice asks first. On
            // cancel the box is unchecked again; that re-enters this listener with false, which
            // matches the still-false flag, so it returns at the check above without saving.
            if (isChecked && !EventAlarmSettings.isAlarmRemembered(mActivity, mTrainEvent.getEventType())) {
                showAlarmChoice(object : BaseSmsEventInfoCardView.AlarmChoiceListener {
                    override fun onConfirmed() {
                        mTrainEvent.setNeedAlarm(true)
                        EventPersister.save(mActivity, mTrainEvent)
                    }

                    override fun onConfirmedAndRemember() {
                        mTrainEvent.setNeedAlarm(true)
                        EventPersister.save(mActivity, mTrainEvent)
                        EventAlarmSettings.setAlarmRemembered(mActivity, mTrainEvent.getEventType(), true)
                    }

                    override fun onCancel() {
                        buttonView.isChecked = false
                    }
                })
            } else {
                // Covers turning the alarm off, and turning it on when the choice was already
                // remembered for this event type.
                mTrainEvent.setNeedAlarm(isChecked)
                EventPersister.save(mActivity, mTrainEvent)
            }
        }

        val prompt = context.resources.getString(R.string.event_info_reminders_label)
        // Labels come from mReminderLabels, so a spinner position indexes mReminderValues in the
        // same order.
        val adapter = ArrayAdapter(
            mActivity,
            R.layout.miuix_appcompat_simple_spinner_layout_integrated,
            android.R.id.text1,
            mReminderLabels,
        )
        adapter.setDropDownViewResource(R.layout.miuix_appcompat_simple_spinner_dropdown_item)
        mReminderSpinner.setPrompt(prompt)
        mReminderSpinner.setAdapter(adapter)
        mReminderSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
                val minutes = mReminderValues[i]
                Logger.d("Cal:D:TrainEventInfoFragment", "setupReminderSpinner(): updated minutes:$minutes")
                // Maps the chosen minutes back to an index so it can be compared with
                // mSpinnerSelectionIndex. For example, if loadReminderDataAsync sets index 2 and
                // updateReminderUi calls setSelection(2), this callback sees 2 == 2 and returns
                // without saving the same value again.
                val selectionIndex = LayoutUtils.findIndex(mReminderValues, minutes)
                if (selectionIndex == mSpinnerSelectionIndex) {
                    return
                }
                // Saved under the event id right away, then the stored index is updated so later
                // identical selections are ignored.
                ReminderHelper.saveReminderMinutes(mActivity, mTrainEvent.getId(), minutes)
                mSpinnerSelectionIndex = selectionIndex
                updateReminderUi()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                Logger.d("Cal:D:TrainEventInfoFragment", "onNothingSelected")
            }
        })

        AnalyticsUtils.trackEvent("travel_train_service_display")
    }

    /**
     * Binds the header views that show stations, times, duration and the select-destination
     * controls.
     */
    override fun setupRootView(rootView: View) {
        mTrainNumAndSeat = rootView.findViewById(R.id.train_num_seat)
        mStartStation = rootView.findViewById(R.id.start_station)
        mArrivalStation = rootView.findViewById(R.id.end_station)
        mStartTime = rootView.findViewById(R.id.start_time)
        mArrivalTime = rootView.findViewById(R.id.arrive_time)
        mOverDays = rootView.findViewById(R.id.over_days)
        mStartDate = rootView.findViewById(R.id.start_date)
        mTimeCost = rootView.findViewById(R.id.time_cost)
        mArrivalDate = rootView.findViewById(R.id.arrival_date)
        mSelectDstBtn = rootView.findViewById(R.id.btn_select_dest)
        mSelectDstTv = rootView.findViewById(R.id.select_dest)
        mLeftDots = rootView.findViewById(R.id.left_dots)
        mRightDots = rootView.findViewById(R.id.right_dots)

        // TextViews that scroll long text with marquee ellipsizing only do so while selected, so
        // both station labels are marked selected.
        mStartStation.isSelected = true
        mArrivalStation.isSelected = true
        mSelectDstBtn.setOnClickListener(this)
        mSelectDstTv.setOnClickListener(this)
    }

    override fun isOverdue(): Boolean {
        return TravelUtils.isDeparted(mTrainEvent.getDepDate(), mTrainEvent.getDepTime())
    }

    override fun readArguments(args: Bundle) {
        super.readArguments(args)
        // A missing or zero "_id" becomes null, so only a nonzero id is used, and the SMS lookup
        // below is then skipped.
        val eventId = args.getLong("_id", 0L).takeIf { it != 0L }?.toString()
        if (!TextUtils.isEmpty(eventId)) {
            mTrainEvent.setId(eventId!!.toLong())
            Logger.d(TAG, "parseIntent() event.eventId=" + mTrainEvent.getId())
            return
        }
        // Without an id, an SMS timestamp starts a background lookup of the event id. On success
        // the id is set and the data loads; on failure the event is parsed straight from the
        // bundle instead. With neither value present, nothing is loaded here.
        mSmsMillis = args.getLong("sms_millis", -1L)
        if (mSmsMillis != -1L) {
            mSmsQueryTask = SmsEventIdQueryTask(
                mSmsMillis,
                object : SmsEventIdQueryTask.EventIdQueryListener {
                    override fun onSuccess(eventId: Long) {
                        mTrainEvent.setId(eventId)
                        loadData()
                    }

                    override fun onFailed() {
                        loadEventFromBundle(args)
                    }
                },
            )
            mSmsQueryTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Starts three independent asynchronous loads. The cache read and the network request both
     * overwrite mStationList, so whichever finishes last decides the shown list.
     */
    override fun loadData() {
        loadTrainStationDataAsync()
        loadReminderDataAsync()
        requestStationData2()
    }

    private fun loadEventFromBundle(args: Bundle?) {
        // The bundle is wrapped in an Intent so TravelUtils.parseEvent can read the extras. A null
        // result leaves the card as it was.
        val te = TravelUtils.parseEvent(Intent().putExtras(args))
        if (te != null) {
            mTrainEvent = te
            refreshViews()
        }
    }

    /**
     * Trims the list to begin at the departure station and finds the arrival stop. For example,
     * with [A, B, C, D, E], departure C and arrival E, the list becomes [C, D, E] and
     * mArrivalIndex is 2. Running it twice is harmless: after the first trim the departure sits at
     * index 0, so subList(0, size) keeps the whole list.
     */
    private fun updateStationList() {
        if (mStationList == null || mStationList!!.isEmpty()) {
            mArrivalIndex = -1
            mItemAdapter.setStationItems(mStationList)
            return
        }
        // Drop the stations before the departure station
        val idx = TravelUtils.indexOfStation(mStationList, mTrainEvent.getDepStation())
        // When the departure station is not found, the full list is kept untrimmed.
        if (idx >= 0 && idx < mStationList!!.size) {
            mStationList = mStationList!!.subList(idx, mStationList!!.size)
        }
        mArrivalIndex = if (TextUtils.isEmpty(mTrainEvent.getArrStation())) {
            -1
        } else {
            TravelUtils.indexOfStation(mStationList, mTrainEvent.getArrStation())
        }
        // An empty arrival station, a lookup result below zero, or an arrival equal to the
        // departure at index 0 all fall back to the list size, which means no stop is marked.
        if (mArrivalIndex <= 0) {
            mArrivalIndex = mStationList!!.size
        }
        mItemAdapter.setStationItems(mStationList)
    }

    /**
     * Offline, the station loads are skipped and the station header is hidden, but the reminder
     * state is still read from local storage.
     */
    override fun updateInfoContainer() {
        if (ConnectivityUtils.isNetworkAvailable(mActivity)) {
            loadData()
            mStationHeader.visibility = View.VISIBLE
        } else {
            loadReminderDataAsync()
            mStationHeader.visibility = View.GONE
        }

        // The mode is on whenever the card was opened with an SMS timestamp.
        val endlessMode = mSmsMillis != -1L
        eventServiceContainer.visibility = if (endlessMode) View.GONE else View.VISIBLE
        mDisclaimerTv.visibility = if (endlessMode) View.GONE else View.VISIBLE

        // Setting the box here fires the checked listener, which returns early because the value
        // equals getNeedAlarm.
        mAlarmCheckBox.isChecked = mTrainEvent.getNeedAlarm()
    }

    override fun setupCustomContent() {

        mStartDate.text = TravelUtils.formatDate(mActivity.applicationContext, mTrainEvent.getDepDate())

        mStartStation.text = mTrainEvent.getDepStation()

        val startTime = TravelUtils.formatTime(mActivity.applicationContext, mTrainEvent.getDepTime())
        mStartTime.text = startTime

        // Only the first passenger's carriage, seat number and seat type are shown. With no
        // passengers, the train number is formatted with null seat parts.
        if (mTrainEvent.getPassengers().size > 0) {
            val passenger = mTrainEvent.getPassengers()[0] as TrainPassenger
            val formatSeat = TravelUtils.formatSeat(
                mActivity.applicationContext,
                passenger.getCarriageNum(),
                passenger.getSeatNum(),
            )
            mTrainNumAndSeat.text = TravelUtils.formatTrainNumAndSeat(
                mActivity.applicationContext,
                mTrainEvent.getTrainNum(),
                formatSeat,
                passenger.getSeatType(),
            )
        } else {
            mTrainNumAndSeat.text = TravelUtils.formatTrainNumAndSeat(
                mActivity.applicationContext,
                mTrainEvent.getTrainNum(),
                null,
                null,
            )
        }

        // A known arrival station shows the arrival side and duration. Otherwise the
        // select-destination controls take its place.
        if (!TextUtils.isEmpty(mTrainEvent.getArrStation())) {
            mArrivalStation.visibility = View.VISIBLE
            mArrivalStation.text = mTrainEvent.getArrStation()
            mArrivalDate.text = TravelUtils.formatDate(mActivity.applicationContext, mTrainEvent.getArrDate())
            mArrivalTime.text = TravelUtils.formatTime(mActivity.applicationContext, mTrainEvent.getArrTime())
            mArrivalTime.visibility = View.VISIBLE
            mSelectDstBtn.visibility = View.GONE
            mSelectDstTv.visibility = View.GONE

            // The result is read as days at index 0, hours at index 1 and minutes at index 2.
            val timeCosts = TravelUtils.calcDuration("${mTrainEvent.getDepDate()} $startTime", "${mTrainEvent.getArrDate()} ${mTrainEvent.getArrTime()}")

            // A trip ending on a later calendar day shows the day count, for example 1 for an
            // overnight train.
            if (timeCosts[0] > 0) {
                mOverDays.visibility = View.VISIBLE
                mOverDays.text = mActivity.getString(
                    R.string.travel_over_days,
                    timeCosts[0],
                )
            } else {
                mOverDays.visibility = View.GONE
            }
            val hours = timeCosts[1]
            val minutes = timeCosts[2]
            var showTime = true
            // 5 h 30 min uses the combined hours-and-minutes string, 2 h 0 min uses the hours
            // plural only, and 0 h 45 min uses the minutes plural only.
            if (hours > 0 && minutes > 0) {
                val hs = mActivity.resources.getQuantityString(R.plurals.travel_time_range_hours, hours.toInt(), hours)
                val ms = mActivity.resources.getQuantityString(R.plurals.travel_time_range_mins, minutes.toInt(), minutes)
                mTimeCost.text = mActivity.getString(R.string.travel_time_range_hours_mins, hs, ms)
            } else if (hours > 0) {
                mTimeCost.text = mActivity.resources.getQuantityString(R.plurals.travel_time_range_hours, hours.toInt(), hours)
            } else if (minutes > 0) {
                mTimeCost.text = mActivity.resources.getQuantityString(R.plurals.travel_time_range_mins, minutes.toInt(), minutes)
            } else {
                showTime = false
            }

            // The dots on either side of the duration are shown only when a duration text was set.
            if (showTime) {
                mTimeCost.visibility = View.VISIBLE
                mLeftDots.visibility = View.VISIBLE
                mRightDots.visibility = View.VISIBLE
            } else {
                mLeftDots.visibility = View.GONE
                mRightDots.visibility = View.GONE
            }
        } else {
            // With no arrival station, the arrival, duration and day-count views are hidden and
            // the select-destination controls appear instead.
            mArrivalStation.visibility = View.GONE
            mArrivalTime.visibility = View.GONE
            mSelectDstBtn.visibility = View.VISIBLE
            mSelectDstTv.visibility = View.VISIBLE
            mLeftDots.visibility = View.GONE
            mRightDots.visibility = View.GONE
            mTimeCost.visibility = View.GONE
            mOverDays.visibility = View.GONE
        }
    }

    override fun getDeleteToast(): String {
        return context.resources.getString(R.string.train_event_delete_successfully)
    }

    /**
     * The reminder row only has this listener while the event has not departed; updateReminderUi
     * sets and clears it.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.more_info) {
            openTrainServiceDetail()
        } else if (id == R.id.reminder_row) {
            mReminderSpinner.performClick()
        } else if (id == R.id.select_dest || id == R.id.btn_select_dest) {
            AnalyticsUtils.trackEvent("travel_train_set_arrive_station_top_clicked")
            openEditEvent()
        }
    }

    /**
     * Builds station codes for the service page. A code is left empty when it cannot be matched to
     * the loaded list.
     */
    private fun openTrainServiceDetail() {
        AnalyticsUtils.trackEvent("travel_train_service_clicked")
        var arrStationId = ""
        var depStationId = ""
        if (mStationList != null && mStationList!!.isNotEmpty()) {
            // Only an index strictly between 0 and the list size is a real arrival stop; -1 and
            // the size fallback both send an empty arrival code.
            if (mArrivalIndex > 0 && mArrivalIndex < mStationList!!.size) {
                arrStationId = mStationList!![mArrivalIndex].stationCode
            }
            // The first entry counts as the departure only if its name matches the event's
            // departure station, which holds when updateStationList found and trimmed to it.
            val departCode = mStationList!![0]
            if (TravelUtils.isSameStation(
                    departCode.stationName,
                    mTrainEvent.getDepStation(),
                )
            ) {
                depStationId = departCode.stationCode
            }
        }

        TravelUtils.openTrainService(
            mActivity,
            mTrainEvent.getTrainNum(),
            mTrainEvent.getDepDate(),
            depStationId,
            arrStationId,
        )
    }

    private fun openEditEvent() {
        // A stored event gets an edit intent on its calendar URI; otherwise the current activity's
        // extras are copied so the editor receives the same input data.
        val intent = if (mTrainEvent.getId() != -1L) {
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mTrainEvent.getId())
            Intent(Intent.ACTION_EDIT, uri)
        } else {
            Intent(mActivity, EditTrainEventActivity::class.java).apply { putExtras(mActivity.intent) }
        }
        // The extras also carry the start and end times from getEx() and mark the event as not
        // all-day.
        intent.putExtra("extra_key_edit_type", 4)
        intent.putExtra("extra_from_out", false)
        intent.putExtra("beginTime", mTrainEvent.getEx().getStart())
        intent.putExtra("endTime", mTrainEvent.getEx().getEnd())
        intent.putExtra("allDay", false)
        // setClass makes the intent explicit, so both branches open EditEventActivity while
        // keeping the action, URI and extras set above.
        intent.setClass(mActivity, EditEventActivity::class.java)
        mActivity.startActivity(intent)
    }

    /**
     * Delegates to TrainEventRepository using the id chosen in readArguments.
     */
    override fun loadEvent(eventId: Long): TrainEvent {
        return TrainEventRepository.loadTrainEvent(context, eventId)
    }

    override fun onEventLoad(event: TrainEvent) {
        mTrainEvent = event
        refreshViews()
        // The analytics status is "1" while no arrival station is set and "0" once one is.
        val mIsUpcomingArrive = TextUtils.isEmpty(mTrainEvent.getArrStation())
        val map = HashMap<String, Any>(1)
        map["status"] = if (mIsUpcomingArrive) "1" else "0"
        AnalyticsUtils.trackEventWithParams("travel_train_detail_display", map)
    }

    /**
     * Requests the stations for this train number and departure date. Null values are sent as
     * empty strings, and the reply is handled asynchronously by ArriveStationResponseListener.
     */
    private fun requestStationData2() {
        Logger.d("Cal:D:TrainEventInfoFragment", "requestStationData()")
        val accessToken = RetrofitGenerator.createHeader(mActivity)
        val query = HashMap<String, String>()
        query["trainNo"] = mTrainEvent.getTrainNum() ?: ""
        query["departDate"] = mTrainEvent.getDepDate() ?: ""
        val params = RequestParamUtils.buildParams(mActivity, query)
        val service = RetrofitGenerator.createRequest()
        val mListener: CallBack.ResponseListener = ArriveStationResponseListener()
        mStationCall = service.getTrainStationInfo(accessToken, params)
        mStationCall!!.enqueue(CallBack(mListener))
    }

    /**
     * Applies mSpinnerSelectionIndex first, which matches the spinner's stored index so its
     * listener saves nothing. An event with a negative id hides the whole reminder block.
     */
    private fun updateReminderUi() {
        mReminderSpinner.setSelection(mSpinnerSelectionIndex)
        if (mTrainEvent.getId() < 0L) {
            mReminderContainer.visibility = View.GONE
        } else {
            mReminderContainer.visibility = View.VISIBLE
            val isOverdue = TravelUtils.isDeparted(mTrainEvent.getDepDate(), mTrainEvent.getDepTime())
            // After departure the spinner and alarm row give way to an overdue label, and the row
            // stops responding to clicks.
            if (isOverdue) {
                mReminderRightText.setText(R.string.travel_item_reminder_overdue)
                mReminderSpinner.visibility = View.GONE
                mAlarmRow.visibility = View.GONE
                mReminderRightText.visibility = View.VISIBLE
                mReminderRow.setOnClickListener(null)
            } else {
                mReminderRightText.visibility = View.GONE
                mReminderSpinner.visibility = View.VISIBLE
                mAlarmRow.visibility = View.VISIBLE
                mReminderRow.setOnClickListener(this)
            }
        }
    }

    /**
     * Reads the reminder minutes on the IO dispatcher and applies them on the main thread. A
     * stored value not found in mReminderValues gives a negative index and leaves the spinner
     * untouched.
     */
    private fun loadReminderDataAsync() {
        val mainScope = CoroutineScope(Dispatchers.Main)
        val backgroundScope = CoroutineScope(Dispatchers.IO)

        mainScope.launch {
            val deferredResult = backgroundScope.async {
                val minutes = ReminderHelper.getReminderMinutes(mActivity, mTrainEvent.getId())
                LayoutUtils.findIndex(mReminderValues, minutes)
            }
            val selectionIdx = deferredResult.await()
            if (selectionIdx >= 0) {
                mSpinnerSelectionIndex = selectionIdx
                updateReminderUi()
            }
        }
    }

    /**
     * Reads the last saved station response under the same train number and date key that
     * ArriveStationResponseListener writes, so a previous result can appear without waiting for
     * the network.
     */
    private fun loadTrainStationDataAsync() {
        val main = CoroutineScope(Dispatchers.Main)
        val io = CoroutineScope(Dispatchers.IO)
        main.launch {
            val deferred = io.async {
                DiskStringCache.getString(
                    mActivity,
                    TravelUtils.cacheKey(mTrainEvent.getTrainNum(), mTrainEvent.getDepDate()),
                )
            }
            val jsonString = deferred.await()
            if (!TextUtils.isEmpty(jsonString)) {
                val resultSchema = TrainArriveStationSchema.fromJsonString(jsonString)
                if (resultSchema != null) {
                    mStationList = resultSchema.stationList
                }
            }
            // Runs even on a cache miss, which pushes the current list, possibly null, to the
            // adapter.
            updateStationList()
        }
    }

    override fun onCardClicked() {
        super.onCardClicked()
        openEditEvent()
    }

    /**
     * A reply with code 0 carries the station JSON as a string under "data"; any other code is
     * logged and leaves the list unchanged. A missing key throws a JSONException, which the catch
     * block logs.
     */
    private inner class ArriveStationResponseListener : CallBack.ResponseListener {
        override fun onResponse(response: JSONObject) {
            try {
                val code = response.getInt("code")
                if (code == 0) {
                    val jsonString = response.getString("data")
                    Logger.d("Cal:D:TrainEventInfoFragment", "onResponse()")
                    // The raw string is cached before parsing, so a later cache read parses the
                    // same text this response did.
                    DiskStringCache.putString(
                        mActivity,
                        TravelUtils.cacheKey(
                            mTrainEvent.getTrainNum(),
                            mTrainEvent.getDepDate(),
                        ),
                        jsonString,
                    )
                    if (!TextUtils.isEmpty(jsonString)) {
                        val resultSchema = TrainArriveStationSchema.fromJsonString(jsonString)
                        if (resultSchema != null) {
                            mStationList = resultSchema.stationList
                        }
                    }
                    updateStationList()
                } else {
                    Logger.w("Cal:D:TrainEventInfoFragment", "onResponse(): code:$code")
                }
            } catch (e: Exception) {
                Logger.e("Cal:D:TrainEventInfoFragment", "GetArriveStationDataResponse:", e)
            }
        }

        override fun onErrorResponse(e: Exception) {
            Logger.e("Cal:D:TrainEventInfoFragment", "GetArriveStationDataResponse:", e)
        }
    }

    /**
     * Renders one row per station in the trimmed list, marking the departure and arrival rows and
     * greying out rows after mArrivalIndex.
     */
    private inner class TrainStationItemAdapter(context: Context) : DynamicLinearLayoutAdapter() {
        private val context: Context
        private var stations: List<TrainArriveStationSchema.StationSchema>? = null

        override fun getCount(): Int {
            return if (stations != null) stations!!.size else 0
        }

        override fun getView(position: Int, convertView: View?): View {
            val itemView: View
            val holder: TrainStationItemViewHolder
            // A new row is inflated with its holder stored in the tag; a reused convertView gets
            // its holder back from that tag.
            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.train_event_station_item, null)
                holder = TrainStationItemViewHolder(itemView)
                itemView.tag = holder
            } else {
                itemView = convertView
                holder = itemView.tag as TrainStationItemViewHolder
            }
            val item = stations!![position]
            val stationName = item.stationName

            // The start icon appears only on the first row, and only when that row is the event's
            // departure station.
            if (position == 0 && stationName != null && TravelUtils.isSameStation(
                    stationName,
                    mTrainEvent.getDepStation(),
                )
            ) {
                holder.getIconView().visibility = View.VISIBLE
                holder.getIconView()
                    .setImageResource(R.drawable.ic_train_event_start)
            } else if (position == mArrivalIndex) {
                holder.getIconView().visibility = View.VISIBLE
                holder.getIconView()
                    .setImageResource(R.drawable.ic_train_event_stop)
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so station names stay aligned
                // across rows.
                holder.getIconView().visibility = View.INVISIBLE
            }
            val normalTextColor = this@TrainEventInfoCardView.context.resources.getColor(R.color.train_event_text_color)
            val disabledTextColor = this@TrainEventInfoCardView.context.resources
                .getColor(R.color.train_event_station_disabled_text_color)
            // Rows past the arrival stop are greyed out. For example, with [C, D, E, F] and
            // mArrivalIndex 2, only F is grey; with the size fallback no row is grey.
            if (position > mArrivalIndex) {
                holder.getStationNameView().setTextColor(disabledTextColor)
                holder.getDepartTimeView().setTextColor(disabledTextColor)
                holder.getArriveTimeView().setTextColor(disabledTextColor)
                holder.getStayTimeView().setTextColor(disabledTextColor)
            } else {
                holder.getStationNameView().setTextColor(normalTextColor)
                holder.getDepartTimeView().setTextColor(normalTextColor)
                holder.getArriveTimeView().setTextColor(normalTextColor)
                holder.getStayTimeView().setTextColor(normalTextColor)
            }
            holder.getStationNameView().text = item.stationName
            holder.getDepartTimeView().text = item.departTime
            holder.getArriveTimeView().text = item.arriveTime
            // A stay of "0" leaves the stay text as it is and does not format a stay time.
            if ("0" != item.stay) {
                holder.getStayTimeView().text = this@TrainEventInfoCardView.context.resources.getString(
                    R.string.train_event_station_stay_time,
                    item.stay,
                )
            }
            return itemView
        }

        /**
         * Replaces the whole list and tells the layout to rebuild its rows.
         */
        fun setStationItems(stationItems: List<TrainArriveStationSchema.StationSchema>?) {
            stations = stationItems
            notifyDataSetChanged()
        }

        /**
         * Caches the five row views looked up once per inflated row, so reused rows skip
         * findViewById.
         */
        private inner class TrainStationItemViewHolder(itemView: View) {
            fun getIconView(): ImageView {
                return iconView
            }

            fun getStationNameView(): TextView {
                return stationNameView
            }

            fun getArriveTimeView(): TextView {
                return arriveTimeView
            }

            fun getDepartTimeView(): TextView {
                return departTimeView
            }

            fun getStayTimeView(): TextView {
                return stayTimeView
            }

            /**
             * The icon id is taken from a different R class than the other row views.
             */
            private val iconView: ImageView = itemView.findViewById(com.miui.maml.R.id.icon)
            private val stationNameView: TextView = itemView.findViewById(R.id.station_name)
            private val arriveTimeView: TextView = itemView.findViewById(R.id.arrive_time)
            private val departTimeView: TextView = itemView.findViewById(R.id.depart_time)
            private val stayTimeView: TextView = itemView.findViewById(R.id.stay_time)
        }

        init {
            // This context inflates rows, while text colors and strings are read through the outer
            // view's context.
            this.context = context
        }
    }
}
