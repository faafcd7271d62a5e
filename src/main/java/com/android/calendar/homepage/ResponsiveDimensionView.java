/*
 * Extends CalendarGridView so that its size fields, such as row height, text sizes, margins and
 * circle radii, are loaded from resources according to the device and window state. Each
 * constructor lets the superclass build the grid, then stores the context and loads dimensions
 * once. updateLayout loads them again before the superclass lays out, so a changed configuration
 * picks up new values. reloadDimensions runs independent checks in a fixed order, and later
 * matches overwrite fields set by earlier ones.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Resources;

import com.android.calendar.common.Utils;
import com.android.calendar.CalendarResIdBlockOne;
import com.miui.calendar.util.DeviceUtils;

import java.util.Calendar;

/**
 * 响应尺寸变化的，需要手动调用reloadDimensions() 进行重新加载数据
 * */
public class ResponsiveDimensionView extends CalendarGridView {

    /**
     * Fetched again from the context on every reload, so the dimension lookups use the current
     * configuration.
     */
    private Resources resources;
    private Context context;

    public ResponsiveDimensionView(Context context, int week, Calendar firstDateOfWeek, Calendar firstDayOfMonth) {
        super(context, week, firstDateOfWeek, firstDayOfMonth);
        this.context = context;
        reloadDimensions();
    }

    public ResponsiveDimensionView(Context context, int weekCount, Calendar weekStart, Calendar weekEnd, int firstDayOfWeek) {
        super(context, weekCount, weekStart, weekEnd, firstDayOfWeek);
        this.context = context;
        reloadDimensions();
    }

    public ResponsiveDimensionView(Context context,
                                   int weekCount,
                                   Calendar weekStart,
                                   Calendar weekEnd, Calendar startDay,
                                   boolean isInAnimation) {
        super(context, weekCount, weekStart, weekEnd, startDay, isInAnimation);
        this.context = context;
        reloadDimensions();
    }


    private void loadMinimalDimensions() {
        // Only the row height changes; every other field keeps the value it had before.
        weekRowHeight = resources.getDimension(CalendarResIdBlockOne.calendarResX0);
    }

    private void loadTabletDimensions() {
        dayTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResLowerL3);
        // Fold devices get the same row height as the minimal layout, unless the small-pad check
        // below replaces it.
        if (Utils.isFoldDevice()) {
            weekRowHeight = resources.getDimension(CalendarResIdBlockOne.calendarResX0);
        } else {
            weekRowHeight = resources.getDimension(CalendarResIdBlockOne.calendarResLowerM3);
        }
        lunarTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResE3);
        dayTextTopMargin = resources.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerR3);
        // Unlike the other sizes, event text size comes from Utils.getEventTextSize rather than a
        // dimension resource.
        eventTextSize = Utils.getEventTextSize(context);
        eventItemHeight = resources.getDimension(CalendarResIdBlockOne.calendarResLowerV5);
        lunarTextTopMargin = resources.getDimensionPixelSize(CalendarResIdBlockOne.calendarResY3);
        // On small pads these override the row height chosen above and also set
        // selectedCircleRadius, which the other tablet path leaves unchanged.
        if (DeviceUtils.isSmallPad()) {
            weekRowHeight = resources.getDimension(CalendarResIdBlockOne.calendarResY0);
            lunarTextTopMargin = resources.getDimensionPixelSize(CalendarResIdBlockOne.calendarResX3);
            selectedCircleRadius = resources.getDimension(CalendarResIdBlockOne.calendarResU5);
        }
    }

    private void loadLandscapeDimensions() {
        // Landscape on a large screen sets the most fields, including the today circle, holiday,
        // event padding and week number sizes that the other loaders never touch.
        dayTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResLowerF5);
        weekRowHeight = resources.getDimension(CalendarResIdBlockOne.calendarResZ0);
        todayCircleRadius = resources.getDimension(CalendarResIdBlockOne.calendarResO0);
        lunarTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResF3);
        dayTextTopMargin = resources.getDimensionPixelSize(CalendarResIdBlockOne.calendarResLowerS3);
        eventTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResC3);
        eventTextPadding = resources.getDimension(CalendarResIdBlockOne.calendarResLowerO3);
        holidayTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResLowerC3);
        selectedCircleRadius = resources.getDimension(CalendarResIdBlockOne.calendarResV5);
        holidayLabelMargin = resources.getDimension(CalendarResIdBlockOne.calendarResV0);
        weekNumberTextSize = resources.getDimension(CalendarResIdBlockOne.calendarResLowerD3);
    }

    public void reloadDimensions() {
        resources = context.getResources();

        // The checks are not exclusive. A fold device that also reports tablet runs
        // loadTabletDimensions twice, and small window mode then resets only weekRowHeight, so the
        // other tablet or landscape sizes stay. If no check matches, the fields keep the
        // superclass values.
        if (Utils.isLargeScreenDevice()) {
            if (Utils.isLandscape()) {
                loadLandscapeDimensions();
            } else {
                loadMinimalDimensions();
            }
        }
        if (Utils.isFoldDevice()) {
            if (Utils.isTablet()) {
                loadTabletDimensions();
            } else {
                loadMinimalDimensions();
            }
        }
        if (Utils.isTablet()) {
            loadTabletDimensions();
        }

        if (Utils.isSmallWindowMode()) {
            loadMinimalDimensions();
        }
    }

    @Override
    public void updateLayout() {
        // Reloading first means super.updateLayout works from dimensions that match the current
        // configuration.
        reloadDimensions();
        super.updateLayout();
    }
}
