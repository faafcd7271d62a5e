/*
 * Holds the server's birthday activity list, parsed by Gson from JSON.
 */
package com.android.calendar.birthday;

import com.android.calendar.common.ModuleSchema;
import com.google.gson.Gson;

import java.util.List;

/** The server's birthday activities: the modules the birthday screen lists. */
public class ActivitySchema {
    public List<ModuleSchema> moduleList;

    public static ActivitySchema fromJsonString(String json) {
        try {
            // A JSON syntax or type error yields null instead of an exception, so callers must
            // check for null.
            return new Gson().fromJson(json, ActivitySchema.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toLogString() {
        return "ActivitySchema{modules=" + (moduleList == null ? 0 : moduleList.size()) + "}";
    }
}
