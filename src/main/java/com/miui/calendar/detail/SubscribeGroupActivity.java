/*
 * Lists the server's card channels as title rows followed by their cards, and toggles each card's
 * subscription in SubscriptionManager. onCreate first binds the last channel data cached on disk,
 * then starts a signed request; a successful response is cached and bound again, replacing the
 * rows. A tap edits the sorted key list directly and posts UpdateUserCardEvent. mSentKeys holds
 * the key list last taken as known to the server, and onPause compares the current list against it
 * so the order update goes out only when the list differs.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.view.LoadingView;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

/**
 * The server cards by channel, each with a button that subscribes or unsubscribes it. The choice is
 * the sorted key list of SubscriptionManager, which the home page sends with its card request; the
 * home page reloads on UpdateUserCardEvent. "Sort" opens the order screen. On leaving, a changed order is sent
 * to the server.
 */
public class SubscribeGroupActivity extends BaseActivity {
    private static final String TAG = "Cal:D:SubscribeGroupActivity";
    /**
     * The raw "data" string of the response is cached under this key, so bindData parses the
     * cached copy and the network copy the same way.
     */
    private static final String DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP = "global_subscribe_group";

    /** A server card as the channel list gives it; fixed cards are subscribed until the user chooses. */
    public static class ChannelCard extends CustomCardSchema {
        /**
         * While the user has not yet tapped a subscribe button, bindData adds fixed cards to the
         * sorted keys.
         */
        public boolean fixed;
    }

    public static class Channel {
        public String title;
        public List<ChannelCard> cards;
    }

    public static class SubscribeDataSchema {
        public List<Channel> channels;
        public List<ChannelCard> subscribed;
    }

