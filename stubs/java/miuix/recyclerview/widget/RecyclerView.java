// Stand-in for the vendor UI library's (miuix) RecyclerView: the androidx RecyclerView; "spring" is its over-scroll bounce.
package miuix.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Bounce at the ends on, or the plain edge glow. */
    public void setSpringEnabled(boolean enabled) {
        setOverScrollMode(enabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }

    public boolean isSpringEnabled() {
        return getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
