/*
 * Static helpers to register an ad event callback and read a Pair from a Context and string.
 */
package app.ad;

import android.content.Context;
import android.util.Pair;

public abstract class EventUtils {
    public static void registerCallback(AdEventCallback callback) {}

    public static Pair readPair(Context context, String s) {
        return null;
    }

    public interface AdEventCallback {}
}
