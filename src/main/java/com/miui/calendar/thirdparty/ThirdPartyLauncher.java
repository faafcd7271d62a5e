package com.miui.calendar.thirdparty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.calendar.util.Logger;

/** Opens the entry an event from another app links to: that app's screen, else the fallback link. */
public final class ThirdPartyLauncher {
    private static final String TAG = "Cal:D:ThirdPartyLauncher";

    private ThirdPartyLauncher() {
    }

    /** Starts action on data in the given package with the given intent flags; data2 is opened when that fails. */
    public static void launch(Context context, String action, String data, String packageName, int flags,
            String data2) {
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no entry for " + packageName);
            if (!TextUtils.isEmpty(data2)) {
                openLink(context, data2);
            }
        }
    }

    public static void openLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "no viewer for " + url);
        }
    }
}
