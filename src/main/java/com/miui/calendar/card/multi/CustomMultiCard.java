/*
 * Builds the homepage group of server-driven cards for one day. doInBackground reads a JSON string
 * from disk cache, keeps the entries stored under the desired day's "yyyy-MM-dd" key, turns each
 * entry into a single card, and appends a manager card at the end. queryData asks the server for
 * the list only when the static isQueried flag is unset or the day has no cached entry. The reply
 * is parsed by a thread-pool AsyncTask that rewrites the cache, rebuilds the list, stores any
 * guide strategy and posts events. mSingleCardMap keeps card instances across rebuilds, and
 * bindDataOnUIThread hands the prepared list to the parent; all of it runs only when isSupport
 * allows.
 */
package com.miui.calendar.card.multi;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.homepage.GuideStrategySchema;
import com.android.calendar.settings.ChangeLanguageUtil;
import com.google.gson.Gson;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.card.schema.GlobalCardListSchema;
import com.miui.calendar.card.single.GlobalManagerSingleCard;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.CustomSingleCard;
import com.miui.calendar.card.single.custom.GlobalCricketMatchSingleCard;
import com.miui.calendar.card.single.custom.GlobalCricketNewsSingleCard;
import com.miui.calendar.card.single.custom.GlobalDealCard;
import com.miui.calendar.card.single.custom.GlobalFootballMatchSingleCard;
import com.miui.calendar.card.single.custom.GlobalGreetingSingleCard;
import com.miui.calendar.card.single.custom.GlobalHealthSingleCard;
import com.miui.calendar.card.single.custom.GlobalHistorySingleCard;
import com.miui.calendar.card.single.custom.GlobalHoroscopeSingleCard;
import com.miui.calendar.card.single.custom.GlobalJokesSingleCard;
import com.miui.calendar.card.single.custom.GlobalLargeImageSingleCard;
import com.miui.calendar.card.single.custom.GlobalMovieSingleCard;
import com.miui.calendar.card.single.custom.GlobalNewsSingleCard;
import com.miui.calendar.card.single.custom.GlobalOperationStyleASingleCard;
import com.miui.calendar.card.single.custom.GlobalOperationStyleBSingleCard;
import com.miui.calendar.card.single.custom.GlobalOperationStyleCSingleCard;
import com.miui.calendar.card.single.custom.GlobalPanchangSingleCard;
import com.miui.calendar.card.single.custom.GlobalSmallImageSingleCard;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.global.util.SubscriptionManager;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UserNoticeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import miui.os.Build;

import org.json.JSONObject;

public class CustomMultiCard extends MultiCard {
    private static final String TAG = "Cal:D:GlobalCustomMultiCard";
    /**
     * Chosen once, when the class loads, from the build flag, so international and domestic builds
     * sign requests against different endpoints.
     */
    private static final String CUSTOM_CARD_LIST_URL = Build.IS_INTERNATIONAL_BUILD ? GlobalRequestUtils.GET_CUSTOM_CARD_LIST_URL : RequestUtils.GET_CUSTOM_CARD_LIST_URL;
    /**
     * Public so other code can reach the same disk entry; the stored value is the raw JSON map of
     * day keys to card lists.
     */
    public static final String DISK_CACHE_KEY_CUSTOM_CARDS = "global_custom_cards";
    private static final String DISK_CACHE_KEY_REMOTE_GUIDE = "global_remote_guide";

