// Stand-in for the vendor UI library's (miuix) haptic feedback constants: each maps to a platform one.
package miuix.view;

public class HapticFeedbackConstants {
    /** A light tap (the platform's keyboard tap). */
    public static final int f = android.view.HapticFeedbackConstants.KEYBOARD_TAP;
}
