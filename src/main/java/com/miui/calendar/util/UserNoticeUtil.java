package com.miui.calendar.util;

import android.content.Context;
import android.provider.Settings;

import com.android.calendar.birthday.BirthdayService;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AlertDialog;

/**
 * The user notice: before the app's online features (cards, holidays, greetings, ...) run, the user must
 * agree that the app uses the network for them. The answer is kept in the secure setting
 * "privacy_status_<package>" (1 = agreed), the one PrivacyAuthObserver watches, so a withdrawal made outside the
 * app is seen here too.
 */
public class UserNoticeUtil {
    private static final String PRIVACY_PREFIX = "privacy_status_";

    public interface OnClickButtonListener {
        void onAccept();

        void onNotAccept();
    }

    public static boolean isUserNoticeAgreed(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), PRIVACY_PREFIX + context.getPackageName(), 0) == 1;
    }

    public static void setUserNoticeAgreed(Context context, boolean agreed) {
        Settings.Secure.putInt(context.getContentResolver(), PRIVACY_PREFIX + context.getPackageName(), agreed ? 1 : 0);
    }

    /**
     * True when the notice is agreed already. Otherwise, when showDialog is set, asks the user with the
     * notice dialog (messageResId, or the default message for -1); the listener hears the answer.
     */
    public static boolean checkUserNotice(Context context, OnClickButtonListener listener, boolean showDialog,
                                          int messageResId) {
        if (isUserNoticeAgreed(context)) {
            return true;
        }
        if (showDialog) {
            showUserNoticeDialog(context, listener, messageResId);
        }
        return false;
    }

    /** Asks the user to agree; accepting stores the agreement before the listener hears it. */
    public static AlertDialog showUserNoticeDialog(Context context, OnClickButtonListener listener) {
        return showUserNoticeDialog(context, listener, -1);
    }

    private static AlertDialog showUserNoticeDialog(final Context context, final OnClickButtonListener listener,
                                                    int messageResId) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.user_notice_title)
                .setMessage(messageResId > 0 ? messageResId : R.string.user_notice_message)
                .setCancelable(false)
                .setPositiveButton(R.string.user_notice_button_accept, (dialog, which) -> {
                    setUserNoticeAgreed(context, true);
                    // the birthday move waits for the agreement (BirthdayService drops it before)
                    BirthdayService.startInitBirthday(context);
                    // the open screens that wait for the agreement (home, birthdays) rerun their resume work
                    CalendarEvent.post(CalendarEvent.EventFactory.getAgreeInternetNoticeEvent());
                    if (listener != null) {
                        listener.onAccept();
                    }
                })
                .setNegativeButton(R.string.user_notice_button_exit, (dialog, which) -> {
                    if (listener != null) {
                        listener.onNotAccept();
                    }
                })
                .show();
    }
}
