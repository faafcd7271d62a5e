/*
 * Shows a custom card (id 40) as three rows, each an image and a title from operation items sorted
 * by itemsequence. prepareExtraData decodes and sorts the items once. bindView sets the card title
 * and attaches OperationItemAdapter, which draws rows from that shared list starting at the
 * inherited offset mShowPosition. Taps are handled in bindView, which indexes the list by row
 * position alone and records a card_item_clicked event numbered from 1.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @描述 展示三条数据 定制卡id：40
 */
public class GlobalOperationStyleCSingleCard extends CustomSingleCard {

    private static final String TAG = "Cal:D:GlobalOperationStyleCSingleCard";


    public GlobalOperationStyleCSingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 40, containerType, date, adapter);
    }

    @Override
    public boolean needDisplay() {
        return mCard != null && mCard.extra != null;
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra != null) {
            GlobalCustomCardExtraSchema schema = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (schema != null && schema.items != null) {
                // Serializes items and parses them back with the list type, so Gson yields
                // OperationModel objects. A null items value leaves the list as it was.
                mOperationList = new Gson().fromJson(new Gson().toJson(schema.items), OperationModel.getListType());
                // Ties keep their JSON order because Collections.sort is stable.
                sorOperationList();
            }
            mCachedCardExtra = schema;
        }
    }

    private void sorOperationList() {
        Collections.sort(mOperationList, new Comparator<OperationModel>() {
            @Override
            public int compare(OperationModel c1, OperationModel c2) {
                // Explicit comparisons avoid the overflow that subtracting extreme sequence values
                // could cause.
                return c1.itemsequence < c2.itemsequence ? -1 : (c1.itemsequence > c2.itemsequence ? 1 : 0);
            }
        });
    }

    private List<OperationModel> mOperationList;

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        if (!(holder instanceof OperationViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
        operationViewHolder.titleView.setText(mCard.title);
        operationViewHolder.containerView.setAdapter(new OperationItemAdapter());

        operationViewHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // Guards a tap on a row with no backing item, for example row 2 when only two
                // items exist. The list index here is adapterPosition itself, without the
                // mShowPosition offset applied in getView.
                if (mOperationList == null || adapterPosition >= mOperationList.size()) {
                    return;
                }
                OperationModel operationModel = mOperationList.get(adapterPosition);
                if (!TextUtils.isEmpty(operationModel.contentUrl)) {
                    Intent intent = Utils.getWebIntent(mContext, operationModel.contentUrl);
                    mContext.startActivity(intent);
                } else {
                    Logger.w(TAG, "contentUrl is null !!!");
                }
                // The reported index is one-based, so the first row is logged as 1.
                recordEvent("card_item_clicked", position, adapterPosition + 1, operationModel.title);
            }
        });
    }

    /**
     * Runs the padding call after setBackgroundResource so padding carried by the drawable cannot
     * overwrite it. It keeps the current left and right padding, sets the top to 0 and sets the
     * bottom to normal_margin.
     */
    private void setListItemBg(View itemView, int bgResId) {
        itemView.setBackgroundResource(bgResId);
        itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(),
                mContext.getResources().getDimensionPixelSize(R.dimen.normal_margin));
    }


    @Override
    public ViewHolder createViewHolder(View v) {
        return new OperationViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_operation_style_c_card;
    }

    private class OperationViewHolder extends CustomViewHolder {
        private DynamicLinearLayout containerView;

        private OperationViewHolder(View view) {
            super(view);
            containerView = view.findViewById(R.id.container);
        }
    }


    private class OperationItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // Always three rows, whatever the list size. Rows without an item are still created,
            // but getView leaves them unbound.
            return 3;
        }

        @Override
        public View getView(int position, View convertView) {
            OperationItemViewHolder holder;
            // Shifts the row index before any list access, so row 0 shows item mShowPosition. For
            // example, an offset of 3 shows items 3, 4 and 5.
            position += mShowPosition;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.global_operation_card_item, null);
                holder = new OperationItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OperationItemViewHolder) convertView.getTag();
            }
            // Past the end of the list, the view is returned as freshly inflated or as last bound,
            // with no new content.
            if (mOperationList == null || position >= mOperationList.size()) {
                return convertView;
            }

            OperationModel operationModel = mOperationList.get(position);
            // The background and padding are reapplied on every bind, including for recycled
            // views.
            setListItemBg(holder.rootView, R.drawable.list_without_divider_bg);

            holder.primaryTextView.setText(operationModel.title);
            holder.imageView.setImageUrl(operationModel.imageUrl, R.drawable.loading, R.drawable.load_fail);
            return convertView;
        }

        private class OperationItemViewHolder {
            public View rootView;
            public OnlineImageView imageView;
            public TextView primaryTextView;

            public OperationItemViewHolder(View itemView) {
                rootView = itemView.findViewById(R.id.root);
                primaryTextView = itemView.findViewById(R.id.primary);
                imageView = itemView.findViewById(miuix.appcompat.R.id.image);
            }
        }

    }

    private static class OperationModel {
        private String imageUrl;
        private String title;
        private String contentUrl;
        /**
         * Used only as the sort key. A missing value stays 0 and sorts ahead of positive ones.
         */
        private int itemsequence;

        private static Type getListType() {
            return new TypeToken<List<OperationModel>>() {
            }.getType();
        }
    }

}
