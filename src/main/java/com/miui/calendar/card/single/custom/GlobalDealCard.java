/*
 * Shows a card of deal items with an image and a title, built from the cached card's extra JSON.
 * prepareExtraData parses the extra into a GlobalCustomCardExtraSchema and stores it as
 * mCachedCardExtra. It then converts its items into DealModel objects and rebuilds
 * mCachedCard.itemList from them. bindView attaches a HistoryItemAdapter that draws one page of
 * mCard.itemList starting at mShowPosition. It also attaches a click listener that resolves the
 * same offset to send that item's action and record the click.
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

public class GlobalDealCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalDealCard";

    /**
     * Fallback page size, used when the parent reports a page size of zero or less.
     */
    private static final int DEFAULT_ITEM_NUM_PER_PAGE = 3;

    /**
     * Parsed deals, used here only to rebuild the item list; the adapter reads mCard.itemList
     * instead.
     */
    private List<DealModel> dealList;

    public GlobalDealCard(Context context, Card.ContainerType type, Calendar today, BaseAdapter adapter) {
        super(context, 29, type, today, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Unlike the news card, this check does not require the extra: it needs mCard and its item
        // list, a full page of items and a non-lite device. For example, 2 items with 3 per page
        // hide the card and log a warning.
        boolean validCachedCard = mCard != null && mCard.itemList != null;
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
            // The cast holds only while getCardExtraSchemaClass returns
            // GlobalCustomCardExtraSchema.
            GlobalCustomCardExtraSchema extraSchema = (GlobalCustomCardExtraSchema) new Gson().fromJson(
                    mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (extraSchema != null && extraSchema.items != null) {
                // Items are written back to JSON and read as DealModel objects, so Gson maps their
                // title, image and url keys.
                dealList = new Gson().fromJson(new Gson().toJson(extraSchema.items), DealModel.getListType());
                setCustomCardItemList(dealList);
            }
            // The freshly parsed schema replaces the cached extra; if Gson returned null, the
            // changeData step below is skipped.
            mCachedCardExtra = extraSchema;
        }
        if (mCachedCardExtra != null) {
            mCachedCardExtra.changeData = 1;
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    /**
     * Rebuilds the cached item list with one entry per deal, in order, turning each url into an
     * action. A null list keeps the current item list.
     */
    private void setCustomCardItemList(List<DealModel> dealList) {
        if (dealList != null) {
            mCachedCard.itemList = new ArrayList<>(dealList.size());
            CustomCardItemSchema itemSchema;
            for (DealModel model: dealList) {
                itemSchema = new CustomCardItemSchema();
                itemSchema.title = model.title;
                itemSchema.image = model.image;
                itemSchema.action = ConvertSchemaUtil.getActionModuleSchema(model.url);
                mCachedCard.itemList.add(itemSchema);
            }
        }
    }

    @Override
    public int getItemNumPerPage() {
        // Example: a parent value of 0 gives 3 items per page, while 4 stays 4.
        int num = super.getItemNumPerPage();
        if (num <= 0) {
            num = DEFAULT_ITEM_NUM_PER_PAGE;
        }
        return num;
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {
        // A holder built for another layout is rejected before the parent binds it.
        if (!(holder instanceof HistoryViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        HistoryItemAdapter historyItemAdapter = new HistoryItemAdapter();
        historyViewHolder.itemList.setAdapter(historyItemAdapter);
        historyViewHolder.itemList.setOnItemClickListener(
            new DynamicLinearLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // index is relative to the visible page; with mShowPosition 3, index 0 selects
                    // item 3 for both the action and the logged event.
                    int realPos = index + mShowPosition;
                    CustomCardItemSchema itemSchema = mCard.itemList.get(realPos);
                    if (itemSchema.action != null) {
                        itemSchema.action.sendIntent(mContext);
                    }
                    recordEvent("card_item_clicked", position, realPos, itemSchema.title);
            }
        });
	}

    /**
     * Sets the row background and resets vertical padding to zero on top and the normal_margin
     * dimension at the bottom, keeping the current left and right padding.
     */
    private void setListItemBg(View view, int resId) {
        view.setBackgroundResource(resId);
        int bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.normal_margin);
        view.setPadding(
            view.getPaddingLeft(), 0, view.getPaddingRight(), bottomPadding);
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View v) {
        return new HistoryViewHolder(v);
    }

	@Override
	public int getLayoutId() {
    	return R.layout.global_deal_card;
	}

    private class HistoryViewHolder extends CustomViewHolder {

        public DynamicLinearLayout itemList;

        public HistoryViewHolder(View v) {
            super(v);
            itemList = (DynamicLinearLayout) v.findViewById(R.id.item_list);
        }
    }

    /**
     * Holder for one row view, stored as the view's tag so that reused rows skip the view lookups.
     */
    private class HistoryItemViewHolder {
        public View rootView;
        public TextView titleView;
        public TextView dateView;
        public OnlineImageView imageView;

        public HistoryItemViewHolder(View itemView) {
            rootView = itemView.findViewById(R.id.root);
            imageView = (OnlineImageView) itemView.findViewById(miuix.appcompat.R.id.image);
            titleView = (TextView) itemView.findViewById(miuix.nest.R.id.title);
            dateView = (TextView) itemView.findViewById(R.id.date);
        }
    }

    /**
     * Gson fills these private fields by reflection from the JSON keys title, image and url.
     */
    private static class DealModel {
        private String title;
        private String image;
        private String url;

        public static Type getListType() {
            TypeToken<List<DealModel>> type = new TypeToken<List<DealModel>>() {};
            return type.getType();
        }
    }

    private class HistoryItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // A full page is drawn each time, relying on needDisplay to guarantee enough items.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int position, View convertView) {
            // Page-relative row plus the page start gives the index into mCard.itemList.
            final int realPos = position + mShowPosition;
            HistoryItemViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.history_card_item_layout, null);
                holder = new HistoryItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HistoryItemViewHolder)convertView.getTag();
            }

            // Rows past the end of the item list are returned without being bound or restyled.
            if (realPos < mCard.itemList.size()) {
                setListItemBg(holder.rootView, R.drawable.list_without_divider_bg);
                CustomCardItemSchema itemSchema = mCard.itemList.get(realPos);
                holder.titleView.setText(itemSchema.title);
                holder.imageView.setImageUrl(itemSchema.image, R.drawable.loading, R.drawable.load_fail);
            }
            return convertView;
        }
    }
}
