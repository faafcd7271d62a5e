package com.miui.calendar.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.android.calendar.application.CalendarApplication;

/**
 * Checks before the app reaches out: calendar permission, network, the user's agreement; and the check
 * that AI-suggested events can be added to the calendar (the app must hold the calendar permission).
 */
public class ConnectivityUtils {
    private static final String TAG = "Cal:D:ConnectivityUtils";
    /** The check passed. */
    public static final int CODE_OK = 0;
    /** The calendar permission is missing. */
    public static final int CODE_NO_PERMISSION = 1;
    /** The reply to checkCode: message what, its status under "Status". */
    public static final int MSG_CHECK_RESULT = 3006;

    private static volatile Messenger sPendingReply;

    public static boolean hasCalendarPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted() {
        return hasCalendarPermission(CalendarApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        return !"NA".equals(DeviceUtils.getNetworkType(context));
    }

    /** The user agreed to the online features (the user notice). */
    public static boolean isPrivacyAgreed(Context context) {
        return UserNoticeUtil.isUserNoticeAgreed(context);
    }

    public static int getCheckCode(Context context) {
        return hasCalendarPermission(context) ? CODE_OK : CODE_NO_PERMISSION;
    }

    /** Runs the check again and sends its status to replyTo (MSG_CHECK_RESULT), unless cleared first. */
    public static void checkCode(Context context, Messenger replyTo) {
        sPendingReply = replyTo;
        int status = getCheckCode(context);
        Messenger reply = sPendingReply;
        sPendingReply = null;
        if (reply == null) {
            return;
        }
        Message msg = Message.obtain(null, MSG_CHECK_RESULT);
        Bundle data = new Bundle();
        data.putInt("Status", status);
        msg.setData(data);
        try {
            reply.send(msg);
        } catch (RemoteException e) {
            Logger.w(TAG, "checkCode(): reply failed " + e);
        }
    }

    /** Drops the reply of a check still running. */
    public static void clearCheck(Context context) {
        sPendingReply = null;
    }

    /** Opens the app's system settings, where the user can grant the calendar permission. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
