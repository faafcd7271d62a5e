package com.android.calendar.common;

/**
 * One action of a module: its name ("callWebView" opens actionParams.url) and its parameters.
 */
public class ActionSchema {
    public String actionName;
    public ParamsSchema actionParams;

    public static class ParamsSchema {
        public String url;
    }
}
