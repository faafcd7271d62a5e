package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.calendar.common.ModuleSchema;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.global.util.ConvertSchemaUtil;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A card fed by a server card schema. bindData hands it the schema, parses the schema's extra into
 * mCachedCardExtra and lets the card prepare its items (prepareExtraData);
 * bindDataOnUIThread publishes them as mCard / mItemExtras. When the extra asks for changeData,
 * each new binding shows the next page of getItemNumPerPage items, starting at mShowPosition.
 */
public abstract class CustomSingleCard extends SingleCard {
    protected CustomCardSchema mCard;
    protected CustomCardSchema mCachedCard;
    protected CustomCardExtraSchema mCachedCardExtra;
    private CustomCardExtraSchema mCardExtra;
    protected int mShowPosition;
    protected List<CustomItemExtraSchema> mItemExtras = new ArrayList<>();
    protected List<CustomItemExtraSchema> mCachedItemExtras = new ArrayList<>();

    public CustomSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    /** Takes the server's card and prepares its data (callers bind off the UI thread). */
    public void bindData(CustomCardSchema card) {
        mCachedCard = card;
        if (mCachedCard != null) {
            prepareExtraData();
        }
    }

    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return CustomCardExtraSchema.class;
    }

    public Class<? extends CustomItemExtraSchema> getItemExtraSchemaClass() {
        return CustomItemExtraSchema.class;
    }

    /**
     * Reads the cached card's extra; cards with their own item data override it. A server card
     * carries its rows as extra "items" (title, image, description, url): they become the item
     * list when the card came without one, and each row's own fields its item extra.
     */
    protected void prepareExtraData() {
        Gson gson = new Gson();
        JsonArray items = null;
        mCachedCardExtra = null;
        if (mCachedCard.extra != null) {
            mCachedCardExtra = gson.fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (mCachedCard.extra.has("items") && mCachedCard.extra.get("items").isJsonArray()) {
                items = mCachedCard.extra.getAsJsonArray("items");
            }
        }
        if (mCachedCard.itemList == null && items != null) {
            mCachedCard.itemList = new ArrayList<>(items.size());
            for (JsonElement element : items) {
                CustomCardItemSchema item = gson.fromJson(element, CustomCardItemSchema.class);
                JsonElement url = element.getAsJsonObject().get("url");
                if (url != null && !url.isJsonNull()) {
                    item.action = ConvertSchemaUtil.getActionModuleSchema(url.getAsString());
                }
                mCachedCard.itemList.add(item);
            }
        }
        List<CustomItemExtraSchema> extras = new ArrayList<>();
        for (int i = 0; mCachedCard.itemList != null && i < mCachedCard.itemList.size(); i++) {
            JsonElement raw = items != null && i < items.size() ? items.get(i) : new JsonObject();
            extras.add(gson.fromJson(raw, getItemExtraSchemaClass()));
        }
        mCachedItemExtras = extras;
    }

    public int getItemNumPerPage() {
        CustomCardExtraSchema extra = mCardExtra != null ? mCardExtra : mCachedCardExtra;
        return extra != null ? extra.itemNumPerPage : 0;
    }

    @Override
    public void bindDataOnUIThread() {
        boolean sameCard = mCard != null && mCard == mCachedCard;
        mCard = mCachedCard;
        mCardExtra = mCachedCardExtra;
        mItemExtras = mCachedItemExtras != null ? mCachedItemExtras : new ArrayList<>();
        int perPage = getItemNumPerPage();
        int count = mCard != null && mCard.itemList != null ? mCard.itemList.size() : 0;
        if (sameCard && mCardExtra != null && mCardExtra.changeData > 0 && perPage > 0
                && mShowPosition + 2 * perPage <= count) {
            mShowPosition += perPage;
        } else {
            mShowPosition = 0;
        }
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        if (holder instanceof CustomViewHolder && ((CustomViewHolder) holder).titleView != null && mCard != null) {
            String title = mCardExtra != null && !TextUtils.isEmpty(mCardExtra.customTitle) ? mCardExtra.customTitle : mCard.title;
            ((CustomViewHolder) holder).titleView.setText(title);
        }
    }

    @Override
    public void onDestroy() {
    }

    public class CustomViewHolder extends SingleCard.ViewHolder {
        public TextView titleView;

        public CustomViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }
    }

    /**
     * Static, so it needs no card instance, unlike the inner-class subclasses in sibling files.
     */
    @Keep
    public static class CustomItemExtraSchema {
        ModuleSchema titleBanner;

        public ModuleSchema[] actions;
    }

    @Keep
    public static class CustomCardExtraSchema {
        int changeData;
        /**
         * 每页显示的item的数量
         */
        int itemNumPerPage;
        String suffix;
        /**
         * title
         */
        String customTitle;
    }
}
