/*
 * Shows a two-column grid of greeting card images for today that the user can tap to share, with
 * an optional header row offering to turn on a greeting card reminder. startQuery either reuses
 * the decrypted response cached on disk, if it holds cards for today's date, or fetches the list
 * asynchronously and lets ResponseListener decrypt, cache and parse it. Both paths run
 * convertToCustomCardSchema, then prepareExtraData to fill mGreetingCardList, then
 * showGreetingCards to attach a fresh adapter. The adapter reads mIsCardReminderEnabled, which
 * onStart refreshes from preferences, to decide whether position 0 is the header and how card
 * positions map to list indexes. Leaving the screen may prompt once to enable the reminder.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.card.schema.GlobalCardListSchema;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.share.ImageShareActivity;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.view.LoadingView;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import miui.os.Build;

import miuix.appcompat.app.AlertDialog;
import miuix.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalGreetingCardSelectActivity extends BaseActivity {
    private static final String TAG = "Cal:D:GlobalGreetingCardSelectActivity";
    /**
     * Key under which the decrypted server response is stored in DiskStringCache; isCached checks
     * the entry before any network request is made.
     */
    private static final String KEY_GREETING_CARD_CACHE = "greeting_card_cache";
    private static final int HEADER = 0;
    private static final int ITEMS = 1;
    /**
     * Sent as the only element of the JSON array in the request body, as the string "15".
     */
    private static final int GREETING_CARD_SHOW_TYPE = 15;
    /**
     * Upper bound on adapter rows, header included.
     */
    private static final int GREETING_CARD_SIZE = 50;
    private static final String JSON_KEY_ITEMS = "items";
    /**
     * International builds and other builds request the card list from different endpoints.
     */
    private static final String CUSTOM_CARD_LIST_URL = Build.IS_INTERNATIONAL_BUILD ? GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL : RequestUtils.GET_CUSTOM_CARD_LIST_URL;

    private RecyclerView mRecyclerView;
    private List<GreetingCard> mGreetingCardList = new ArrayList<>();
    private TextView mEndOfPageTextView;
    private LoadingView mLoadingView;
    private Context mContext;
    /**
     * Mirrors the "greeting_card_reminder" preference. It is refreshed only in onStart, so changes
     * made from the header stay invisible to the adapter until then.
     */
    private boolean mIsCardReminderEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_greeting_card_select_activity);
        mContext = this;
        getAppCompatActionBar().setCustomView(R.layout.greeting_select_title_view);
        initActionBarClicks();
        mRecyclerView = findViewById(R.id.recyclerView);
        mEndOfPageTextView = findViewById(R.id.end_of_greeting_card_page);
        initLoadingView();
        startQuery();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Returning from the reminder settings screen can flip the preference, which adds or
        // removes the header row and shifts every card index, so the whole list is rebound.
        mIsCardReminderEnabled = isGreetingReminderEnabled();
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void initActionBarClicks() {
        // The back and menu icons get listeners only on devices where DeviceUtils.isAfterV9()
        // holds; elsewhere they are left without click handling.
        if (DeviceUtils.isAfterV9()) {
            ImageView back = findViewById(R.id.greeting_back);
            ImageView menu = findViewById(R.id.greeting_menu);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });

            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GlobalGreetingCardSelectActivity.this, GlobalGreetingCardReminderActivity.class));
                }
            });
        }
    }

    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loading);
        // After a failed load, the refresh action reruns the whole query, starting again with the
        // cache check.
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startQuery();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // "greeting_card_reminder_dialog" records that the prompt was already shown, so the user
        // is asked at most once while the flag stays set.
        boolean isShowDialog = GeneralPreferences.getSharedPreference(mContext, "greeting_card_reminder_dialog", false);
        if (isGreetingReminderEnabled() || isShowDialog) {
            finish();
        } else {
            showAlertDialog();
        }
    }

    private boolean isGreetingReminderEnabled() {
        return GeneralPreferences.getSharedPreference(mContext, "greeting_card_reminder", false);
    }

    private void showAlertDialog() {
        // The flag is written before the dialog appears, so later back presses finish at once
        // whichever button is chosen.
        GeneralPreferences.setSharedPreference(mContext, "greeting_card_reminder_dialog", true);
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.greetingcard_reminder_dialog_title))
                .setMessage(getString(R.string.greetingcard_reminder_dialog_message))
                .setPositiveButton(getString(R.string.greetingcard_reminder_dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Enabling the reminder also reschedules alarms so the new setting takes
                        // effect.
                        GeneralPreferences.setSharedPreference(mContext, "greeting_card_reminder", true);
                        CalendarAlarmUtils.rescheduleAlarm(mContext);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.greetingcard_reminder_dialog_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Handles the network result for startQuery. A failure in any step, from a missing "data"
     * field to decryption or parsing, ends in the failed loading state, whose refresh action
     * retries.
     */
    private class ResponseListener implements CallBack.ResponseListener {

        @Override
        public void onResponse(JSONObject response) {
            try {
                String response_data = response.getString("data");
                response_data = RequestUtils.decryptData(response_data);
                // The decrypted text is cached before parsing, so a later startQuery on the same
                // day can skip the network if isCached accepts it.
                DiskStringCache.putString(mContext, KEY_GREETING_CARD_CACHE, response_data);

                CustomCardSchema customCardSchema = convertToCustomCardSchema(response_data);
                prepareExtraData(customCardSchema);
                showGreetingCards();
                mLoadingView.finishLoading();
                mEndOfPageTextView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e(TAG, "onResponse() ", e);
                mEndOfPageTextView.setVisibility(View.GONE);
                mLoadingView.loadFailed();
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            Logger.e(TAG, "ResponseListener:" + e.getMessage());
            mEndOfPageTextView.setVisibility(View.GONE);
            mLoadingView.loadFailed();
        }
    }

    /**
     * Gson fills these fields by matching JSON keys to field names; only image is read by the
     * adapter.
     */
    private static class GreetingCard {
        int sharecount;
        String image;
        String language;
        String thumbnail;
        String tag;

        /**
         * The anonymous TypeToken subclass keeps the generic List<GreetingCard> type that Gson
         * needs for deserializing into a list.
         */
        public static Type getListType() {
            return new TypeToken<List<GreetingCard>>() {
            }.getType();
        }
    }

    private void startQuery() {
        Calendar calendar = Calendar.getInstance();
        String response_data = DiskStringCache.getString(mContext, KEY_GREETING_CARD_CACHE);
        // On a cache hit the cards are rendered directly and the loading view is not started.
        if (isCached(response_data, calendar)) {
            CustomCardSchema customCardSchema = convertToCustomCardSchema(response_data);
            prepareExtraData(customCardSchema);
            showGreetingCards();
        } else {
            try {
                CalendarRequestInterface apiInterface = RetrofitGenerator.createRequest();
                // The URL is signed with parameters derived from the current calendar.
                String url = GlobalRequestUtils.getSignUrl(mContext, CUSTOM_CARD_LIST_URL, GlobalRequestUtils.getCalendarCardListParams(calendar));
                ResponseListener responseListener = new ResponseListener();

                // Builds the JSON array ["15"] as the list of card types requested.
                JSONArray cardIds = new JSONArray("[\"" + GREETING_CARD_SHOW_TYPE + "\"]");
                apiInterface.getCustomCardList(url, GlobalRequestUtils.generateResponseBodyFromObject(cardIds))
                        .enqueue(new CallBack(responseListener));
                // Loading starts after the call is queued; the response listener later ends it
                // with finishLoading or loadFailed.
                mLoadingView.startLoading();
            } catch (Exception e) {
                // Exceptions while building or queuing the request are only logged, and the
                // loading view is not changed.
                Logger.e(TAG, "startQuery() ", e);
            }
        }
    }

    /**
     * The cache counts as valid only when its JSON has a key for today's date formatted as
     * yyyy-MM-dd and the first entry under that key has a non-empty "items" array. A cache from an
     * earlier day, or with an empty items array, forces a fresh request.
     */
    private boolean isCached(String response_data, Calendar calendar) {
        boolean result = false;
        // Nothing cached yet (DiskStringCache gives null), as isHoroscopeDataCached checks.
        if (TextUtils.isEmpty(response_data)) {
            return false;
        }
        try {
            JSONObject response_json = new JSONObject(response_data);
            // Locale.ENGLISH keeps the digits ASCII so the key matches the server's date keys
            // whatever the device locale.
            String calendarText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
            if (response_json.has(calendarText)) {
                JSONArray jsonArray = response_json.getJSONArray(calendarText);
                JSONArray items = jsonArray.getJSONObject(0).getJSONArray(JSON_KEY_ITEMS);
                result = (items.length() > 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Converts the card's extra JSON into GlobalCustomCardExtraSchema, then round-trips its items
     * through Gson to get typed GreetingCard objects. When the schema or its items are missing,
     * mGreetingCardList keeps its previous contents.
     */
    private void prepareExtraData(CustomCardSchema item) {
        if (item == null || item.extra == null) return;

        GlobalCustomCardExtraSchema extraSchema = new Gson().fromJson(item.extra.toString(), GlobalCustomCardExtraSchema.class);
        if (extraSchema != null && extraSchema.items != null) {
            mGreetingCardList = new Gson().fromJson(new Gson().toJson(extraSchema.items), GreetingCard.getListType());
        } else {
            Logger.w(TAG, "bindData(): no greetings today !");
        }
    }

    private void showGreetingCards() {
        // A new GridLayoutManager with two columns and a new adapter are attached on every call,
        // so each load rebuilds the grid from mGreetingCardList.
        mRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setSpringEnabled(true);
        GreetingCardSelectionAdapter adapter = new GreetingCardSelectionAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    // Uses the last card of today's entry in the cached card list.
    private CustomCardSchema convertToCustomCardSchema(String cardStr) {
        CustomCardSchema customCardSchema = null;
        if (TextUtils.isEmpty(cardStr)) {
            Logger.i(TAG, "convertToCustomCardSchema(): cardStr is empty.");
            return customCardSchema;
        }

        try {
            // The JSON is read as a map from a date string to the card lists for that day.
            HashMap<String, List<GlobalCardListSchema>> cardMap = new Gson().fromJson(cardStr, GlobalCardListSchema.getListType());
            String calendarText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
            List<GlobalCardListSchema> cardList = cardMap.get(calendarText);
            if (cardList != null) {
                // Each conversion overwrites the previous one, so for a list of three entries the
                // schema from the third is returned; an empty list gives null.
                for (GlobalCardListSchema cardListSchema : cardList) {
                    customCardSchema = GlobalCardListSchema.convertToCustomCardSchema(cardListSchema);
                }
            } else {
                Logger.i(TAG, "convertToCustomCardSchema(): items is empty when " + calendarText);
            }
        } catch (Exception e) {
            Logger.e(TAG, "convertToCustomCardSchema() ", e);
        }

        return customCardSchema;
    }

    /**
     * Rows are the optional header at position 0 followed by card thumbnails, capped by
     * getItemCount.
     */
    public class GreetingCardSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.greeting_card_reminder_item, parent, false);
                return new GreetingRemindViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_greeting_card_select_item, parent, false);
                return new GreetingCardSelectionViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // While the header is shown it takes position 0, so card positions are one past their
            // index in mGreetingCardList.
            final int index = mIsCardReminderEnabled ? position : position - 1;
            // With the header shown, position 0 gives index -1, so the header is still bound even
            // when the list is empty. For a card row, an index past the end of the list leaves the
            // holder unbound.
            if (index >= mGreetingCardList.size()) return;

            if (holder instanceof GreetingRemindViewHolder) {
                GreetingRemindViewHolder remindViewHolder = (GreetingRemindViewHolder) holder;
                if (!mIsCardReminderEnabled) {
                    remindViewHolder.remindLayout.setVisibility(View.VISIBLE);
                    remindViewHolder.clickLayout.setVisibility(View.VISIBLE);
                    remindViewHolder.reminderOnLayout.setVisibility(View.GONE);
                    remindViewHolder.clickLayout.setClickable(true);
                    remindViewHolder.clickLayout.setFocusable(true);
                    remindViewHolder.remindLayout.setAlpha(1.0f);
                } else {
                    remindViewHolder.remindLayout.setVisibility(View.GONE);
                    remindViewHolder.clickLayout.setVisibility(View.GONE);
                    remindViewHolder.reminderOnLayout.setVisibility(View.GONE);
                }

                // A tap updates the header views in place without notifying the adapter. Because
                // mIsCardReminderEnabled is not changed here, the header stays visible until the
                // next onStart refreshes the flag and rebinds.
                remindViewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remindViewHolder.remindLayout.setAlpha(0.90f);
                        remindViewHolder.reminderOnLayout.setVisibility(View.VISIBLE);
                        remindViewHolder.remindLayout.setClickable(false);
                        remindViewHolder.remindLayout.setFocusable(false);
                        remindViewHolder.clickLayout.setClickable(false);
                        remindViewHolder.clickLayout.setFocusable(false);
                        GeneralPreferences.setSharedPreference(mContext, "greeting_card_reminder", true);
                        CalendarAlarmUtils.rescheduleAlarm(mContext);
                    }
                });
            } else if (holder instanceof GreetingCardSelectionViewHolder) {
                GreetingCardSelectionViewHolder selectionViewHolder = (GreetingCardSelectionViewHolder) holder;
                String url = mGreetingCardList.get(index).image;
                // Drops the last path segment of the image URL, so ".../cards/a.jpg" would load
                // ".../cards". This trimmed URL is also what gets shared.
                final String imageUrl = url.substring(0, url.lastIndexOf("/"));
                // DiskCacheStrategy.SOURCE makes Glide keep the downloaded original on disk; the
                // placeholder shows while loading and the fail drawable on error.
                Glide.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.greeting_card_loading).error(R.drawable.greeting_card_load_fail).into(selectionViewHolder.image);
                selectionViewHolder.image.setClipToOutline(true);
                selectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = mGreetingCardList.get(index).image;
                        // The share name is the text between the last '/' and the last '.', so
                        // ".../cards/new_year.jpg" gives "new_year".
                        String filename = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
                        Intent intent = ImageShareActivity.getImageShareIntentWithImageURL(mContext, imageUrl, filename);
                        mContext.startActivity(intent);
                        MiStatHelper.recordCountEvent("greeting_card_clicked");
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0, and only while the reminder is off, is a header; every other
            // position is a card.
            return position == HEADER && !mIsCardReminderEnabled ? HEADER : ITEMS;
        }

        @Override
        public int getItemCount() {
            // The cards plus the header while it is shown, at most 50.
            return Math.min(mGreetingCardList.size() + (mIsCardReminderEnabled ? 0 : 1), GREETING_CARD_SIZE);
        }

        private class GreetingCardSelectionViewHolder extends RecyclerView.ViewHolder {

            OnlineImageView image;

            GreetingCardSelectionViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.greeting_image);
            }
        }

        private class GreetingRemindViewHolder extends RecyclerView.ViewHolder {

            /**
             * remindLayout and clickLayout hold the offer to enable the reminder, and
             * reminderOnLayout is shown after a tap as confirmation.
             */
            private ConstraintLayout remindLayout;
            private ConstraintLayout clickLayout;
            private ConstraintLayout reminderOnLayout;

            GreetingRemindViewHolder(View itemView) {
                super(itemView);
                remindLayout = itemView.findViewById(R.id.remind_constraint_layout);
                clickLayout = itemView.findViewById(R.id.greeting_card_reminder_click_layout);
                reminderOnLayout = itemView.findViewById(R.id.reminder_on_layout);
            }
        }
    }
}
