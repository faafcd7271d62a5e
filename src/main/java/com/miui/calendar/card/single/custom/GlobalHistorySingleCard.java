/*
 * Shows a card of past events for the day. prepareExtraData parses the cached card's JSON extra
 * into a list of HistoryModel entries and copies each one into a CustomCardItemSchema on
 * mCachedCard.itemList. bindView then reads the same historyList to fill the header date, a
 * three-row DynamicLinearLayout through HistoryItemAdapter, and the click handlers. Rows and row
 * taps are offset by mShowPosition, so row r maps to entry r + mShowPosition. If historyList is
 * still null when binding, only the title is set and the rows stay unfilled.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GlobalHistorySingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalHistorySingleCard";

    /**
     * Rows per page. HistoryItemAdapter also reports this fixed count even when fewer entries
     * exist.
     */
    private static final int DEFAULT_HISTORY_NUM = 3;
    /**
     * Separator searched for in each desc. The row's event text starts two characters after it,
     * which skips the separator and the character that follows it.
     */
    private static final String SYMBOL= "-";

    /**
     * Parsed entries in payload order. It is null until prepareExtraData finds items, and it is
     * shared by bindView, both click listeners and HistoryItemAdapter.
     */
    private List<HistoryModel> historyList;

    public GlobalHistorySingleCard(Context context, Card.ContainerType containerType, Calendar calendar,
            BaseAdapter adapter) {
        super(context, 33, containerType, calendar, adapter);

    }

    @Override
    public boolean needDisplay() {
         // The card needs a loaded card that carries an extra payload, and it is never shown on
         // lite devices.
         boolean display = (mCard != null && mCard.extra != null);
        return display && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra == null) {
            return;
        }
        Gson gson = new Gson();
        // The extra is parsed from its string form into the class returned by
        // getCardExtraSchemaClass, which makes the cast below hold.
        GlobalCustomCardExtraSchema schema = (GlobalCustomCardExtraSchema) gson.fromJson(
                mCachedCard.extra.toString(), getCardExtraSchemaClass());

        if (schema != null && schema.items != null) {
            // schema.items is serialized back to JSON and parsed again with the TypeToken from
            // getListType, which turns the generic items into typed HistoryModel objects.
            historyList = gson.fromJson(new Gson().toJson(schema.items),
                    HistoryModel.getListType());
            setCustomCardItemList(historyList);
        } else {
            Logger.w(TAG, "bindData(): no history today !");
        }
        // Assigned whether or not items were found, so the cached extra always reflects this
        // parse.
        mCachedCardExtra = schema;
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    private void setCustomCardItemList(List<HistoryModel> historyList) {
        // Replaces any earlier item list. Only desc and image are copied; year, month, day and url
        // are read from historyList.
        mCachedCard.itemList = new ArrayList<>(historyList.size());
        for (HistoryModel model : historyList) {
            CustomCardItemSchema itemSchema = new CustomCardItemSchema();
            itemSchema.description = model.desc;
            itemSchema.image = model.image;
            mCachedCard.itemList.add(itemSchema);
        }
    }

    @Override
    public int getItemNumPerPage() {
        return DEFAULT_HISTORY_NUM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_history_card;
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {

        if (!(holder instanceof HistoryViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        final HistoryViewHolder vh = (HistoryViewHolder) holder;
        HistoryItemAdapter adapter = new HistoryItemAdapter();

        vh.titleView.setText(mCard.title);
        vh.containerView.setAdapter(adapter);

        // The header date comes from the first entry. Month minus one is passed to
        // UiUtils.getMonthString to get a string resource, then "." and the day are appended. For
        // example, month 7 and day 20 look up index 6 and append ".20".
        if (historyList != null && historyList.size() > 0) {
            HistoryModel item = historyList.get(0);
            vh.afterTitleView.setText(mContext.getResources().getString(
                    UiUtils.getMonthString(item.month - 1)) + "." + item.day);
        }

        vh.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                // Tapped rows are offset by mShowPosition, so row 1 with mShowPosition 3 opens
                // entry 4. Taps past the end of the list do nothing.
                final int index = itemPosition + mShowPosition;
                if (historyList != null && index < historyList.size()) {
                    HistoryModel item = historyList.get(index);
                    mContext.startActivity(Utils.getWebIntent(mContext, item.url));
                    recordEvent("card_item_clicked", position, index, item.desc);
                }
            }
        });

        FolmeUtils.setFolmeWithScale(vh.brandView,0.95f,1.0f);
        vh.brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brand logo always opens the first entry's url. It logs index -1 with the
                // label "brand logo" instead of an entry desc.
                if (historyList != null && historyList.size() > 0) {
                    HistoryModel item = historyList.get(0);
                    mContext.startActivity(Utils.getWebIntent(mContext, item.url));
                    recordEvent("card_item_clicked", position, -1, "brand logo");
                }
            }
        });
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View v) {
        return new HistoryViewHolder(v);
    }

    private class HistoryViewHolder extends CustomViewHolder {
        private DynamicLinearLayout containerView;
        private TextView afterTitleView;
        private View brandView;

        HistoryViewHolder(View v) {
            super(v);
            containerView = (DynamicLinearLayout) v.findViewById(R.id.container);
            afterTitleView = (TextView) v.findViewById(R.id.title_after);
            brandView = v.findViewById(R.id.brand);

        }
    }

    private class HistoryItemAdapter extends DynamicLinearLayoutAdapter {

        @Override
        public int getCount() {
            // Always returns three rows regardless of historyList's size; processVHText leaves the
            // surplus rows unfilled.
            return getItemNumPerPage();
        }

        @Override
        public View getView(int position, View convertView) {
            int i = position + mShowPosition;
            HistoryItemViewHolder vh;

            // Each row is inflated once and keeps its view holder in the tag, so a reused
            // convertView skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.global_history_card_item, null);

                vh = new HistoryItemViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (HistoryItemViewHolder) convertView.getTag();
            }

            processVHText(i, vh);
            return convertView;
        }

        private void processVHText(int i, HistoryItemViewHolder vh) {
            if (historyList == null || i >= historyList.size()) {
                return;
            }

            FolmeUtils.setFolmeRectangle(vh.rootView);
            HistoryModel item = historyList.get(i);
            vh.year.setText(String.valueOf(item.year));
            // Example: for desc "1969 - Moon landing" the dash is at 5, and substring from 7 gives
            // "Moon landing". Math.min keeps the start index inside the string when the dash is
            // last, which yields an empty text. A desc with no dash is shown whole.
            int dash = item.desc.indexOf(SYMBOL);
            vh.event.setText(dash < 0 ? item.desc
                    : item.desc.substring(Math.min(dash + 2, item.desc.length())));
        }

        private class HistoryItemViewHolder {
            private View rootView;
            private TextView year;
            private TextView event;

            HistoryItemViewHolder(View convertView) {
                rootView = convertView.findViewById(R.id.history_card_root);
                year = convertView.findViewById(R.id.history_year);
                event = convertView.findViewById(R.id.history_event);
            }
        }
    }

    /**
     * Gson fills these private fields by name from each item's JSON object; no setters are
     * involved.
     */
    private static class HistoryModel {
        private int year;
        private int month;
        private int day;

        private String desc;
        private String image;
        private String url;

        /**
         * The anonymous TypeToken subclass keeps the generic List<HistoryModel> type, which Gson
         * needs because a plain class literal loses the element type.
         */
        public static Type getListType() {
            return new TypeToken<List<HistoryModel>>() {
            }.getType();
        }
    }
}
