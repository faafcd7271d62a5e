/*
 * Shows the user's subscribed cards in a list they can reorder by long-press drag, and keeps that
 * order. On each resume it first reads the last server response from the disk cache on a
 * background task and, if nothing is loaded yet, parses and shows it; then it fetches the card
 * groups from the server, caches the payload and rebuilds the list. parseAndBindData turns the
 * parsed schema into the ordered, subscribed-only list that the adapter shares by reference, so
 * drags rearrange that same list. On pause the drag order, if changed, is saved as card show types
 * through SubscriptionManager, and the pending cache task is cancelled.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SpringItemTouchHelper;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.view.LoadingView;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.recyclerview.widget.RecyclerView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

public class GlobalSubscribeSortActivity extends BaseActivity {
    private static final String TAG = "Cal:D:GlobalSubscribeSortActivity";
    /**
     * Disk cache key for the raw JSON payload of the card-group response; the cache task, the
     * response listener and the update-event handler all read or overwrite this one entry.
     */
    private static final String DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP_SORT = "global_subscribe_group_sort";

    private Context mContext;
    /**
     * Set only after a server response reaches the activity; while it is true, startQuery sends no
     * request. It is reset on pause and on a failed parse with no data, so the next resume queries
     * again.
     */
    private boolean mIsQueried;
    private LoadingView mLoadingView;
    private View mMessageTextView;

    private RecyclerView mSubsListView;
    /**
     * Parsed card-group response, from the cache or the server; null until one of them parses, and
     * its null check decides whether a failure shows the error state.
     */
    private SubscribeGroupActivity.SubscribeDataSchema mSubsData;
    /**
     * Subscribed cards in display order. The adapter holds this same list, so parseAndBindData
     * refills it in place and drag moves reorder it directly.
     */
    private List<SubscribeGroupActivity.ChannelCard>    mSubsItemData;
    private GlobalSubscribeSortAdapterNew mSubsAdapter;
    private LoadDataAsyncTask mLoadDataAsyncTask;
    /**
     * Becomes true after any drag move and makes onPause save the adapter's current order; nothing
     * in this activity sets it back to false.
     */
    private boolean mIsChanged = false;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GlobalSubscribeSortActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity_subscribe_sort);
        mContext = this;

        initView();
    }

    private void initView() {
        setTitle(R.string.app_label);
        mSubsItemData = new ArrayList<>();
        initSubListView();

        initLoadingView();
        mMessageTextView = findViewById(miuix.preference.R.id.message);
    }

    private void initSubListView() {
        mSubsListView = findViewById(R.id.list);
        SubscribeSortListItemTouchHelperCallback callback = new SubscribeSortListItemTouchHelperCallback() {
            @Override
            public void onMoved(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder target, int toPos, int x, int y) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
                CustomMultiCard.isQueried = false;
                mIsChanged = true;
            }
        };
        SpringItemTouchHelper itemHelper = new SpringItemTouchHelper(callback);
        mSubsAdapter = new GlobalSubscribeSortAdapterNew(mContext, mSubsItemData);
        mSubsListView.setLayoutManager(new LinearLayoutManager(this));

        itemHelper.attachToRecyclerView(mSubsListView);
        mSubsListView.setAdapter(mSubsAdapter);
    }

    private void initLoadingView() {
        mLoadingView = findViewById(R.id.loading);
        mLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and unregistered in onPause, so update events are handled only
        // while the activity is resumed.
        EventBus.getDefault().register(this);
        startLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        // Saves the show types in their current row order; for example, after dragging the third
        // card to the top, the saved array begins with that card's show type.
        if (mIsChanged) {
            SubscriptionManager.saveSortedCardKeys(mContext, mSubsAdapter.getModifyList());
        }
        // Clearing the flag and cancelling the cache task means the next onResume reloads from the
        // cache and queries the server again.
        mIsQueried = false;
        stopLoading();
    }

    private void startLoading() {
        // Only one cache task exists at a time; onPostExecute and stopLoading set this reference
        // back to null.
        if (mLoadDataAsyncTask == null) {
            mLoadDataAsyncTask = new LoadDataAsyncTask();
            mLoadDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Adapter over the activity's card list; besides binding rows, it gives each card a row id
     * based on the order first loaded and reports the current order for saving.
     */
    class GlobalSubscribeSortAdapterNew extends RecyclerView.Adapter<ViewHolderNew> {
        private Context mContext;
        private List<SubscribeGroupActivity.ChannelCard> mDataList;
        /**
         * Show types in the order of the first non-empty data, filled once by initIdMap and used
         * to derive row ids.
         */
        private ArrayList<String> mIdList = new ArrayList<>();
        private boolean isIdMapInited = false;

        public GlobalSubscribeSortAdapterNew(Context context, List<SubscribeGroupActivity.ChannelCard> data) {
            mContext = context;
            mDataList = data;
        }

        public void setData(List<SubscribeGroupActivity.ChannelCard> data) {
            mDataList = data;
        }

        public List<SubscribeGroupActivity.ChannelCard> getData() {
            return mDataList;
        }

        @Override
        public ViewHolderNew onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.global_subscribe_sort_adapter, viewGroup, false);
            return new ViewHolderNew(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolderNew viewHolderNew, int i) {
            CustomCardSchema data = mDataList.get(i);
            viewHolderNew.mChannelIcon.setImageUrl(RequestUtils.getImageUrl(data.icon),
                    R.drawable.loading, R.drawable.load_fail);
            viewHolderNew.mTvTitle.setText(data.title);
            viewHolderNew.mTvDesc.setText(data.description);
        }

        @Override
        public int getItemCount() {
            return (mDataList != null && !mDataList.isEmpty()) ? mDataList.size() : 0;
        }

        /**
         * Returns the card's index in the first-loaded order, so an id follows the card rather
         * than its row. Example: first order 3,5,9; after dragging 9 to the top, position 0 maps
         * to show type 9 and so to id 2. Positions outside mIdList, or show types not in it, give
         * NO_ID.
         */
        @Override
        public long getItemId(int position) {
            if (position < 0 || position >= mIdList.size()) {
                return androidx.recyclerview.widget.RecyclerView.NO_ID;
            }

            final String id = getItemIdByPosition(position);
            for (int i = 0; i < mIdList.size(); i++) {
                if (mIdList.get(i).equals(id)) {
                    return i;
                }
            }

            return androidx.recyclerview.widget.RecyclerView.NO_ID;
        }

        /**
         * Meant to run after each notifyDataSetChanged; the first time the list is non-empty it
         * records the id order, and later calls do nothing.
         */
        public void callAfterNotifyDataSetChanged() {
            if (isIdMapInited == false && mDataList.size()>0) {
                initIdMap();
                isIdMapInited = true;
            }
        }

        /**
         * Each entry is a card's show type as a string, in current row order; this is the array
         * saved on pause.
         */
        private String[] getModifyList() {
            String[] list = new String[mDataList.size()];
            for (int i = 0; i < mDataList.size(); i++) {
                SubscribeGroupActivity.ChannelCard data = mDataList.get(i);
                list[i] = String.valueOf(data.showType);
            }
            return list;
        }
        private void initIdMap() {
            for (int i = 0; i < mDataList.size(); i++) {
                mIdList.add(String.valueOf(mDataList.get(i).showType));
            }
        }

        /**
         * Gives an empty string when the position has no item, and that string then matches no
         * recorded id.
         */
        private String getItemIdByPosition(int position) {
            String itemId = "";
            final Object item = getItem(position);
            if (item == null) {
                Logger.w(TAG, "getItemIdByPosition null");
                return itemId;
            }

            if (item instanceof SubscribeGroupActivity.ChannelCard) {
                itemId = String.valueOf(((SubscribeGroupActivity.ChannelCard) item).showType);
            }

            return itemId;
        }
        private Object getItem(int position) {
            if (position >= mDataList.size()) {
                Logger.e(TAG, "getItem position is error position:" + position + ",mDataList.size:" + mDataList.size());
                return null;
            }
            return (mDataList != null && !mDataList.isEmpty()) ? mDataList.get(position) : null;
        }
    }

    /**
     * Rebuilds mSubsItemData from mSubsData by gathering cards from every channel and then from
     * the subscribed list, ordering them, and keeping only the cards the user has subscribed. On a
     * lite device only cards with show type 9 are gathered. With mSubsData null the list ends up
     * empty.
     */
    private void parseAndBindData() {
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        mSubsItemData.clear();
        List<SubscribeGroupActivity.ChannelCard> tmpSubsItemDataList = new ArrayList<>();

        if (mSubsData != null && mSubsData.channels != null) {
            for (SubscribeGroupActivity.Channel channel: mSubsData.channels) {
                if (channel.cards != null) {
                    for (SubscribeGroupActivity.ChannelCard card: channel.cards) {
                        if (!DeviceUtils.isMiuiLiteDevice(mContext)) {
                            tmpSubsItemDataList.add(card);
                        } else if (card.showType == 9) {
                            tmpSubsItemDataList.add(card);
                        }
                    }
                }
            }
        }
        if (mSubsData != null && mSubsData.subscribed != null) {
            for (SubscribeGroupActivity.ChannelCard card: mSubsData.subscribed) {
                if (!DeviceUtils.isMiuiLiteDevice(mContext)) {
                    tmpSubsItemDataList.add(card);
                } else if (card.showType == 9) {
                    tmpSubsItemDataList.add(card);
                }
            }
        }
        // Maps each saved show type to its saved index; for example, saved keys 3,5 give {3:0,
        // 5:1}.
        Map<String, Integer> sortMap = new HashMap<>();
        List<String> sortList = SubscriptionManager.getSortedCardKeysAsList(mContext);
        for (int i = 0; i < sortList.size(); ++i) {
            sortMap.put(sortList.get(i), i);
        }

        // A card's position is its saved index when any saved order exists, otherwise its sequence
        // if it is fixed, and none if neither applies. Cards with no position sort before cards
        // with one, and the stable sort keeps their gathering order. Example: with saved {3:0,
        // 5:1}, cards 5, 7, 3 sort to 7, 3, 5.
        Collections.sort(tmpSubsItemDataList, (c1, c2) -> {
            Integer p1 = c1.fixed ? c1.sequence : null;
            Integer p2 = c2.fixed ? c2.sequence : null;
            if (!sortMap.isEmpty()) {
                p1 = sortMap.get(String.valueOf(c1.showType));
                p2 = sortMap.get(String.valueOf(c2.showType));
            }

            if (p1 != null && p2 != null) {
                if (p1 < p2) {
                    return -1;
                } else if (p1 > p2) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (p1 != null){
                return 1;
            } else if (p2 != null){
                return -1;
            }

            return 0;
        });

        for (int i = 0; i < tmpSubsItemDataList.size(); ++i) {
            SubscribeGroupActivity.ChannelCard card = tmpSubsItemDataList.get(i);
            // Until the user has subscribed, fixed cards are appended to the saved order; sortMap
            // was built before this, so these additions only take effect on the next rebuild.
            if (card.fixed && !SubscriptionManager.getHasSubscribedYet(mContext)) {
                SubscriptionManager.addToSortedCardKeys(mContext, card.showType);
            }

            // Only subscribed cards reach the list shown; the rest are dropped after sorting.
            if (SubscriptionManager.checkIfSubscribed(mContext, card.showType)) {
                mSubsItemData.add(card);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Handles the card-group response. It holds the activity weakly, so a response that arrives
     * after the activity is gone is dropped.
     */
    private static class ResponseListener implements CallBack.ResponseListener {

        private final WeakReference<GlobalSubscribeSortActivity> mActivityReference;

        public ResponseListener(GlobalSubscribeSortActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            String data = null;

            try {
                // The data field is decrypted unless the debug server is in use.
                data = GlobalUtils.isUseDebugServer() ? jsonObject.getString("data") : RequestUtils.decryptData(jsonObject.getString("data"));
                Logger.jsonCalV(data);

                GlobalSubscribeSortActivity activity = mActivityReference.get();
                if (activity == null) return;
                activity.mIsQueried = true;

                // An empty payload leaves the previous mSubsData, such as the cached one, in
                // place, but the list is still rebuilt from it.
                if (!TextUtils.isEmpty(data)) {
                    // Cached before parsing, so the next cache task can show this payload before
                    // its own query returns.
                    DiskStringCache.putString(activity.mContext, DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP_SORT, data);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(SubscribeGroupActivity.ChannelCard.class, new GlobalCustomCardShemaDeserializer());
                    Gson gson = gsonBuilder.create();
                    activity.mSubsData = gson.fromJson(data, SubscribeGroupActivity.SubscribeDataSchema.class);
                }

                activity.parseAndBindData();
                activity.mSubsAdapter.notifyDataSetChanged();
                activity.mSubsAdapter.callAfterNotifyDataSetChanged();

                activity.mLoadingView.finishLoading();
                // The empty message is shown for an empty list and hidden otherwise.
                if (activity.mSubsItemData.size() == 0) {
                    activity.mMessageTextView.setVisibility(View.VISIBLE);
                } else {
                    activity.mMessageTextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.e(TAG, "ResponseListener:", e);
                Logger.e(data);
                GlobalSubscribeSortActivity activity = mActivityReference.get();
                if (activity != null && activity.mSubsData == null) {
                    activity.mIsQueried = false;
                    activity.mLoadingView.loadFailed();
                }
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            Logger.d(TAG, "ResponseListener:" + error.getMessage());

            GlobalSubscribeSortActivity activity = mActivityReference.get();
            if (activity == null) return;


            if (activity.mSubsData == null) {
                activity.mLoadingView.loadFailed();
            }
        }
    }
    /**
     * Sends a signed request for the card groups unless a response has already arrived; the
     * loading indicator appears only when there is no data to show in the meantime.
     */
    private void startQuery() {
        if (!mIsQueried) {
            CalendarRequestInterface request = RetrofitGenerator.createRequest();
            String url = GlobalRequestUtils.getSignUrl(mContext, GlobalRequestUtils.GET_CHANNEL_CARD_GROUP_URL, null);
            Logger.d(TAG, "start query card");

            Call<ResponseBody> call = request.getSubscribedCardList(url);
            ResponseListener responser = new ResponseListener(this);
            call.enqueue(new CallBack(responser));

            if (mSubsData == null) {
                mLoadingView.startLoading();
            }
        }

    }

    /**
     * A cancelled AsyncTask does not get onPostExecute, so a cancelled task neither binds cached
     * data nor starts a query.
     */
    private void stopLoading() {
        if (mLoadDataAsyncTask != null) {
            Logger.d(TAG,"stop loading");
            mLoadDataAsyncTask.cancel(true);
            mLoadDataAsyncTask = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.UpdateUserCardEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        if (mSubsItemData == null || mSubsItemData.isEmpty()) {
            return;
        }

        for (SubscribeGroupActivity.ChannelCard data : mSubsItemData) {
            if (data.id == event.cardId) {
                String jsonString = new Gson().toJson(mSubsData);
                DiskStringCache.putString(mContext, DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP_SORT, jsonString);
                mSubsAdapter.notifyDataSetChanged();
                mSubsAdapter.callAfterNotifyDataSetChanged();
                CustomMultiCard.scrollCardId = event.cardId;
                return;
            }
        }
    }


    static class ViewHolderNew extends RecyclerView.ViewHolder {
        private OnlineImageView mChannelIcon;
        private TextView        mTvTitle;
        private TextView        mTvDesc;
        private ImageView       mBtnSub;

        ViewHolderNew(View  itemView) {
            super(itemView);

            mChannelIcon = itemView.findViewById(R.id.subscribe_channel_icon);
            mTvTitle = itemView.findViewById(R.id.subscribe_channel_primary);
            mTvDesc = itemView.findViewById(R.id.subscribe_channel_secondary);
            mBtnSub = itemView.findViewById(R.id.subscribe_channel_button);

        }

    }

    /**
     * Reads the cached payload off the main thread, binds it on the main thread if nothing is
     * loaded yet, and then always starts the server query.
     */
    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return DiskStringCache.getString(mContext, DISK_CACHE_KEY_GLOBAL_SUBSCRIBE_GROUP_SORT);
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Cached data is used only while no response has been parsed, so it never replaces
            // newer server data; an unparsable cache entry is logged and the query still runs.
            if (mSubsData == null && !TextUtils.isEmpty(jsonString)) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(SubscribeGroupActivity.ChannelCard.class, new GlobalCustomCardShemaDeserializer());
                    mSubsData = gsonBuilder.create().fromJson(jsonString, SubscribeGroupActivity.SubscribeDataSchema.class);
                    parseAndBindData();
                    mSubsAdapter.notifyDataSetChanged();
                    mSubsAdapter.callAfterNotifyDataSetChanged();
                    mLoadingView.finishLoading();
                } catch (Exception e) {
                    Logger.e(TAG, "LoadDataAsyncTask:", e);
                }
            }
            startQuery();
            // Clearing the reference lets the next startLoading create a new task.
            mLoadDataAsyncTask = null;
        }
    }
}
