package com.miui.calendar.view;

import android.view.View;

/**
 * Decides whether a drag may move the view.
 */
public interface MoveInterceptor {
    boolean canMove(View view, int start, int end, int x, int y);
}
