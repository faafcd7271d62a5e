package com.android.calendar.event

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import com.android.calendar.common.event.schema.Event
import repository.EventRepository

/**
 * Loads the events of a run of days from a repository, keeping the last loads: a page shown again reads them
 * from memory until the calendar provider reports a change (or the caller forces a reload).
 */
object EventLoader {
    private const val MAX_CACHED = 8
    private val cache = LinkedHashMap<String, List<Event>>()
    private var observed: Context? = null

    fun loadEvents(
        repository: EventRepository,
        context: Context,
        startJulianDay: Int,
        days: Int,
        forceReload: Boolean
    ): List<Event> {
        observeChanges(context)
        val key = "${System.identityHashCode(repository)}:$startJulianDay:$days"
        if (!forceReload) {
            synchronized(cache) { cache[key] }?.let { return it }
        }
        val events = repository.load(context, startJulianDay, days)
        synchronized(cache) {
            cache[key] = events
            if (cache.size > MAX_CACHED) {
                cache.remove(cache.keys.first())
            }
        }
        return events
    }

    @Synchronized
    private fun observeChanges(context: Context) {
        val app = context.applicationContext
        if (observed === app) {
            return
        }
        // Another application instance (a new process in a test run): the old loads are not its data.
        observed = app
        synchronized(cache) { cache.clear() }
        app.contentResolver.registerContentObserver(
            CalendarContract.CONTENT_URI, true,
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    synchronized(cache) { cache.clear() }
                }
            })
    }
}
