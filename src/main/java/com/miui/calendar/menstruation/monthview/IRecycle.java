/*
 * Marks objects that can be put back into a pool for reuse.
 */
package com.miui.calendar.menstruation.monthview;

public interface IRecycle {
    void recycle();
}
