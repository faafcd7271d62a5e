package com.miui.calendar.util;

import android.content.Context;
import android.view.View;

import com.miui.calendar.global.util.SubscriptionManager;

/**
 * Hints that guide the user to features not used yet.
 */
public class GuideUtils {

    /** The red point on the card manager shows until the user has subscribed to cards once. */
    public static void refreshRedPoint(Context context, View redPointView) {
        if (redPointView == null) {
            return;
        }
        redPointView.setVisibility(SubscriptionManager.getHasSubscribedYet(context) ? View.GONE : View.VISIBLE);
    }
}
