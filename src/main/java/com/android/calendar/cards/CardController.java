package com.android.calendar.cards;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

/**
 * What a card presenter asks of the list that shows its card: the context, the day shown, adding (or rebinding) a
 * card, removing the card of a type, and the list's adapter.
 */
public interface CardController {
    Context getContext();

    Calendar getDate();

    /** Shows the card, or rebinds it when it is already shown. */
    void addCard(NewCard card);

    /** Removes the shown card of this type, if any. */
    void removeCard(int cardType);

    RecyclerView.Adapter getAdapter();
}
