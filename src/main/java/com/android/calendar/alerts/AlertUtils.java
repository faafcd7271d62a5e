/*
 * Builds the intents and notifications used for event reminders and reads the reminder vibration
 * and ringtone settings. buildEventViewIntent picks a detail or jump intent from the ep code.
 * makeNormalNotification goes through makeBasicNotificationBuilder, which attaches click and
 * delete PendingIntents aimed at DismissAlarmsService, a summary from getSummaryText, and, for
 * alarm alerts, either a full-screen AlertActivity intent or an event posted to an AlertActivity
 * that is already running. After build, updateAlarmPopupNotification makes alarm notifications
 * ongoing and attaches, by reflection, a broadcast to AlertReceiver that stops the alarm ringtone.
 * NotificationUtils also reads the vibrate and ringtone getters to set up its notification
 * channel.
 */
package com.android.calendar.alerts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.android.calendar.common.EventInfo;
import com.android.calendar.common.Utils;
import com.android.calendar.common.event.loader.EPLoader;
import com.android.calendar.common.event.loader.ThirdPartyEventLoader;
import com.android.calendar.common.event.schema.CreditEvent;
import com.android.calendar.common.event.schema.ThirdPartyEvent;
import com.android.calendar.preferences.GeneralPreferences;
import com.android.calendar.settings.ReminderModePreferencesActivity;
import com.android.calendar.settings.SettingUtils;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.Time;
import com.xiaomi.calendar.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class AlertUtils {
	private static final String TAG = "Cal:D:AlertUtils";
	
    public static final String EVENT_ID_KEY = "eventid";
    public static final String EVENT_START_KEY = "eventstart";
    public static final String EVENT_END_KEY = "eventend";
    public static final String SHOW_EVENT_KEY = "showevent";
    public static final String HAS_EP_KEY = "hasEP";
    public static final String NOTIFICATION_ID_KEY = "notificationid";
    public static final String EVENT_IDS_KEY = "eventids";
    
    /**
     * Matches a line that holds only whitespace, together with its line break, in multiline mode,
     * so replacing matches with an empty string drops blank lines: "a\n  \nb" becomes "a\nb".
     */
    private static final Pattern mBlankLinePattern = Pattern.compile("^\\s*$[\n\r]", Pattern.MULTILINE);
    
    /**
     * Tries the ep-specific branches in order and falls through to the generic detail intent when
     * a branch yields nothing. For ep 6 a missing event, an empty URL or a null jump intent drops
     * to the end; for ep 10 a null jump intent does the same; ep 3 always returns. NEW_TASK lets
     * the intent start outside an activity, such as from a service.
     */
    public static Intent buildEventViewIntent(Context context, long eventId, long eventStart, long eventEnd, int ep) {		
    	if(ep == 6) {
    		ThirdPartyEvent event = ThirdPartyEventLoader.load(context, eventId);
    		if(event != null && !TextUtils.isEmpty(event.getUrl())) {
    			Intent intent = Utils.getJumpToUrlIntent(context, null, event.getUrl(), event.getPackageName(),
    					Intent.FLAG_ACTIVITY_NEW_TASK);
    			if(intent != null) {
    				// Replaces any package set on the jump intent with this app's own, so only
    				// this app's components can receive it.
    				intent.setPackage(context.getPackageName());
    				return intent;
    			}
    		}
    	}
    	
    	if(ep == 10) {
    		// The action, data and target package for the jump are read from fixed keys of the
    		// event's EP map.
    		Map map = EPLoader.loadEPMap(context, eventId);
			String intentData = (String) map.get("thirdPartyIntentData");
    		Intent intent = Utils.getJumpToUrlIntent(context, (String) map.get("thirdPartyIntentAction"),
    				intentData, (String) map.get("thirdPartyIntentPackageName"), Intent.FLAG_ACTIVITY_NEW_TASK);
    		if(intent != null) {
    			intent.setPackage(context.getPackageName());
    			return intent;
    		}
    	}
    	
    	if(ep == 3) {
    		// A CreditEvent with only its id set is all this needs to build the credit detail
    		// intent; nothing is loaded here.
    		CreditEvent event = new CreditEvent();
    		event.setId(eventId);
    		Intent intent = Utils.getViewCreditEventDetailIntent(context, event);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.setPackage(context.getPackageName());
    		return intent;
    	}
    	// The generic path turns the start and end millis into Calendar values, so the detail
    	// intent carries this instance's times, and passes ep on unchanged.
    	EventInfo info = new EventInfo();
    	info.id = eventId;
    	info.startTime = Calendar.getInstance();
    	info.startTime.setTimeInMillis(eventStart);
    	info.endTime = Calendar.getInstance();
    	info.endTime.setTimeInMillis(eventEnd);
    	return Utils.getViewEventDetailIntent(context, info, ep, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Only alarm alerts change. FLAG_ONGOING_EVENT keeps the notification from being swiped away,
     * and the exit-floating intent sends the stop-ringtone broadcast. This must run on the built
     * Notification because it edits its fields directly.
     */
    static void updateAlarmPopupNotification(Context context, Notification notification, boolean isAlarm) {
        if (isAlarm) {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            setMiuiNotificationExitFloatingIntent(notification, context);
        }
    }

    /**
     * Works by reflection because the extra-notification class and its fields are looked up by
     * name at runtime. It instantiates that class, sets its private exitFloatingIntent field to
     * the stop-ringtone broadcast, and stores the object in the notification's extraNotification
     * field. Only the last step touches the notification, so on any failure the exception is
     * logged and the notification is left as it was.
     */
    public static void setMiuiNotificationExitFloatingIntent(Notification notification, Context context) {
        try {
            Object extraNotification = Class.forName("android.app.MiuiNotification").newInstance();
            Field intentField = extraNotification.getClass().getDeclaredField("exitFloatingIntent");
            intentField.setAccessible(true);
            intentField.set(extraNotification, AlertUtils.createStopAlarmRingtoneIntent(context));
            notification.getClass().getField("extraNotification").set(notification, extraNotification);
        } catch (Exception e) {
            Logger.e(TAG, "setMiuiNotificationExitFloatingIntent()", e);
        }
    }

    /**
     * Shares createDismissAlarmsIntent with the delete path; only the action and the show-event
     * flag (true here) differ.
     */
    private static PendingIntent createClickEventIntent(Context context, AlertItem info) {
        return createDismissAlarmsIntent(context, info, "com.android.calendar.CLICK", true);
    }

    /**
     * Used as the delete intent, which is sent when the user clears the notification; the
     * show-event flag is false.
     */
    private static PendingIntent createDeleteEventIntent(Context context, AlertItem info) {
        return createDismissAlarmsIntent(context, info, "com.android.calendar.DELETE", false);
    }

    /**
     * Create a {@link PendingIntent} that dismisses the alarm of the given item.
     *
     * @param context A context to build the intent with.
     * @param info AlertItem of the alarm. This is needed to
     *             construct the intent.
     * @param action An action to differentiate types of dismiss intents.
     * @param markRead Whether the event should be shown.
     * @return A PendingIntent to dismiss the alarm.
     */
    private static PendingIntent createDismissAlarmsIntent(Context context, AlertItem info, String action, boolean markRead) {
        Intent intent = new Intent();
        intent.setClass(context, DismissAlarmsService.class);
        intent.putExtra(EVENT_ID_KEY, info.eventId);
        intent.putExtra(EVENT_START_KEY, info.begin);
        intent.putExtra(EVENT_END_KEY, info.end);
        intent.putExtra(SHOW_EVENT_KEY, markRead);
        intent.putExtra(HAS_EP_KEY, info.eventType);
        intent.putExtra(NOTIFICATION_ID_KEY, info.getNotificationId());
        // PendingIntent matching ignores extras, so the data URI (events URI, then event id, then
        // begin time) keeps each occurrence's intent distinct. With request code 0 and
        // FLAG_UPDATE_CURRENT, two alerts would otherwise overwrite each other's extras. For
        // example, id 42 with begin 1000 gives .../events/42/1000.
        Uri.Builder builder = CalendarContract.Events.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, info.eventId);
        ContentUris.appendId(builder, info.begin);
        intent.setData(builder.build());
        intent.setAction(action);
        Logger.d(TAG, "createDismissAlarmsIntent(): intent:" + intent);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * FLAG_ONE_SHOT lets this full-screen intent fire once, and FLAG_UPDATE_CURRENT refreshes the
     * alarm-alert extra on a matching pending intent.
     */
    static PendingIntent createAlertActivityIntent(Context context, boolean isAlarmAlert) {
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, AlertActivity.class);
        clickIntent.putExtra("miui.intent.extra_calendar_reminder_alarm_alert", isAlarmAlert);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Explicit broadcast to AlertReceiver with the stop-ringtone action; it is attached as the
     * exit-floating intent of alarm notifications.
     */
    private static PendingIntent createStopAlarmRingtoneIntent(Context context) {
        Intent dismissIntent = new Intent("com.android.calendar.STOP_ALARM_RINGTONE");
        dismissIntent.setClass(context, AlertReceiver.class);
        return PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Make a notification based on the given {@link AlertItem} details.
     */
    public static Notification makeNormalNotification(Context context, AlertItem info, String summaryText, boolean isAlarmAlert) {
    	// Flags are changed after build() because updateAlarmPopupNotification works on the
    	// Notification, not on the builder.
    	Notification.Builder notificationBuilder = makeBasicNotificationBuilder(
    			context, info, summaryText, isAlarmAlert);
        Notification n = notificationBuilder.build();
        updateAlarmPopupNotification(context, n, isAlarmAlert);
        return n;
    }
    
	/**
	 * Make a basic notification builder for the given AlertItem.
	 */
	private static Notification.Builder makeBasicNotificationBuilder(
			Context context, AlertItem info, String summaryText,
			boolean isAlarmAlert) {
		Notification.Builder notificationBuilder = new Notification.Builder(context);
		Resources res = context.getResources();
		
		// A null or empty title is replaced inside the caller's AlertItem itself, so the item
		// keeps the placeholder after this returns.
		if (info.title == null || info.title.length() == 0) {
			info.title = res.getString(R.string.no_title_label);
		}

		PendingIntent clickIntent = createClickEventIntent(context, info);
		PendingIntent deleteIntent = createDeleteEventIntent(context, info);

		notificationBuilder.setContentTitle(info.title);
		// When summaryText is null, the date and location summary is computed here.
		notificationBuilder.setContentText(summaryText != null ? summaryText
				: getSummaryText(context, info));
		notificationBuilder.setSmallIcon(R.drawable.stat_notify_calendar);
		notificationBuilder.setContentIntent(clickIntent);
		notificationBuilder.setDeleteIntent(deleteIntent);
		notificationBuilder.setShowWhen(true);

		notificationBuilder.setPriority(Notification.PRIORITY_HIGH);

		// For alarm alerts only one AlertActivity is used. If it is already running, an event is
		// posted so it picks up the new alert; otherwise a full-screen intent launches it.
		if (isAlarmAlert) {
			if (AlarmKlaxon.isAlertActivityRunning()) {
				Logger.i(TAG, "makeBasicNotificationBuilder(): update AlertActivity");
		        CalendarEvent.post(CalendarEvent.EventFactory.getNewAlertComeInEvent());
			} else {
				Logger.i(TAG, "makeBasicNotificationBuilder(): create new AlertActivity");
				PendingIntent alertActivityIntent = AlertUtils.createAlertActivityIntent(context, isAlarmAlert);
				notificationBuilder.setFullScreenIntent(alertActivityIntent, true);
			}
		}

		return notificationBuilder;
	}
    
    /**
	 * Generates the summary text of the notification. Summary text contains
	 * the date and location of the event.
	 * 
	 * @return text to be displayed as the summary of the notification.
	 */
	public static String getSummaryText(Context context, AlertItem info) {
		// The Julian days of now and of the event start, both in the app's time zone, decide
		// whether the date is shown: it is added unless the start is today or tomorrow. With today
		// 100, a start on 101 shows the time plus ", tomorrow", while a start on 99 or 103 also
		// shows the date.
		String tz = Utils.getTimeZone(context);
		Time time = new Time(tz);
		time.setToNow();
		int flags;
		int currentJulianDay = Time.getJulianDay(time.toMillis(false), time.getGmtOff());

		time.set(info.begin);
		int eventStartJulianDay = Time.getJulianDay(time.toMillis(false), time.getGmtOff());

		// All-day begin times are formatted as UTC, which keeps the stored all-day date from
		// shifting by the local offset; no time of day is shown.
		if (info.allDay) {
			flags = DateUtils.FORMAT_UTC | DateUtils.FORMAT_ABBREV_ALL;
		} else {
			flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME;
			// Follows the system's 24-hour clock setting.
			if (DateFormat.is24HourFormat(context)) {
				flags |= DateUtils.FORMAT_24HOUR;
			}
		}

		if (eventStartJulianDay < currentJulianDay || eventStartJulianDay > currentJulianDay + 1) {
			flags |= DateUtils.FORMAT_SHOW_DATE;
		}

		// begin is passed as both start and end, so a single moment is formatted, not a range.
		StringBuilder dateRange = new StringBuilder(Utils.formatDateRange(context, info.begin, info.begin, flags));
		
		// When the app's time zone differs from the device's, the zone's short name is appended so
		// the time is not read as local. All-day events skip this.
		if (!info.allDay && !TextUtils.equals(tz, Time.getCurrentTimezone())) {
        // Get the time zone short string. It relies on the DST flag of the Time object
        // set to the beginning time.
	        time.set(info.begin);
	        boolean usesDaylightTime = time.getDst() != 0;
	        TimeZone timezone = TimeZone.getTimeZone(tz);
	        String shortTimezone = timezone.getDisplayName(
	                usesDaylightTime,
	                TimeZone.SHORT,
	                Locale.getDefault());
	
	        dateRange.append(" ");
	        dateRange.append(shortTimezone);
    	}

		if (eventStartJulianDay == currentJulianDay + 1) {
			dateRange.append(", ");
			dateRange.append(context.getString(miuix.appcompat.R.string.tomorrow));
		}
		if (info.location != null) {
			// The location is trimmed and dropped when it is only whitespace, so no trailing ", "
			// is added.
			final String strippedLocation = info.location.trim();
			if (!TextUtils.isEmpty(strippedLocation)) {
				dateRange.append(", ");
				dateRange.append(strippedLocation);
			}
		}

		return dateRange.toString();
	}

    /**
     * Vibrate setting for normal reminders; getDefaultAlarmVibrate reads the alarm key by the same
     * rules.
     */
    public static boolean getDefaultVibrate(Context context) {
    	boolean vibrate = getDefaultVibrate(context, "preferences_alerts_vibrateWhen");
    	
    	return vibrate;
    }
    
    public static boolean getDefaultAlarmVibrate(Context context) {
    	boolean vibrate = getDefaultVibrate(context, "preferences_alarm_vibrateWhen");
    	
    	return vibrate;
    }

    /**
     * Resolves the setting to a mode string. It uses the stored string if there is one, and a
     * stored value that is not a string throws and counts as the false default. Otherwise it maps
     * the legacy boolean key, the same key for alarm and normal callers, to its true or false
     * default string; otherwise it uses the resource default. "always" vibrates, "silent" vibrates
     * only while the ringer is in vibrate mode, and any other value does not.
     */
    public static boolean getDefaultVibrate(Context context, String vibrateKey) {
        SharedPreferences prefs = GeneralPreferences.getSharedPreferences(context);
        String value;

        if (prefs.contains(vibrateKey)) {
            try {
                value = prefs.getString(vibrateKey, null);
            }
            catch (Exception e) {
                value = context.getString(R.string.prefDefault_alerts_vibrate_false);
            }
        } else {
            // Fall back to the old boolean preference
            if(prefs.contains("preferences_alerts_vibrate")) {
                if (prefs.getBoolean("preferences_alerts_vibrate", false)) {
                    value = context.getString(R.string.prefDefault_alerts_vibrate_true);
                } else {
                    value = context.getString(R.string.prefDefault_alerts_vibrate_false);
                }
            }
            else {
                // There is no preference set, so get the default
                value = context.getString(R.string.prefDefault_alerts_vibrateWhen);
            }
        }

        boolean doVibrate;
        if (value.equals("always")) {
            doVibrate = true;
        } else if (value.equals("silent")) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            doVibrate = (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
        } else {
            doVibrate = false;
        }
        return doVibrate;
    }

    /**
     * Returns null in pop-up reminder mode, which NotificationUtils turns into a silent channel;
     * otherwise returns the ringtone chosen in reminder-mode settings.
     */
    public static Uri getNotificationRingtone(Context context) {
        if (SettingUtils.isReminderPopUp(context)) {
            Logger.d(TAG, "getNotificationRingtone(): reminder popup, return null");
            return null;
        }
        Uri ringtone = ReminderModePreferencesActivity.getNotificationRingtone(context);
        Logger.d(TAG, "getNotificationRingtone(): uri:" + ringtone);
        return ringtone;
    }
}
