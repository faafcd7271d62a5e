// Stand-in for the vendor UI library's colour tokens under their short package/name yb.b_2.
package yb;

public class b_2 {
    /** Tint of a light bar's background blur. */
    public static final int i = 0xB3F7F7F7;
}
