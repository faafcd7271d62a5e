package com.android.calendar.homepage;

import android.content.Context;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.multi.LocalLowPriorityMultiCard;
import com.miui.calendar.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The cards under the month view for the selected day: the device's own cards (holiday, notes,
 * to-dos, weather, long holidays). The containers are made once and moved to each new day.
 */
public class HomePageCardFactory extends CardFactory {
    private LocalLowPriorityMultiCard mLocalCard;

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
        List<Card> cards = new ArrayList<>();
        cards.add(mLocalCard);
        mCardList = cards;
    }
}
