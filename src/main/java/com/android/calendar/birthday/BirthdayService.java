/*
 * Handles ACTION_INIT_BIRTHDAY intents on the IntentService worker thread, and only after the user
 * notice is agreed; startInitBirthday is how callers queue that work. initBirthday acts only when
 * an old birthday calendar exists: if that calendar is visible, it first copies all contact
 * birthdays and hides the guide, then it deletes the old calendar in either case.
 */
package com.android.calendar.birthday;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;

/**
 * Background service that moves birthdays out of the old birthday calendar.
 */
public class BirthdayService extends IntentService {
    private static final String TAG = "Cal:D:BirthdayService";

    private static final String ACTION_INIT_BIRTHDAY = "com.android.calendar.ACTION_INIT_BIRTHDAY";

    public BirthdayService() {
        super("Cal:D:BirthdayService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Logger.w(TAG, "onHandleIntent() intent is null");
            return;
        }
        if (UserNoticeUtil.isUserNoticeAgreed(this)) {
            String action = intent.getAction();
            Logger.i(TAG, "onHandleIntent(): action:" + action);
            if (ACTION_INIT_BIRTHDAY.equals(action)) {
                initBirthday();
            }
        } else {
            Logger.d(TAG, "onHandleIntent(): have not agree user notice");
        }
    }

    /**
     * Any exception from building or starting the service intent is caught and logged, so callers
     * never see a failure.
     */
    public static void startInitBirthday(Context context) {
        try {
            Intent intent = new Intent(ACTION_INIT_BIRTHDAY);
            intent.setClass(context, BirthdayService.class);
            context.startService(intent);
        } catch (Exception e) {
            Logger.eCached(TAG, "startInitBirthday", e);
        }
    }

    private void initBirthday() {
        int calendarId = BirthdayHelper.queryOldBirthdayCalendarId(this);
        // A negative id means no old birthday calendar was found, and nothing is done.
        if (calendarId >= 0) {
            if (BirthdayHelper.queryOldBirthdayCalendarVisible(this)) {
                BirthdayHelper.insertBirthdays(this, BirthdayHelper.queryAllContactBirthdays(this));
                BirthdayHelper.hideGuide(this);
            }
            // The old calendar is deleted even when it was hidden, in which case no birthdays were
            // copied from contacts.
            BirthdayHelper.deleteOldBirthdayCalendar(this, calendarId);
        }
    }
}
