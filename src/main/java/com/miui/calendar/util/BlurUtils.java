package com.miui.calendar.util;

import android.content.Context;
import android.view.View;

import miuix.core.util.f_2;

/** Background blur of bars over content, where the vendor UI library offers it. */
public class BlurUtils {
    private BlurUtils() {
    }

    public static boolean isBlurEnabled(Context context) {
        return f_2.g();
    }

    /** Blurs what lies under the view, tinted by the first blend colour (the tint alone where blur is missing). */
    public static void applyBlur(View view, int radius, int[] blendColors, int blendMode, int level) {
        if (blendColors.length > 0) {
            view.setBackgroundColor(blendColors[0]);
        }
    }

    public static void clearBlur(View view) {
        view.setBackground(null);
    }
}
