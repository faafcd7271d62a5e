/*
 * Loads a set of pixel dimensions and two integer resources once per display density, and hands
 * the shared instance out through getInstance. Instances are kept in a static SparseArray keyed by
 * density times 100, so contexts with the same density share one object.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.android.calendar.CalendarIntegerResIdBlock;
import com.android.calendar.CalendarResIdBlockOne;

public class DimensionCache {
    private final int spacingSmall;
    private final int spacingMedium;
    private final int spacingLarge;
    private final int sizeMin;
    private final int sizeMax;
    private final int animDuration;
    private final int animDelay;
    // 按屏幕密度缓存的实例
    static final SparseArray instances = new SparseArray<>(2);

    /**
     * getDimensionPixelSize already converts each value to whole pixels for this context's
     * density.
     */
    private DimensionCache(Context context) {
        Resources res = context.getResources();
        this.spacingSmall = res.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerM5);
        this.spacingLarge = res.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerO5);
        this.spacingMedium = res.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerN5);
        this.sizeMin = res.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerK5);
        this.sizeMax = res.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerL5);
        this.animDuration = res.getInteger(CalendarIntegerResIdBlock.animDuration);
        this.animDelay = res.getInteger(CalendarIntegerResIdBlock.animDelay);
    }

    public static DimensionCache getInstance(Context context) {
        // Density 2.75 becomes key 275; the cast truncates, so 2.755 also maps to 275.
        int density = (int) (context.getResources().getDisplayMetrics().density * 100.0f);
        DimensionCache dimenCache = (DimensionCache) instances.get(density);
        // The first context seen at a density decides the values cached for it, and later contexts
        // with other configurations but the same density get the same numbers.
        if (dimenCache == null) {
            dimenCache = new DimensionCache(context);
            instances.put(density, dimenCache);
        }
        return dimenCache;
    }

    public int getAnimDuration() {
        return this.animDuration;
    }

    public int getSpacingSmall() {
        return this.spacingSmall;
    }

    public int getSpacingLarge() {
        return this.spacingLarge;
    }
}
