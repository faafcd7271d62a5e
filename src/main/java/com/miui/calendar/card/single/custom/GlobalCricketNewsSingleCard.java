/*
 * Shows a card of news items, each with an image and a title, taken from the cached card's extra
 * JSON. prepareExtraData parses the extra into a GlobalCustomCardExtraSchema, turns its items into
 * NewsModel objects kept in newsList, and rebuilds mCachedCard.itemList from them so that each
 * item carries an action. needDisplay decides from mCard whether a full page of items exists.
 * bindView attaches a NewsItemAdapter that draws one page from newsList starting at mShowPosition.
 * Its click listener resolves the same offset against mCard.itemList, so both lists are expected
 * to line up by index.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.res.Resources;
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

public class GlobalCricketNewsSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:NewsSingleCard";

    /**
     * Written into mCachedCardExtra.changeData on every prepareExtraData call that finds a cached
     * extra.
     */
    private static final int CHANGEMORE = 3;
    /**
     * Fallback page size, used when the parent reports a page size of zero or less.
     */
    private static final int DEFAULT_NEWS_NUM = 3;

    /**
     * Parsed news entries, filled by prepareExtraData and read by the item adapter by absolute
     * position.
     */
    private List<NewsModel> newsList;

	public GlobalCricketNewsSingleCard(Context context, Card.ContainerType type, Calendar today,
                                       BaseAdapter adapter) {
		super(context, 30, type, today, adapter);
	}

    @Override
    public boolean needDisplay() {
        // The card shows only when mCard, its extra and its item list exist, the list holds at
        // least one full page, and the device is not a MIUI lite device. Example: with 3 items per
        // page, a list of 2 logs a warning and hides the card.
        boolean validCachedCard = mCard != null && mCard.extra != null && mCard.itemList != null;
        boolean displayFlag = true;
        if (validCachedCard && !(mCard.itemList.size() >= getItemNumPerPage())) {
            displayFlag = false;
            Logger.w(TAG, "needDisplay(): The item list is invalid!, " +
                    "item size is " + mCard.itemList.size());
        }
        return validCachedCard && displayFlag && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra != null) {
                // The extra is turned into a string and parsed again as the class from
                // getCardExtraSchemaClass, so the cast holds only while that method returns
                // GlobalCustomCardExtraSchema.
                GlobalCustomCardExtraSchema extraSchema = (GlobalCustomCardExtraSchema) new Gson().fromJson(
                        mCachedCard.extra.toString(), getCardExtraSchemaClass());
                if (extraSchema != null && extraSchema.items != null) {
                    // Items are written back to JSON and read as a NewsModel list, so Gson maps
                    // each item's title, image and url keys onto NewsModel's private fields.
                    newsList = new Gson().fromJson(new Gson().toJson(extraSchema.items), NewsModel.getListType());
                    setCustomCardItemList(newsList);
                } else {
                    Logger.w(TAG, "bindData(): no Cricket news !");
                }
        }
        // Runs whether or not the extra was parsed, and does nothing when there is no cached
        // extra.
        if (mCachedCardExtra != null) {
            mCachedCardExtra.changeData = CHANGEMORE;
        }
    }

    /**
     * Replaces the cached item list with one CustomCardItemSchema per news entry, in the same
     * order, converting each url into an action. A null list leaves the existing item list
     * untouched.
     */
    private void setCustomCardItemList(List<NewsModel> newsList) {
        if (newsList != null) {
            mCachedCard.itemList = new ArrayList<>(newsList.size());
            CustomCardItemSchema itemSchema;
            for (NewsModel model: newsList) {
                itemSchema = new CustomCardItemSchema();
                itemSchema.title = model.title;
                itemSchema.image = model.image;
                itemSchema.action = ConvertSchemaUtil.getActionModuleSchema(model.url);
                mCachedCard.itemList.add(itemSchema);
            }
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public int getItemNumPerPage() {
        // Example: a parent value of 0 gives 3 items per page, while 5 stays 5.
        int num = super.getItemNumPerPage();
        if (num <= 0) {
            num = DEFAULT_NEWS_NUM;
        }
        return num;
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {
		// A holder built for another layout is rejected before the parent binds it.
		if (!(holder instanceof NewsViewHolder)) {
			Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        NewsViewHolder newsViewHolder = ((NewsViewHolder)holder);
        // A fresh adapter is attached on every bind, so it reads the current mShowPosition and
        // newsList.
        newsViewHolder.containerView.setAdapter(new NewsItemAdapter());
        newsViewHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // index counts from the top of the visible page, and adding mShowPosition gives
                // the absolute item. For example, mShowPosition 3 and index 1 select item 4, which
                // is both launched and logged with the card's position.
                int realPos = mShowPosition + index;
                CustomCardItemSchema itemSchema = mCard.itemList.get(realPos);
                if (itemSchema.action != null) {
                    itemSchema.action.sendIntent(mContext);
                }
                recordEvent("card_item_clicked", position, realPos, itemSchema.title);
            }
        });
	}

    @Override
    public SingleCard.ViewHolder createViewHolder(View v) {
        return new NewsViewHolder(v);
    }

	@Override
	public int getLayoutId() {
    	return R.layout.global_cricket_news_card;
	}

    private class NewsViewHolder extends CustomViewHolder {
        public OnlineImageView bannerView;
        public TextView hoverTextView;
        public DynamicLinearLayout containerView;

        public NewsViewHolder(View v) {
            super(v);
            bannerView = (OnlineImageView) v.findViewById(R.id.banner);
            hoverTextView = (TextView) v.findViewById(R.id.hover);
            containerView =  (DynamicLinearLayout) v.findViewById(R.id.container);
        }
    }

    /**
     * Gson fills these private fields by reflection from the JSON keys title, image and url.
     */
    private static class NewsModel {
        private String title;
        private String image;
        private String url;

        public static Type getListType() {
            // The anonymous TypeToken subclass keeps the generic List<NewsModel> type, which Gson
            // needs in order to build NewsModel elements rather than maps.
            TypeToken<List<NewsModel>> type = new TypeToken<List<NewsModel>>() {};
            return type.getType();
        }
    }

    private class NewsItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // A full page is drawn each time, relying on needDisplay having checked that the item
            // list holds at least this many entries.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int position, View convertView) {
            // Page-relative row plus the page start; for example, row 2 with mShowPosition 3 reads
            // entry 5.
            final int realPos = position + mShowPosition;
            NewsItemViewHolder holder;
            // A view passed in is reused with its tagged holder; a new row is inflated only when
            // none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.global_news_card_item, null);
                holder = new NewsItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NewsItemViewHolder)convertView.getTag();
            }

            // The row is checked against newsList. An out-of-range row keeps whatever image and
            // text its view already had and only logs a warning.
            if (newsList != null && realPos < newsList.size()) {
                NewsModel newsModel = newsList.get(realPos);

                holder.imageView.setImageUrl(newsModel.image, R.drawable.loading,
                        R.drawable.load_fail);
                holder.primaryTextView.setText(newsModel.title);
            } else {
                Logger.w(TAG, "bindNewsView() wrong newsList size");
            }

            Resources resources = mContext.getResources();
            int topMargin = resources.getDimensionPixelSize(R.dimen.card_normal_margin);
            int normalMargin = resources.getDimensionPixelSize(R.dimen.card_left_right_margin);
            holder.rootView.setBackgroundResource(R.drawable.list_without_divider_bg);
            // Only the first row gets top padding. Every row gets the same side padding and a
            // bottom padding equal to that top margin, so rows stay one margin apart.
            int offset = position > 0 ? 0 : topMargin;
            holder.rootView.setPadding(normalMargin, offset, normalMargin, topMargin);

            return convertView;
        }

        private class NewsItemViewHolder {
            public View rootView;
            public TextView primaryTextView;
            public OnlineImageView imageView;

            public NewsItemViewHolder(View newsItem) {
                rootView = newsItem.findViewById(R.id.root);
                primaryTextView = (TextView) newsItem.findViewById(R.id.primary);
                imageView = (OnlineImageView) newsItem.findViewById(miuix.appcompat.R.id.image);
            }
        }
    }

}
