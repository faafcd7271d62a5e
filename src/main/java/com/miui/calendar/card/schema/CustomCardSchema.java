package com.miui.calendar.card.schema;

import com.google.gson.JsonObject;
import com.miui.calendar.ad.AdSchema;

import java.util.List;

/**
 * A server card: its show type picks the card class, extra holds the card's own data.
 */
public class CustomCardSchema {
    public long id;
    public String icon;
    public int sequence;
    public int showType;
    public boolean showChange;
    public String title;
    public String description;
    public JsonObject extra;
    public List<CustomCardItemSchema> itemList;
    /** The ad an ad card carries. */
    public AdSchema ads;
}
