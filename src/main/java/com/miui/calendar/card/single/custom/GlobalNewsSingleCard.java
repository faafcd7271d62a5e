/*
 * Shows a page of news rows on a card, built from the card's JSON extra data. prepareExtraData
 * parses that data into NewsModel entries and turns them into two lists with matching indexes: the
 * card's item list (title, image, action) and a list of per-item image extras. needDisplay lets
 * the card show only when that item list can fill a whole page. bindView attaches a
 * NewsItemAdapter that renders getItemNumPerPage rows, starting at mShowPosition. A tap on a row
 * maps back to the same shifted index, fires that item's action and records a click event.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.global.util.ConvertSchemaUtil;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GlobalNewsSingleCard extends CustomSingleCard {

    private static final String TAG = "Cal:D:GlobalNewsSingleCard";

    private static final int DEFAULT_NEWS_NUM = 3;

    public static final int CHANGEMORE = 1;

    /**
     * Holds the last parsed list; it stays as it was when a later extra has no items, and
     * prepareItemExtraData is built from it.
     */
    private List<NewsModel> newsList;

    private static class NewsModel {

        private String url;

        private String title;

        private String image;

        public static Type getListType() {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // NewsModel objects instead of untyped maps.
            return new TypeToken<List<NewsModel>>() {}.getType();
        }
    }

    public GlobalNewsSingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 28, containerType, date, adapter);
    }

    @Override
    public boolean needDisplay() {
        boolean isCardInfoValid = true;
        boolean isItemListValid = false;
        if (mCard == null || mCard.extra == null || mCard.itemList == null) {
            isCardInfoValid = false;
        }

        if (isCardInfoValid) {
            // Needs at least one full page, because NewsItemAdapter always asks for
            // getItemNumPerPage rows; with a page of 3, an item list of 2 hides the card.
            isItemListValid = mCard.itemList.size() >= getItemNumPerPage();
            if (!isItemListValid) {
                Logger.w(TAG, "needDisplay(): The item list is invalid!, item size is " + mCard.itemList.size());
            }
        }

        return isCardInfoValid && isItemListValid &&
                // 精简版设备中不显示
                !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra != null) {
            // The extra is read back from its string form into the global extra schema class that
            // getCardExtraSchemaClass returns.
            GlobalCustomCardExtraSchema extra = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(),
                    getCardExtraSchemaClass());
            if (extra != null && extra.items != null) {
                // extra.items is written out to JSON again and read back as NewsModel, so only its
                // url, title and image fields are kept.
                newsList = new Gson().fromJson(new Gson().toJson(extra.items), NewsModel.getListType());
                setCustomCardItemList(newsList);
            }
            // Stored even when items is null, so the cached extra and the changeData flag below
            // still apply.
            mCachedCardExtra = extra;
            // Must run after setCustomCardItemList so that index i here lines up with index i in
            // the rebuilt item list.
            mCachedItemExtras = prepareItemExtraData(newsList);
        }

        if (mCachedCardExtra != null) {
            mCachedCardExtra.changeData = CHANGEMORE;
        }
    }

    /**
     * Returns an empty list for null input; otherwise one extra per news entry, in the same order.
     */
    private List<CustomItemExtraSchema> prepareItemExtraData(List<NewsModel> newsList) {
        List<CustomItemExtraSchema> extraList = new ArrayList<>();
        if (newsList == null) {
            return extraList;
        }

        NewsItemExtraSchema extra;
        for (NewsModel itemSchema : newsList) {
            extra = new NewsItemExtraSchema();
            // images and banners both get the single image URL; bindNewsView reads only images[0].
            extra.images = new String[]{itemSchema.image};
            extra.banners = new String[]{itemSchema.image};
            extraList.add(extra);
        }

        return extraList;
    }


    /**
     * Replaces the cached card's item list completely; null input leaves the current list as it
     * is.
     */
    public void setCustomCardItemList(List<NewsModel> items) {
        if (items != null) {
            mCachedCard.itemList = new ArrayList<>(items.size());
            for (NewsModel itemSchema : items) {
                CustomCardItemSchema customItemSchema = new CustomCardItemSchema();
                customItemSchema.title = itemSchema.title;
                customItemSchema.image = itemSchema.image;
                // The news URL becomes the action that a row click sends as an intent.
                customItemSchema.action = ConvertSchemaUtil.getActionModuleSchema(itemSchema.url);
                mCachedCard.itemList.add(customItemSchema);
            }
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public int getItemNumPerPage() {
        // Falls back to 3 when the base value is zero or negative; for example, a super value of 0
        // gives 3 rows and a value of 5 gives 5.
        final int itemNumPerPage = super.getItemNumPerPage();

        return itemNumPerPage > 0 ? itemNumPerPage : DEFAULT_NEWS_NUM;
    }

    @Override
    public void bindView(SingleCard.ViewHolder data, final int position) {
        // Any other holder type is logged and ignored, and the base binding is skipped as well.
        if (!(data instanceof NewsViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(data, position);

        NewsViewHolder holder = (NewsViewHolder) data;

        // A new adapter is set on each bind, so the rows are rebuilt from the current
        // mShowPosition.
        holder.containerView.setAdapter(new NewsItemAdapter());
        holder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Turns the tapped row into an absolute item index; with mShowPosition 3, tapping
                // row 1 opens item 4.
                index += mShowPosition;

                if (mCard != null && mCard.itemList != null) {
                    CustomCardItemSchema itemSchema = mCard.itemList.get(index);

                    if (itemSchema.action != null) {
                        itemSchema.action.sendIntent(mContext);
                    }

                    // position is the card's own position and index is the absolute item index.
                    recordEvent("card_item_clicked", position, index, itemSchema.title);
                }
            }
        });

    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View root) {
        return new NewsViewHolder(root);
    }


    @Override
    public int getLayoutId() {
        return R.layout.global_news_card;
    }

    private class NewsItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // Always the page size, not the list size, so every row index plus mShowPosition has
            // to be inside the item list.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int index, View convertView) {
            // Keeps the row's place on the page before shifting; the padding rule below uses it.
            final int position = index;
            index += mShowPosition;

            NewsItemViewHolder holder;

            // Recycled row views keep their holder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.global_news_card_item, null);
                holder = new NewsItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsItemViewHolder) convertView.getTag();
            }

            bindNewsView(holder, index, position);

            return convertView;
        }

        private void bindNewsView(NewsItemViewHolder holder, int index, int position) {
            NewsItemExtraSchema extra;
            CustomCardItemSchema item = mCard.itemList.get(index);

            // Only the extras list is checked against its bounds here; when the index is past its
            // end, the row still shows its title but no image is loaded.
            if (index < mItemExtras.size()) {
                extra = (NewsItemExtraSchema) mItemExtras.get(index);

                if (extra.images != null && extra.images.length != 0) {
                    // Loads the URL with a loading placeholder and a failure placeholder.
                    holder.imageView.setImageUrl(extra.images[0], R.drawable.loading, R.drawable.load_fail);
                } else {
                    Logger.e(TAG, "bindNewsView() extra.images is empty!");
                }
            } else {
                Logger.w(TAG, "bindNewsView() wrong extra data");
            }

            holder.primaryTextView.setText(item.title);

            int primaryMargin = mContext.getResources().getDimensionPixelSize(R.dimen.global_news_card_item_margin);
            int paddingHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.card_left_right_margin);
            holder.rootView.setBackgroundResource(R.drawable.list_without_divider_bg);
            // 仅第一项有顶部间距
            holder.rootView.setPadding(paddingHorizontal, (position <= 0)? primaryMargin : 0, paddingHorizontal, primaryMargin);
        }

        private class NewsItemViewHolder {

            public View rootView;

            public OnlineImageView imageView;

            public TextView primaryTextView;

            public NewsItemViewHolder(View root) {
                rootView = root.findViewById(R.id.root);
                primaryTextView = (TextView) root.findViewById(R.id.primary);
                // The image id comes from the miuix library's resources, not from the app's own R.
                imageView = (OnlineImageView) root.findViewById(miuix.appcompat.R.id.image);
            }
        }
    }

    /**
     * containerView hosts the news rows that bindView fills in.
     */
    private class NewsViewHolder extends CustomViewHolder {

        public OnlineImageView bannerView;

        public TextView hoverTextView;

        public DynamicLinearLayout containerView;

        public NewsViewHolder(View root) {
            super(root);
            bannerView = (OnlineImageView) root.findViewById(R.id.banner);
            hoverTextView = (TextView) root.findViewById(R.id.hover);
            containerView = (DynamicLinearLayout) root.findViewById(R.id.container);
        }
    }

    private class NewsItemExtraSchema extends CustomItemExtraSchema {
        public String[] images;

        public String[] banners;
    }
}
