/*
 * Lets a view report whether a date belongs to its current month.
 */
package com.miui.calendar.menstruation.monthview;

import java.util.Date;

public interface IMonthView {
    boolean isSameMonth(Date date);
}
