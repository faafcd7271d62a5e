// Stand-in for the vendor UI library's (miuix) AutoDensityConfig: the vendor rescales density per device; here the platform density stays.
package miuix.autodensity;

import android.content.Context;

public class AutoDensityConfig {
    /** Re-applies the vendor's density to the context: with no vendor scaling the platform's density is already in place. */
    public static void forceUpdateDensity(Context context) {
    }
}
