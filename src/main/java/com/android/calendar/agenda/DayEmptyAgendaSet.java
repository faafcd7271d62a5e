/*
 * A one-row agenda set for a day without events: every index returns the same empty-day item, the
 * count is always 1, and the ceiling index is always 0.
 */
package com.android.calendar.agenda;

import java.util.Calendar;

public class DayEmptyAgendaSet implements AgendaSet{
    AgendaSet.DisplayItem emptyItem = new AgendaSet.DisplayItem();
    public DayEmptyAgendaSet(Calendar date) {
        emptyItem.isEmptyDay = true;
        emptyItem.isFirstOfDay = true;
        emptyItem.date = date;
    }

    @Override
    public AgendaSet.DisplayItem getItem(int idx) {
        return emptyItem;
    }

    @Override
    public int getCeilingIndex(Calendar date) {
        return 0;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
