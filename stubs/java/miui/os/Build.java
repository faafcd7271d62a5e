// Stand-in for the vendor framework's build flags (miui.os.Build): a global (international) build whose region is
// read from the system property "miui.region" (default: the default locale's country), so a run can choose it.
package miui.os;

import java.util.Locale;

public class Build extends android.os.Build {
    public static final boolean IS_INTERNATIONAL_BUILD = true;
    public static final boolean IS_CM_CUSTOMIZATION = false;
    public static final boolean IS_CM_CUSTOMIZATION_TEST = false;

    public static String getRegion() {
        return System.getProperty("miui.region", Locale.getDefault().getCountry());
    }
}
