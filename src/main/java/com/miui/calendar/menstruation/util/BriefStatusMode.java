/*
 * Integer codes for today's brief state, from uninitialized through period and prediction phases,
 * that getBrief switches on.
 */
package com.miui.calendar.menstruation.util;

public @interface BriefStatusMode {
    int NO_INIT = 1;
    int NO_RECORD = 2;
    int MENSES_START_NORMAL = 3;
    int MENSES_START_NO_BEFORE_RECORD = 4;
    int MENSES_PROCESS_IN_PREDICT = 5;
    int MENSES_PROCESS_BEYOND_PREDICT = 6;
    int MENSES_END = 7;
    int PREDICT_PRE = 8;
    int PREDICT_PROCESS = 9;
}
