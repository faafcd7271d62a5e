package com.miui.calendar.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Frosted (background-blur) surfaces. Blurring what lies behind a view is a vendor system feature that
 * this host does not have, so callers keep their plain backgrounds; applyBlur, if still asked, tints the
 * view with its blend colour instead.
 */
public class BlurUtils {

    /** Whether the system can blur behind views. */
    public static boolean isBlurSupported(Context context) {
        return false;
    }

    /** Whether blur behind views is supported and switched on. */
    public static boolean isBlurEnabled(Context context) {
        return isBlurSupported(context);
    }

    /**
     * Frosts the view: radius of the blur, the colours blended over it and their blend modes. Without
     * blur support the view gets the first blend colour as its background.
     */
    public static void applyBlur(View view, int radius, int[] blendColors, int firstBlendMode, int secondBlendMode) {
        if (view != null && blendColors != null && blendColors.length > 0) {
            view.setBackground(new ColorDrawable(blendColors[0]));
        }
    }

    public static void clearBlur(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }
}
