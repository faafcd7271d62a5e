/*
 * Shows one page of health articles, each an image with a title, parsed from the card's extra
 * JSON, and opens an article's action when it is tapped. prepareExtraData turns the parsed items
 * into CustomCardItemSchema entries on mCachedCard.itemList and sets changeData on the extra
 * schema. bindView attaches a HealthItemAdapter that renders getItemNumPerPage slots from
 * mCard.itemList, starting at mShowPosition. Slots past the list end stay blank, and clicks use
 * the same mShowPosition offset to find the tapped item.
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
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GlobalHealthSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalHealthSingleCard";
    /**
     * Fallback page size, used when the superclass reports a non-positive count.
     */
    private static final int DEFAULT_HEALTH_NUM = 3;
    private static final int CHANGE_MORE_DATA_VAL = 1;

    public GlobalHealthSingleCard(Context c, Card.ContainerType type, Calendar showDate, BaseAdapter adapter) {
        super(c, 32, type, showDate, adapter);
    }

    @Override
    public boolean needDisplay() {
        return mCard != null && mCard.extra != null && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        // mCachedCard is dereferenced without a null check, so it must be set before this runs.
        if (mCachedCard.extra != null) {
            GlobalCustomCardExtraSchema gradientCardSchema = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (gradientCardSchema != null && gradientCardSchema.items != null) {
                // Items are reserialized and reparsed as HealthModel, then converted to item
                // schemas; when items is null, itemList is left unchanged.
                setCustomCardItemList(new Gson().fromJson(new Gson().toJson(gradientCardSchema.items), HealthModel.getListType()));
            } else {
                Logger.w(TAG, "bindData(): no health news !");
            }

            mCachedCardExtra = gradientCardSchema;
        }
        // Also runs when extra was null, so an extra schema kept from an earlier parse still gets
        // changeData set.
        if (mCachedCardExtra != null) {
            mCachedCardExtra.changeData = CHANGE_MORE_DATA_VAL;
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    private void setCustomCardItemList(List<HealthModel> models) {
        // Replaces the whole list. Each entry takes the card's own id, and its action comes from
        // the model's url; bindView ignores clicks on an entry whose action is null.
        mCachedCard.itemList = new ArrayList<>(models.size());
        for (HealthModel model : models) {
            CustomCardItemSchema cardItemSchema = new CustomCardItemSchema();
            cardItemSchema.id = mCachedCard.id;
            cardItemSchema.image = model.image;
            cardItemSchema.title = model.title;
            cardItemSchema.action = ConvertSchemaUtil.getActionModuleSchema(model.url);
            mCachedCard.itemList.add(cardItemSchema);
        }
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        if (!(holder instanceof HealthViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(holder, position);

        HealthViewHolder healthHolder = (HealthViewHolder)holder;
        // A new adapter is attached on each bind.
        healthHolder.containerView.setAdapter(new HealthItemAdapter());
        healthHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int idx) {
                // The slot index is offset by the current page start: with mShowPosition 3,
                // tapping slot 1 opens item 4. Blank slots past the list end are ignored.
                int clickedPosition = mShowPosition  + idx;
                if (clickedPosition >= mCard.itemList.size()) {
                    return;
                }
                CustomCardItemSchema clickedCard = mCard.itemList.get(clickedPosition);
                if (clickedCard.action != null) {
                    clickedCard.action.sendIntent(mContext);
                    recordEvent("card_item_clicked", position, clickedPosition, clickedCard.title);
                }
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new HealthViewHolder(view);
    }

    @Override
    public int getItemNumPerPage() {
        // A non-positive value from the superclass falls back to DEFAULT_HEALTH_NUM; for example,
        // 0 becomes 3.
        int num = super.getItemNumPerPage();
        if (num <= 0) {
            num = DEFAULT_HEALTH_NUM;
        }
        return num;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_health_card;
    }

    private class HealthItemViewHolder {
        private View rootView;
        private OnlineImageView imageView;
        private TextView titleView;

        private HealthItemViewHolder(View view) {
            rootView = view.findViewById(R.id.root);
            imageView = view.findViewById(miuix.appcompat.R.id.image);
            titleView = view.findViewById(miuix.nest.R.id.title);
        }
    }

    private class HealthItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // Always a full page of slots, however many items remain; getView blanks the surplus.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int idx, View convertView) {
            int position = idx + mShowPosition;
            View view;
            HealthItemViewHolder healthItemViewHolder;
            // Reuses convertView and the holder stored in its tag, and inflates and tags a new
            // view only when none is given.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.global_health_card_item, null);
                healthItemViewHolder = new HealthItemViewHolder(view);
                view.setTag(healthItemViewHolder);
            } else {
                view = convertView;
                healthItemViewHolder = (HealthItemViewHolder)view.getTag();
            }
            if (position < mCard.itemList.size()) {
                FolmeUtils.setFolmeRectangle(healthItemViewHolder.rootView);
                CustomCardItemSchema item = mCard.itemList.get(position);
                healthItemViewHolder.titleView.setText(item.title);
                healthItemViewHolder.imageView.setVisibility(View.VISIBLE);
                healthItemViewHolder.imageView.setImageUrl(item.image, R.drawable.loading, R.drawable.load_fail);
                healthItemViewHolder.imageView.setClipToOutline(true);
            } else {
                healthItemViewHolder.titleView.setText(null);
                healthItemViewHolder.imageView.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    private class HealthViewHolder extends CustomSingleCard.CustomViewHolder {
        private OnlineImageView bannerView;
        private TextView hoverTextView;
        public DynamicLinearLayout containerView;

        private HealthViewHolder(View view) {
            super(view);

            bannerView = view.findViewById(R.id.banner);
            hoverTextView = view.findViewById(R.id.hover);
            containerView = view.findViewById(R.id.container);
        }
    }

    /**
     * Gson fills title, image and url from JSON keys with the same names.
     */
    private static class HealthModel {
        private String title;
        private String image;
        private String url;

        public static Type getListType() {
            return new TypeToken<List<HealthModel>>() {
            }.getType();
        }
    }
}
