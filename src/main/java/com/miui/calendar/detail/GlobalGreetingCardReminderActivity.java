/*
 * Shows one switch for the greeting-card reminder setting, stored under "greeting_card_reminder".
 * When the subscription check fails, the setting is forced to false and the switch is disabled.
 * Each toggle is written to preferences at once, and onStop compares the switch with the value
 * read at start-up; if they differ, it shows a toast and reschedules calendar alarms.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.Toaster;
import com.xiaomi.calendar.R;

import miuix.slidingwidget.widget.SlidingButton;

public class GlobalGreetingCardReminderActivity extends BaseActivity{
    private Context mContext;
    private SlidingButton mEnableNotificationSwitch;
    private boolean mIsGreetingCardReminderEnabled;
    /**
     * Show type passed to the subscription check.
     */
    private static final int GREETING_CARD_SHOW_TYPE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_greeting_card_reminder_activity);
        mContext = this;
        setTitle(mContext.getString(R.string.pref_title_notification_remind));
        initGreetingCardReminder();
    }

    private void initGreetingCardReminder() {
        mEnableNotificationSwitch = (SlidingButton) findViewById(R.id.enable_notification);
        if (enableGreetingCardReminder(mContext)) {
            mEnableNotificationSwitch.setEnabled(true);
        } else {
            GeneralPreferences.setSharedPreference(mContext, "greeting_card_reminder",
                    false);
            mEnableNotificationSwitch.setChecked(false);
            mEnableNotificationSwitch.setEnabled(false);
        }

        // Read after the possible forced false, so a disabled switch always starts unchecked.
        mIsGreetingCardReminderEnabled = GeneralPreferences.getSharedPreference(mContext,
                "greeting_card_reminder", false);

        mEnableNotificationSwitch.setChecked(mIsGreetingCardReminderEnabled);
        mEnableNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GeneralPreferences.setSharedPreference(mContext, "greeting_card_reminder", isChecked);
            }
        });
    }

    /**
     * True when the user has never subscribed, or has subscribed to the greeting-card show type;
     * it is false only when there are subscriptions that leave out that type.
     */
    private boolean enableGreetingCardReminder(Context context) {
        boolean hasSubscribedYet = SubscriptionManager.getHasSubscribedYet(context);
        boolean isSubscribedGreetingCardItem = SubscriptionManager.checkIfSubscribed(context,
                GREETING_CARD_SHOW_TYPE);
        return !hasSubscribedYet ||isSubscribedGreetingCardItem;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mEnableNotificationSwitch != null) {
            boolean isEnabled = mEnableNotificationSwitch.isChecked();
            // Updating the cached value here means a later stop with no further change does not
            // toast or reschedule again.
            if (isEnabled != mIsGreetingCardReminderEnabled) {
                mIsGreetingCardReminderEnabled = isEnabled;
                Toaster.longMessage(mContext, mContext.getResources().getString(isEnabled
                        ? R.string.greetingcard_reminder_enabled_status
                        : R.string.greetingcard_reminder_disabled_status));
                // Alarms are rescheduled only on an actual change, so the new reminder setting
                // takes effect.
                CalendarAlarmUtils.rescheduleAlarm(mContext);
            }
        }
    }
}
