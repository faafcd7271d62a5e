package com.android.calendar.cards;

import android.content.Context;
import android.os.Handler;

/** A handler on the context's main looper that keeps no reference to the context itself. */
public class NoleakHandler extends Handler {
    public NoleakHandler(Context context) {
        super(context.getMainLooper());
    }
}
