/*
 * Builds the device-side cards of a container and reuses them across rebuilds. getSingleCard turns
 * a show type into a string key and looks it up in the map the caller passes in. On a hit it moves
 * the card to the new day and returns it. On a miss it asks createSingleCard for a new card and
 * stores it only when one was made. A type with no case in the switch is never stored, so every
 * call for it runs the switch again and returns null.
 */
package com.miui.calendar.card.multi;

import android.content.Context;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.GlobalLongHolidaySingleCard;
import com.miui.calendar.card.single.custom.GlobalNotesSingleCard;
import com.miui.calendar.card.single.local.GuideSingleCard;
import com.miui.calendar.card.single.local.HolidayDescriptionCard;
import com.miui.calendar.card.single.local.HolidayMetaCard;
import com.miui.calendar.card.single.local.HolidayServiceCard;
import com.miui.calendar.card.single.local.HolidayShareCard;
import com.miui.calendar.card.single.local.HolidaySingleCard;
import com.miui.calendar.card.single.local.LifeSingleCard;
import com.miui.calendar.card.single.local.PrivacyPolicyCard;
import com.miui.calendar.card.single.local.TodoSingleCard;
import com.miui.calendar.card.single.local.TripSingleCard;
import com.miui.calendar.global.weather.GlobalWeatherSingleCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A container of cards built on the device. Single cards are kept by type in mSingleCardMap and
 * reused (moved to the new day) when the list is rebuilt.
 */
public abstract class LocalMultiCard extends MultiCard {
    protected Map<String, SingleCard> mSingleCardMap = new HashMap<>();
    protected List<SingleCard> mCachedSingleCardList = new ArrayList<>();

    public LocalMultiCard(Context context, int type, ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    /**
     * The card of the given local type, from the map (moved to desiredDay) or newly made; null for
     * a type with no local card.
     */
    public static SingleCard getSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay,
                                           BaseAdapter adapter, int showType, Map<String, SingleCard> singleCardMap) {
        // The key is the decimal text of the type, so a holiday card (8) is stored under "8";
        // callers must use this same form when reading the map themselves.
        String id = String.valueOf(showType);
        SingleCard singleCard = singleCardMap.get(id);
        // A cached card keeps all of its earlier state; only its desired day is replaced here, and
        // no new instance is created.
        if (singleCard != null) {
            singleCard.setDesiredDay(desiredDay);
            return singleCard;
        }
        singleCard = createSingleCard(context, containerType, desiredDay, adapter, showType);
        // Null results are not stored, so the map never holds a null value for a type.
        if (singleCard != null) {
            singleCardMap.put(id, singleCard);
        }
        return singleCard;
    }

    private static SingleCard createSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay,
                                               BaseAdapter adapter, int showType) {
        switch (showType) {
            case 7:
                return new GuideSingleCard(context, containerType, desiredDay, adapter);
            case 8:
                return new HolidaySingleCard(context, containerType, desiredDay, adapter);
            case 9:
                return new HolidayDescriptionCard(context, containerType, desiredDay, adapter);
            case 10:
                return new HolidayServiceCard(context, containerType, desiredDay, adapter);
            case 11:
                return new HolidayMetaCard(context, containerType, desiredDay, adapter);
            case 17:
                return new TripSingleCard(context, containerType, desiredDay, adapter);
            case 18:
                return new LifeSingleCard(context, containerType, desiredDay, adapter);
            case 19:
                return new HolidayShareCard(context, containerType, desiredDay, adapter);
            case 20:
                return new TodoSingleCard(context, containerType, desiredDay, adapter);
            case 22:
                return new GlobalLongHolidaySingleCard(context, containerType, desiredDay, adapter);
            case 23:
                return new GlobalWeatherSingleCard(context, containerType, desiredDay, adapter);
            case 24:
                return new PrivacyPolicyCard(context, containerType, desiredDay, adapter);
            case 25:
                return new GlobalNotesSingleCard(context, containerType, desiredDay, adapter);
            default:
                return null;
        }
    }
}
