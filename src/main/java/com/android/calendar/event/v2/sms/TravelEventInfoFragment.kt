package com.android.calendar.event.v2.sms

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.calendar.common.event.schema.SmsEvent

/**
 * A trip's details screen (train, flight): one layout (another in landscape) with the trip's stations on top and
 * its services below (reminder, alarm, stops); the subclass binds the trip each time it is loaded or changed.
 */
abstract class TravelEventInfoFragment<T : SmsEvent> : BaseSmsEventInfoFragment<T>() {

    abstract fun getLayoutId(): Int

    abstract fun getAltLayoutId(): Int

    /** The screen's title. */
    abstract fun getEventTitle(): String

    /** Finds the stations part's views. */
    abstract fun initStationViews(root: View)

    /** Finds the services part's views (reminder, alarm, stops). */
    abstract fun initServiceViews(root: View)

    abstract fun isDeparted(): Boolean

    /** Loads what the trip shows beside itself (stops, reminder). */
    abstract fun loadAllData()

    /** Writes the trip's fields into the stations part. */
    abstract fun bindEventData()

    /** Brings the services part in line with the trip. */
    abstract fun updateContentViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return inflater.inflate(if (landscape) getAltLayoutId() else getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStationViews(view)
        initServiceViews(view)
        getHostActivity().title = getEventTitle()
        parseIntent2(getHostActivity().intent)
        super.onViewCreated(view, savedInstanceState)
    }

    /** Shows the trip as it is now. */
    fun refreshViews() {
        if (view == null) {
            return
        }
        bindEventData()
        updateContentViews()
    }
}
