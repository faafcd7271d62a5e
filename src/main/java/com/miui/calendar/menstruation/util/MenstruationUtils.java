/*
 * Loads the menstruation brief shown on a card, either from the health app's content provider or
 * from the calendar's own period records. A background task first checks whether the provider
 * answers with a success code and whether the "health_app_menstruation" preference still allows
 * it. If both hold, it reads title, subtitle, link and prediction flag from the provider.
 * Otherwise it builds the brief locally from the stored period and cycle lengths. The result
 * reaches the caller's listener on the UI thread, because AsyncTask delivers onPostExecute there.
 */
package com.miui.calendar.menstruation.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.single.custom.GlobalMenstruationSingleCard;
import com.miui.calendar.menstruation.repository.BriefModeInfo;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.menstruation.repository.TodayBrief;
import com.miui.calendar.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class MenstruationUtils {

    private static final String AUTHORITY = "content://com.mi.health.provider.main";
    private static final Uri URI = Uri.parse(AUTHORITY + "/reproductive/period/brief");

    private static final String DEBUG_AUTHORITY = "content://com.mi.health.debug.provider.main";
    private static final Uri DEBUG_URI = Uri.parse(DEBUG_AUTHORITY + "/reproductive/period/brief");

    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_SUB_TITLE = "subTitle";
    private static final String BUNDLE_KEY_URI = "uri";
    private static final String BUNDLE_KEY_PREDICT_STATUS = "predictStatus";
    private static final String KEY_CODE = "code";
    /**
     * Compared with the "code" extra of the provider cursor. Bundle.getInt returns 0 for a missing
     * key, so a cursor without that extra also counts as success.
     */
    private static final int SUCCESS = 0;

    public static boolean isSupportMenstruation(Context context) {
        // The authority root is used only to ask for a MIME type. A null type is taken to mean no
        // provider is installed under this authority.
        String type = context.getContentResolver().getType(Uri.parse(AUTHORITY));
        return type != null;
    }

    /**
     * 只有印度、印尼和西班牙三个地区才提供经期查询
     */
    public static boolean checkForAvailableRegion() {
        String region = DeviceUtils.getRegion();
        // The match is exact and case-sensitive, so "in" or a null region gives false.
        return Arrays.asList("IN", "ID", "ES").contains(region);
    }

    private static MenstruationInfo getMenstruationInfoFromHealth(Context context) {
        // Requests the same four columns that are read back by name below.
        String[] projection = new String[]{BUNDLE_KEY_TITLE, BUNDLE_KEY_SUB_TITLE, BUNDLE_KEY_URI, BUNDLE_KEY_PREDICT_STATUS};
        try {
            Cursor cursor = context.getContentResolver().query(URI, projection, null, null, null);
            if (cursor != null) {
                try {
                    // If the extras are null, getInt throws. The inner catch logs it, the cursor
                    // is still closed and null is returned.
                    Bundle extras = cursor.getExtras();
                    int code = extras.getInt(KEY_CODE);
                    if (code == SUCCESS) {
                        cursor.moveToFirst();
                        MenstruationInfo menstruationInfo = new MenstruationInfo();
                        menstruationInfo.isHealthAppData = true;
                        menstruationInfo.mTitle = cursor.getString(cursor.getColumnIndex(BUNDLE_KEY_TITLE));
                        menstruationInfo.mSubTitle = cursor.getString(cursor.getColumnIndex(BUNDLE_KEY_SUB_TITLE));
                        menstruationInfo.mUri = cursor.getString(cursor.getColumnIndex(BUNDLE_KEY_URI));
                        // parseBoolean yields true only for "true" in any letter case; null or any
                        // other text gives false.
                        menstruationInfo.mPredictStatus = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(BUNDLE_KEY_PREDICT_STATUS)));
                        // Incomplete provider data yields null rather than a partial object, so
                        // the listener can receive null.
                        if (TextUtils.isEmpty(menstruationInfo.mTitle) || TextUtils.isEmpty(menstruationInfo.mSubTitle)) {
                            return null;
                        }
                        if (TextUtils.isEmpty(menstruationInfo.mUri)) {
                            return null;
                        }
                        return menstruationInfo;
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including the early returns above, so the cursor is
                    // always closed once opened.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static MenstruationInfo getMenstruationInfoFromCalendar(Context context) {
        // When nothing is stored, the defaults are 0 period days and a 28-day cycle.
        int menstruationDays = GeneralPreferences.getSharedPreference(context, "menstruation_days", 0);
        int cycleDays = GeneralPreferences.getSharedPreference(context, "cycle_days", 28);
        BriefModeInfo briefModeInfo = MenstruationRepo.getInstance(context).getBriefModeInfo(menstruationDays, cycleDays);

        TodayBrief todayBriefInfo = new BriefGenerator().getBrief(context, "origin_health", briefModeInfo);
        MenstruationInfo menstruationInfo = new MenstruationInfo();
        // No link is set on this path; only the health-app result carries mUri.
        menstruationInfo.isHealthAppData = false;
        menstruationInfo.mPredictStatus = todayBriefInfo.isPredictStatus();
        menstruationInfo.mTitle = todayBriefInfo.getTitle();
        menstruationInfo.mSubTitle = todayBriefInfo.getSubTitle();
        return menstruationInfo;
    }

    /**
     * Performs a full provider query only to read its status code. The loading task therefore
     * queries the provider twice when health data is used.
     */
    public static boolean isSupportMenstruationFromHealth(Context context) {
        if (isSupportMenstruation(context)) {
            String[] projection = new String[]{BUNDLE_KEY_TITLE, BUNDLE_KEY_SUB_TITLE, BUNDLE_KEY_URI, BUNDLE_KEY_PREDICT_STATUS};
            try {
                Cursor cursor = context.getContentResolver().query(URI, projection, null, null, null);
                if (cursor != null) {
                    try {
                        Bundle extras = cursor.getExtras();
                        int code = extras.getInt(KEY_CODE);
                        if (code == SUCCESS) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void getMenstruationInfoAsync(Context context, GlobalMenstruationSingleCard.OnInfoLoadedListener listener) {
        // The thread-pool executor lets this load run in parallel with other AsyncTasks instead of
        // waiting in the serial queue.
        new LoadInfoTask(context, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    private static class LoadInfoTask extends AsyncTask<Void, Void, MenstruationInfo> {

        /**
         * Held weakly so that a pending task does not keep the caller's context, such as an
         * Activity, alive.
         */
        private WeakReference<Context> target;
        private GlobalMenstruationSingleCard.OnInfoLoadedListener listener;

        private LoadInfoTask(Context context, GlobalMenstruationSingleCard.OnInfoLoadedListener listener) {
            this.target = new WeakReference<>(context);
            this.listener = listener;
        }

        @Override
        protected MenstruationInfo doInBackground(Void... params) {
            // The support check runs first. The preference defaults to true, so the health app is
            // tried until the preference is turned off.
            if (isSupportMenstruationFromHealth(target.get()) && GeneralPreferences.getSharedPreference(target.get(), "health_app_menstruation", true)) {
                return getMenstruationInfoFromHealth(target.get());
            } else {
                // Sets the preference to false whenever the calendar fallback is taken. This
                // method never sets it back to true, so later loads stay on the calendar path even
                // if the provider becomes available.
                GeneralPreferences.setSharedPreference(target.get(), "health_app_menstruation", false);
                return getMenstruationInfoFromCalendar(target.get());
            }
        }

        @Override
        protected void onPostExecute(MenstruationInfo menstruationInfo) {
            super.onPostExecute(menstruationInfo);
            if (listener != null) {
                // Called with whatever doInBackground returned, including null.
                listener.onMenstruationInfoLoaded(menstruationInfo);
            }
        }
    }
}
