// Stand-in for the vendor UI library's (miuix) haptic effect constants under their short name j_2.
package miuix.view;

public class j_2 {
    /** The vendor's tab-switch effect; the platform has none, so HapticCompat falls back. */
    public static final int A = 268435456 + 3;
    /** Platform fallback for A: a light tap. */
    public static final int k = android.view.HapticFeedbackConstants.KEYBOARD_TAP;
}
