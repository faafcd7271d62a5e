package com.miui.calendar.view;

import android.widget.AbsListView;

import com.miui.calendar.card.CardAdapter;

/** When the card list under the month may scroll, and when the swipe-up hint may show. */
public class VerticalMotionStrategies {

    /** The list still has rows below, so its content can move up. */
    public static boolean canListScrollUp(AbsListView listView) {
        return listView.canScrollList(1);
    }

    /** The list is not at its first row, so its content can move down. */
    public static boolean canListScrollDown(AbsListView listView) {
        return listView.canScrollList(-1);
    }

    /** The hint shows while cards are listed and more of them lie below the screen. */
    public static boolean canListShowScrollUpAnim(AbsListView listView, CardAdapter adapter) {
        return adapter != null && adapter.getCount() > 0 && !canListScrollDown(listView) && canListScrollUp(listView);
    }
}