    private LoadingView mLoadingView;
    private SubscribeAdapter mAdapter;
    /**
     * Null until a non-empty bind. startQuery and onErrorResponse use this to choose between the
     * loading or failed state and a silent refresh, so cached data suppresses both states.
     */
    private SubscribeDataSchema mData;
    /**
     * Starts as the stored list, which is taken to be the one the server already has, and becomes
     * each list sent from onPause.
     */
    private List<String> mSentKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_group_activity);
        setTitle(R.string.manager_card_title);
        mSentKeys = SubscriptionManager.getSortedCardKeysAsList(this);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubscribeAdapter();
        list.setAdapter(mAdapter);
        mLoadingView = findViewById(R.id.loading);
        mLoadingView.setOnRefreshListener(this::startQuery);
        // The sort screen edits the same key list; its changes reach the server when this screen
        // pauses, either on leaving for the sort screen or on closing after it.
        findViewById(R.id.subscribe_sort).setOnClickListener(v -> startActivity(GlobalSubscribeSortActivity.getStartIntent(this)));

        // Binding the cache first shows the list at once; startQuery then refreshes it from the
        // network.
        bindData(DiskStringCache.getString(this, DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP));
        startQuery();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The subscriptions or their order changed here or on the sort screen: the server gets the new order.
        List<String> keys = SubscriptionManager.getSortedCardKeysAsList(this);
        // List equality depends on order, so a pure reorder counts as a change: [a, b] against [b,
        // a] sends an update.
        if (!keys.equals(mSentKeys)) {
            mSentKeys = keys;
            // The keys are sent as an array in their sorted order.
            new UpdateSubscribedCardSequencesPresenter(this).updateSequences(null, keys.toArray(new String[0]));
        }
    }

    private void startQuery() {
        if (mData == null) {
            // The loading state shows only when nothing is bound yet; a refresh over cached rows
            // runs silently.
            mLoadingView.startLoading();
        }
        String url = GlobalRequestUtils.getSignUrl(this, GlobalRequestUtils.GET_CHANNEL_CARD_GROUP_URL, null);
        // ResponseListener holds the activity only weakly, so a slow response does not keep a
        // closed screen in memory.
        RetrofitGenerator.createRequest().getSubscribedCardList(url).enqueue(new CallBack(new ResponseListener(this)));
    }

    private void bindData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The custom deserializer is used for every ChannelCard, both in channels and in
        // subscribed.
        gsonBuilder.registerTypeAdapter(ChannelCard.class, new GlobalCustomCardShemaDeserializer());
        mData = gsonBuilder.create().fromJson(data, SubscribeDataSchema.class);

        List<Object> rows = new ArrayList<>();
        // Read once per bind. Until the user taps a button, each bind, from the cache and from the
        // network, adds the fixed cards again.
        boolean firstEntry = !SubscriptionManager.getHasSubscribedYet(this);
        if (mData.channels != null) {
            for (Channel channel : mData.channels) {
                // A channel without cards gets no title row either.
                if (channel.cards == null || channel.cards.isEmpty()) {
                    continue;
                }
                // A missing title still gets a title row, shown empty, so the channel's cards stay
                // grouped under a break.
                rows.add(channel.title != null ? channel.title : "");
                for (ChannelCard card : channel.cards) {
                    // Until the user has chosen once, the fixed cards are the subscribed ones.
                    if (card.fixed && firstEntry) {
                        SubscriptionManager.addToSortedCardKeys(this, card.showType);
                    }
                    rows.add(card);
                }
            }
        }
        mAdapter.setRows(rows);
        // Loading ends even when no channel yields a row.
        mLoadingView.finishLoading();
    }

    private void onSubscribeClicked(ChannelCard card) {
        // A subscribed card is removed from the key list; any other card is added to it.
        if (SubscriptionManager.checkIfSubscribed(this, card.showType)) {
            SubscriptionManager.removeFromSortedCardKeys(this, card.showType);
        } else {
            SubscriptionManager.addToSortedCardKeys(this, card.showType);
        }
        // After the first tap, bindData no longer adds fixed cards, so a fixed card the user
        // unsubscribed stays unsubscribed.
        SubscriptionManager.setHasSubscribedYet(this, true);
        // Rows do not hold subscription state; onBindViewHolder reads it from SubscriptionManager,
        // so the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
        // The event carries the card's id for the home page's reload.
        CalendarEvent.post(CalendarEvent.EventFactory.getUpdateUserCardEvent(card.id));
    }

    private static class ResponseListener implements CallBack.ResponseListener {
        private final WeakReference<SubscribeGroupActivity> mActivityReference;

        ResponseListener(SubscribeGroupActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            SubscribeGroupActivity activity = mActivityReference.get();
            // The activity may be gone or closing when the response arrives; nothing is cached or
            // bound then.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                // On the debug server the data field is used as it is; otherwise it is decrypted
                // first.
                String data = GlobalUtils.isUseDebugServer() ? jsonObject.getString("data")
                        : RequestUtils.decryptData(jsonObject.getString("data"));
                // Empty data neither overwrites the cache nor rebinds, so the rows already shown
                // stay.
                if (!TextUtils.isEmpty(data)) {
                    DiskStringCache.putString(activity, DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP, data);
                    activity.bindData(data);
                }
            } catch (Exception e) {
                Logger.e(TAG, "ResponseListener:", e);
                // A read or decryption failure is handled like a network error.
                onErrorResponse(e);
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            Logger.d(TAG, "ResponseListener:" + error.getMessage());
            SubscribeGroupActivity activity = mActivityReference.get();
            // Rows already shown, from the cache or an earlier response, stay in place after an
            // error; only an empty screen switches to the failed state, whose refresh listener
            // calls startQuery again.
            if (activity != null && activity.mData == null) {
                activity.mLoadingView.loadFailed();
            }
        }
    }

    /** Rows are channel titles (String) and their cards (ChannelCard). */
    private class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_CARD = 1;
        private List<Object> mRows = new ArrayList<>();

        void setRows(List<Object> rows) {
            mRows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Everything that is not a ChannelCard is a title; bindData adds only Strings besides
            // the cards.
            return mRows.get(position) instanceof ChannelCard ? TYPE_CARD : TYPE_TITLE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Card rows use the sort screen's item layout; title rows use subscribe_group_title,
            // whose root must itself be a TextView.
            View view = LayoutInflater.from(context).inflate(viewType == TYPE_CARD
                    ? R.layout.global_subscribe_sort_adapter : R.layout.subscribe_group_title, parent, false);
            // A plain anonymous holder is enough, since every bind looks the views up again.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (!(row instanceof ChannelCard)) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            ChannelCard card = (ChannelCard) row;
            View view = holder.itemView;
            ((OnlineImageView) view.findViewById(R.id.subscribe_channel_icon)).setImageUrl(
                    RequestUtils.getImageUrl(card.icon), R.drawable.loading, R.drawable.load_fail);
            ((TextView) view.findViewById(R.id.subscribe_channel_primary)).setText(card.title);
            ((TextView) view.findViewById(R.id.subscribe_channel_secondary)).setText(card.description);
            boolean subscribed = SubscriptionManager.checkIfSubscribed(SubscribeGroupActivity.this, card.showType);
            ImageView button = view.findViewById(R.id.subscribe_channel_button);
            // The button is made visible on every card row, whatever the layout's default is.
            button.setVisibility(View.VISIBLE);
            button.setImageResource(subscribed ? R.drawable.subscribe_channel_added : R.drawable.subscribe_channel_add);
            button.setContentDescription(getString(subscribed ? R.string.subscribe_channel_unsubscribe
                    : R.string.subscribe_channel_subscribe));
            // The listener captures this row's card; rebinding a recycled view sets a new one.
            button.setOnClickListener(v -> onSubscribeClicked(card));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
