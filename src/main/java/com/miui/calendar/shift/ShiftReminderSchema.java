package com.miui.calendar.shift;

import android.content.Context;

import com.xiaomi.calendar.R;

/** A day's shift reminder: the shift type (0 rest, 1 to 3 the shifts) and the reminder time in minutes of the day. */
public class ShiftReminderSchema {
    public int type;
    public int reminderMinutes;

    public static class ShiftType {
        /** The name of the shift type, e.g. 0 gives "Rest". */
        public static String getTypeDesc(Context context, int type) {
            return context.getResources().getStringArray(R.array.shift_type_names)[type];
        }
    }
}
