package com.miui.calendar.view;

import android.view.View;

/**
 * Takes the steps of a drag on a view: the press, whether a move may go on, and each move.
 * Each returns whether it handled the step.
 */
public interface TouchConsumer {
    boolean onDown(View view, int x, int y);

    boolean canMove(View view, int start, int end, int x, int y);

    boolean onMove(View view, int main, int cross, int deltaX, int deltaY);
}
