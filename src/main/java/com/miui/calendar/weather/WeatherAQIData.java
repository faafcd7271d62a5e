/*
 * Maps a numeric air quality value onto one of six bands and uses the band as an index into
 * resource arrays of short descriptions, background colors and content colors. Negative values
 * fall outside every band, so the description lookup gives an empty string while both color
 * lookups fall back to the first color entry.
 */
package com.miui.calendar.weather;

import android.content.Context;
import android.content.res.TypedArray;

import com.xiaomi.calendar.R;

public class WeatherAQIData {
    /**
     * These band constants double as array indices, so each resource array must list its entries
     * in this order, from good to hazardous.
     */
    private static final int AQI_LEVEL_GOOD = 0;
    private static final int AQI_LEVEL_MODERATE = 1;
    private static final int AQI_LEVEL_LIGHT_POLLUTION = 2;
    private static final int AQI_LEVEL_UNHEALTHY = 3;
    private static final int AQI_LEVEL_DANGEROUS = 4;
    private static final int AQI_LEVEL_HAZARDOUS = 5;

    /**
     * For example, a level of 120 falls in the band with index 2, which returns the third string
     * of the description array.
     */
    public static String getAqiLevelSimpleDesc(Context context, int level) {
        int index = getAQILevelIndex(level);
        return index == -1 ? "" : context.getResources().getStringArray(R.array.aqi_level_simple_desc)[index];
    }

    public static int getAqiBgColor(Context context, int level) {
        return getAqiColor(context.getResources().obtainTypedArray(R.array.aqi_level_bg_colors), level);
    }

    public static int getAqiContentColor(Context context, int level) {
        return getAqiColor(context.getResources().obtainTypedArray(R.array.aqi_level_content_colors), level);
    }

    /**
     * Both branches recycle the TypedArray after one read, so each call needs a freshly obtained
     * array. An out-of-band level reads entry 0, and 0 is the default when an entry holds no
     * color.
     */
    private static int getAqiColor(TypedArray typedArray, int level) {
        int index = getAQILevelIndex(level);
        if (index == -1) {
            index = 0;
            int result = typedArray.getColor(index, 0);
            typedArray.recycle();
            return result;
        } else {
            int color = typedArray.getColor(index, 0);
            typedArray.recycle();
            return color;
        }
    }

    /**
     * Each band includes its upper bound: 50 is good, 51 moderate, 300 dangerous and 301
     * hazardous, and any negative value gives -1.
     */
    private static int getAQILevelIndex(int aqiLevel) {
        if (aqiLevel >= 0 && aqiLevel <= 50) {
            return AQI_LEVEL_GOOD;
        } else if (aqiLevel > 50 && aqiLevel <= 100) {
            return AQI_LEVEL_MODERATE;
        } else if (aqiLevel > 100 && aqiLevel <= 150) {
            return AQI_LEVEL_LIGHT_POLLUTION;
        } else if (aqiLevel > 150 && aqiLevel <= 200) {
            return AQI_LEVEL_UNHEALTHY;
        } else if (aqiLevel > 200 && aqiLevel <= 300) {
            return AQI_LEVEL_DANGEROUS;
        } else if (aqiLevel > 300) {
            return AQI_LEVEL_HAZARDOUS;
        } else {
            return -1;
        }
    }
}
