/*
 * Carries the settings for one calendar notification without posting anything itself: id, title
 * and text, small icon, an optional action button, content, delete and full-screen intents, sound,
 * vibration, cancel and floating options. Instances are normally produced by Builder, which copies
 * every field in one step and puts a localized no-title label in place of an empty title. The
 * public setters can still change any field afterwards, and they apply no such fallback. Action
 * pairs a button title with an optional PendingIntent and an icon.
 */
package com.miui.calendar.alerts;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.android.calendar.application.CalendarApplication;
import com.xiaomi.calendar.R;

public class CalendarNotification {
    /**
     * Defaults to 0 when never set, since neither the setter nor the builder assigns another
     * default.
     */
    private int mNotificationId;
    private String mContentTitle;
    private String mContentText;
    /**
     * A drawable resource id; it is 0 on an instance made with new, while Builder starts from
     * stat_notify_calendar.
     */
    @DrawableRes
    private int mSmallIcon;
    private Action mAction;
    private PendingIntent mContentIntent;
    private PendingIntent mDeleteIntent;
    private PendingIntent mFullscreenIntent;
    private Uri mSoundUri;
    private boolean mShouldVibration;
    private boolean mIsAlarm;
    private boolean mCanCancel;
    private boolean mEnableFloat;
    private int mFloatTime;

