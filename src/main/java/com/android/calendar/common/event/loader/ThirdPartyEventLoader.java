package com.android.calendar.common.event.loader;

import android.content.Context;

import com.android.calendar.common.event.schema.ThirdPartyEvent;

import java.util.Map;

/**
 * Loads a third-party event: its link and app come from the event's extended properties.
 */
public class ThirdPartyEventLoader {
    public static ThirdPartyEvent load(Context context, long eventId) {
        Map<String, String> map = EPLoader.loadEPMap(context, eventId);
        if (map.isEmpty()) {
            return null;
        }
        ThirdPartyEvent event = new ThirdPartyEvent();
        event.setId(eventId);
        event.setUrl(map.get("thirdPartyIntentData"));
        event.setPackageName(map.get("thirdPartyIntentPackageName"));
        return event;
    }
}
