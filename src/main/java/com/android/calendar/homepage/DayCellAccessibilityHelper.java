/*
 * Exposes the seven day cells of a CalendarGridView week row to accessibility services through
 * ExploreByTouchHelper, as virtual views numbered 0 to 6. The grid maps touch points to day
 * indices, and clicks go back to the grid's onDayClick. Each node gets the grid's content
 * description and a bounds rectangle computed here, mirrored for right-to-left layouts. Which
 * actions a node offers depends on whether the day is selected or enabled and on
 * isSelectionClickable.
 */
package com.android.calendar.homepage;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.LayoutUtils;

import java.util.List;

public class DayCellAccessibilityHelper extends ExploreByTouchHelper {

    private CalendarGridView view;
    /**
     * Number of virtual day views per row; ids run from 0 to dayCount - 1 and match the grid's day
     * indices.
     */
    private static int dayCount = 7;

    public DayCellAccessibilityHelper(View view) {
        super(view);
        // The cast throws ClassCastException for any host that is not a CalendarGridView.
        this.view = (CalendarGridView) view;
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        int day = view.getDayIndexAt(x);
        // An index outside the row falls back to the host view, so touches there do not land on a
        // day.
        if (day >= dayCount || day < 0) {
            return HOST_ID;
        }
        return day;
    }

    @Override
    protected void getVisibleVirtualViews(List<Integer> list) {
        for (int i = 0; i < dayCount; i++) {
            list.add(i);
        }
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK:
                // A click is handled by the grid itself, while a long click only announces
                // TYPE_VIEW_LONG_CLICKED.
                view.onDayClick(virtualViewId);
                return true;
            case AccessibilityNodeInfo.ACTION_LONG_CLICK:
                sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                return true;
        }
        return false;
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        // ACTION_CLEAR_FOCUS is passed for unselected days, plus ACTION_CLICK only when the day is
        // enabled. A selected day gets ACTION_CLICK only when isSelectionClickable holds, and
        // ACTION_LONG_CLICK too when not on a tablet.
        if (!view.isDaySelected(virtualViewId)) {
            node.a(AccessibilityNodeInfo.ACTION_CLEAR_FOCUS);
            if (!view.isDayEnabled(virtualViewId)) {
                node.Z(false);
            } else {
                node.S(true);
                node.a(AccessibilityNodeInfo.ACTION_CLICK);
            }
        } else if (view.isSelectionClickable()) {
            node.a(AccessibilityNodeInfo.ACTION_CLICK);
            if (!Utils.isTablet()) {
                node.d0(true);
                node.a(AccessibilityNodeInfo.ACTION_LONG_CLICK);
            }
        }
        // Description and bounds are set for every day, whatever its selection state.
        node.V(getDayDescription(virtualViewId));
        node.N(getDayRect(virtualViewId));
    }

    @Override
    protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
        event.setContentDescription(getDayDescription(virtualViewId));
    }

    private Rect getDayRect(int day) {
        boolean isRtl = LayoutUtils.isRtl();

        // The top borders of the cell
        int top = 0;
        // The bottom borders of the cell
        int bottom = (int)view.getWeekHeight();

        // The left border of the cell;
        int left = (int)(day * view.getDayWidth() + (isRtl ? view.getEndPadding() : view.getStartPadding()) + (isRtl ? 0 : LayoutUtils.getSidePadding(view.viewContext)));
        // Mirror the cell horizontally for right-to-left layouts
        if (LayoutUtils.isRtl()) {
            // In LTR the side padding is added to left; in RTL it is subtracted while mirroring,
            // so it ends up on the right.
            left = (int) (view.viewWidth - left - LayoutUtils.getSidePadding(view.viewContext) - view.getDayWidth());
        }
        // The right border of the cell
        int right = (int)(left + view.getDayWidth() + 1);

        // Example with dayWidth 100, start and end padding 10 and side padding 20. In LTR, day 2
        // gives left 200+10+20 = 230 and right 331. In RTL with viewWidth 760, left 210 mirrors to
        // 760-210-20-100 = 430, with right 531.
        return new Rect(left, top, right, bottom);
    }

    private CharSequence getDayDescription(int day) {
        if (day >= 0 && day < dayCount) {
            // Returns null for ids outside 0 to dayCount - 1.
            return view.getDayContentDescription(day);
        }
        return null;
    }
}
