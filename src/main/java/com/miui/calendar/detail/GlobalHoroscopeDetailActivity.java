/*
 * Shows a screen of daily horoscopes for every sign in a scrolling list, with a header for the
 * user's chosen sign that opens a selection screen. Once the user notice is agreed, it either
 * reuses a disk-cached card list that has a horoscope entry for today's date, or requests the list
 * from the server. Both paths pass a JSON string to a background task that converts the horoscope
 * items into models with Gson. The result comes back on the main thread through
 * LoadRecyclerViewData, which either installs an adapter or puts the loading view into its failed
 * state. Accepting the notice dialog and the loading view's refresh action both go straight to the
 * server and skip the cache.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.miui.calendar.card.util.HoroscopeUtils;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.share.ImageShareActivity;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.FirebaseStatHelper;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.LoadingView;
import com.xiaomi.calendar.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import miui.os.Build;

import miuix.recyclerview.widget.RecyclerView;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GlobalHoroscopeDetailActivity extends BaseActivity {
    private static final String TAG = "Cal:D:GlobalHoroscopeDetailAct";
    /**
     * showType value that marks the horoscope card among the entries stored under a date key; the
     * cache check and the cached parse both match on it.
     */
    private static final int HOROSCOPE_CARD = 1;
    private static final String KEY_SHOW_TYPE = "showType";
    private static final String ITEMS_KEY = "items";
    /**
     * The endpoint is chosen once, when the class loads, by build flavor; in both cases the URL is
     * signed by GlobalRequestUtils before use.
     */
    private static final String CUSTOM_CARD_LIST_URL = Build.IS_INTERNATIONAL_BUILD ?
            GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL : RequestUtils.GET_CUSTOM_CARD_LIST_URL;
    /**
     * Key under which the card list JSON is read from DiskStringCache.
     */
    private static final String REQUEST_TAG = "global_custom_cards";

    private ConstraintLayout mChangeZodiacParent;
    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private TextView mCurrentZodiac;
    /**
     * Indexed in parallel with mHoroscopeInfo: entry i holds the Hindi name for sign i, so both
     * must keep the same order and this array must be at least as long.
     */
    private String[] mHindiNames;
    private List<HoroscopeUtils.HoroscopeInfo> mHoroscopeInfo;

    @Override
    @RequiresApi(api = 3)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_horoscope_detail_activity);
        Resources res = getResources();

        this.setTitle(res.getString(R.string.horoscope));
        ImageView imageView = findViewById(R.id.right_arrow);
        // Mirrors the arrow horizontally so it points the right way in right-to-left layouts.
        if (UiUtils.isRTL()) {
            imageView.setRotationY(180);
        }

        mHindiNames = res.getStringArray(R.array.hindi_horoscope_names);
        mHoroscopeInfo = HoroscopeUtils.getInstance(res).getHoroscopeInfo();
        mLoadingView = findViewById(R.id.horoscope_loading);
        mChangeZodiacParent = findViewById(R.id.change_zodiac_parent);
        mCurrentZodiac = findViewById(R.id.selected_zodiac);
        mRecyclerView = findViewById(R.id.horoscope_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSpringEnabled(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        initClicks();

        // Captured so the anonymous dialog listener can reach the activity, because inside it
        // `this` means the listener.
        Context context = this;
        // Nothing is loaded until the user notice is agreed; until then the header stays hidden
        // and no request is made.
        if (UserNoticeUtil.isUserNoticeAgreed(this)) {
            mChangeZodiacParent.setVisibility(View.VISIBLE);
            initLoading();
            loadHoroscopeData();
        } else {
            mChangeZodiacParent.setVisibility(View.GONE);
            UserNoticeUtil.showUserNoticeDialog(this, new UserNoticeUtil.OnClickButtonListener() {
                @Override
                public void onNotAccept() {
                    FirebaseStatHelper.authorizeFirebaseStats(context, false);
                    // Declining turns analytics consent off and closes the screen, so no data is
                    // ever fetched.
                    finish();
                }

                @Override
                public void onAccept() {
                    MiStatHelper.recordCountEvent("gdpr_dialog_accept");
                    mChangeZodiacParent.setVisibility(View.VISIBLE);
                    initLoading();
                    // After acceptance the list is fetched from the server directly, not from the
                    // cache.
                    startQuery();

                    // Enable firebase analytics
                    FirebaseStatHelper.init(context.getApplicationContext());
                    FirebaseStatHelper.authorizeFirebaseStats(context, true);
                }
            });
        }
    }

    @RequiresApi(api = 3)
    private void initClicks() {
        // Gives the header a press feedback that scales it to 0.98 and back to 1.0.
        FolmeUtils.setFolmeWithScale(mChangeZodiacParent, 0.98f, 1.0f);
        mChangeZodiacParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiStatHelper.recordCountEvent("horoscope_card", "change_zodiac_clicked");
                Intent intent = new Intent(GlobalHoroscopeDetailActivity.this,
                        HoroscopeSelectActivity.class);
                startActivity(intent);
            }
        });

        // A retry after a failure always fetches from the server again.
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initLoading();
                startQuery();
            }
        });
    }

    /**
     * Hides the list while the spinner runs; finishLoading reverses both steps.
     */
    private void initLoading() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.startLoading();
    }

    private void finishLoading() {
        mLoadingView.finishLoading();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = 3)
    private void loadHoroscopeData() {
        // May be null or empty when nothing has been cached; isHoroscopeDataCached handles both.
        String request = DiskStringCache.getString(this, REQUEST_TAG);
        boolean isHoroscopeDataCached = isHoroscopeDataCached(request);

        if (!isHoroscopeDataCached) {
            // Fetching new list of horoscopes from server.
            startQuery();
        } else {
            // Initiating Asynctask so that list from cache is  parsed on background thread.
            initAsyncTask(request, true);
        }
    }

    /**
     * Returns true only when the cached object has an array under today's date key that contains
     * an item with showType 1. For example, items with showType 3 and then 1 return true at index
     * 1. A missing date key or malformed JSON is logged and counts as not cached.
     */
    private boolean isHoroscopeDataCached(String request) {
        if (TextUtils.isEmpty(request)) {
            return false;
        }

        JSONArray jsonArray;
        try {
            JSONObject jsonObject = new JSONObject(request);
            jsonArray = jsonObject.getJSONArray(getDateInString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                if (itemObject.getInt(KEY_SHOW_TYPE) == HOROSCOPE_CARD) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formats today as yyyy-MM-dd with the English locale, so the digits stay ASCII whatever the
     * device locale is; both the cache and the server response are keyed by this string.
     */
    private static String getDateInString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(Calendar.getInstance().getTime());
    }

    private void startQuery() {
        try {
            Calendar selectdTime = Calendar.getInstance();
            // Builds a signed URL from the card-list parameters for the current time and sends a
            // one-element JSON array as the body. The call is queued asynchronously and its result
            // reaches ResponseListener. An exception while building the request is only logged,
            // and the loading view stays as it is.
            Call<ResponseBody> call = RetrofitGenerator.createRequest()
                    .getCustomCardList(
                            GlobalRequestUtils.getSignUrl(this, CUSTOM_CARD_LIST_URL,
                                    GlobalRequestUtils.getCalendarCardListParams(selectdTime)),
                            GlobalRequestUtils.generateResponseBodyFromObject
                                    (new JSONArray("[\"1\"]")));
            CallBack.ResponseListener listener = new ResponseListener();
            call.enqueue(new CallBack(listener));
        } catch (Exception e) {
            Logger.e(TAG, "startQuery() ", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the saved sign each time the activity becomes visible, for example after
        // returning from the selection screen.
        mCurrentZodiac.setText(getCurrentHoroscopeName());
    }

    /**
     * Looks up the saved simpleName, defaulting to "aries", in mHoroscopeInfo. If it matches the
     * entry at index 4, the result is that entry's name, then " | ", then mHindiNames[4]. With no
     * match the label is empty.
     */
    private String getCurrentHoroscopeName() {
        String savedHoroscope = GeneralPreferences.getSharedPreference(this,
                "preferences_horoscope_selected", "aries");
        for (int i = 0; i < mHoroscopeInfo.size(); i++) {
            if (mHoroscopeInfo.get(i).simpleName.equals(savedHoroscope)) {
                return mHoroscopeInfo.get(i).name + " | " + mHindiNames[i];
            }
        }
        return "";
    }

    @RequiresApi(api = 3)
    private void initAsyncTask(String request, boolean isCached) {
        // The callback runs on the main thread from onPostExecute. A non-empty list gets an
        // adapter built with a fresh info list; a null or empty list shows the failure state.
        new HoroscopeAsyncTask(request, isCached, new LoadRecyclerViewData() {
            @Override
            public void onLoadingFinish(List<HoroscopeUtils.HoroscopeModel> horoscopeList) {
                if (horoscopeList != null && horoscopeList.size() > 0) {
                    List<HoroscopeUtils.HoroscopeInfo> infoList =
                            HoroscopeUtils.getInstance(getResources()).getHoroscopeInfo();
                    HoroscopeDetailAdapter adapter = new HoroscopeDetailAdapter(
                            GlobalHoroscopeDetailActivity.this, horoscopeList, infoList);
                    mRecyclerView.setAdapter(adapter);
                    finishLoading();
                } else {
                    mLoadingView.loadFailed();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @RequiresApi(api = 3)
    private static class HoroscopeAsyncTask extends AsyncTask<Void, Void, List<HoroscopeUtils.HoroscopeModel>> {
        private LoadRecyclerViewData mCallBack;
        private String mResponseData;
        private boolean isCached;

        HoroscopeAsyncTask(String data, boolean isCached, LoadRecyclerViewData callback) {
            this.mCallBack = callback;
            this.mResponseData = data;
            this.isCached = isCached;
        }

        @Override
        protected List<HoroscopeUtils.HoroscopeModel> doInBackground(Void... params) {
            // Cached and server payloads are parsed differently: the cached one is searched by
            // showType, the server one is read from its first entry.
            return isCached ? parseCachedHoroscopeData(mResponseData) :
                    parseServerHoroscopeData(mResponseData);
        }

        @Override
        protected void onPostExecute(List<HoroscopeUtils.HoroscopeModel> list) {
            super.onPostExecute(list);
            mCallBack.onLoadingFinish(list);
        }

        /**
         * Takes the items of the first entry under today's date without checking its showType. Any
         * JSON error, such as a missing date key, returns an empty list, which the caller shows as
         * a failure.
         */
        private List<HoroscopeUtils.HoroscopeModel> parseServerHoroscopeData(String responseData) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                JSONArray jsonArray = jsonObject.getJSONArray(getDateInString());
                String horoscopeItemsString = jsonArray.getJSONObject(0)
                        .getJSONArray(ITEMS_KEY)
                        .toString();
                Gson gson = new Gson();
                return gson.fromJson(horoscopeItemsString, HoroscopeUtils.HoroscopeModel.getListType());
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        /**
         * If no item has showType 1, horoscopeItemsString stays empty and Gson returns null for
         * empty input; the caller treats null as a failure, just like the empty list returned on
         * JSON errors.
         */
        private List<HoroscopeUtils.HoroscopeModel> parseCachedHoroscopeData(String responseData) {
            String horoscopeItemsString = "";
            JSONObject jsonObject;
            JSONArray jsonArray;
            try {
                jsonObject = new JSONObject(responseData);
                jsonArray = jsonObject.getJSONArray(getDateInString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    if (itemObject.getInt(KEY_SHOW_TYPE) == HOROSCOPE_CARD) {
                        horoscopeItemsString = jsonArray.getJSONObject(i)
                                .getJSONArray(ITEMS_KEY)
                                .toString();
                        break;
                    }
                }

                Gson gson = new Gson();
                return gson.fromJson(horoscopeItemsString, HoroscopeUtils.HoroscopeModel.getListType());
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
    }

    /**
     * Rows follow the sign order of utilInfo. Each row finds its server model by name, so the
     * order of the server list does not affect the display.
     */
    private class HoroscopeDetailAdapter
            extends androidx.recyclerview.widget.RecyclerView.Adapter<HoroscopeDetailAdapter.HoroscopeHolder> {
        private Context context;
        private List<HoroscopeUtils.HoroscopeModel> horoscopeList;
        private List<HoroscopeUtils.HoroscopeInfo> utilInfo;

        HoroscopeDetailAdapter(Context context, List<HoroscopeUtils.HoroscopeModel> horoscopeList,
                               List<HoroscopeUtils.HoroscopeInfo> infoList) {
            this.context = context;
            this.horoscopeList = horoscopeList;
            this.utilInfo = infoList;
        }

        @Override
        public HoroscopeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.horoscope_detail_card_item, parent, false);
            return new HoroscopeHolder(view);
        }

        @Override
        public void onBindViewHolder(HoroscopeHolder holder, int position) {
            // position indexes utilInfo and mHindiNames, while postion is the matching index in
            // the server list; the two can differ.
            HoroscopeUtils.HoroscopeInfo currentInfo = utilInfo.get(position);
            int postion = getHoroscopePosition(currentInfo.simpleName);
            final HoroscopeUtils.HoroscopeModel horoscopeInfo = horoscopeList.get(postion);
            String title = currentInfo.name + " | " + mHindiNames[position];

            holder.title.setText(title);
            holder.avatar.setImageBitmap(
                    HoroscopeUtils.getHoroscopeImageBitmap(context, currentInfo.simpleName));
            holder.dates.setText(HoroscopeUtils.formatHoroscopeRange(currentInfo.date,
                    context));
            holder.description.setText(horoscopeInfo.desc);
            holder.ratings.setRating(horoscopeInfo.starRating);

            // The partner note appears only on the last row.
            if (position == horoscopeList.size() - 1) {
                holder.partnerInfo.setVisibility(View.VISIBLE);
            } else {
                holder.partnerInfo.setVisibility(View.GONE);
            }
            FolmeUtils.setFolmeLeftCornerButton(holder.moreDetails);
            holder.moreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiStatHelper.recordCountEvent("horoscope_card", "子项标题",
                            "hs_detail_partner_page_open");
                    // Opens the matched model's detailUrl in a web intent.
                    startActivity(Utils.getWebIntent(context, horoscopeInfo.detailUrl));
                }
            });

            FolmeUtils.setFolmeRightCornerButton(holder.share);
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MiStatHelper.recordCountEvent("horoscope_card", "子项标题",
                            "v2_detail_share_clicked");
                    // Posting defers rendering of the share image until the view's pending work
                    // has run. If prepareShareView returns null, nothing is shared.
                    holder.shareLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] imageBytes = HoroscopeUtils.prepareShareView(context,
                                    holder.shareLayout);
                            if (imageBytes != null) {
                                Intent intent = ImageShareActivity.getImageShareIntentWithBitmap(
                                        context, "horoscope");
                                intent.putExtra("image", imageBytes);
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
        }

        /**
         * Compares names case-insensitively, so "Aries" matches "aries". With no match it returns
         * 0, and the row shows the first model's text and rating.
         */
        private int getHoroscopePosition(String horoscopeSimpleName) {
            for (int i = 0; i < horoscopeList.size(); i++) {
                if (horoscopeSimpleName.toLowerCase().equals
                        (horoscopeList.get(i).name.toLowerCase())) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * The count comes from the server list, but binding indexes utilInfo and mHindiNames by
         * the same position, so both must have at least this many entries.
         */
        @Override
        public int getItemCount() {
            return horoscopeList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every row its own type, so a holder is
         * never reused for a different row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class HoroscopeHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private ImageView avatar;
            private TextView title;
            private TextView dates;
            private TextView description;
            private RatingBar ratings;
            private TextView moreDetails;
            private TextView share;
            private TextView partnerInfo;
            private ConstraintLayout shareLayout;

            HoroscopeHolder(View itemView) {
                super(itemView);
                shareLayout = itemView.findViewById(R.id.horoscope_share_layout);
                avatar = itemView.findViewById(R.id.horoscope_image);
                title = itemView.findViewById(R.id.horoscope_title);
                dates = itemView.findViewById(R.id.horoscope_date);
                ratings = itemView.findViewById(R.id.horoscope_rating);
                description = itemView.findViewById(R.id.horoscope_description);
                moreDetails = itemView.findViewById(R.id.more_details);
                share = itemView.findViewById(R.id.share);
                partnerInfo = itemView.findViewById(R.id.horoscope_partner_info);
            }
        }
    }

    /**
     * Handles the server reply for startQuery and passes the decrypted payload to the background
     * parser marked as not cached.
     */
    private class ResponseListener implements CallBack.ResponseListener {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // Reads the "data" field and decrypts it. Any exception while reading, decrypting
                // or starting the task shows the failure state instead of the list.
                String responseData = response.getString("data");
                String returnValue = RequestUtils.decryptData(responseData);
                initAsyncTask(returnValue, false);
            } catch (Exception e) {
                mLoadingView.loadFailed();
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            // A network or transport error is logged, and the user can retry from the failed
            // loading view.
            Logger.e(TAG, "ResponseListener:", error);
            mLoadingView.loadFailed();
        }
    }

    /**
     * Delivers the parsed list to the activity; null or empty means nothing could be shown.
     */
    public interface LoadRecyclerViewData {
        void onLoadingFinish(List<HoroscopeUtils.HoroscopeModel> horoscopeList);
    }
}
