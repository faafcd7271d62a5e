/*
 * Gson deserializer that builds a SubscribeGroupActivity.ChannelCard from a JSON object by reading
 * eight named keys, with the JSON key "desc" filling description. Input that is not an object, or
 * a missing, null or wrongly typed key, makes the call throw instead of leaving a field at its
 * default.
 */
package com.miui.calendar.detail;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GlobalCustomCardShemaDeserializer implements JsonDeserializer<SubscribeGroupActivity.ChannelCard> {
    @Override
    public SubscribeGroupActivity.ChannelCard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        SubscribeGroupActivity.ChannelCard s = new SubscribeGroupActivity.ChannelCard();
        s.id = jsonObject.get("id").getAsLong();
        s.sequence = jsonObject.get("sequence").getAsInt();
        s.showType = jsonObject.get("showType").getAsInt();
        s.showChange = jsonObject.get("showChange").getAsBoolean();
        s.title = jsonObject.get("title").getAsString();
        s.description = jsonObject.get("desc").getAsString();
        s.icon = jsonObject.get("icon").getAsString();
        s.fixed = jsonObject.get("fixed").getAsBoolean();
        return s;
    }
}
