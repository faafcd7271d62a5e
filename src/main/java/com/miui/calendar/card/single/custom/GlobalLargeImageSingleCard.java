/*
 * Shows one item from mCard.itemList at a time, as an online image with a description underneath.
 * The item is chosen by mShowPosition, which is inherited, and getItemNumPerPage returns 1.
 * Tapping the content sends the item's action, if it has one, and records a click event.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class GlobalLargeImageSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalLargeImageSingleCard";

    public GlobalLargeImageSingleCard(Context context, Card.ContainerType containerType,
                                      Calendar desiredDay, BaseAdapter adapter) {
        super(context, 42, containerType, desiredDay, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Displayed only when the item list exists and has at least one entry.
        return mCard != null && mCard.itemList != null && mCard.itemList.size() > 0;
    }

    @Override
    public void bindView(ViewHolder vh, int position) {
        if (!(vh instanceof LargeImageViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(vh, position);

        LargeImageViewHolder holder = (LargeImageViewHolder) vh;

        // mShowPosition, inherited from the superclass, picks which item this bind shows.
        CustomCardItemSchema schema = mCard.itemList.get(mShowPosition);
        // The loading drawable is shown while the image downloads, and load_fail is shown if it
        // fails.
        holder.imageView.setImageUrl(schema.image, R.drawable.loading, R.drawable.load_fail);
        holder.imageView.setClipToOutline(true);
        UiUtils.bindTextView(holder.descriptionView, schema.description);

        // The pressed state scales the content from 1.0 down to 0.98.
        FolmeUtils.setFolmeWithScale(holder.contentView, 0.98f, 1.0f);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mShowPosition again when the click happens, so the tap acts on the item
                // shown at that moment. The bounds check covers a list that has shrunk since
                // binding. An item with no action only records the event.
                if (mShowPosition < mCard.itemList.size()) {
                    CustomCardItemSchema schema = mCard.itemList.get(mShowPosition);
                    if (schema.action != null) {
                        schema.action.sendIntent(mContext);
                    }

                    recordEvent("card_item_clicked", position, mShowPosition, null);
                }
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(View contentView) {
        return new LargeImageViewHolder(contentView);
    }

    @Override
    public int getItemNumPerPage() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_large_image_card;
    }

    private class LargeImageViewHolder extends CustomViewHolder {
        public View contentView;
        public OnlineImageView imageView;
        public TextView descriptionView;

        public LargeImageViewHolder(View view) {
            super(view);
            // The content and image views are found by ids from miuix.appcompat.R.
            contentView = view.findViewById(miuix.appcompat.R.id.content);
            imageView = (OnlineImageView) view.findViewById(miuix.appcompat.R.id.image);
            descriptionView = view.findViewById(R.id.description);
        }
    }
}
