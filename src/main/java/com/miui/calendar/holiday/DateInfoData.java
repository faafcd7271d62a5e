/*
 * Keeps a process-wide cache of date info with one map per default-locale string. get returns the
 * current locale's map, creating and registering an empty one on first access so callers can fill
 * it in place.
 */
package com.miui.calendar.holiday;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DateInfoData {
    private static HashMap<String, HashMap<String, DateInfo>> sDataInfo = new HashMap<>();

    public static HashMap<String, DateInfo> get() {
        String key = Locale.getDefault().toString();
        if (sDataInfo.containsKey(key)) {
            return sDataInfo.get(key);
        } else {
            HashMap<String, DateInfo> dataInfo = new HashMap<>();
            sDataInfo.put(key, dataInfo);
            return dataInfo;
        }
    }

    public static class DateInfo {
        public ArrayList<String> texts;
        public boolean useColor;

        public DateInfo(ArrayList<String> texts, boolean useColor) {
            this.texts = texts;
            this.useColor = useColor;
        }
    }
}
