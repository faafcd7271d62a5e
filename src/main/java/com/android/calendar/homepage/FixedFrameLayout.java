package com.android.calendar.homepage;

import android.content.Context;
import android.widget.FrameLayout;

/** A FrameLayout built in code for a popup card; the card sizes itself to the popup's frame. */
public class FixedFrameLayout extends FrameLayout {
    public FixedFrameLayout(Context context) {
        super(context);
    }
}
