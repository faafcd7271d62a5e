/*
 * Maps the app's font codes to typefaces: the regular and medium sans-serif faces are built once
 * when the class loads and then shared, and any other code falls back to the platform default.
 */
package com.miui.calendar.util;

import android.graphics.Typeface;

/**
 * The app's text typefaces.
 */
public class TypefaceUtils {
    public static final int FONT_DEFAULT = 0;
    public static final int FONT_REGULAR = 1;
    public static final int FONT_MEDIUM = 2;

    /**
     * Built once, so every getter call returns this same instance.
     */
    private static final Typeface REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);
    private static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    public static Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }

    public static Typeface getRegularTypeface() {
        return REGULAR;
    }

    public static Typeface getMediumTypeface() {
        return MEDIUM;
    }

    /**
     * Same result as getTypeface(FONT_DEFAULT).
     */
    public static Typeface getTypeface() {
        return getDefaultTypeface();
    }

    public static Typeface getTypeface(int font) {
        switch (font) {
            case FONT_REGULAR:
                return getRegularTypeface();
            case FONT_MEDIUM:
                return getMediumTypeface();
            // FONT_DEFAULT and any unknown code, such as 7 or -1, land here.
            default:
                return getDefaultTypeface();
        }
    }
}
