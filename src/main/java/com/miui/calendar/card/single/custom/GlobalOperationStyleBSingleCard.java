/*
 * Shows a custom card (id 39) with a banner and up to two rows below it, all built from operation
 * items sorted by itemsequence. prepareExtraData decodes the extra JSON into a typed list and
 * sorts it once. bindView and the inner OperationItemAdapter then share that list by index: item 0
 * feeds the banner and its hover text, and items 1 and 2 feed the rows. Every row position is
 * therefore shifted by one when it touches the list, both when drawing and when handling taps.
 * Taps open the item's contentUrl and record a card_item_clicked event with the list index and
 * title.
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
import com.miui.calendar.util.UiUtils;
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
 * @描述 图片+文字
 * 定制卡ID : 39 需要按照itemsequence排序
 */
public class GlobalOperationStyleBSingleCard extends CustomSingleCard {

    private static final String TAG = "Cal:D:GlobalOperationStyleBSingleCard";

    public GlobalOperationStyleBSingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 39, containerType, date, adapter);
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
                // Converts items to typed OperationModel objects by serializing them and parsing
                // the result with the list type.
                mOperationList = new Gson().fromJson(new Gson().toJson(schema.items), OperationModel.getListType());
                // Sorting right after decoding is what makes index 0 the banner. If items is null,
                // neither step runs and the list keeps its prior value.
                sorOperationList();
            }
            mCachedCardExtra = schema;
        }
    }

    private void sorOperationList() {
        Collections.sort(mOperationList, new Comparator<OperationModel>() {
            @Override
            public int compare(OperationModel c1, OperationModel c2) {
                // Uses explicit branches rather than subtraction, so extreme itemsequence values
                // cannot overflow. For example, sequences 3, 1, 2 sort to 1, 2, 3, and because
                // Collections.sort is stable, equal sequences keep their JSON order.
                return c1.itemsequence < c2.itemsequence ? -1 : (c1.itemsequence > c2.itemsequence ? 1 : 0);
            }
        });
    }


    private List<OperationModel> mOperationList;

    @Override
    protected Class<? extends CustomSingleCard.CustomCardExtraSchema> getCardExtraSchemaClass() {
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

        // The title is set before the empty check, so a card with no items still shows its
        // heading.
        operationViewHolder.titleView.setText(mCard.title);
        // After sorting, item 0 is the banner and items 1 and 2 fill up to two rows below.
        if (mOperationList == null || mOperationList.isEmpty()) {
            Logger.w(TAG, "bindView(): operation list is empty!");
            return;
        }
        OperationModel operationModel = mOperationList.get(0);
        operationViewHolder.bannerView.setImageUrl(operationModel.imageUrl, R.drawable.loading, R.drawable.load_fail);
        UiUtils.bindTextView(operationViewHolder.hoverTextView, operationModel.title);
        // A new adapter is attached on every bind. It reads mOperationList directly at draw time
        // instead of holding a copy.
        operationViewHolder.containerView.setAdapter(new OperationItemAdapter());
        // The listener captures this bind's item 0 and position. The event is recorded even when
        // the URL is empty, with index 0 and the banner title.
        operationViewHolder.bannerView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              if (!TextUtils.isEmpty(operationModel.contentUrl)) {
                                  Intent intent = Utils.getWebIntent(mContext, operationModel.contentUrl);
                                  mContext.startActivity(intent);
                              } else {
                                  Logger.w(TAG, "contentUrl is null !!!");
                              }
                              recordEvent("card_item_clicked", position, 0, operationModel.title);
                          }
                      }
        );
        operationViewHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                // Adding 1 maps row 0 to list item 1 and row 1 to item 2, matching getView. The
                // list is read at tap time, not captured at bind time.
                if (!TextUtils.isEmpty(mOperationList.get(adapterPosition + 1).contentUrl)) {
                    Intent intent = Utils.getWebIntent(mContext, mOperationList.get(adapterPosition + 1).contentUrl);
                    mContext.startActivity(intent);
                } else {
                    Logger.w(TAG, "contentUrl is null !!!");
                }
                recordEvent("card_item_clicked", position, adapterPosition + 1, mOperationList.get(adapterPosition + 1).title);
            }
        });
    }


    @Override
    public ViewHolder createViewHolder(View v) {
        return new OperationViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_operation_style_b_card;
    }

    private class OperationViewHolder extends CustomViewHolder {

        private OnlineImageView bannerView;
        private TextView hoverTextView;
        private DynamicLinearLayout containerView;

        private OperationViewHolder(View view) {
            super(view);
            bannerView = view.findViewById(R.id.banner);
            hoverTextView = view.findViewById(R.id.hover);
            containerView = view.findViewById(R.id.container);
        }
    }


    private class OperationItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public View getView(int position, View convertView) {
            OperationItemViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.global_operation_card_item, null);
                holder = new OperationItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (OperationItemViewHolder) convertView.getTag();
            }
            // 第一条数据用于横幅，列表从第二条开始取
            OperationModel operationModel = mOperationList.get(position + 1);

            holder.imageView.setImageUrl(operationModel.imageUrl, R.drawable.loading, R.drawable.load_fail);
            holder.primaryTextView.setText(operationModel.title);
            int bottomPadding = mContext.getResources().getDimensionPixelSize(R.dimen.global_news_card_item_margin);
            int sidePadding = mContext.getResources().getDimensionPixelSize(R.dimen.card_left_right_margin);
            // The background is set before the padding because a background drawable that has
            // padding would otherwise overwrite the values set below.
            holder.rootView.setBackgroundResource(R.drawable.list_without_divider_bg);
            // Only the first row gets top padding, equal to its bottom padding. With two rows, the
            // tops are bottomPadding and 0, so one gap separates the rows.
            int topPadding = position > 0 ? 0 : bottomPadding;
            holder.rootView.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);
            return convertView;
        }

        /**
         * For example, 1 item gives 0 rows, 2 items give 1 row, and 5 items give 2 rows. An empty
         * list would give -1, but bindView returns before attaching the adapter in that case.
         */
        @Override
        public int getCount() {
            // At most two rows, limited by the items left after the banner item 0.
            return Math.min(2, mOperationList.size() - 1);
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
         * Used only as the sort key. An item whose JSON lacks it keeps the default 0 and sorts
         * before positive sequences.
         */
        private int itemsequence;

        private static Type getListType() {
            return new TypeToken<List<OperationModel>>() {
            }.getType();
        }
    }
}
