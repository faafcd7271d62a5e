/*
 * Source-only integer codes: 0 for no special style, 1 for predicted days, 2 for recorded days.
 */
package com.miui.calendar.menstruation.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 控制日历单元格背景圆圈样式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DateStyleMode {
    int DEFAULT = 0;
    int PREDICT = 1;
    int RECORDED = 2;
}
