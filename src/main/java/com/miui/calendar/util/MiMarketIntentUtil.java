/*
 * Opens an app-store page for an app id by building a query-string URI and sending an ACTION_VIEW
 * intent. Two URI forms exist: a mini card under the "market" scheme and a full detail page under
 * a second scheme, each taking optional parameters that are appended only when set.
 * isSupportAppMiniCard asks one fixed store package whether it resolves a mini-card URI, so
 * callers can check before calling startAppMiniCard. Launch failures are logged and not thrown.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MiMarketIntentUtil {
    private static final String TAG = "Cal:D:MiMarketIntentUtil";
    /**
     * The prefix ends with "?", so the first parameter, id, needs no separator and each later one
     * starts with "&".
     */
    private static final String MIMARKEY_MINICARD_URI = "market://details/detailmini?";
    private static final String MIMARKEY_APP_DETAIL_URI = "mimarket://details?";

    /**
     * startAppMiniCard
     * @param appId required
     * @param ref optional
     */
    public static void startAppMiniCard(Context context, String appId, String ref) {
        // Short form: no download, no client id, signature or nonce, and no finish flags.
        startAppMiniCard(context, appId, ref, false, null, null, null, false, false);
    }

    /**
     * startAppMiniCard
     * @param appId required
     * @param ref optional
     * @param startDownload optional default false
     * @param appClientId optional
     * @param appSignature optional
     * @param nonce optional
     * @param finishWenDownLoad optional default false
     * @param finishWenOpen optional default false
     */
    public static void startAppMiniCard(Context context, String appId, String ref, boolean startDownload, String appClientId, String appSignature, String nonce, boolean finishWenDownLoad, boolean finishWenOpen) {
        StringBuilder builder = new StringBuilder(MIMARKEY_MINICARD_URI);
        // A null or empty appId is logged and nothing is launched.
        if (TextUtils.isEmpty(appId)) {
            Logger.e(TAG, "startAppMiniCard error nothing to start");
            return;
        }
        builder.append("id=");
        builder.append(appId);
        // Values are appended as given, with no URL encoding.
        if (!TextUtils.isEmpty(ref)) {
            builder.append("&ref=");
            builder.append(ref);
        }
        if(startDownload){
            builder.append("&startDownload=").append(true);
        }
        if (!TextUtils.isEmpty(appClientId)) {
            builder.append("&appClientId=")
                    .append(appClientId);
        }
        if (!TextUtils.isEmpty(appSignature)) {
            builder.append("&appSignature=")
                    .append(appSignature);
        }
        if (!TextUtils.isEmpty(nonce)) {
            builder.append("&nonce=")
                    .append(nonce);
        }
        if(finishWenDownLoad){
            builder.append("&finishWenDownLoad=").append(true);
        }
        if(finishWenOpen){
            builder.append("&finishWenOpen=").append(true);
        }

        // No package is set, so any activity that handles the URI may receive it, unlike the probe
        // in isSupportAppMiniCard.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(builder.toString()));
        // If no activity handles the intent, the exception is caught and logged, and the caller
        // gets no signal.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "startAppMiniCard error", e);
        }
    }

    public static boolean isSupportAppMiniCard(Context context) {
        // A fixed sample id and ref, used only to build a well-formed probe URI.
        String pkg = "com.demo.qqmusic";
        String ref = "tencent";
        Uri uri = Uri.parse("market://details/detailmini?id=" + pkg + "&ref=" + ref);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Limits resolution to one package, so the answer reflects only that store app.
        intent.setPackage("com.xiaomi.market");
        intent.setData(uri);
        try {
            List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
            // One or more matching activities means supported; an exception falls through to
            // false.
            return resolves.size() > 0;
        } catch (Exception e) {
            Logger.e(TAG, "isSupportAppMiniCard: false", e);
        }
        return false;
    }

    /**
     * startAppDetail
     *
     * @param appId required
     * @param ref optional
     * @param back optional
     */
    public static void startAppDetail(Context context, String appId, String ref, boolean back) {
        StringBuilder builder = new StringBuilder(MIMARKEY_APP_DETAIL_URI);
        if (TextUtils.isEmpty(appId)) {
            Logger.e(TAG, "startAppDetail error nothing to start");
            return;
        }
        builder.append("id=");
        builder.append(appId);
        if (!TextUtils.isEmpty(ref)) {
            builder.append("&ref=");
            builder.append(ref);
        }
        if (back) {
            builder.append("&back=true");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(builder.toString()));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "startAppDetail error", e);
        }
    }
}
