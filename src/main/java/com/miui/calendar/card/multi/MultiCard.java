/*
 * Groups SingleCard children under one Card and forwards desired-day, data query, binding, pause
 * and destroy calls to each child in list order. The list starts empty; subclasses fill
 * mSingleCardList.
 */
package com.miui.calendar.card.multi;

import android.content.Context;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.single.SingleCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class MultiCard extends Card {
    /**
     * The getter returns this same list, not a copy, so changes through it alter which children
     * receive forwarded calls.
     */
    protected List<SingleCard> mSingleCardList;

    public MultiCard(Context context, int style, ContainerType type, Calendar desiredDay, BaseAdapter adapter) {
        super(context, style, type, desiredDay, adapter);
        mSingleCardList = new ArrayList<SingleCard>();
    }

    public List<SingleCard> getDisplaySingleCardList() {
        return mSingleCardList;
    }

    @Override
    public void setDesiredDay(Calendar desiredDay) {
        // The list is still null while the superclass constructor runs, so the check covers any
        // call made from there.
        super.setDesiredDay(desiredDay);
        if (mSingleCardList != null) {
            for (int i = 0; i < mSingleCardList.size(); i++) {
                mSingleCardList.get(i).setDesiredDay(desiredDay);
            }
        }
    }

    @Override
    public void bindDataOnUIThread() {
        // These loops skip the null check, relying on the constructor having assigned the list.
        for (int i = 0; i < mSingleCardList.size(); i++) {
            mSingleCardList.get(i).bindDataOnUIThread();
        }
    }

    @Override
    public void queryData(CardFactory.OnDataLoadCompletedListener listener) {
        for (int i = 0; i < mSingleCardList.size(); i++) {
            // Every child receives the same listener.
            mSingleCardList.get(i).queryData(listener);
        }
    }

    @Override
    public void stopQueryData() {
        for (int i = 0; i < mSingleCardList.size(); i++) {
            mSingleCardList.get(i).stopQueryData();
        }
    }

    @Override
    public void onPause() {
        for (int i = 0; i < mSingleCardList.size(); i++) {
            mSingleCardList.get(i).onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < mSingleCardList.size(); i++) {
            mSingleCardList.get(i).onDestroy();
        }
    }
}
