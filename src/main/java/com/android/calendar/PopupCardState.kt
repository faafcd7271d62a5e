package com.android.calendar

/**
 * The one event card popup the home views may have open: whether one is showing (a tap while it
 * is open is ignored) and which event occurrence it shows.
 */
class PopupCardState private constructor() {
    private var showing = false
    private var eventId = -1L
    private var startMillis = 0L
    private var endMillis = 0L
    private var eventType = 0

    fun isShowing(): Boolean = showing

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun setShowingEvent(eventId: Long, startMillis: Long, endMillis: Long, eventType: Int) {
        this.eventId = eventId
        this.startMillis = startMillis
        this.endMillis = endMillis
        this.eventType = eventType
    }

    companion object {
        private val sInstance = PopupCardState()

        fun getInstance(): PopupCardState = sInstance
    }
}
