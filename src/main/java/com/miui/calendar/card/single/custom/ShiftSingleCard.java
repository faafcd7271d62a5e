/*
 * Adds a card-level extra schema that carries a configVersion number beside the inherited
 * changeData, itemNumPerPage, suffix and customTitle.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class ShiftSingleCard extends CustomSingleCard {
    public ShiftSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    @Keep
    private final class ShiftCardExtraSchema extends CustomCardExtraSchema {
        /**
         * A long, so version numbers past the int range still parse; it stays 0 when the card
         * extra omits the key.
         */
        private long configVersion;

        public ShiftCardExtraSchema() {}

        public final long getConfigVersion() {
            return this.configVersion;
        }

        public final void setConfigVersion(long configVersion) {
            this.configVersion = configVersion;
        }
    }

}
