// Stand-in for the ad network's card (the view of a served ad): no ad is ever served here, so it never shows.
package com.android.calendar.cards;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class AdCard extends NewCard<RecyclerView.ViewHolder, AdPresenter.AdDataSet> {
    public AdCard(Calendar date, OnCloseListener onCloseListener) {
        super(date);
    }

    @Override
    int getCardPriority() {
        return 0;
    }

    @Override
    int getCardType() {
        return 20;
    }

    @Override
    int getEventPosition(long currentTimeMillis) {
        return -1;
    }

    @Override
    void bindViewHolder(RecyclerView.ViewHolder viewHolder, Context applicationContext) {
    }

    @Override
    void bindData(AdPresenter.AdDataSet data) {
    }

    public interface OnCloseListener {
        void onClose();
    }
}
