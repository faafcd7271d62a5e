// Stand-in for the vendor UI library's (miuix) ViewProperty: the view attributes Folme animates.
package miuix.animation.property;

import android.view.View;
import android.view.ViewGroup;

/**
 * Named view attributes, each using the matching View getter and setter; HEIGHT instead reads the
 * layout-params height when it is zero or more, else the laid-out height, and changes nothing when
 * the view has no layout params.
 */
public abstract class ViewProperty extends FloatProperty<View> {
    public static final ViewProperty ALPHA = new ViewProperty("alpha") {
        public float getValue(View v) { return v.getAlpha(); }
        public void setValue(View v, float f) { v.setAlpha(f); }
    };
    public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {
        public float getValue(View v) { return v.getScaleX(); }
        public void setValue(View v, float f) { v.setScaleX(f); }
    };
    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {
        public float getValue(View v) { return v.getScaleY(); }
        public void setValue(View v, float f) { v.setScaleY(f); }
    };
    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {
        public float getValue(View v) { return v.getTranslationX(); }
        public void setValue(View v, float f) { v.setTranslationX(f); }
    };
    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        public float getValue(View v) { return v.getTranslationY(); }
        public void setValue(View v, float f) { v.setTranslationY(f); }
    };
    public static final ViewProperty ROTATION = new ViewProperty("rotation") {
        public float getValue(View v) { return v.getRotation(); }
        public void setValue(View v, float f) { v.setRotation(f); }
    };
    public static final ViewProperty Y = new ViewProperty("y") {
        public float getValue(View v) { return v.getY(); }
        public void setValue(View v, float f) { v.setY(f); }
    };
    /** The layout height in pixels. */
    public static final ViewProperty HEIGHT = new ViewProperty("height") {
        public float getValue(View v) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
        }
        public void setValue(View v, float f) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null) {
                lp.height = Math.round(f);
                v.setLayoutParams(lp);
            }
        }
    };

    public ViewProperty(String name) {
        super(name);
    }

    public abstract float getValue(View view);

    public abstract void setValue(View view, float value);
}
