/*
 * Groups a month's events into per-day agenda sets, keyed by day offset from the 1st, and exposes
 * them as one flat list indexed by position. The constructor spreads each event over every
 * in-month day it spans. Empty-day placeholders can be added or removed later, and dayAgendaCount
 * tracks the flat size through all of these. getItem and getCeilingIndex walk the TreeMap in
 * ascending day order, summing per-day counts to map between flat positions and days.
 */
package com.android.calendar.agenda

import com.android.calendar.common.event.schema.Event
import com.miui.calendar.util.TimeUtils

import java.util.Calendar
import java.util.TreeMap

import kotlin.math.max

class MonthAgendaSet(month: Calendar, monthEvents: List<Event>?) : AgendaSet {
    
    // Keyed by the day offset from the first day of the month
    private val eventsByDay = TreeMap<Int, AgendaSet>()
    /**
     * This is a copy of the given month moved to its 1st, so day offsets start at 0.
     */
    private val monthFirstDay = Calendar.getInstance().apply {
        timeInMillis = month.timeInMillis
        set(Calendar.DATE, 1)
    }
    private var monthDays = monthFirstDay.getActualMaximum(Calendar.DATE)
    var dayAgendaCount = 0
    
    init {
        val firstDayOfMonth = TimeUtils.getJulianDay(monthFirstDay)
        val maxDayIndex = monthFirstDay.getActualMaximum(Calendar.DATE)
        val monthFirstDayMillis = monthFirstDay.timeInMillis
        
        monthEvents?.forEach { event ->
            val startDay = event.ex.startJulianDay - firstDayOfMonth
            val endDay = event.ex.endJulianDay - firstDayOfMonth
            
            // An event starting two days before the 1st and ending on the 2nd gives startDay -2
            // and endDay 1, so i runs 0..1; i < maxDayIndex drops days past month end.
            var i = max(startDay, 0)
            while (i <= endDay && i < maxDayIndex) {
                var dayAgenda = eventsByDay[i]
                // A missing entry, or any entry that is not a DayAgendaSet, is replaced with a new
                // day set for this offset.
                if (dayAgenda == null || dayAgenda !is DayAgendaSet) {
                    val agendaDay = Calendar.getInstance().apply {
                        timeInMillis = monthFirstDayMillis
                        add(Calendar.DATE, i)
                    }
                    dayAgenda = DayAgendaSet(agendaDay)
                    eventsByDay[i] = dayAgenda
                }
                (dayAgenda as DayAgendaSet).add(event)
                dayAgendaCount++
                i++
            }
        }
    }
    
    fun addEmptyDayAgendaSet(day: Calendar?): DayEmptyAgendaSet? {
        val key = TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(monthFirstDay)
        val dayAgenda = eventsByDay[key]
        
        // A placeholder is added only when the day has no entry; the result is null otherwise.
        return if (dayAgenda == null) {
            DayEmptyAgendaSet(day).also { newAgenda ->
                eventsByDay[key] = newAgenda
                dayAgendaCount++
            }
        } else {
            null
        }
    }
    
    fun removeEmptyDayAgendaSet(day: Calendar?) {
        val key = TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(monthFirstDay)
        val dayAgenda = eventsByDay[key]
        if (dayAgenda is DayEmptyAgendaSet) {
            eventsByDay.remove(key)
            dayAgendaCount--
        }
    }
    
    fun getDayAgendaSet(day: Calendar?): AgendaSet? {
        val key = TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(monthFirstDay)
        return eventsByDay[key]
    }
    
    override fun getCount(): Int = dayAgendaCount
    
    override fun getItem(position: Int): DisplayItem? {
        var count = position
        var item: DisplayItem? = null
        
        // Walk the days, reducing the position to an index within the matching day
        for (dayAgenda in eventsByDay.values) {
            val dayCount = dayAgenda.getCount()
            // With day counts 2 and 3 and position 3, the first day leaves count 1, and the second
            // day returns its item 1.
            if (count - dayCount < 0) {
                item = dayAgenda.getItem(count)
                break
            }
            count -= dayCount
        }
        
        if (item != null && position == 0) {
            item.isFirstOfMonth = true
        }
        if (item != null && position == getCount() - 1) {
            item.isLastOfMonth = true
        }
        
        return item
    }
    
    override fun getCeilingIndex(day: Calendar): Int {
        val key = TimeUtils.getJulianDay(day) - TimeUtils.getJulianDay(monthFirstDay)
        var count = 0
        // The result is the flat index of the first entry on or after the day, made by summing
        // earlier days' counts; it is 0 when no such day exists.
        val ceilingDay = eventsByDay.ceilingKey(key) ?: return count
        
        for (compareKey in eventsByDay.keys) {
            if (compareKey != ceilingDay) {
                count += eventsByDay[compareKey]!!.getCount()
            } else {
                break
            }
        }
        return count
    }
    
    /**
     * Placeholders are skipped, so only days with events contribute items, in day order.
     */
    fun getMonthDisplayItems(): List<DisplayItem> {
        return eventsByDay.values
            .filterIsInstance<DayAgendaSet>()
            .flatMap { it.getAgendaItems() }
    }
}
