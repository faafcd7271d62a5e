package com.miui.calendar.holiday.model;

import com.android.calendar.common.ModuleSchema;
import com.miui.calendar.card.schema.CustomCardSchema;

import java.util.List;
import java.util.Map;

/**
 * A holiday's detail list: its text, its service actions, its name/value facts and the server cards shown below.
 */
public class HolidayDetailSchema {
    public String content;
    public List<ModuleSchema> actionList;
    public List<Map<String, String>> prop;
    public List<CustomCardSchema> cardList;
}
