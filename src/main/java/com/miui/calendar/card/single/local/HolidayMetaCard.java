/*
 * Renders a holiday's name/value metadata as rows, each pairing a label with its value.
 * bindCardData copies the card's params into mMetaPairs, and needDisplay shows the card only when
 * that list is non-empty. bindView hands a fresh HolidayMetaItemAdapter to a DynamicLinearLayout,
 * which asks it for one row per pair. Every label is given the width of the widest label so the
 * values line up in one column.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.LocalCardSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HolidayMetaCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:HolidayMetaCard";
    public static final String HOLIDAY_KEY_NAME = "name";
    public static final String HOLIDAY_KEY_VALUE = "value";
    private List<Map<String, String>> mMetaPairs;

    public HolidayMetaCard(Context context, Card.ContainerType containerType,
            Calendar calendar, BaseAdapter baseAdapter) {
        super(context, 11, containerType, calendar, baseAdapter);
    }

    @Override
    public void bindCardData(LocalCardSchema card) {
        super.bindCardData(card);
        // With a null card, mMetaPairs keeps the list from any earlier bind.
        if (mCard != null) {
            mMetaPairs = mCard.params;
        }
    }

    @Override
    public boolean needDisplay() {
        return (mMetaPairs != null && mMetaPairs.size() > 0);
    }

    @Override
    public void bindView(ViewHolder _holder, final int position) {
        if (!(_holder instanceof HolidayMetaViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        HolidayMetaViewHolder holder = ((HolidayMetaViewHolder) _holder);
        // A new adapter per bind also resets the cached label width, so it is measured again for
        // the current pairs.
        HolidayMetaItemAdapter adapter = new HolidayMetaItemAdapter();
        holder.mContainerView.setAdapter(adapter);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new HolidayMetaViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_meta_card;
    }

    private class HolidayMetaViewHolder extends ViewHolder {
        public DynamicLinearLayout mContainerView;

        public HolidayMetaViewHolder(View view) {
            super(view);
            mContainerView = (DynamicLinearLayout) view.findViewById(R.id.container);
        }
    }

    private class HolidayMetaItemAdapter extends DynamicLinearLayoutAdapter {
        private int mMaxLabelWidth;

        @Override
        public int getCount() {
            return mMetaPairs == null ? 0 : mMetaPairs.size();
        }

        @Override
        public View getView(int position, View convertView) {
            HolidayMetaItemViewHolder holder;
            // Rows are inflated once and keep their holder in the view tag; a recycled row reuses
            // that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.holiday_meta_item, null);
                holder = new HolidayMetaItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HolidayMetaItemViewHolder) convertView.getTag();
            }

            Map<String, String> pair = mMetaPairs.get(position);
            if (pair.containsKey(HOLIDAY_KEY_NAME)) {
                holder.title.setText(pair.get(HOLIDAY_KEY_NAME));
                // Fixing each label to the widest label's width makes every value start at the
                // same horizontal position.
                holder.title.getLayoutParams().width =
                    getMaxLabelWidth(holder.title);
            }

            if (pair.containsKey(HOLIDAY_KEY_VALUE)) {
                holder.content.setText(pair.get(HOLIDAY_KEY_VALUE));
            }

            // Every row except the last gets the divider background; with 3 pairs, rows 0 and 1
            // get it and row 2 has none.
            if (position < mMetaPairs.size() - 1) {
                convertView.setBackgroundResource(
                    R.drawable.list_with_divider_bg_n);
            } else {
                convertView.setBackgroundResource(0);
            }

            return convertView;
        }

        /**
         * Measures every non-empty name with the asking label's Paint, rounds each width up and
         * keeps the largest; widths 40.2 and 57.6 become 41 and 58, so 58 is returned. The Paint
         * of whichever label asks first is used for all names. The result is cached, but 0 also
         * means "not measured", so when no name is non-empty it is recomputed on every call.
         */
        private int getMaxLabelWidth(TextView label) {
            if (mMaxLabelWidth == 0) {
                int maxWidth = 0;
                Paint paint = label.getPaint();
                for (Map<String, String> pair : mMetaPairs) {
                    if (pair.containsKey(HOLIDAY_KEY_NAME)) {
                        String name = pair.get(HOLIDAY_KEY_NAME);
                        if (!TextUtils.isEmpty(name)) {
                            int width = (int) Math.ceil(paint.measureText(name));
                            if (width > maxWidth) {
                                maxWidth = width;
                            }
                        }
                    }
                }
                mMaxLabelWidth = maxWidth;
            }
            return mMaxLabelWidth;
        }

        private class HolidayMetaItemViewHolder {
            public TextView title;
            public TextView content;

            public HolidayMetaItemViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(miuix.nest.R.id.title);
                content = (TextView) convertView.findViewById(miuix.appcompat.R.id.content);
            }
        }
    }
}
