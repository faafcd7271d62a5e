/*
 * Shows the user-experience settings and shows or hides the content-promotion switch based on a
 * config that comes either from disk or from the server. onCreate inflates the screen and runs
 * updateView with an empty config, which removes the promotion switch until a config with show > 0
 * arrives. While the fragment is resumed, and only after the user notice is agreed, an AsyncTask
 * reads the cached config and a Retrofit call fetches it from the server. The server reply, once
 * decrypted, is saved to or cleared from the disk cache, replaces mContentPromotionConfig and
 * cancels the cache read. onPause cancels both, and toggling either switch records a stats event.
 */
package com.android.calendar.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.google.gson.Gson;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.HashMap;
import java.util.Map;

import miuix.preference.PreferenceFragment;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class UserExperiencePreferencesActivity extends BaseActivity {

    private static final String TAG = "Cal:D:UserExperienceActivity";

    /**
     * Keys must match those in R.xml.user_experience_preferences.
     */
    public static final String KEY_CONTENT_PROMOTION = "key_content_promotion";
    public static final String KEY_RECOMMEND_CARD = "key_recommend_card";

    private static final String CATEGORY_USER_EXPERIENCE = "category_user_experience";
    /**
     * Disk cache key under which the decrypted server config JSON is stored, written by
     * ResponseListener and read by LoadDataAsyncTask.
     */
    private static final String DISK_CACHE_KEY_CONTENT_PROMOTION_CONFIG = "Content_promotion_config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new UserExperiencePreferenceFragment()).commit();
    }

    public static class UserExperiencePreferenceFragment extends PreferenceFragment
            implements Preference.OnPreferenceChangeListener {

        private PreferenceGroup mUserExperience;
        private Preference mContentPromotion;
        private Preference mRecommendCard;

        /**
         * Non-null only while a cache read is running, so startLoading does not launch a second
         * one.
         */
        private AsyncTask mLoadDataAsyncTask;
        /**
         * Starts with show 0 and a null title, which updateView treats as hidden.
         */
        private ContentPromotionConfig mContentPromotionConfig = new ContentPromotionConfig();
        /**
         * Latest server call, kept so onPause can cancel it.
         */
        private Call<ResponseBody> mCall;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.user_experience_preferences);

            PreferenceScreen preferenceScreen = getPreferenceScreen();
            mUserExperience =
                    (PreferenceGroup) preferenceScreen.findPreference(CATEGORY_USER_EXPERIENCE);

            mContentPromotion = preferenceScreen.findPreference(KEY_CONTENT_PROMOTION);
            mContentPromotion.setOnPreferenceChangeListener(this);

            mRecommendCard = preferenceScreen.findPreference(KEY_RECOMMEND_CARD);
            mRecommendCard.setOnPreferenceChangeListener(this);

            // Called with the empty default config, so the promotion switch is removed from its
            // category until loaded data sets show above 0.
            updateView();
        }

        private void updateView() {
            // The findPreference check stops the same preference from being added twice when
            // updateView runs again after the cache and then the server reply.
            if (mContentPromotionConfig.show > 0 && mUserExperience.findPreference(
                    KEY_CONTENT_PROMOTION) == null) {
                mUserExperience.addPreference(mContentPromotion);
                // A missing or empty server title falls back to the built-in string.
                if (!TextUtils.isEmpty(mContentPromotionConfig.title)) {
                    mContentPromotion.setTitle(mContentPromotionConfig.title);
                } else {
                    mContentPromotion
                            .setTitle(getContext().getString(R.string.setting_content_promotion));
                }
            } else if (mContentPromotionConfig.show <= 0 && mUserExperience.findPreference(
                    KEY_CONTENT_PROMOTION) != null) {
                mUserExperience.removePreference(mContentPromotion);
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Both switches return true so the framework saves the new value after the event is
            // recorded.
            if (preference == mContentPromotion) {
                MiStatHelper.recordStringPropertyEvent("setting_content_promotion",
                        (Boolean) newValue ? "enabled" : "disabled");
                return true;
            } else if (preference == mRecommendCard) {
                MiStatHelper.recordStringPropertyEvent("setting_recommend",
                        (Boolean) newValue ? "enabled" : "disabled");
                return true;
            }
            return false;
        }

        @Override
        public void onResume() {
            super.onResume();
            startLoading();
        }


        @Override
        public void onPause() {
            super.onPause();
            stopLoading();
        }

        private void startLoading() {
            // Without an agreed user notice neither the cache nor the network is touched, so the
            // default config stays in place.
            if (!UserNoticeUtil.isUserNoticeAgreed(getContext())) {
                return;
            }
            if (mLoadDataAsyncTask == null) {
                mLoadDataAsyncTask = new LoadDataAsyncTask();
                mLoadDataAsyncTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
            }
            // The cache read and the network query run at the same time. A network response that
            // arrives first cancels the pending cache read, so the server config is kept.
            startQuery();
        }

        private void stopLoading() {
            if (mLoadDataAsyncTask != null) {
                Logger.d(TAG, "stop loading");
                // cancel(true) stops onPostExecute from running, so a late cache result cannot
                // overwrite the view after pause.
                mLoadDataAsyncTask.cancel(true);
                mLoadDataAsyncTask = null;
            }
            stopQuery();
        }

        private void stopQuery() {
            Logger.d(TAG, "stop query");
            if (mCall != null) {
                mCall.cancel();
                mCall = null;
            }
        }

        private void startQuery() {
            String userAgent = RetrofitGenerator.createHeader(getContext());
            HashMap<String, String> params = new HashMap<>();
            // Request id sent to the activity-config endpoint, combined with common parameters by
            // RequestUtils.convertUrlParams.
            params.put("id", "4");
            Map<String, String> urlParams = RequestUtils.convertUrlParams(getContext(), params);
            CalendarRequestInterface request = RetrofitGenerator.createRequest();

            CallBack.ResponseListener responseListener = new ResponseListener();
            Logger.d(TAG, "start query content promotion config");
            // Replaces any earlier call reference; the callback runs the ResponseListener below.
            mCall = request.getActivityConfig(userAgent, urlParams);
            mCall.enqueue(new CallBack(responseListener));
        }

        private class ResponseListener implements CallBack.ResponseListener {
            @Override
            public void onResponse(JSONObject response) {
                String data = null;
                try {
                    // The reply carries the config encrypted under the "data" field, and a missing
                    // field throws into the catch below.
                    data = RequestUtils.decryptData(response.getString("data"));
                    Logger.jsonCalV(data);

                    // An empty decrypted payload counts as "no promotion": the cache entry is
                    // removed and the config resets to show 0, hiding the switch.
                    if (!TextUtils.isEmpty(data)) {
                        DiskStringCache
                                .putString(getContext(), DISK_CACHE_KEY_CONTENT_PROMOTION_CONFIG,
                                        data);
                        mContentPromotionConfig =
                                new Gson().fromJson(data, ContentPromotionConfig.class);
                    } else {
                        DiskStringCache
                                .removeString(getContext(), DISK_CACHE_KEY_CONTENT_PROMOTION_CONFIG);
                        mContentPromotionConfig = new ContentPromotionConfig();
                    }
                    // Cancelling here stops an older cached config from replacing the server one
                    // when the cache read finishes later.
                    if (mLoadDataAsyncTask != null) {
                        mLoadDataAsyncTask.cancel(true);
                        mLoadDataAsyncTask = null;
                    }
                    updateView();
                } catch (Exception e) {
                    Logger.e(TAG, "ResponseListener:", e);
                    Logger.e(TAG, "data:" + data);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // Errors are only logged, so the cached or default config stays in effect.
                Logger.e(TAG, "ResponseListener:", error);
            }
        }


        /**
         * Gson fills these fields from the JSON, for example a payload with show 1 and a title
         * makes updateView add the switch with that title.
         */
        public class ContentPromotionConfig {
            public int show;
            public String title;
        }

        private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... voids) {
                // Runs on a pool thread and returns the stored JSON, or whatever DiskStringCache
                // gives for a missing key.
                return DiskStringCache
                        .getString(getContext(), DISK_CACHE_KEY_CONTENT_PROMOTION_CONFIG);
            }

            @Override
            protected void onPostExecute(String result) {
                // An empty result or bad JSON leaves the current config as is, but updateView
                // still runs.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        mContentPromotionConfig =
                                new Gson().fromJson(result, ContentPromotionConfig.class);
                    } catch (Exception e) {
                        Logger.e(TAG, "onPostExecute() ", e);
                    }
                }
                updateView();
                // Clearing the reference lets a later startLoading run a fresh cache read.
                UserExperiencePreferenceFragment.this.mLoadDataAsyncTask = null;
            }

        }

    }
}