    /**
     * Raw JSON last read from disk, or null when the cache is empty; ParseDataTask compares the
     * server reply with it to decide whether anything changed.
     */
    private String mCardStr;
    private List<CustomCardSchema> mCachedCustomCards;
    /**
     * Whole parsed map, keyed by "yyyy-MM-dd" day strings, set as a side effect of
     * convertToCustomCardSchema; hasNoCached looks up the current day in it.
     */
    private HashMap<String, List<GlobalCardListSchema>> mCachedGlobalCardSchemaMap;
    /**
     * Pool of card instances keyed by generateSingleCardId strings, plus the key "6" for the
     * manager card; these keys cannot collide because generated keys start with "48_".
     */
    private Map<String, SingleCard> mSingleCardMap = new HashMap<String, SingleCard>() ;
    /**
     * Prepared off the UI thread; prepareSingleCardList swaps in a new list instead of editing
     * this one, and bindDataOnUIThread publishes it.
     */
    private List<SingleCard> mCachedSingleCardList = new ArrayList<>();

    /**
     * 标识cardStr是否成功获取
     * 成功获取不代表cardStr有值
     */
    public static boolean isQueried = false;

    /**
     * When positive and the adapter is a CardAdapter, onPostExecute scrolls to this card after a
     * data change.
     */
    public static long scrollCardId;
    public static long adjustCardId;

    public CustomMultiCard(Context context, Calendar desiredDay, BaseAdapter adapter) {
        // 48 is this group's card type, the same number that prefixes every id made by
        // generateSingleCardId.
        super(context, 48, Card.ContainerType.HOMEPAGE, desiredDay, adapter);
    }

    @Override
    public void doInBackground() {
        // When isSupport fails, the prepared list is cleared so no custom cards are shown.
        if (isSupport(mContext, mDesiredDay)) {
            //read cardStr from cache
            mCardStr = DiskStringCache.getString(mContext, DISK_CACHE_KEY_CUSTOM_CARDS);
            // Runs even on an empty string and then yields an empty list, so the guide event below
            // reports 0 cards.
            mCachedCustomCards = convertToCustomCardSchema(mCardStr);
            if (!TextUtils.isEmpty(mCardStr)) {
                try {
                    // A flag of 1 appends the manager card after the day's custom cards.
                    prepareSingleCardList(mCachedCustomCards, 1, true);
                    // Each prepared card loads its own data here, still off the UI thread.
                    for (int i = 0; i < mCachedSingleCardList.size(); i++) {
                        mCachedSingleCardList.get(i).doInBackground();
                    }
                } catch (Exception e) {
                    // An exception from one card stops the loop for the remaining cards, but the
                    // list already prepared stays in place.
                    Logger.e(TAG, "doInBackground() ", e);
                }
            } else {
                // An empty cache is kept as null in mCardStr.
                mCardStr = null;
            }
            // load cached remote guide
            GuideStrategySchema guideStrategySchema = null;
            String remoteGuide = DiskStringCache.getString(mContext, DISK_CACHE_KEY_REMOTE_GUIDE);
            // The cached guide is optional; without it the event below carries a null schema.
            if (!remoteGuide.isEmpty()) {
                guideStrategySchema = new Gson().fromJson(remoteGuide, GuideStrategySchema.class);
            }
            // The second argument is false here; ParseDataTask passes true only when a fresh guide
            // has an id different from the stored one.
            CalendarEvent.post(CalendarEvent.EventFactory.getGuideStrategyLoadedEvent(guideStrategySchema, false, mCachedCustomCards != null ? mCachedCustomCards.size() : 0));
        } else {
            // 国内版本或不符合条件时不显示自定义卡片
            mCachedSingleCardList.clear();
        }
    }

