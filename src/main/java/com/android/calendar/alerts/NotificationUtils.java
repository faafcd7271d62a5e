/*
 * Creates Notification.Builder objects bound to a notification channel whose sound and vibration
 * follow the reminder settings in AlertUtils, and wraps cancelling notifications and checking
 * whether they are enabled. On Android O and later, getChannelId deletes the fixed CHANNEL_ID
 * channel, then reuses the channel id stored in preferences unless checkNeedRecreateChannel finds
 * that channel missing or out of date. In that case it deletes the old channel and creates one
 * with a time-stamped id, which it saves for later calls. A new id is needed because an app cannot
 * change a channel's sound or vibration once the channel exists.
 */
package com.android.calendar.alerts;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.android.calendar.preferences.GeneralPreferences;
import com.xiaomi.calendar.R;

public class NotificationUtils {
	private static final String TAG = "Cal:D:NotificationUtils";
	
	public static final String CHANNEL_ID = "calendar_channel_01";
	
	public static final String EXTRA_SHOW_ACTION = "miui.showAction";
	
    public static final String DISMISS_EVENT = "dismissevent";
    public static final String UPDATE_ALERT_NOTIFICATION = "updatealertnotification";
	
    public static final String EVENT_ID_KEY = "eventid";
    public static final String EVENT_START_KEY = "eventstart";
    public static final String EVENT_END_KEY = "eventend";
    public static final String SHOW_EVENT_KEY = "showevent";
    public static final String HAS_EP_KEY = "hasEP";
    public static final String NOTIFICATION_ID_KEY = "notificationid";
    public static final String EVENT_IDS_KEY = "eventids";

	private NotificationUtils() {}
	
	/**
	 * With no channel name, a channel created by this call gets the default name resource.
	 */
	public static Notification.Builder makeNotificationBuilder(Context context) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = getChannelId(context, null);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder;
	}
	
	/**
	 * channelName only names a newly created channel; a reused channel keeps its old name.
	 */
	public static Notification.Builder makeNotificationBuilder(Context context, String channelName) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = getChannelId(context, channelName);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder;
	}

	@TargetApi(Build.VERSION_CODES.O)
	private static String getChannelId(Context context, String channelName) {
		// Time-stamped id, e.g. "calendar_channel_0112345" for millis 12345. It is used only if a
		// new channel is created.
		String defaultChannelId = CHANNEL_ID + System.currentTimeMillis();
		NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
		Uri ringTone = AlertUtils.getNotificationRingtone(context);
		boolean vibrate = AlertUtils.getDefaultVibrate(context);

		if (notificationManager == null) {
			return "";
		}
		// The plain CHANNEL_ID channel is deleted on each call, so only the time-stamped channel
		// remains.
		NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
		if (notificationChannel != null) {
			notificationManager.deleteNotificationChannel(CHANNEL_ID);
		}

		// An empty stored id means no channel has been saved yet, which forces a new one.
		String channelId = GeneralPreferences.getSharedPreference(context, "preferences_notification_channel_id", "");
		if (checkNeedRecreateChannel(notificationManager, channelId, ringTone, vibrate)) {
			notificationManager.deleteNotificationChannel(channelId);

			String channelName1 = TextUtils.isEmpty(channelName) ? context.getString(R.string.notification_channel_name) : channelName;
			String description = context.getString(R.string.notification_channel_description);
			NotificationChannel notificationChannel1 = new NotificationChannel(defaultChannelId,
					channelName1, NotificationManager.IMPORTANCE_HIGH);
			notificationChannel1.setDescription(description);
			// A null ringtone gives a silent channel rather than the default sound.
			if (ringTone != null) {
				notificationChannel1.setSound(ringTone, Notification.AUDIO_ATTRIBUTES_DEFAULT);
			} else {
				notificationChannel1.setSound(null, null);
			}
			notificationChannel1.enableLights(true);
			notificationChannel1.enableVibration(vibrate);
			notificationManager.createNotificationChannel(notificationChannel1);
			// The new id is saved so later calls reuse this channel while the settings still
			// match.
			GeneralPreferences.setSharedPreference(context,
					"preferences_notification_channel_id", defaultChannelId);
			return defaultChannelId;
		}

		return channelId;
	}

	/**
	 * Returns true when there is no stored id, when the channel is gone, when its sound differs
	 * from the wanted ringtone (a null ringtone needs a channel with no sound), or when its
	 * vibration setting differs.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private static boolean checkNeedRecreateChannel(NotificationManager notificationManager, String channelId, Uri ringTone, boolean vibrate) {
		if (TextUtils.isEmpty(channelId)) {
			return true;
		}

		NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
		if (channel == null) {
			return true;
		}
		if (ringTone == null && channel.getSound() != null) {
			return true;
		}
		if (ringTone != null && !ringTone.equals(channel.getSound())) {
			return true;
		}
		return channel.shouldVibrate() != vibrate;
	}

	/**
	 * Does nothing when the notification service is unavailable; the same holds for
	 * cancelAllNotification.
	 */
	public static void cancelNotification(Context context, int notificationId) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
	}

	public static void cancelAllNotification(Context context) {
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	/**
	 * A null context counts as disabled; the check goes through the application context.
	 */
	public static boolean areNotificationsEnabled(Context context) {
		if (context == null) {
			return false;
		}

		return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
	}
}
