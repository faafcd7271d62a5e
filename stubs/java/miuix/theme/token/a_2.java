// Stand-in for the vendor UI library's (miuix) theme blend-mode tokens under their short name a_2.
package miuix.theme.token;

public class a_2 {
    /** Blend mode of the first blur colour: colour dodge (the vendor's numbering). */
    public static final int c = 106;
    /** Blend mode of the second blur colour: plain source-over. */
    public static final int f = 3;
}
