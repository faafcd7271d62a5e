/*
 * Helps open share links. shouldFilter marks non-empty URLs that do not begin with http, and
 * toFilterActivity opens such a URL in any app that can view it. If none can, it falls back to a
 * market search for the URL's scheme.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class WebShareUtils {
    private static final String TAG = "Cal:D:WebShareUtils";
    private static final String HTTP_PREFIX = "http";

    public static boolean shouldFilter(String webUrl) {
        // The prefix check is case-sensitive and also passes https. Null or empty URLs are never
        // filtered; for example, "tel:123" returns true and "" returns false.
        if (!TextUtils.isEmpty(webUrl) && !webUrl.startsWith(HTTP_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Launching other activity with share url
     */
    public static void toFilterActivity(Context context, String webUrl) {
        if (!TextUtils.isEmpty(webUrl) && context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            if (CommUtils.isIntentResolvable(context, intent)) {
                context.startActivity(intent);
            } else {
                // The same intent and flags are reused with new data. For example, an unresolvable
                // tel:123 becomes a market search for "tel".
                intent.setData(Uri.parse("market://search?q=" + Uri.parse(webUrl).getScheme()));
                if (CommUtils.isIntentResolvable(context, intent)) {
                    context.startActivity(intent);
                } else {
                    Logger.d(TAG, "not resolvable market");
                }
            }
        }
    }
}
