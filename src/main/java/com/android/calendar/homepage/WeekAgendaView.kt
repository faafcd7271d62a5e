package com.android.calendar.homepage

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.android.calendar.common.event.schema.Event
import com.miui.calendar.holiday.model.FestivalSchema
import java.util.Calendar

/** One week row of the month's agenda: the days' holidays and events under the day numbers. */
abstract class WeekAgendaView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    abstract fun hideItems()

    abstract fun showItems()

    abstract fun refreshItems()

    abstract fun refreshLayoutParams()

    abstract fun setEvents(events: List<Event>?)

    abstract fun setFocusDay(focusDay: Calendar)

    abstract fun setHolidays(holidays: List<FestivalSchema>?)

    abstract fun setItemCount(count: Int)

    abstract fun setMonthViewTouchEventCallback(callback: MonthView.MonthViewTouchEventCallback?)

    abstract fun setWeekFirstDay(weekFirstDay: Calendar?)

    companion object {
        /** Padding, in pixels, around the text of an item line. */
        const val ITEM_TEXT_MORE_PADDING = 2
    }
}
