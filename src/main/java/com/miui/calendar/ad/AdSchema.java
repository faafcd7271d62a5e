package com.miui.calendar.ad;

/**
 * An ad as the ad service describes it. No ad service runs here, so no ad is ever made.
 */
public class AdSchema {
    public long id;
}
