/*
 * Shows a custom card (id 38, passed to the superclass) made of the card title plus one image and
 * one caption, both taken from the first operation item. prepareExtraData decodes the card's extra
 * JSON into a GlobalCustomCardExtraSchema and a typed list of OperationModel, and bindView later
 * reads that list, so it must run first. Tapping the image or the caption opens the item's
 * contentUrl as a web intent and records a click event.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

/**
 * @描述 定制卡ID:38 使用模版A 仅展示一个图片和描述文字
 */
public class GlobalOperationStyleASingleCard extends CustomSingleCard {

    private static final String TAG = "Cal:D:GlobalOperationStyleASingleCard";

    public GlobalOperationStyleASingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 38, containerType, date, adapter);
    }

    @Override
    public boolean needDisplay() {
        // An extra that yields no items still counts as displayable; bindView then returns before
        // setting the title, image or caption.
        return mCard != null && mCard.extra != null;
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra != null) {
            // The cast holds because getCardExtraSchemaClass returns GlobalCustomCardExtraSchema.
            GlobalCustomCardExtraSchema schema = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (schema != null && schema.items != null) {
                // Round-trips items through JSON so Gson rebuilds them as OperationModel objects,
                // filled from keys named imageUrl, title and contentUrl. When items is null the
                // list keeps its previous value.
                mOperationList = new Gson().fromJson(new Gson().toJson(schema.items), OperationModel.getListType());
            }
            mCachedCardExtra = schema;
        }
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
        if (mOperationList == null || mOperationList.size() == 0) {
            Logger.w(TAG, "bindView(): mOperationList is null or have no data!");
            return;
        }
        // Only the first item is shown, and any further items are ignored.
        OperationModel operationModel = mOperationList.get(0);
        OperationViewHolder operationViewHolder = (OperationViewHolder) holder;
        operationViewHolder.titleView.setText(mCard.title);
        operationViewHolder.imageView.setImageUrl(operationModel.imageUrl, R.drawable.loading, R.drawable.load_fail);
        operationViewHolder.descriptionView.setText(operationModel.title);

        // One listener serves both views, so a tap on either opens the same URL and logs the same
        // event.
        View.OnClickListener listener = new ClickListener(position, operationModel.contentUrl);
        operationViewHolder.imageView.setOnClickListener(listener);
        operationViewHolder.descriptionView.setOnClickListener(listener);
    }

    private class ClickListener implements View.OnClickListener {

        private int position;
        private String url;

        private ClickListener(int position, String url) {
            this.position = position;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // A null or empty URL makes the tap do nothing: no page opens and no event is
            // recorded.
            if (TextUtils.isEmpty(url)) {
                Logger.w(TAG, "onClick(): url is null!");
                return;
            }
            Intent intent = Utils.getWebIntent(mContext, url);
            mContext.startActivity(intent);
            // The click is reported for the whole card, with -1 and null where an item index and
            // title would go.
            recordEvent("card_clicked", position, -1, null);
        }
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new OperationViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_operation_style_a_card;
    }

    private class OperationViewHolder extends CustomViewHolder {

        private OnlineImageView imageView;
        private TextView descriptionView;

        private OperationViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.banner);
            descriptionView = view.findViewById(R.id.description);
        }
    }

    private static class OperationModel {
        private String imageUrl;
        private String title;
        private String contentUrl;

        private static Type getListType() {
            // The anonymous TypeToken subclass keeps the generic List<OperationModel> type at
            // runtime, so fromJson can build typed elements.
            return new TypeToken<List<OperationModel>>() {
            }.getType();
        }
    }
}
