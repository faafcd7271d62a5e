// Stand-in for the vendor encryption SDK's VersionUtils.
package com.mi.encrypt;

public class VersionUtils {
    /** Version of this (stand-in) SDK, sent in the X-MI-XVERSION header. */
    public static String getSdkVersion() {
        return "1.0";
    }
}
