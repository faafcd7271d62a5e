/*
 * Builds the gas bill detail rows and the overdue check. Each non-empty amount, cost and interval
 * value becomes a row with its own icon and label in group 1, appended in that order.
 */
package com.miui.calendar.event.gas;

import android.text.TextUtils;

import com.android.calendar.common.event.schema.GasBillEvent;
import com.miui.calendar.event.BaseEventDetailFragment;
import com.miui.calendar.event.DetailInfoItem;
import com.xiaomi.calendar.R;

import java.util.List;

public class GasBillDetailFragment extends BaseEventDetailFragment {
    @Override
    protected boolean isOverdue() {
        // Overdue once creation time plus one day (86400000 ms) is in the past; a bill created at
        // 09:00 on one day is overdue from 09:00 the next.
        return (mSmsEvent.getEventCreateTimeMillis() + 86400000L) < System.currentTimeMillis();
    }

    @Override
    protected void createInfoItems(List<DetailInfoItem> items) {
        GasBillEvent event = (GasBillEvent) mSmsEvent;
        // TextUtils.isEmpty treats null and "" alike, so a missing field drops its row instead of
        // showing a blank value.
        if (!TextUtils.isEmpty(event.getAmount())) {
            DetailInfoItem item = new DetailInfoItem();
            item.iconResId = R.drawable.ic_amount;
            item.primaryTitle = getString(R.string.gas_amount_label);
            item.secondaryTitle = event.getAmount();
            item.groupId = 1;
            items.add(item);
        }
        if (!TextUtils.isEmpty(event.getCost())) {
            DetailInfoItem item = new DetailInfoItem();
            item.iconResId = R.drawable.ic_cost;
            item.primaryTitle = getString(R.string.gas_cost_label);
            item.secondaryTitle = event.getCost();
            item.groupId = 1;
            items.add(item);
        }
        if (!TextUtils.isEmpty(event.getInterval())) {
            DetailInfoItem item = new DetailInfoItem();
            item.iconResId = R.drawable.ic_interval;
            item.primaryTitle = getString(R.string.gas_interval_label);
            item.secondaryTitle = event.getInterval();
            item.groupId = 1;
            items.add(item);
        }
    }
}
