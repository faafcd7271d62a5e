package com.android.calendar.homepage;

import android.content.Context;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.multi.LocalLowPriorityMultiCard;
import com.miui.calendar.card.multi.LocalMultiCard;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.GlobalMenstruationSingleCard;
import com.miui.calendar.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards under the month view for the selected day: the privacy notice card (until it is agreed), the guide to
 * the promoted app, the period tracker card, then the device's own cards (holiday, notes, to-dos, weather, long
 * holidays). The cards are made once and moved to each new day.
 */
public class HomePageCardFactory extends CardFactory {
    private LocalLowPriorityMultiCard mLocalCard;
    private final Map<String, SingleCard> mSingleCardMap = new HashMap<>();
    private GlobalMenstruationSingleCard mMenstruationCard;

    public HomePageCardFactory(Context context, BaseAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void prepare(Time desiredDay) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(desiredDay.toMillis(true));
        if (mLocalCard == null) {
            mLocalCard = new LocalLowPriorityMultiCard(mContext, day, mAdapter);
        } else {
            mLocalCard.setDesiredDay(day);
        }
        if (mMenstruationCard == null) {
            mMenstruationCard = new GlobalMenstruationSingleCard(mContext, Card.ContainerType.HOMEPAGE, day, mAdapter);
        } else {
            mMenstruationCard.setDesiredDay(day);
        }
        List<Card> cards = new ArrayList<>();
        // the privacy notice card shows until the notice is agreed (needDisplay)
        SingleCard privacyCard = LocalMultiCard.getSingleCard(mContext, Card.ContainerType.HOMEPAGE, day, mAdapter, 24, mSingleCardMap);
        if (privacyCard != null) {
            cards.add(privacyCard);
        }
        SingleCard guideCard = LocalMultiCard.getSingleCard(mContext, Card.ContainerType.HOMEPAGE, day, mAdapter, 7, mSingleCardMap);
        if (guideCard != null) {
            cards.add(guideCard);
        }
        // the period card shows only while its setting is on (needDisplay)
        cards.add(mMenstruationCard);
        cards.add(mLocalCard);
        mCardList = cards;
    }
}
