/*
 * Reports the user's privacy-policy accept or revoke choice to a server and applies the outcome
 * locally. Both public handlers go through startQuery, which enqueues an asynchronous request
 * whose ResponseListener checks the reply's data string and head code. A successful accept sets
 * the "log_instance_id" preference, so later accept calls send nothing. A successful revoke clears
 * that flag, marks the user notice as not agreed and clears the app's user data. Only revokes show
 * a loading dialog, and only revokes can show a failure dialog, which needs an Activity context.
 */
package com.miui.calendar.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.AlertDialog;

import org.json.JSONObject;

public class PrivacyPolicyUtil {
    private static final String TAG = "Cal:D:PrivacyPolicyUtil";

    private static final int SUCCESS_CODE = 200;
    private static final String SUCCESS_MESSAGE = "success";
    private static final String KEY_RESPONSE_HEAD = "head";
    private static final String KEY_RESPONSE_CODE = "code";
    private static final String KEY_RESPONSE_DATA = "data";


    /**
     * Becomes true once the server confirms an accept, and revokePrivacy resets it to false.
     */
    private static boolean getInstanceIdLogged(Context context) {
        return GeneralPreferences.getSharedPreference(context,
                "log_instance_id", false);
    }

    private static void setInstanceIdLogged(Context context, boolean value) {
        GeneralPreferences.setSharedPreference(context,
                "log_instance_id", value);
    }

    /**
     * Returns 0 when no timestamp has been stored.
     */
    public static long getTimeStampOnPrivacyAgree(Context context) {
        return GeneralPreferences.getSharedPreference(context,
                "agree_privacy_timestamp", 0L);
    }

    public static void setTimeStampOnPrivacyAgree(Context context, long value) {
        GeneralPreferences.setSharedPreference(context,
                "agree_privacy_timestamp", value);
    }

    /**
     * Only a stored value of exactly 1 counts as enabled, and a missing setting reads as 0.
     */
    public static boolean getUploadLogStatus(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "upload_log_pref", 0) == 1;
    }

    public static void handlePrivacyAccept(Context context) {
        // Skips the request when an accept was already confirmed or the network is down, and
        // nothing is queued to retry it later.
        if (!getInstanceIdLogged(context) && CommUtils.isNetworkReady(context)) {
            startQuery(context, GlobalRequestUtils.GET_PRIVACY_ACCEPT_URL, true);
        }
    }

    public static void handlePrivacyRevoke(Context context) {
        // Unlike accept, revoke has no guard and always sends a request.
        startQuery(context, GlobalRequestUtils.GET_PRIVACY_REVOKE_URL, false);
    }

    // A loading dialog is shown only while revoking.
    private static void startQuery(Context context, String suffix, boolean isAccept) {
        // For accept the dialog stays null, so the listener's weak reference yields null and every
        // dialog step is skipped.
        LoadingDialog dialog = null;
        if (!isAccept) {
            dialog = new LoadingDialog(context);
            dialog.show();
        }
        CalendarRequestInterface requestInterface = RetrofitGenerator.createRequest();
        String url = GlobalRequestUtils.getPrivacyUrlWithParams(context, suffix);
        requestInterface.getPrivacyResponse(url, GlobalRequestUtils.generatePrivacyResponseBody(context, isAccept))
                .enqueue(new CallBack(new ResponseListener(context, isAccept, dialog)));
    }

    private static class ResponseListener implements CallBack.ResponseListener {
        /**
         * Weak references keep a pending request from holding the Activity or dialog alive. If
         * either is collected before the reply arrives, the UI steps for it are skipped.
         */
        private WeakReference<Context> mContextRefer;
        private boolean mIsAccepting;
        private WeakReference<LoadingDialog> mDialogReference;

        ResponseListener(Context context, boolean isAccept, LoadingDialog dialog) {
            mContextRefer = new WeakReference<>(context);
            mIsAccepting = isAccept;
            mDialogReference = new WeakReference<>(dialog);
        }

        @Override
        public void onResponse(JSONObject responseJO) {
            // The dialog is hidden before parsing, so it closes even when the reply is not a
            // success or cannot be parsed.
            LoadingDialog dialog = mDialogReference.get();
            if (!mIsAccepting && dialog != null) {
                dialog.hideDialog();
            }
            try {
                // getString throws when "data" is absent. The catch below then shows the revoke
                // failure dialog.
                String message = responseJO.getString(KEY_RESPONSE_DATA);
                int code = -1;
                if (responseJO.getJSONObject(KEY_RESPONSE_HEAD) != null) {
                    code = responseJO.getJSONObject(KEY_RESPONSE_HEAD).getInt(KEY_RESPONSE_CODE);
                }
                Logger.d(TAG, "ResponseListener Privacy response_code:" + code);
                // Both checks must pass: data equal to "success" and a head code of 200. For
                // example, a code of 500 returns here silently, with no failure dialog even while
                // revoking.
                if (message == null || !message.equals(SUCCESS_MESSAGE) || code != SUCCESS_CODE) {
                    return;
                }
                // State changes use the application context rather than the weakly held one, so
                // they still apply after the Activity is gone.
                CalendarApplication application = CalendarApplication.getInstance();
                if (application == null) {
                    return;
                }
                if (mIsAccepting) {
                    Logger.d(TAG, "ResponseListener Privacy accept success");
                    setInstanceIdLogged(application, true);
                } else {
                    Logger.d(TAG, "ResponseListener Privacy revoke success");
                    revokePrivacy(application);
                }
            } catch (Exception e) {
                Logger.e(TAG, "ResponseListener Exception:", e);
                Context context = mContextRefer.get();
                // A parse failure during a revoke shows the failure dialog whenever the context is
                // still reachable, whether or not the loading dialog is.
                if (!mIsAccepting && context != null) {
                    showFailRevokeDialog(context);
                }
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            Logger.e(TAG, "onErrorResponse ResponseListener:", e);
            Context context = mContextRefer.get();
            if (context == null) {
                return;
            }
            LoadingDialog dialog = mDialogReference.get();
            // Here the failure dialog appears only if the loading dialog is still referenced,
            // unlike the catch in onResponse.
            if (!mIsAccepting) {
                if (dialog != null) {
                    dialog.hideDialog();
                    showFailRevokeDialog(context);
                }
            }
        }
    }

    private static void showFailRevokeDialog(Context context) {
        // The cast requires an Activity context. A finishing Activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }

        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.revoke_fail_message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private static void revokePrivacy(Context context) {
        // The flags are reset first, and clearApplicationUserData then wipes the app's stored
        // data.
        setInstanceIdLogged(context, false);
        UserNoticeUtil.setUserNoticeAgreed(context, false);
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .clearApplicationUserData();
    }
}
