// Stand-in for the vendor UI library's (miuix) ITouchStyle: press feedback (scale on touch) for a view.
package miuix.animation;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import miuix.animation.base.AnimConfig;

public interface ITouchStyle {
    enum TouchType {
        UP, DOWN
    }

    ITouchStyle setScale(float scale, TouchType... types);

    ITouchStyle setTintMode(int mode);

    ITouchStyle useVarFont(TextView textView, int fontType, int fromWeight, int toWeight);

    void onMotionEvent(MotionEvent event);

    void handleTouchOf(View view, AnimConfig... configs);
}
