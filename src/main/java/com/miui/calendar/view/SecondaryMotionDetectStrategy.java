/*
 * Extends MotionDetectStrategy with a test of whether movement between two view points is
 * secondary.
 */
package com.miui.calendar.view;

import android.view.View;

public interface SecondaryMotionDetectStrategy extends MotionDetectStrategy {
    boolean isSecondaryMotion(View view, int oldX, int oldY, int curX, int curY);
}
