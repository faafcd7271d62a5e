/*
 * Holds the holidays handed in through setData and is shown only when that list is non-empty.
 * bindView rebuilds one tappable title line per holiday on each bind.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The holidays of the selected day, one line each; a tap opens the holiday's detail screen.
 */
public class HolidaySingleCard extends LocalSingleCard {
    /**
     * Never null. It starts empty, and setData replaces null with a new empty list, so needDisplay
     * and bindView need no null check.
     */
    private ArrayList<HolidaySchema> mHolidayList = new ArrayList<>();

    public HolidaySingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 8, containerType, desiredDay, adapter);
    }

    public void setData(ArrayList<HolidaySchema> holidayList) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // show up at the next bind.
        mHolidayList = holidayList != null ? holidayList : new ArrayList<>();
    }

    @Override
    public boolean needDisplay() {
        // A day with no holidays, or a null list passed to setData, keeps the card hidden.
        return !mHolidayList.isEmpty();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_single_card;
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new HolidayViewHolder(view);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        if (!(holder instanceof HolidayViewHolder)) {
            return;
        }
        LinearLayout list = ((HolidayViewHolder) holder).holidayList;
        // The holder's view can be reused, so old lines are cleared first; without this, each bind
        // would append a second copy of the list.
        list.removeAllViews();
        for (HolidaySchema holiday : mHolidayList) {
            TextView name = new TextView(mContext);
            name.setText(holiday.name);
            name.setTextAppearance(R.style.CardTitle);
            // Each lambda captures its own holiday, so tapping the second line opens the second
            // holiday's detail. The "holiday_card" source string matches CardType's name for type
            // 8.
            name.setOnClickListener(v -> Utils.viewHolidayDetail(mContext, holiday, "holiday_card"));
            list.addView(name);
        }
    }

    private class HolidayViewHolder extends SingleCard.ViewHolder {
        private final LinearLayout holidayList;

        HolidayViewHolder(View view) {
            super(view);
            holidayList = view.findViewById(R.id.holiday_list);
        }
    }
}