    /**
     * Deserialises the whole cached map and then picks the list for mDesiredDay formatted as
     * "yyyy-MM-dd" with English digits. A missing day or an empty input gives an empty list, never
     * null.
     */
    private List<CustomCardSchema> convertToCustomCardSchema(String cardStr) {
        List<CustomCardSchema> customCardSchemaList = new ArrayList<>();
        if (!TextUtils.isEmpty(cardStr)) {
            try {
                mCachedGlobalCardSchemaMap = new Gson().fromJson(cardStr, GlobalCardListSchema.getListType());
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mDesiredDay.getTime());
                List<GlobalCardListSchema> globalCardList = mCachedGlobalCardSchemaMap.get(day);
                if (globalCardList != null) {
                    for (GlobalCardListSchema globalCard : globalCardList) {
                        CustomCardSchema customCardSchema = GlobalCardListSchema.convertToCustomCardSchema(globalCard);
                        customCardSchemaList.add(customCardSchema);
                    }
                } else {
                    Logger.i(TAG, "convertToCustomCardSchema(): items is empty when " + day);
                }
            } catch (Exception e) {
                // A parse error is logged and whatever was converted before the failure is
                // returned.
                Logger.e(TAG, "convertToCustomCardSchema() ", e);
            }
        } else {
            Logger.i(TAG, "convertToCustomCardSchema(): cardStr is empty.");
        }
        return customCardSchemaList;
    }

    @Override
    public void bindDataOnUIThread() {
        // The parent binds from mSingleCardList, so the list prepared in the background must be
        // assigned first.
        mSingleCardList = mCachedSingleCardList;
        super.bindDataOnUIThread();
    }

    @Override
    public void queryData(CardFactory.OnDataLoadCompletedListener listener) {
        if (isSupport(mContext, mDesiredDay)) {
            if (hasNoCached()) {
                fetchCards(listener);
            }
        }
        // 仅在已获取数据后调用父类方法
        if (isQueried) {
            super.queryData(listener);
        }
    }

    private void fetchCards(CardFactory.OnDataLoadCompletedListener listener) {
        // Captured now so ParseDataTask can tell whether mDesiredDay moved to another day while
        // the request was in flight.
        long mStartTime = mDesiredDay.getTimeInMillis();

        CalendarRequestInterface calendarRequestInterface = RetrofitGenerator.createRequest();
        // The signed URL is built from the day-dependent card list parameters.
        String sign = GlobalRequestUtils.getSignUrl(mContext, CUSTOM_CARD_LIST_URL, GlobalRequestUtils.getCalendarCardListParams(mDesiredDay));
        Logger.d(TAG, "start query custom multi card");
        Map<String, String> params = new HashMap<>();
        // Records the device language with each request for statistics.
        params.put("title", Locale.getDefault().getLanguage());
        MiStatHelper.recordCountEvent("language_card_request", params);
        CallBack.ResponseListener listener1 = new ResponseListener(mStartTime, listener);
        // The request body carries the user's sorted subscribed card keys; the reply reaches
        // ResponseListener through CallBack.
        calendarRequestInterface.getCustomCardList(sign,
                GlobalRequestUtils.generateResponseBodyFromObject(SubscriptionManager.getSortedCardKeys(mContext)))
                .enqueue(new CallBack(listener1));
    }

    /**
     * True before any reply has been accepted, and afterwards true only if the map is missing or
     * has no entry under the current day's "yyyy-MM-dd" key.
     */
    private boolean hasNoCached() {
        if (!isQueried) {
            return true;
        }

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mDesiredDay.getTime());
        return mCachedGlobalCardSchemaMap == null || mCachedGlobalCardSchemaMap.get(day) == null;
    }

    /**
     * Custom cards need all three: the India region check, an agreed user notice and a language
     * that is not right-to-left.
     */
    private boolean isSupport(Context context, Calendar desiredDay) {
        // 国内版本或不符合条件时不显示自定义卡片
        // 印度用户以及用户知情同意书同意以及不是RTL语言
        return GlobalUtils.checkIfIndiaRegion()
                && UserNoticeUtil.isUserNoticeAgreed(context)
                && !ChangeLanguageUtil.isRTLLanguage(context);
    }

    /**
     * Notifies the cards in the bound mSingleCardList, not the newly prepared
     * mCachedSingleCardList.
     */
    private void onDataLoadedFromServer() {
        if (mSingleCardList != null) {
            for (SingleCard singleCard : mSingleCardList) {
                singleCard.onDataLoadedFromServer();
            }
        }
    }

    /**
     * For each schema, getSingleCard reuses a pooled card or creates one, and the schema is bound
     * to it. A null result, or one that is not a CustomSingleCard, is skipped. When
     * managerCardFlag is above 0, the manager card under key "6" is appended last, so it always
     * ends the list.
     */
    private void prepareSingleCardList(List<CustomCardSchema> customCardSchemas, int managerCardFlag, boolean isFromCache) {
        List<SingleCard> singleCardList = new ArrayList<>();
        if (customCardSchemas != null) {
            for (int i = 0; i < customCardSchemas.size(); i++) {
                CustomCardSchema customCardSchema = customCardSchemas.get(i);
                SingleCard cardTemp = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, customCardSchema, mSingleCardMap);
                if (cardTemp != null && cardTemp instanceof CustomSingleCard) {
                    CustomSingleCard singleCard = (CustomSingleCard) cardTemp;
                    singleCard.bindData(customCardSchema);
                    singleCardList.add(singleCard);
                }
            }
        }

        if (managerCardFlag > 0) {
            String id = String.valueOf(6);
            GlobalManagerSingleCard globalManagerSingleCard;
            if (mSingleCardMap.containsKey(id)) {
                globalManagerSingleCard = (GlobalManagerSingleCard) mSingleCardMap.get(id);
            } else {
                globalManagerSingleCard = new GlobalManagerSingleCard(mContext, mDesiredDay, mAdapter);
                mSingleCardMap.put(id, globalManagerSingleCard);
            }
            singleCardList.add(globalManagerSingleCard);
        }
        // mSingleCardList keeps the old list until bindDataOnUIThread runs.
        mCachedSingleCardList = singleCardList;
    }

    /**
     * Parses one server reply off the UI thread and reports through its result whether the card
     * list for the current day changed.
     */
    private class ParseDataTask extends AsyncTask<Void, Void, Boolean> {
        private long mTimeInMills;
        private CardFactory.OnDataLoadCompletedListener mListener;
        private JSONObject mJsonObject;

        public ParseDataTask(long timeInMills, CardFactory.OnDataLoadCompletedListener listener, JSONObject jsonObject) {
            mTimeInMills = timeInMills;
            mListener = listener;
            mJsonObject = jsonObject;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isDataChanged = false;
            String cardData = null;
            try {
                // The debug server sends "data" as plain text; other servers send it encrypted.
                if (GlobalUtils.isUseDebugServer()) {
                    cardData = mJsonObject.getString("data");
                } else {
                    cardData = RequestUtils.decryptData(mJsonObject.getString("data"));
                }
                Logger.jsonCalV(cardData);
                // Both instants are reduced to midnight in GMT+8, so any time on the same day
                // matches. A reply for a day that mDesiredDay no longer holds is logged and not
                // cached.
                long subRealTime = MonthUtils.getGMT8MidNightMillis(mTimeInMills);
                long realTime = MonthUtils.getGMT8MidNightMillis(mDesiredDay.getTimeInMillis());
                if (subRealTime == realTime) {
                    // 写入自定义卡片缓存
                    isQueried = true;
                    // The cache is rewritten and the list rebuilt only when the reply differs from
                    // mCardStr; an empty reply clears the cache entry and leaves only the manager
                    // card.
                    if (!TextUtils.equals(mCardStr, cardData)) {
                        if (!TextUtils.isEmpty(cardData)) {
                            DiskStringCache.putString(mContext, DISK_CACHE_KEY_CUSTOM_CARDS, cardData);
                            mCachedCustomCards = convertToCustomCardSchema(cardData);
                        } else {
                            DiskStringCache.removeString(mContext, DISK_CACHE_KEY_CUSTOM_CARDS);
                            mCachedCustomCards = null;
                        }
                        prepareSingleCardList(mCachedCustomCards, 1, false);
                    }
                } else {
                    Logger.w(TAG, "ResponseListener() timestamp do not match");
                }

                // load remote guideStrategy from server, and save it to disk cache
                JSONObject promptObject = mJsonObject.optJSONObject("guide");
                String promptStr = promptObject != null ? promptObject.toString() : "";
                String originalPromptStr = DiskStringCache.getString(mContext, DISK_CACHE_KEY_REMOTE_GUIDE);
                GuideStrategySchema guideStrategySchema = null;
                GuideStrategySchema originalGuideStrategySchema = null;
                if (!promptStr.isEmpty()) {
                    guideStrategySchema = new Gson().fromJson(promptStr, GuideStrategySchema.class);
                }
                if (!originalPromptStr.isEmpty()) {
                    originalGuideStrategySchema = new Gson().fromJson(originalPromptStr, GuideStrategySchema.class);
                }
                if (guideStrategySchema != null) {
                    DiskStringCache.putString(mContext, DISK_CACHE_KEY_REMOTE_GUIDE, promptStr);
                    // A new guide always overwrites the stored one; the event flag is true only
                    // when no guide was stored before or the id differs.
                    if (originalGuideStrategySchema == null || guideStrategySchema.id != originalGuideStrategySchema.id) {
                        CalendarEvent.post(CalendarEvent.EventFactory.getGuideStrategyLoadedEvent(guideStrategySchema, true, mCachedCustomCards != null ? mCachedCustomCards.size() : 0));
                    } else {
                        CalendarEvent.post(CalendarEvent.EventFactory.getGuideStrategyLoadedEvent(guideStrategySchema, false, mCachedCustomCards != null ? mCachedCustomCards.size() : 0));
                    }
                }

                // 通知各单卡服务器数据已返回
                onDataLoadedFromServer();
                // mCardStr is not updated above, so this compares with the same value read by
                // doInBackground and is true only for a matching day with different data.
                isDataChanged = subRealTime == MonthUtils.getGMT8MidNightMillis(mDesiredDay.getTimeInMillis())
                        && !TextUtils.equals(mCardStr, cardData);
            } catch (Exception e) {
                // Any exception leaves isDataChanged false, and the raw data is logged for
                // inspection.
                Logger.e(TAG, "ParseDataTask:", e);
                Logger.e(cardData);
            }
            return isDataChanged;
        }

        @Override
        protected void onPostExecute(Boolean isDataChanged) {
            if (isDataChanged) {
                bindDataOnUIThread();
                mListener.onDataLoadCompleted();

                if (scrollCardId > 0 && mAdapter instanceof CardAdapter) {
                    if (((CardAdapter) mAdapter).scrollToCard(scrollCardId)) {
                        // Cleared only when the scroll succeeds, so a later load can try again.
                        scrollCardId = 0;
                    }
                    CalendarEvent.post(CalendarEvent.EventFactory.getAutoScrollUpEvent());
                }
            }
            // Calls MultiCard's queryData directly, skipping this class's override so no second
            // fetch starts.
            CustomMultiCard.super.queryData(mListener);
            super.onPostExecute(isDataChanged);
        }
    }

    /**
     * Bridges the network callback to ParseDataTask and carries the request's start time with it.
     */
    private class ResponseListener implements CallBack.ResponseListener {
        private long mTimeInMills;
        private CardFactory.OnDataLoadCompletedListener mListener;

        public ResponseListener(long timeInMills, CardFactory.OnDataLoadCompletedListener listener) {
            mTimeInMills = timeInMills;
            mListener = listener;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            ParseDataTask task = new ParseDataTask(mTimeInMills, mListener, jsonObject);
            // Runs on the shared thread pool rather than AsyncTask's serial executor, so parsing
            // does not wait behind other queued tasks.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        }

        @Override
        public void onErrorResponse(Exception e) {
            // Failures are only logged; isQueried and the cache stay as they were.
            Logger.d(TAG, "ResponseListener:" + e.getMessage());
        }
    }

    /**
     * For example, cardListId 5 gives "48_5_" followed by the day formatted as "yyyy_MM_dd" in the
     * default time zone, so the same card on different days gets different pool keys.
     */
    public static String generateSingleCardId(long cardListId, long desiredDayMillis) {
        String day = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH).format(new Date(desiredDayMillis));
        return String.format("%d_%d_%s", 48, cardListId, day);
    }

    public static SingleCard getSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter, CustomCardSchema customCardSchema, Map<String, SingleCard> singleCardMap) {
        //未请求到订阅列表 && 已经订阅过 --> 不显示有关自定义卡片
        List<String> subscribedCards = SubscriptionManager.getSortedCardKeysAsList(context);
        // A user who has subscribed before but now has an empty key list gets no custom cards at
        // all.
        if (subscribedCards.isEmpty() && SubscriptionManager.getHasSubscribedYet(context)) {
            return null;
        }

        String id = generateSingleCardId(customCardSchema.id, desiredDay.getTimeInMillis());
        if (singleCardMap.containsKey(id)) {
            SingleCard singleCard = singleCardMap.get(id);
            // A pooled card is reused only while its type still matches the server's schema;
            // otherwise a new card is created below and replaces it in the pool.
            if (singleCard.isTypeEqualsToServer(customCardSchema)) {
                Logger.d(TAG, "getSingleCard() card " + id + " from cache");
                singleCard.setDesiredDay(desiredDay);
                return singleCard;
            } else {
                Logger.d(TAG, "getSingleCard() card can't find match cache, check show type is true !!!");
            }
        }

        // An unknown type gives null, which is not pooled and is passed back to the caller.
        SingleCard singleCard = createSingleCard(context, containerType, desiredDay, adapter, customCardSchema);
        if (singleCard != null) {
            Logger.d(TAG, "getSingleCard() create new card " + id);
            singleCardMap.put(id, singleCard);
        }
        return singleCard;
    }

    private static SingleCard createSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter, CustomCardSchema customCardSchema) {
        // The server's showType is offset by 26, so showType 1 maps to 27 and 18 to 44. A showType
        // of 5 (31) or anything outside 1 to 18 falls to default and yields null.
        int cardType = customCardSchema.showType + 26;
        Logger.d(TAG, "createSingleCard() type = " + cardType);
        SingleCard singleCard;
        switch (cardType) {
            case 27:
                singleCard = new GlobalHoroscopeSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 28:
                singleCard = new GlobalNewsSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 29:
                singleCard = new GlobalDealCard(context, containerType, desiredDay, adapter);
                break;
            case 30:
                singleCard = new GlobalCricketNewsSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 32:
                singleCard = new GlobalHealthSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 33:
                singleCard = new GlobalHistorySingleCard(context, containerType, desiredDay, adapter);
                break;
            case 34:
                singleCard = new GlobalCricketMatchSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 35:
                singleCard = new GlobalPanchangSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 36:
                singleCard = new GlobalFootballMatchSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 37:
                singleCard = new GlobalMovieSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 38:
                singleCard = new GlobalOperationStyleASingleCard(context, containerType, desiredDay, adapter);
                break;
            case 39:
                singleCard = new GlobalOperationStyleBSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 40:
                singleCard = new GlobalOperationStyleCSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 41:
                singleCard = new GlobalGreetingSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 42:
                singleCard = new GlobalLargeImageSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 43:
                singleCard = new GlobalSmallImageSingleCard(context, containerType, desiredDay, adapter);
                break;
            case 44:
                singleCard = new GlobalJokesSingleCard(context, containerType, desiredDay, adapter);
                break;
            default:
                Logger.w(TAG, "createSingleCard() unknown card type:" + cardType);
                singleCard = null;
                break;
        }
        return singleCard;
    }

    /**
     * Clears the static flag, so the next queryData fetches from the server even if the day is
     * cached.
     */
    public static void resetQueryStatus() {
        isQueried = false;
    }
}
