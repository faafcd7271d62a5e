// Stand-in for the ad SDK's extra-ads manager: no ad service runs here, so no day has an ad card.
package com.miui.calendar.ad;

import com.miui.calendar.card.schema.CustomCardSchema;

public class AdsExtraManager {
    private static final AdsExtraManager sInstance = new AdsExtraManager();

    public static AdsExtraManager getInstance() {
        return sInstance;
    }

    /** The ad card for the day dateKey days from today: none is served. */
    public CustomCardSchema getCustomCardSchema(int dateKey) {
        return null;
    }
}
