// Stand-in for the vendor UI library's (miuix) AppCompatActivity: the androidx one, with the members the app calls.
package miuix.appcompat.app;

import android.content.res.Configuration;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private ActionBar mActionBar;

    /** The action bar of the theme, wrapped in the miuix API; null when the theme has none. */
    public ActionBar getAppCompatActionBar() {
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (mActionBar == null || mActionBar.getDelegate() != bar) {
            mActionBar = new ActionBar(bar);
        }
        return mActionBar;
    }

    /** The window's size class, worked out from the current configuration. */
    public ResponsiveState getResponsiveState() {
        return new ResponsiveState(getResources().getConfiguration());
    }

    /** Window size class: 1 compact (phone), 2 medium, 3 expanded (width in dp: <600, <840, larger). */
    public static class ResponsiveState {
        public final int windowMode;

        ResponsiveState(Configuration config) {
            int w = config.screenWidthDp;
            windowMode = w < 600 ? 1 : w < 840 ? 2 : 3;
        }

        public int getWindowMode() {
            return windowMode;
        }
    }
}
