/*
 * Extends ICalenderView with the drawing, selection and touch steps of a week row, plus its own
 * padding setters. The perform methods take explicit sizes, a container and a date array, so a
 * host can call them directly with its own layout values.
 */
package com.miui.calendar.menstruation.monthview;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Date;

public interface IWeekView extends ICalenderView {
    void performDrawWeekView(Canvas canvas, int width, int height, int top);

    void performSetDateTypeFilter(ICalenderView.DateTypeFilter filter);

    void performSelectDate(ICalenderView container, Date date, boolean notify);

    Date performOnDateClickEvent(ICalenderView container, MotionEvent event, Date[] array,
                                 int itemWidth, int itemHeight, int offsetTop);

    void setPaddingLeft(int left);

    void setPaddingRight(int right);

    void setPaddingTop(int top);

    void setPaddingBottom(int bottom);
}
