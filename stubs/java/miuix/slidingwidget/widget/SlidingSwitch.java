// Stand-in for the vendor UI library's (miuix) SlidingSwitch: an on/off switch, the androidx SwitchCompat.
package miuix.slidingwidget.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SlidingSwitch extends SwitchCompat {
    public SlidingSwitch(Context context) {
        super(context);
    }

    public SlidingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
