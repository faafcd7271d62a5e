/*
 * Shows a row of image items taken from mCard.itemList, each with a title, an image and a
 * description. The card is displayed only when the list holds at least one full page of items. The
 * adapter supplies one page of views offset by mShowPosition, and the click listener adds the same
 * offset to find the clicked item, send its action and record an event.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class GlobalSmallImageSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalSmallImageSingleCard";
    /**
     * Fallback used when the superclass reports zero or a negative page size.
     */
    private final static int DEFAULT_ITEM_NUM_PER_PAGE = 3;

    public GlobalSmallImageSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter parent) {
        super(context, 43, containerType, desiredDay, parent);
    }

    @Override
    public boolean needDisplay() {
        // With the default page size of 3, a list of 2 items hides the card.
        return mCard != null && mCard.itemList != null && mCard.itemList.size() >= getItemNumPerPage();
    }

    @Override
    public int getItemNumPerPage() {
        int num = super.getItemNumPerPage();
        if(num <= 0) {
            return DEFAULT_ITEM_NUM_PER_PAGE;
        }
        return num;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_small_image_card;
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View rootView) {
        return new SmallImageViewHolder(rootView);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int pos) {
        if (!(holder instanceof SmallImageViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(holder, pos);

        SmallImageViewHolder h = (SmallImageViewHolder) holder;
        // A fresh adapter is built on each bind, so its views use the current mShowPosition.
        HistoryItemAdapter itemsAdapter = new HistoryItemAdapter();
        h.itemList.setAdapter(itemsAdapter);
        h.itemList.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Converts the position within the row into an index in the full list. For
                // example, with mShowPosition 3 a tap on position 1 selects item 4.
                int itemPos = position + mShowPosition;

                CustomCardItemSchema item = mCard.itemList.get(itemPos);
                // Items without an action still record the click event below.
                if (item.action != null) {
                    item.action.sendIntent(mContext);
                }

                recordEvent("card_item_clicked", pos, itemPos, item.title);
            }
        });
    }

    @Override
    public Class<? extends CustomItemExtraSchema> getItemExtraSchemaClass() {
        return GlobalSmallImageSingleCard.ItemExtraSchema.class;
    }

    private class SmallImageViewHolder extends CustomViewHolder {
        public DynamicLinearLayout itemList;

        public SmallImageViewHolder(View view) {
            super(view);
            this.itemList = (DynamicLinearLayout) view.findViewById(R.id.item_list);
        }
    }

    private class HistoryItemAdapter extends DynamicLinearLayoutAdapter {
        @Override
        public int getCount() {
            // The count is the page size, not the list size, so the row always asks for a full
            // page.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int position, View convertView) {
            int itemPos = position + mShowPosition;

            ImageItemViewHolder h;
            View view;

            // A new view stores its holder as a tag, so later reuse skips the findViewById
            // lookups.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.history_card_item_layout, null);
                h = new ImageItemViewHolder(view);

                view.setTag(h);
            } else {
                view = convertView;
                h = (ImageItemViewHolder) convertView.getTag();
            }

            // Positions past the end of the list are returned without binding, so they keep their
            // earlier content or stay empty.
            if (itemPos < mCard.itemList.size()) {
                FolmeUtils.setFolmeRectangle(h.rootView);

                CustomCardItemSchema item = mCard.itemList.get(itemPos);
                ItemExtraSchema itemExtra = (ItemExtraSchema) mItemExtras.get(itemPos);

                h.titleView.setText(item.title);
                h.imageView.setImageUrl(item.image, R.drawable.loading, R.drawable.load_fail);
                h.imageView.setClipToOutline(true);
                UiUtils.bindTextView(h.dateView, item.description);
            }

            return view;
        }
    }

    private class ImageItemViewHolder {
        public View rootView;
        public OnlineImageView imageView;
        public TextView titleView;
        public TextView dateView;

        public ImageItemViewHolder(View root) {
            this.rootView = root.findViewById(R.id.root);
            this.imageView = (OnlineImageView) root.findViewById(miuix.appcompat.R.id.image);
            this.titleView = (TextView) root.findViewById(miuix.nest.R.id.title);
            this.dateView = (TextView) root.findViewById(R.id.date);
        }
    }

    /**
     * This type is returned by getItemExtraSchemaClass, and getView casts per-item extras to it.
     * It adds a date string to each item's extras.
     */
    private class ItemExtraSchema extends CustomItemExtraSchema {
        public String date;
    }
}
