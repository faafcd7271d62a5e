// Stand-in for the vendor UI library's (miuix) FolmeEase: an animation curve and its length.
package miuix.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

public class FolmeEase {
    public final TimeInterpolator interpolator;
    public final long duration;

    public FolmeEase(TimeInterpolator interpolator, long duration) {
        this.interpolator = interpolator;
        this.duration = duration;
    }

    /** A spring: damping 1 settles without overshoot, lower overshoots; response is its period in seconds. */
    public static FolmeEase spring(float damping, float response) {
        TimeInterpolator curve = damping < 0.9f
                ? new OvershootInterpolator((1f - damping) * 4f) : new DecelerateInterpolator(1.5f);
        return new FolmeEase(curve, Math.max(100L, (long) (response * 1500f)));
    }

    public static FolmeEase decelerate(float factor, long duration) {
        return new FolmeEase(new DecelerateInterpolator(factor), duration);
    }

    public static FolmeEase accelerateInterpolator(long duration) {
        return new FolmeEase(new AccelerateInterpolator(), duration);
    }

    public static FolmeEase linear(long duration) {
        return new FolmeEase(new LinearInterpolator(), duration);
    }

    /** The library's numbered styles: negative ones are springs (damping, response); others take a length in ms. */
    public static FolmeEase of(int style, float... factors) {
        if (style < 0) {
            return spring(factors.length > 0 ? factors[0] : 0.95f, factors.length > 1 ? factors[1] : 0.35f);
        }
        long duration = factors.length > 0 ? (long) factors[0] : 300L;
        return style == 0 ? linear(duration) : new FolmeEase(new DecelerateInterpolator(), duration);
    }
}
