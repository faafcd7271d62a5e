// Stand-in for the vendor framework's build flags (miui.os.Build). The region comes from the Java system property
// "miui.region" (an ISO country code such as IN or CN; default IN), e.g. -Dmiui.region=CN; it is read on each
// getRegion() call, and once (at class load) for IS_INTERNATIONAL_BUILD, which is true for any region but CN.
// "miui.cm_customization" (true/false, default false) sets the China Mobile customisation flags.
package miui.os;

public class Build extends android.os.Build {
    public static final boolean IS_INTERNATIONAL_BUILD = !"CN".equalsIgnoreCase(getRegion());
    public static final boolean IS_CM_CUSTOMIZATION = Boolean.getBoolean("miui.cm_customization");
    public static final boolean IS_CM_CUSTOMIZATION_TEST = IS_CM_CUSTOMIZATION;

    public static String getRegion() {
        return System.getProperty("miui.region", "IN").toUpperCase(java.util.Locale.ROOT);
    }

    public static boolean checkRegion(String region) {
        return region != null && region.equalsIgnoreCase(getRegion());
    }
}
