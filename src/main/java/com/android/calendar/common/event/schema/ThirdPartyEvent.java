package com.android.calendar.common.event.schema;

/**
 * An event another app put into the calendar (ep 6): the link it opens and the app that opens it.
 */
public class ThirdPartyEvent extends Event {
    private String mUrl;
    private String mPackageName;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }
}
