/*
 * Contract for calendar views: which date is shown, which date is selected, how dates are typed
 * through DateTypeFilter, and who hears about selections.
 */
package com.miui.calendar.menstruation.monthview;

import java.util.Date;

public interface ICalenderView {
    Date getCurrentViewDate();

    void setCurrentViewDate(Date date);

    void updateDateTypeFilter(DateTypeFilter filter);

    void notifyDateTypeFilterChange();

    boolean isSelectedDate(Date date);

    void setSelectDate(Date date);

    Date getSelectedDate();

    OnSelectDateListener getOnSelectDateListener();

    void setOnSelectDateListener(OnSelectDateListener listener);

    /**
     * Maps a date to an integer type code that drives how it is drawn.
     */
    interface DateTypeFilter {
        int getDateType(Date date);
    }

    interface OnSelectDateListener {
        void onSelected(ICalenderView pager, Date date);
    }
}
