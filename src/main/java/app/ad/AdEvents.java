/*
 * Holds ad event data and dispatch entry points: AdEventInfo bundles an event name, an AdSchema
 * and a unique id, and dispatchAdEvent forwards to dispatchAdEventWithTimes with no show or click
 * time.
 */
package app.ad;

import android.content.Context;

import com.miui.calendar.ad.AdSchema;

public abstract class AdEvents {
    public static void dispatchAdEvent(Context context, AdEventInfo adEventInfo) {
        // Passes -1 for both showTime and clickTime when the caller has no timings.
        dispatchAdEventWithTimes(context, adEventInfo, -1, -1);
    }

    public static void dispatchAdEventWithTimes(Context context, AdEventInfo adEventInfo, long showTime, long clickTime) {

    }

    public static class AdEventInfo {
        private String event;
        private AdSchema adSchema;
        private String uniqueId;

        public AdEventInfo(String event, AdSchema adSchema, String uniqueId) {
            this.event = event;
            this.adSchema = adSchema;
            this.uniqueId = uniqueId;
        }

        @Override
        public String toString() {
            // Produces "event:<event>, adSchema:<adSchema>, uniqueId:<uniqueId>", with string
            // concatenation printing "null" for any missing field.
            return "event:" + event + ", adSchema:" + adSchema + ", uniqueId:" + uniqueId;
        }
    }
}
