// Stand-in for the vendor UI library's (miuix) screen helpers under their short name p_2.
package miuix.core.util;

import android.content.Context;
import android.content.res.Resources;

public class p_2 {
    /** Whether a navigation bar takes screen space, i.e. the navigation mode is not full-screen gestures. */
    public static boolean v(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_navBarInteractionMode", "integer", "android");
        // 0 three buttons, 1 two buttons, 2 gestures
        return id == 0 || res.getInteger(id) != 2;
    }
}
