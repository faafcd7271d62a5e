/*
 * Callback run on an object just before it is handed out.
 */
package com.miui.calendar.menstruation.monthview;

public interface IPrepare<T> {
    void onPrepare(T obj);
}
