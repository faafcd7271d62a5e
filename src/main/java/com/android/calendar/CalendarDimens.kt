/*
 * Gives meaning-based names to the month table's dimension resource ids; the values are ids to
 * resolve through Resources, not pixel sizes.
 */
package com.android.calendar

import com.xiaomi.calendar.R

/** The dimensions the pad's month table names by meaning. */
object CalendarDimens {
    val DIVIDER_LINE_X = R.dimen.agenda_table_divider_x
    val DIVIDER_STROKE_WIDTH = R.dimen.agenda_table_divider_stroke
    val ITEM_MARGIN = R.dimen.agenda_table_item_margin
    val SUPER_AI_CORNER_RADIUS = R.dimen.agenda_table_super_ai_corner_radius
    val SUPER_AI_STROKE_WIDTH = R.dimen.agenda_table_super_ai_stroke
    val POPUP_OFFSET_START = R.dimen.agenda_table_popup_offset_start
    val POPUP_OFFSET = R.dimen.agenda_table_popup_offset
}
