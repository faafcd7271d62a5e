/*
 * Maps meaning-based names onto colour resource ids for the progress views, station text, edge
 * tip, titles, week header, bottom navigator and month table. The values are ids, to resolve
 * through Resources, not colours. Some pairs name the same resource: colorMoreText and MORE_TEXT,
 * colorSuperAi and SUPER_AI_TITLE, colorSuperAiBackground and SUPER_AI_BACKGROUND. Changing one of
 * those resources changes the colour under both names.
 */
package com.android.calendar;

import com.xiaomi.calendar.R;

/**
 * The colour resources the views name by meaning (the same colours also go by the CalendarColors names).
 */
public final class ColorRes {
    /**
     * Never instantiated; only the static constants are read.
     */
    private ColorRes() {
    }

    public static final int actionBarBackground = R.color.action_bar_background;
    /**
     * The progress views' fill, background, stroke and border colours, each its own resource.
     */
    public static final int colorProgress = R.color.progress_fill;
    public static final int colorBackground = R.color.progress_background;
    public static final int colorStroke = R.color.progress_stroke;
    public static final int colorBorder = R.color.progress_border;
    public static final int stationTextPrimary = R.color.station_text_primary;
    public static final int stationTextSecondary = R.color.station_text_secondary;
    public static final int countDownTextColor = R.color.count_down_text;
    public static final int colorMoreText = R.color.more_text;
    public static final int colorSuperAi = R.color.super_ai_text;
    public static final int colorSuperAiBackground = R.color.super_ai_background;
    /**
     * Plain and blurred variants of the edge tip text are separate resources; choosing between
     * them is left to the caller.
     */
    public static final int edge_tip_text_color = R.color.edge_tip_text;
    public static final int edge_tip_text_color_blur = R.color.edge_tip_text_blur;
    /**
     * Dark and light variants are separate ids; nothing here picks one for the current theme.
     */
    public static final int subTitleDark = R.color.sub_title_dark;
    public static final int mainTitleDark = R.color.main_title_dark;
    public static final int applyButtonTextDark = R.color.apply_button_text_dark;
    public static final int subTitleLight = R.color.sub_title_light;
    public static final int primaryTextLight = R.color.primary_text_light;
    public static final int week_header_text_color = R.color.week_header_text;
    public static final int week_header_highlight_color = R.color.week_header_highlight;
    public static final int bottomNavigatorBackground = R.color.bottom_navigator_background;
    public static final int bottomNavigatorDivider = R.color.bottom_navigator_divider;
    /**
     * Selected and unselected navigator text each have a dark variant.
     */
    public static final int bottomNavigatorSelectedText = R.color.bottom_navigator_selected_text;
    public static final int bottomNavigatorSelectedTextDark = R.color.bottom_navigator_selected_text_dark;
    public static final int bottomNavigatorText = R.color.bottom_navigator_text;
    public static final int bottomNavigatorTextDark = R.color.bottom_navigator_text_dark;
    public static final int bottomNavigatorTabBackground = R.color.bottom_navigator_tab_background;
    /**
     * The upper-case group covers the month table's colours; three of them repeat resources named
     * above.
     */
    public static final int DIVIDER_LINE = R.color.agenda_table_divider;
    public static final int GRID_LINE = R.color.agenda_table_grid;
    public static final int MORE_TEXT = R.color.more_text;
    public static final int SUPER_AI_BACKGROUND = R.color.super_ai_background;
    public static final int SUPER_AI_TITLE = R.color.super_ai_text;
    /**
     * The holiday colours appear only here.
     */
    public static final int HOLIDAY_TEXT = R.color.holiday_text;
    public static final int HOLIDAY_BACKGROUND = R.color.holiday_background;
}
