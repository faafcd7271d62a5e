/*
 * Adds a private item extra schema with one issue_code string to the base CustomSingleCard item
 * fields.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class LotterySingleCard extends CustomSingleCard {
    public LotterySingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }


    @Keep
    private class LotteryItemExtraSchema extends CustomItemExtraSchema {
        /**
         * Read from the row's "issue_code" key as spelled; Gson fills it even though the field is
         * package-private.
         */
        String issue_code;
    }

}
