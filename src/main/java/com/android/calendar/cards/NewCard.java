package com.android.calendar.cards;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * One card of a presenter for a day: its type (the presenter removes it by this type), its priority in the list,
 * the position of the current event in it (-1: none), the data bound to it and its view holder.
 */
public abstract class NewCard<VH extends RecyclerView.ViewHolder, T> {
    protected final Calendar mDate;

    public NewCard(Calendar date) {
        mDate = date;
    }

    abstract int getCardPriority();

    abstract int getCardType();

    abstract int getEventPosition(long currentTimeMillis);

    abstract void bindViewHolder(VH viewHolder, Context applicationContext);

    abstract void bindData(T data);
}
