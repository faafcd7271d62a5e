package com.android.calendar.event.v2.padagendacarddialog.sms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.android.calendar.common.event.schema.SmsEvent
import com.xiaomi.calendar.R

/**
 * Popup card of a trip (train, flight): the trip's header (stations) on top and its services below (reminder, alarm,
 * stops), then the card's buttons; the subclass binds the trip each time it is loaded.
 */
abstract class TravelEventInfoCardView<T : SmsEvent>(context: Context, popupWindow: PopupWindow, arguments: Bundle) :
    BaseSmsEventInfoCardView<T>(context, popupWindow, arguments) {

    private val mArguments = arguments

    abstract fun getCustomHeaderLayoutId(): Int

    abstract fun getCustomContentLayoutId(): Int

    /** Finds the header's views. */
    abstract fun setupRootView(rootView: View)

    /** Finds the services part's views. */
    abstract fun bindViews(view: View)

    abstract fun isOverdue(): Boolean

    /** Loads what the trip shows beside itself (stops, reminder). */
    abstract fun loadData()

    /** Writes the trip's fields into the header. */
    abstract fun setupCustomContent()

    /** Brings the services part in line with the trip. */
    abstract fun updateInfoContainer()

    /** The card's edit action. */
    open fun onCardClicked() {}

    /**
     * Builds the card; the subclass calls it from its init, once its own fields hold their first values (the base
     * constructor runs before them).
     */
    protected fun initCard() {
        val root = LayoutInflater.from(context).inflate(R.layout.card_travel_event_info, this, true)
        val inflater = LayoutInflater.from(context)
        val header = inflater.inflate(getCustomHeaderLayoutId(), root.findViewById<ViewGroup>(R.id.card_header), true)
        val content = inflater.inflate(getCustomContentLayoutId(), root.findViewById<ViewGroup>(R.id.card_content), true)
        setupRootView(header)
        bindViews(content)
        bindViews()
        readArguments(mArguments)
    }

    /** Shows the trip as it is now. */
    fun refreshViews() {
        setupCustomContent()
        updateInfoContainer()
    }

    // The left button is the card's edit button.
    override fun onDismissed() {
        onCardClicked()
    }
}
