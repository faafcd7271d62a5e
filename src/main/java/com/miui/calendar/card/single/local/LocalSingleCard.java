package com.miui.calendar.card.single.local;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.LocalCardSchema;
import com.miui.calendar.card.single.SingleCard;

import java.util.Calendar;

/**
 * A card built on the device, optionally fed with a LocalCardSchema. A card whose isSupport is
 * false is not made at all (LocalMultiCard.getSingleCard).
 */
public abstract class LocalSingleCard extends SingleCard {
    protected LocalCardSchema mCard;

    public LocalSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    public void bindCardData(LocalCardSchema card) {
        mCard = card;
    }

    protected boolean isSupport() {
        return true;
    }

    /** The extra of a local card's schema; each card with more extra fields extends it. */
    @Keep
    public static class LocalCardExtraSchema {
    }
}
