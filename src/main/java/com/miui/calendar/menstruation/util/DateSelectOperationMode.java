/*
 * Source-only codes for a date-selection action: block future records, mark start or end, cancel
 * either directly or via a dialog, or modify the end date.
 */
package com.miui.calendar.menstruation.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时间选择组件模式  （状态）
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DateSelectOperationMode {
    int FORBID_RECORD_FUTURE = 0;
    int MARK_START = 1;
    int MARK_END = 2;
    int CANCEL_MARK_START_DIRECT = 3;
    int CANCEL_MARK_START_SHOW_DIALOG = 4;
    int CANCEL_MARK_END_DIRECT = 5;
    int CANCEL_MARK_END_SHOW_DIALOG = 6;
    int MODIFY_END_DATE = 7;
}