    public int getNotificationId() {
        return mNotificationId;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
     * the field.
     */
    public void setNotificationId(int mNotificationId) {
        this.mNotificationId = mNotificationId;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    /**
     * Unlike Builder.build, this stores null or empty titles as given.
     */
    public void setContentTitle(String contentTitle) {
        this.mContentTitle = contentTitle;
    }

    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String contentText) {
        this.mContentText = contentText;
    }

    public int getSmallIcon() {
        return mSmallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.mSmallIcon = smallIcon;
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action action) {
        this.mAction = action;
    }

    public PendingIntent getContentIntent() {
        return mContentIntent;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.mContentIntent = contentIntent;
    }

    public PendingIntent getDeleteIntent() {
        return mDeleteIntent;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.mDeleteIntent = deleteIntent;
    }

    public PendingIntent getFullscreenIntent() {
        return mFullscreenIntent;
    }

    public void setFullscreenIntent(PendingIntent fullscreenIntent) {
        this.mFullscreenIntent = fullscreenIntent;
    }

    public Uri getSoundUri() {
        return mSoundUri;
    }

    public void setSoundUri(Uri soundUri) {
        this.mSoundUri = soundUri;
    }

    public boolean shouldVibration() {
        return mShouldVibration;
    }

    public void setShouldVibration(boolean vibration) {
        this.mShouldVibration = vibration;
    }

    public boolean isAlarm() {
        return mIsAlarm;
    }

    public void setAlarm(boolean isAlarm) {
        this.mIsAlarm = isAlarm;
    }

    public boolean canCancel() {
        return mCanCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.mCanCancel = canCancel;
    }

    public boolean isEnableFloat() {
        return mEnableFloat;
    }

    public void setEnableFloat(boolean enableFloat) {
        this.mEnableFloat = enableFloat;
    }

    public int getFloatTime() {
        return mFloatTime;
    }

    public void setFloatTime(int floatTime) {
        this.mFloatTime = floatTime;
    }

    /**
     * A notification button: a title, an intent that may be absent, and an icon that stays 0
     * unless setIcon is called. The factories set only title and intent.
     */
    public static class Action {
        private String mTitle;
        @Nullable
        private PendingIntent mPendingIntent;
        @DrawableRes
        private int mIcon = 0;

        /**
         * The title is stored as given and may be null or empty.
         */
        public static Action valueOf(String title, PendingIntent pendingIntent) {
            Action action = new Action();
            action.mTitle = title;
            action.mPendingIntent = pendingIntent;
            return action;
        }

        /**
         * Resolves the string resource through the given context when the action is created, so
         * the title stays in that locale afterwards.
         */
        public static Action valueOf(Context context, @StringRes int titleId, PendingIntent pendingIntent) {
            Action action = new Action();
            action.mTitle = context.getString(titleId);
            action.mPendingIntent = pendingIntent;
            return action;
        }

        @Nullable
        public PendingIntent getPendingIntent() {
            return mPendingIntent;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getIcon() {
            return mIcon;
        }

        public void setIcon(int icon) {
            mIcon = icon;
        }
    }

    /**
     * Fluent setters each return this so calls can be chained. Fields left unset keep Java
     * defaults (0, false, null), except the small icon.
     */
    public static class Builder {
        private int mNotificationId;
        private String mContentTitle;
        private String mContentText;
        @DrawableRes
        private int mSmallIcon = R.drawable.stat_notify_calendar;
        private Action mAction;
        private PendingIntent mContentIntent;
        private PendingIntent mDeleteIntent;
        private PendingIntent mFullscreenIntent;
        private Uri mSoundUri;
        private boolean mShouldVibration;
        private boolean mIsAlarm;
        private boolean mCanCancel;
        private boolean mEnableFloat;
        private int mFloatTime;

        public Builder contentTitle(String contentTitle) {
            this.mContentTitle = contentTitle;
            return this;
        }

        public Builder contentText(String contentText) {
            this.mContentText = contentText;
            return this;
        }

        public Builder smallIcon(@DrawableRes int smallIcon) {
            this.mSmallIcon = smallIcon;
            return this;
        }

        public Builder contentIntent(PendingIntent contentIntent) {
            this.mContentIntent = contentIntent;
            return this;
        }

        public Builder deleteIntent(PendingIntent deleteIntent) {
            this.mDeleteIntent = deleteIntent;
            return this;
        }

        public Builder fullscreenIntent(PendingIntent fullscreenIntent) {
            this.mFullscreenIntent = fullscreenIntent;
            return this;
        }

        public Builder action(Action action) {
            this.mAction = action;
            return this;
        }

        public Builder soundUri(Uri soundUri) {
            this.mSoundUri = soundUri;
            return this;
        }

        public Builder shouldVibration(boolean shouldVibration) {
            this.mShouldVibration = shouldVibration;
            return this;
        }

        public Builder enableFloat(boolean enableFloat) {
            this.mEnableFloat = enableFloat;
            return this;
        }

        public Builder floatTime(int floatTime) {
            this.mFloatTime = floatTime;
            return this;
        }

        public Builder canCancel(boolean canCancel) {
            this.mCanCancel = canCancel;
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.mNotificationId = notificationId;
            return this;
        }

        public Builder isAlarm(boolean isAlarm) {
            this.mIsAlarm = isAlarm;
            return this;
        }

        /**
         * Makes a new CalendarNotification on each call and copies references, so PendingIntents,
         * the Uri and the Action object are shared with the builder. Later builder changes do not
         * alter notifications already built.
         */
        public CalendarNotification build() {
            CalendarNotification notification = new CalendarNotification();
            // TextUtils.isEmpty treats both null and "" as empty. The fallback label comes from
            // CalendarApplication's resources, so that instance must already exist. It is also
            // written back into the builder, so contentTitle("") followed by two builds gives both
            // the no-title label.
            if (TextUtils.isEmpty(this.mContentTitle))
                this.mContentTitle = CalendarApplication.getInstance().getResources()
                        .getString(R.string.no_title_label);
            notification.mContentTitle = this.mContentTitle;
            notification.mContentText = this.mContentText;
            notification.mSmallIcon = this.mSmallIcon;
            notification.mAction = this.mAction;
            notification.mContentIntent = this.mContentIntent;
            notification.mDeleteIntent = this.mDeleteIntent;
            notification.mFullscreenIntent = this.mFullscreenIntent;
            notification.mSoundUri = this.mSoundUri;
            notification.mShouldVibration = this.mShouldVibration;
            notification.mEnableFloat = this.mEnableFloat;
            notification.mFloatTime = this.mFloatTime;
            notification.mCanCancel = this.mCanCancel;
            // Field order here has no effect: each value is a plain copy with no dependency on the
            // others.
            notification.mNotificationId = this.mNotificationId;
            notification.mIsAlarm = this.mIsAlarm;
            return notification;
        }
    }
}
