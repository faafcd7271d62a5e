/*
 * Adds an item extra schema that carries a list of image strings on top of the fields every
 * CustomSingleCard item extra has.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class HealthSingleCard extends CustomSingleCard {
    public HealthSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }


    @Keep
    private final class HealthItemExtraSchema extends CustomItemExtraSchema {

        /**
         * Parsed from a JSON array of strings under the "images" key; it is null when the row has
         * none, so readers must check it before indexing.
         */
        private String[] images;

        public HealthItemExtraSchema() {}

        public final String[] getImages() {
            return this.images;
        }

        public final void setImages(String[] images) {
            this.images = images;
        }
    }

}
