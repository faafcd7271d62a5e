/*
 * Loads one day's events for a view on the IO dispatcher, then on the main thread rebuilds two
 * lists and refreshes the header, content and empty state.
 */
package com.android.calendar.homepage

import android.content.Context
import android.view.View
import com.android.calendar.event.EventLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import repository.EventRepository

class AllDayEventsView @JvmOverloads constructor(context: Context): View(context) {
    private val allDayEvents = mutableListOf<EventLayout.EventItem>()
    private val events = mutableListOf<EventLayout.EventItem>()


    private fun reloadEvents() {
        CoroutineScope(Dispatchers.Main).launch {
            // Events are loaded off the main thread, the views are updated afterwards
            val eventsDeffer = CoroutineScope(Dispatchers.IO).async {
                EventLoader.load(EventRepository, context, getDay(), 1)
            }
            val es = eventsDeffer.await()
            // Both lists are cleared only after the load finishes, so the old items stay until the
            // new ones arrive.
            allDayEvents.clear()
            events.clear()


            // Every event goes into events; all-day ones also go into allDayEvents, sharing the
            // same item object.
            for (event in es) {
                val item = EventLayout.EventItem()
                item.event = event
                if (AllDayEventFilter.isAllDay(event)) {
                    allDayEvents.add(item)
                }
                events.add(item)
            }

            // Show-more turns on only for more than three all-day events: four gives true, three
            // gives false.
            setShowMore(allDayEvents.size > 3)
            updateHeader()
            refresh()
            updateEmptyState()
        }
    }
}
