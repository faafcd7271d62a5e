package com.android.calendar.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * One action of a module: its name ("callWebView" opens actionParams.url) and its parameters.
 */
public class ActionSchema {
    private static final String TAG = "Cal:D:ActionSchema";

    public String actionName;
    public ParamsSchema actionParams;

    public static class ParamsSchema {
        public String url;
        /** The intent action the url is opened with (e.g. android.intent.action.VIEW). */
        public String action;
    }

    /** Opens actionParams.url with actionParams.action; false when there is no url or no app takes it. */
    public boolean sendIntentForDeepLink(Context context) {
        if (actionParams == null || TextUtils.isEmpty(actionParams.url)) {
            return false;
        }
        String action = TextUtils.isEmpty(actionParams.action) ? Intent.ACTION_VIEW : actionParams.action;
        Intent intent = new Intent(action, Uri.parse(actionParams.url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "sendIntentForDeepLink() no activity for " + actionName, e);
            return false;
        }
    }
}
