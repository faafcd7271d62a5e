/*
 * Pager-level control of the shown date and the selection, with animate and silent flags.
 */
package com.miui.calendar.menstruation.monthview;

import java.util.Date;

public interface ICalenderPager {
    void setCurrentViewDate(Date date, boolean animate);

    void setSelectDate(Date date, boolean silent);
}
