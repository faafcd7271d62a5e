package com.android.calendar.homepage;

import android.content.Context;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.card.multi.LocalLowPriorityMultiCard;
import com.miui.calendar.card.multi.LocalMultiCard;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.GlobalMenstruationSingleCard;
import com.miui.calendar.card.single.local.LifeSingleCard;
import com.miui.calendar.card.single.local.TripSingleCard;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.TimeUtils;
import com.android.calendar.common.event.loader.SmsEventLoader;
import com.android.calendar.common.event.schema.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cards under the month view for the selected day: the privacy notice card (until it is agreed), the guide to
 * the promoted app, the period tracker card, the day's trips and bills read from messages (trip and life cards),
 * then the device's own cards (holiday, notes, to-dos, weather, long holidays), then the server's cards (India).
 * The cards are made once and moved to each new day.
 */
public class HomePageCardFactory extends CardFactory {
    private LocalLowPriorityMultiCard mLocalCard;
    private final Map<String, SingleCard> mSingleCardMap = new HashMap<>();
    private GlobalMenstruationSingleCard mMenstruationCard;
    private CustomMultiCard mCustomCard;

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
        if (mCustomCard == null) {
            mCustomCard = new CustomMultiCard(mContext, day, mAdapter);
        } else {
            mCustomCard.setDesiredDay(day);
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
        // trips (flight 11, train 12, hotel 15, movie 17) and bills (credit 3, electricity 13, gas 14, loan 16)
        // made from messages, for the day; each card shows only when it has rows
        List<Event> smsEvents = SmsEventLoader.loadByDays(mContext, TimeUtils.getJulianDay(day), 1);
        SingleCard tripCard = LocalMultiCard.getSingleCard(mContext, Card.ContainerType.HOMEPAGE, day, mAdapter, 17, mSingleCardMap);
        ((TripSingleCard) tripCard).setData(smsEvents);
        cards.add(tripCard);
        SingleCard lifeCard = LocalMultiCard.getSingleCard(mContext, Card.ContainerType.HOMEPAGE, day, mAdapter, 18, mSingleCardMap);
        ((LifeSingleCard) lifeCard).setData(smsEvents);
        cards.add(lifeCard);
        cards.add(mLocalCard);
        cards.add(mCustomCard);
        mCardList = cards;
    }
}
