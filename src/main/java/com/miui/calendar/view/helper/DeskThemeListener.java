package com.miui.calendar.view.helper;

/** Told how a desk theme sync ended. */
public interface DeskThemeListener {
    void onDataLoadCompleted(boolean hasMore);

    void onDateOutOfRanged();

    void onDataLoadFailed();
}
