// Stand-in for the vendor UI library's (miuix) HapticCompat: haptic feedback through the platform View call.
package miuix.view;

import android.view.View;

public class HapticCompat {
    /** Vendor effects are numbered from here; the platform knows none of them. */
    private static final int VENDOR_BASE = 268435456;

    public static boolean performHapticFeedback(View view, int feedback) {
        return view.performHapticFeedback(feedback);
    }

    /** performHapticFeedback(view, vendorEffect, platformFallback): the vendor effect when the platform knows it, else the fallback. */
    public static boolean e(View view, int effect, int fallback) {
        return view.performHapticFeedback(effect >= VENDOR_BASE ? fallback : effect);
    }
}
