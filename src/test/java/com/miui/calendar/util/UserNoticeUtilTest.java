/*
 * Checks that accepting the user notice dialog stores the agreement before the listener's onAccept
 * runs, and that the agreement is announced on the default EventBus. The subscriber is registered
 * before the click, and the main looper is idled afterwards so that any work the click posts runs
 * before the checks.
 */
package com.miui.calendar.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.calendar.homepage.AllInOneActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import miuix.appcompat.app.AlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserNoticeUtilTest {
    /** Hears the agreement's event, as the home and birthday screens do. */
    public static class AgreeSubscriber {
        boolean heard;

        @Subscribe
        public void onEvent(CalendarEvent.AgreeInternetNoticeEvent event) {
            heard = true;
        }
    }

    @Test
    public void acceptingTheNoticeIsRememberedBeforeTheListenerRuns() {
        Activity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        final boolean[] acceptedAfterStore = {false};
        UserNoticeUtil.OnClickButtonListener listener = new UserNoticeUtil.OnClickButtonListener() {
            @Override
            public void onAccept() {
                // Reads the stored agreement at callback time. False here would mean the listener
                // ran before the store.
                acceptedAfterStore[0] = UserNoticeUtil.isUserNoticeAgreed(activity);
            }

            @Override
            public void onNotAccept() {
            }
        };
        // Nothing is agreed yet, so the check fails.
        assertFalse(UserNoticeUtil.checkUserNotice(activity, listener, false, -1));
        AgreeSubscriber subscriber = new AgreeSubscriber();
        EventBus.getDefault().register(subscriber);
        AlertDialog dialog = UserNoticeUtil.showUserNoticeDialog(activity, listener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(acceptedAfterStore[0]);
        assertTrue(subscriber.heard);
        // After acceptance the same check passes.
        assertTrue(UserNoticeUtil.checkUserNotice(activity, listener, true, -1));
    }
}
