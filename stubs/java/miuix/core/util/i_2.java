// Stand-in for the vendor UI library's (miuix) blur types under their short name i_2.
package miuix.core.util;

public class i_2 {
    /** A blur setting handed to the blur controller: on or off, with its blend colours. */
    public static class b_2 {
        public final boolean enabled;
        public final int[] blendColors;

        public b_2(boolean enabled, int[] blendColors) {
            this.enabled = enabled;
            this.blendColors = blendColors;
        }
    }
}
