/*
 * Stateless helpers that each answer one yes/no question from their arguments or system services.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Small checks shared by the app: empty lists, resolvable intents, network state.
 */
public class CommUtils {
    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // resolveActivity is null when no installed activity would handle the intent, so false
        // means starting it would fail.
        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isNetworkReady(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not ready.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
