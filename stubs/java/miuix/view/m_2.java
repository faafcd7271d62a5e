// Stand-in for the vendor UI library's (miuix) blur controller under its short name m_2: it tells its callback when blur turns on or off.
package miuix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import miuix.core.util.f_2;
import miuix.core.util.i_2;

public class m_2 {
    /** What the controller asks and tells its owner. */
    public interface a_2 {
        /** Whether the owner wants blur at all. */
        boolean a();

        /** The blur setting for on or off. */
        i_2.b_2 b(boolean enable);

        /** Blur became enabled or disabled. */
        void d(boolean enabled);

        /** Blur was applied or removed. */
        void e(boolean applied);

        Drawable getBackground();
    }

    private final View mView;
    private final a_2 mCallback;
    private boolean mEnabled;
    private boolean mApplied;

    public m_2(Context context, View view, boolean applyNow, boolean enableNow, a_2 callback) {
        mView = view;
        mCallback = callback;
        if (enableNow) {
            o(true);
        }
        if (applyNow) {
            m(true);
        }
    }

    /** Enables blur if the platform has it and the owner wants it. */
    public void o(boolean enable) {
        boolean now = enable && f_2.g() && mCallback.a();
        if (now != mEnabled) {
            mEnabled = now;
            mCallback.d(now);
        }
    }

    /** Applies blur to the view (only while enabled). */
    public void m(boolean apply) {
        boolean now = apply && mEnabled;
        if (now != mApplied) {
            mApplied = now;
            mCallback.b(now);
            mCallback.e(now);
        }
    }

    /** Releases the controller: blur comes off. */
    public void i() {
        m(false);
        mEnabled = false;
    }
}
