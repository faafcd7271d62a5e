/*
 * Adds an item extra schema with one date string beside the inherited titleBanner and actions.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class HistorySingleCard extends CustomSingleCard {
    public HistorySingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    @Keep
    public final class HistoryItemExtraSchema extends CustomItemExtraSchema {
        /**
         * Kept as the raw JSON text, not a parsed date; it is null when the item row has no "date"
         * key.
         */
        private String date;

        public final String getDate() {
            return this.date;
        }

        public final void setDate(String date) {
            this.date = date;
        }
    }
}
