package com.miui.calendar.card.schema;

import com.android.calendar.common.ModuleSchema;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Data of a card built on the device (holiday detail cards): text, a name/value table, actions.
 */
public class LocalCardSchema {
    public String title;
    public String description;
    public String image;
    public List<Map<String, String>> params;
    public List<ModuleSchema> actionList;
    public int showType;
    public JsonObject extra;
}
