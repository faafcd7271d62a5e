package com.miui.calendar.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * The status bar of an activity's window.
 */
public class StatusBar {
    private final Window mWindow;

    public StatusBar(Activity activity) {
        mWindow = activity.getWindow();
    }

    /**
     * In dark mode the status bar icons are light (for a dark background); otherwise they are dark, for
     * the app's light screens.
     */
    public void setStatusBarDarkMode(boolean darkMode) {
        View decor = mWindow.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkMode) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
