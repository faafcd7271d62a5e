package com.miui.calendar.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by name, made once. The vendor's number font (MiType) is not on this host: its weights fall
 * back to the system sans-serif of the nearest weight.
 */
public class FontCache {
    /** MiType at weight 70 (of 10..100): a light number font. */
    public static final String FONT_MITYPE_70 = "mitype-70";

    private static final Map<String, Typeface> sCache = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String name) {
        Typeface typeface = sCache.get(name);
        if (typeface == null) {
            typeface = FONT_MITYPE_70.equals(name)
                    ? Typeface.create("sans-serif-light", Typeface.NORMAL)
                    : Typeface.create(name, Typeface.NORMAL);
            sCache.put(name, typeface);
        }
        return typeface;
    }

    public static Typeface getMiuiBold() {
        return Typeface.DEFAULT_BOLD;
    }
}
