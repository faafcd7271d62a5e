package com.miui.calendar.view;

/**
 * A rule that tells which kind of motion a drag is; SecondaryMotionDetectStrategy adds the check.
 */
public interface MotionDetectStrategy {
}
