package com.miui.calendar.util;

import android.text.TextUtils;

import com.android.calendar.common.ActionSchema;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON helpers over Gson.
 */
public class JsonUtils {
    private static final String TAG = "Cal:D:JsonUtils";
    private static final Gson GSON = new Gson();

    /** The object the JSON text describes, or null when the text is empty or not valid JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    /** Like fromJson(String, Class) for generic types (e.g. from a TypeToken). */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Logger.w(TAG, "fromJson(): " + e);
            return null;
        }
    }

    /** The url of an action's parameters (JSON of ActionSchema.ParamsSchema), "" when there is none. */
    public static String getActionUrl(String action) {
        ActionSchema.ParamsSchema params = fromJson(action, ActionSchema.ParamsSchema.class);
        return params == null || params.url == null ? "" : params.url;
    }

    /** The JSON text without the given fields, at any depth (e.g. to keep event titles out of logs). */
    public static String removeJsonFields(String json, String... fields) {
        try {
            JsonElement root = JsonParser.parseString(json);
            remove(root, fields);
            return root.toString();
        } catch (JsonParseException | IllegalStateException e) {
            return json;
        }
    }

    private static void remove(JsonElement element, String[] fields) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String field : fields) {
                object.remove(field);
            }
            for (String key : object.keySet()) {
                remove(object.get(key), fields);
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                remove(item, fields);
            }
        }
    }
}
