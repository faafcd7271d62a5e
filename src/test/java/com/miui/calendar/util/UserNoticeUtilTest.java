package com.miui.calendar.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.calendar.homepage.AllInOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import miuix.appcompat.app.AlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserNoticeUtilTest {
    @Test
    public void acceptingTheNoticeIsRememberedBeforeTheListenerRuns() {
        Activity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        final boolean[] acceptedAfterStore = {false};
        UserNoticeUtil.OnClickButtonListener listener = new UserNoticeUtil.OnClickButtonListener() {
            @Override
            public void onAccept() {
                acceptedAfterStore[0] = UserNoticeUtil.isUserNoticeAgreed(activity);
            }

            @Override
            public void onNotAccept() {
            }
        };
        assertFalse(UserNoticeUtil.checkUserNotice(activity, listener, false, -1));
        AlertDialog dialog = UserNoticeUtil.showUserNoticeDialog(activity, listener);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(acceptedAfterStore[0]);
        assertTrue(UserNoticeUtil.checkUserNotice(activity, listener, true, -1));
    }
}
