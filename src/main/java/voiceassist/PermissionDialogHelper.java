/*
 * Two static methods open system notification settings for this package, and two dialog methods
 * share one private builder that differs only in its message. The dialogs report the user's choice
 * through PermissionDialogCallback and open no settings themselves, so a caller's onConfirm can
 * call one of the two openers.
 */
package voiceassist;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AlertDialog;

/**
 * The dialogs that ask for notifications before a count-down or reminder change can work, and the system settings
 * screens they lead to.
 */
public class PermissionDialogHelper {
    /**
     * onConfirm runs for the settings button; onCancel runs for the cancel button and also when
     * the dialog is cancelled without a button.
     */
    public interface PermissionDialogCallback {
        void onConfirm();

        void onCancel();
    }

    private PermissionDialogHelper() {
    }

    /** The app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The settings of the channel the reminders are posted on (the app's settings while there is none yet). */
    public static void openReminderNotifySettings(Context context) {
        // The channel id is read from the app's shared preferences. While none is stored, the
        // app-level page is shown instead of a channel page.
        String channelId = GeneralPreferences.getSharedPreference(context, "preferences_notification_channel_id", "");
        if (channelId.isEmpty()) {
            openNotificationSettings(context);
            return;
        }
        // The channel page needs both the package and the channel id extras to find the channel.
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showPermissionDialog(Context context, PermissionDialogCallback callback) {
        show(context, R.string.permission_dialog_notification_message, callback);
    }

    public static void showReminderChangeDialog(Context context, PermissionDialogCallback callback) {
        show(context, R.string.permission_dialog_reminder_message, callback);
    }

    /**
     * The cancel listener sends leaving without a button, for example with back, to onCancel as
     * well, so the caller hears back in that case too.
     */
    private static void show(Context context, int messageId, PermissionDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_dialog_open_settings, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
