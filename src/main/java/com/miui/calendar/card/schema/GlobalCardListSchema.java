/*
 * Holds one card entry parsed by Gson from server JSON and turns it into a CustomCardSchema.
 * getListType supplies the generic type for a map from string keys to lists of these entries, so a
 * whole response can be read in one call. convertToCustomCardSchema then converts each entry and
 * packs any raw items into the schema's extra object.
 */
package com.miui.calendar.card.schema;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class GlobalCardListSchema {
    public String icon;
    public int sequence;
    public int showType;
    public boolean showChange;
    public String title;
    public JsonObject[] items;
    public boolean subscribed;

    public static Type getListType() {
        return new TypeToken<HashMap<String, List<GlobalCardListSchema>>>() {
        }.getType();
    }

    public static CustomCardSchema convertToCustomCardSchema(GlobalCardListSchema item) {
        CustomCardSchema cardSchema = new CustomCardSchema();
        // The id reuses showType, so two entries with the same show type produce schemas with the
        // same id.
        cardSchema.id = item.showType;
        cardSchema.icon = item.icon;
        cardSchema.sequence = item.sequence;
        cardSchema.showType = item.showType;
        cardSchema.showChange = item.showChange;
        cardSchema.title = item.title;
        if (item.items != null && item.items.length > 0) {
            setItemsToExtra(cardSchema, item);
        }
        return cardSchema;
    }

    private static void setItemsToExtra(CustomCardSchema cardSchema, GlobalCardListSchema item) {
        GlobalCustomCardExtraSchema globalCustomCardExtraSchema = new GlobalCustomCardExtraSchema();
        globalCustomCardExtraSchema.items = item.items;
        JsonParser parser = new JsonParser();
        // Round-trips through Gson text so that extra becomes a JsonObject holding an items array.
        JsonElement extra = parser.parse((new Gson()).toJson(globalCustomCardExtraSchema));
        cardSchema.extra = extra.getAsJsonObject();
    }
}
