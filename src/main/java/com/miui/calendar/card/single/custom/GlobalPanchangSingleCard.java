/*
 * Renders a panchang card for one day from the card's extra JSON. prepareExtraData parses that
 * JSON into a GlobalCustomCardExtraSchema, converts its items into a list of PanchangModel and
 * keeps only the first entry, stamped with the card title and the requested day. bindView attaches
 * a click handler and then fills the view holder from that model; while the model is null,
 * showData leaves the views untouched. A click opens a stored web URL when a network is available,
 * otherwise a local web view or a detail screen for the day.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.detail.GlobalPanchangDetailActivity;
import com.miui.calendar.global.util.PanchangDetailsConfig;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.OnlineImageView;
import com.miui.calendar.web.PanchangWebView;
import com.xiaomi.calendar.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Show panchang card
 */
public class GlobalPanchangSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalPanchangSingleCard";

    /**
     * Kept so it can be copied into the parsed model and formatted as the date string passed to
     * the detail activity.
     */
    private Calendar mDesiredDay;
    private PanchangModel mPanchangModel;
    /**
     * Gson maps the JSON keys of one card item onto these field names. title and desiredDay are
     * filled in afterwards by prepareExtraData, not from JSON.
     */
    public static class PanchangModel implements Serializable {
        /**
         * The anonymous TypeToken subclass keeps the generic List<PanchangModel> type at runtime,
         * so Gson builds PanchangModel objects instead of generic maps.
         */
        private static Type getListType() {
            return new TypeToken<List<PanchangModel>>() {
            }.getType();
        }

        public String title;
        public Calendar desiredDay;
        public class Basic implements Serializable {
            public String sunSign;
            public String moonSign;
            public String ayana;
            public String ritu;
        }
        public class Moon implements Serializable {
            public String mainImg;
            private String thumbnail;
        }
        public class Karan implements Serializable {
            public String upto;
            public String name;
        }
        public class Yog implements Serializable {
            public String upto;
            public String name;
        }
        /**
         * Reuses the upto and name fields declared in Karan.
         */
        public class Nakshatra extends Karan implements Serializable {
        }

        public class Timing implements Serializable {
            public String title;
            public String from;
            public String to;
        }
        public class LunarMonth implements Serializable {
            public String shaka;
            public String vikram;
            public MonthType amanta;
            public MonthType purnimanta;

            public class MonthType implements Serializable {
                public String name;
            }
        }
        /**
         * Of this type, only img is read, and only for the first festival in showData.
         */
        private class Festival implements Serializable {
            private String img;
        }
        public Basic basic;
        public Moon moon;
        public Karan tithi;
        public Karan karan;
        public Yog yog;
        public Nakshatra nakshatra;
        public List<Timing> timings;
        public LunarMonth lunarMonth;
        private List<Festival> festivals;
    }

    public GlobalPanchangSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter parent) {
        super(context, 35, containerType, desiredDay, parent);
        mDesiredDay = desiredDay;
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    protected void prepareExtraData() {
        // Without extra data, the current mPanchangModel and mCachedCardExtra are left as they
        // are.
        if (mCachedCard.extra == null) {
            return;
        }
        String extraJson = mCachedCard.extra.toString();
        GlobalCustomCardExtraSchema extra = (GlobalCustomCardExtraSchema) new Gson().fromJson(extraJson, getCardExtraSchemaClass());

        if (extra != null && extra.items != null) {
            // The items are serialized back to JSON and parsed with the list type so that each
            // item takes the PanchangModel shape. If the list is empty, mPanchangModel keeps
            // whatever value it held before.
            String itemsJson = new Gson().toJson(extra.items);
            List<PanchangModel> modelList = new Gson().fromJson(itemsJson, PanchangModel.getListType());
            if (modelList != null && modelList.size() > 0) {
                mPanchangModel = modelList.get(0);
                mPanchangModel.title = mCachedCard.title;
                mPanchangModel.desiredDay = mDesiredDay;
            }
        }
        // Stored even when items were missing, so the cached extra always reflects the latest
        // parse.
        mCachedCardExtra = extra;
    }

    @Override
    public boolean needDisplay() {
        // Depends on raw extra data, not on a parsed model, so the card can appear with its text
        // fields unfilled.
        return mCard != null && mCard.extra != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_panchang_card;
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View rootView) {
        return new TungShingViewHolder(rootView);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int pos) {
        // Rejects holders built by another card type before anything is cast.
        if (!(holder instanceof TungShingViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(holder, pos);
        Logger.w(TAG, "bindView():");

        TungShingViewHolder h = (TungShingViewHolder) holder;
        initClickListener(h.parent, pos);
        showData(h);
    }

    private class TungShingViewHolder extends CustomViewHolder {
        private ConstraintLayout parent;
        private TextView paksha;
        private TextView amanta;
        private TextView purnimanta;
        private OnlineImageView festival;
        private OnlineImageView moon;

        private TungShingViewHolder(View view) {
            super(view);
            parent = view.findViewById(R.id.panchang_card_parent);
            paksha = view.findViewById(R.id.paksha);
            amanta = view.findViewById(R.id.amanta);
            purnimanta = view.findViewById(R.id.purnimanta);
            festival = view.findViewById(R.id.festival);
            moon = view.findViewById(R.id.moon);
        }
    }

    private void showData(TungShingViewHolder h) {
        if(mPanchangModel == null) {
            return;
        }
        // Clips the moon image to its view outline, so the image follows the outline's shape.
        h.moon.setClipToOutline(true);
        if (mPanchangModel.tithi != null) {
            // getPaksha runs off the main thread through AsyncTask's serial executor. post hands
            // the result back to the view's thread, which is the only thread that may change the
            // TextView.
            AsyncTask.execute(() -> {
                String tithi = getPaksha(mPanchangModel);
                h.paksha.post(() -> h.paksha.setText(tithi));
            });
        }
        if (mPanchangModel.lunarMonth != null) {
            // Each line is the localized label directly followed by the month name, with no
            // separator added.
            h.amanta.setText(mContext.getString(R.string.panchang_amanta_month) + mPanchangModel.lunarMonth.amanta.name);
            h.purnimanta.setText(mContext.getString(R.string.panchang_purnimanta_month) +
                    mPanchangModel.lunarMonth.purnimanta.name);
        }
        // Only the first festival image is shown. The GONE branch keeps a reused holder from
        // showing an image left over from an earlier bind.
        if (hasFestivals()) {
            PanchangModel.Festival festival = mPanchangModel.festivals.get(0);
            h.festival.setVisibility(View.VISIBLE);
            h.festival.setImageUrl(festival.img, R.drawable.loading, R.drawable.load_fail);
        } else {
            h.festival.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the tithi name on single whitespace characters and swaps the first two words. For
     * example, "X Y" becomes "Y, X", a one-word name is returned as is, and any words after the
     * second are dropped.
     */
    private String getPaksha(PanchangModel model) {
        if (TextUtils.isEmpty(model.tithi.name)) {
            return "";
        }
        String[] paksha = model.tithi.name.split("\\s");
        if (paksha == null) {
            return "";
        }
        return paksha.length == 1 ? paksha[0] : paksha[1] + ", " + paksha[0];
    }

    private boolean hasFestivals() {
        return mPanchangModel.festivals != null && mPanchangModel.festivals.size() > 0;
    }

    /**
     * Applies the press-feedback style to the card root, then sets the click behaviour.
     */
    private void initClickListener(View root, int pos) {
        FolmeUtils.setFolmeBottomCornerRectangle(root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the URL stored under "staqu_url", which is empty when unset.
                String specifiedURL = GeneralPreferences.getSharedPreference(mContext, "staqu_url", "");
                String title = mPanchangModel != null ? mPanchangModel.title : null;
                // The web URL is used only when the network type is not "NA" and a URL is stored.
                // Otherwise the choice depends on whether the panchang details file has been
                // synced.
                if (!DeviceUtils.getNetworkType(mContext).equalsIgnoreCase("NA") && !TextUtils.isEmpty(specifiedURL)) {
                    mContext.startActivity(Utils.getWebIntent(mContext, specifiedURL));
                } else {
                  if (PanchangDetailsConfig.getInstance(GlobalPanchangSingleCard.this.mContext).isFileSynced(GlobalPanchangSingleCard.this.mContext)) {
                       mContext.startActivity(new Intent(mContext, PanchangWebView.class));
                  } else {
                      // The detail activity receives the day as a yyyy-MM-dd string together with
                      // the card title, which may be null.
                      mContext.startActivity(GlobalPanchangDetailActivity.getStartIntent(mContext,
                              getDateInString(mDesiredDay), title));
                  }
                }
                // Recorded after every branch, with -1 as the item index because the whole card
                // was clicked.
                recordEvent("card_item_clicked", pos, -1, title);
            }
        });
    }

    private String getDateInString(Calendar c) {
        Date date = c.getTime();
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Month and day are
        // zero-padded to two digits.
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)).format(date);
    }
}
