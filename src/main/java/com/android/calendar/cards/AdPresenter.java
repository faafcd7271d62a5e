/*
 * Shows an ad card for the presenter's date when a custom card schema exists for that date, and
 * hides it once the user closes it. queryData loads the schema and its parsed extra into one
 * shared AdDataSet. It then reads a persisted closed flag keyed by the ad's id before reporting
 * completion. The card's close callback sets the same flag in memory and on disk and reruns
 * completion, which removes the card.
 */
package com.android.calendar.cards;

import android.content.Context;

import crypto.EncryptUtils;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.common.Utils;
import com.miui.calendar.ad.AdSchema;
import com.miui.calendar.ad.AdsExtraManager;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.DateUtils2;
import com.miui.calendar.util.JsonUtils;
import com.miui.calendar.util.DiskStringCache;

import java.util.Calendar;

/**
 * 广告Card逻辑类
 */
public class AdPresenter extends AbsCardPresenter<AdPresenter.AdDataSet> {

    private static final String DISK_CACHE_KEY_IS_AD_CLOSED_TODAY = "is_ad_closed_today";


    protected boolean mIsClosedToday = false;
    private AdDataSet mAdDataSet = new AdDataSet();
    Context mContext = CalendarApplication.getInstance();


    public AdPresenter(CardController cardController) {
        super(cardController);
    }

    @Override
    AdCard createCard() {
        return new AdCard(mDate, () -> {
            mIsClosedToday = true;
            putIsClosedTodayToCache(mContext, true);
            onQueryCompleted();
        });
    }

    @Override
    AdDataSet getData() {
        return mAdDataSet;
    }

    private String getCardKey() {
        // The key joins the constant with the ad id, so a closed state applies to one ad; it needs
        // customCardSchema and its ads to be loaded.
        return EncryptUtils.combine(DISK_CACHE_KEY_IS_AD_CLOSED_TODAY, String.valueOf(mAdDataSet.customCardSchema.ads.id));
    }

    @Override
    int getCardType() {
        return 20;
    }

    protected boolean getIsClosedTodayFromCache(Context context) {
        boolean isClosed = false;
        try {
            // A missing value, or any value other than "true", parses to false. Any exception,
            // such as building the key before a schema is loaded, is swallowed with the same
            // result, so the ad counts as not closed.
            isClosed = Boolean.parseBoolean(DiskStringCache.getString(context, EncryptUtils.encrypt(getCardKey())));
        } catch (Exception e) {
        }
        return isClosed;
    }

    @Override
    boolean isRemoveCard() {
        // The card is hidden when the user closed it, when no schema was found for the date, or
        // when ads are restricted, child mode is on or privacy mode is on.
        return mIsClosedToday ||
                mAdDataSet.customCardSchema == null ||
                Utils.isAdRestricted() || Utils.isChildMode() || Utils.isInPrivacyMode(mContext);
    }

    protected void putIsClosedTodayToCache(Context context, boolean isClosed) {
        DiskStringCache.putString(context, EncryptUtils.encrypt(getCardKey()), String.valueOf(isClosed));
    }

    @Override
    void queryData() {
        mAdDataSet.customCardSchema = AdsExtraManager.getInstance().getCustomCardSchema(DateUtils2.getDateKey(this.mDate, Calendar.getInstance()));
        try {
            if (mAdDataSet.customCardSchema != null) {
                mAdDataSet.adSchema = mAdDataSet.customCardSchema.ads;
                // The schema lookup sits outside the try, but parsing extra is inside. If parsing
                // throws, adSchema stays set and adCachedCardExtra keeps its earlier value.
                mAdDataSet.adCachedCardExtra = JsonUtils.fromJson(mAdDataSet.customCardSchema.extra.toString(), AdCardExtraSchema.class);
            }
        } catch (Exception e) {
            Logger.info(TAG, "e:" + e.toString());
        }
        // Read after the schema is stored, because the cache key depends on its ad id.
        mIsClosedToday = getIsClosedTodayFromCache(mContext);
        onQueryCompleted();
    }

    public static class AdDataSet {
        public CustomCardSchema customCardSchema = null;
        public AdSchema adSchema = null;
        public AdCardExtraSchema adCachedCardExtra = null;
    }

    public static class AdCardExtraSchema {
        public int hideAdTag;

        public int getHideAdTag() {
            return hideAdTag;
        }

        public void setHideAdTag(int hideAdTag) {
            this.hideAdTag = hideAdTag;
        }
    }
}
