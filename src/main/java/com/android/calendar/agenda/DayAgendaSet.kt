/*
 * Holds the display items for one date, each pairing that date with one event, and serves them by
 * position. getItem marks the day's first and last positions as it returns them.
 */
package com.android.calendar.agenda

import com.android.calendar.common.event.schema.Event

import java.util.Calendar

class DayAgendaSet(val date: Calendar) : AgendaSet {
    
    var items: MutableList<DisplayItem> = mutableListOf()
    
    fun add(event: Event?) {
        val item = DisplayItem().apply {
            this.date = this@DayAgendaSet.date
            this.event = event
        }
        items.add(item)
    }
    
    override fun getCount(): Int = items.size
    
    override fun getItem(position: Int): DisplayItem {
        val item = items[position]
        if (position == 0) {
            item.isFirstOfDay = true
        }
        if (position == items.size - 1) {
            item.isLastOfDay = true
        }
        return item
    }
    
    /**
     * Returns 0 for any requested day.
     */
    override fun getCeilingIndex(day: Calendar): Int = 0
    
    fun getAgendaItems(): List<DisplayItem> = items
}
