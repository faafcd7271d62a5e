package com.android.calendar.event.v2

/**
 * Remembers the last event the user opened and whether it was opened from a card (the usage statistics that would
 * report it send nothing).
 */
class EventClickTracker private constructor() {
    var fromCard = false

    var lastEventId = -1L
        private set

    fun track(eventId: Long, startMillis: Long, endMillis: Long, eventType: Int) {
        lastEventId = eventId
    }

    companion object {
        private val sInstance = EventClickTracker()

        fun getInstance(): EventClickTracker = sInstance
    }
}
