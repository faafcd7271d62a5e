/*
 * Detail screen for credit events: no extra info rows are added, and an event counts as overdue
 * once a full day has passed after its repayment time.
 */
package com.miui.calendar.event.credit;

import com.android.calendar.common.event.schema.CreditEvent;
import com.miui.calendar.event.BaseEventDetailFragment;
import com.miui.calendar.event.DetailInfoItem;

import java.util.List;

public class CreditDetailFragment extends BaseEventDetailFragment {

    @Override
    protected boolean isOverdue() {
        CreditEvent event = (CreditEvent) mSmsEvent;
        // 86400000 ms is one day, so a repayment due at noon is overdue from noon the next day.
        long repaymentTime = event.getRepaymentTime() + 86400000L;
        return repaymentTime < System.currentTimeMillis();
    }

    @Override
    protected void createInfoItems(List<DetailInfoItem> items) {
    }
}
