// Stand-in for the vendor UI library's (miuix) blur helper under its short name j_2.
package miuix.core.util;

public class j_2 {
    private final int[] mBlendColors;

    public j_2(int[] blendColors) {
        mBlendColors = blendColors;
    }

    /** The blend colours for a blur tint: the tint itself over a half-transparent white. */
    public static int[] a(int tint) {
        return new int[] {tint, 0x80FFFFFF};
    }

    /** The blur setting for on or off. */
    public i_2.b_2 c(boolean enable) {
        return new i_2.b_2(enable, enable ? mBlendColors : new int[0]);
    }
}
