/*
 * Declares an event-package subclass of b_2 that only passes its Context to the superclass
 * constructor.
 */
package com.android.calendar.event;

import android.content.Context;

import com.android.ex.chips.b_2;

public class EventRecipientChips extends b_2 {
    public EventRecipientChips(Context context) {
        super(context);
    }
}
