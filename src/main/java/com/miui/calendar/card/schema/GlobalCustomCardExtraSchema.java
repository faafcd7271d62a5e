/*
 * Extra payload for server-defined cards that adds the raw item objects as an items array.
 */
package com.miui.calendar.card.schema;

import com.google.gson.JsonObject;
import com.miui.calendar.card.single.custom.CustomSingleCard;

public class GlobalCustomCardExtraSchema extends CustomSingleCard.CustomCardExtraSchema {
    public JsonObject[] items;
}
