// Stand-in for the vendor framework's build flags (miui.os.Build). The region is read from the Java system property
// "miui.region" (an ISO country code such as IN or CN; default: the default locale's country) on each getRegion()
// call, so a run can choose it (e.g. -Dmiui.region=IN). IS_INTERNATIONAL_BUILD (fixed at class load) is true for any
// region but CN. "miui.cm_customization" (true/false, default false) sets the China Mobile customisation flags.
package miui.os;

import java.util.Locale;

public class Build extends android.os.Build {
    public static final boolean IS_INTERNATIONAL_BUILD = !"CN".equalsIgnoreCase(getRegion());
    public static final boolean IS_CM_CUSTOMIZATION = Boolean.getBoolean("miui.cm_customization");
    public static final boolean IS_CM_CUSTOMIZATION_TEST = IS_CM_CUSTOMIZATION;

    public static String getRegion() {
        return System.getProperty("miui.region", Locale.getDefault().getCountry());
    }

    public static boolean checkRegion(String region) {
        return region != null && region.equalsIgnoreCase(getRegion());
    }
}
