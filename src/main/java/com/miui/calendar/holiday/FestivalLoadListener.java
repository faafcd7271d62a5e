package com.miui.calendar.holiday;

/** Told when a festival list request has been stored or has failed. */
public interface FestivalLoadListener {
    void onLoadComplete();

    void onDataLoadFailed();
}
