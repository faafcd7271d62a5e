// Stand-in for the vendor UI library's (miuix) device-feature checks under their short name f_2.
package miuix.core.util;

public class f_2 {
    /** Whether the vendor's view background blur is available: it is a vendor framework feature, absent on this platform. */
    public static boolean g() {
        return false;
    }
}
