package com.android.calendar.common.event.schema;

/**
 * An event another app put into the calendar (ep 6): the link it opens, the link's text, the app that opens it and
 * the app's own extra data ("ex").
 */
public class ThirdPartyEvent extends Event {
    private String mUrl;
    private String mPackageName;
    private String mUrlText;
    private String mExtend;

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

    public String getUrlText() {
        return mUrlText;
    }

    public void setUrlText(String urlText) {
        mUrlText = urlText;
    }

    public void setExtend(String extend) {
        mExtend = extend;
    }
}
