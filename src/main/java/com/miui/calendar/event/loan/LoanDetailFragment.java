/*
 * Detail screen for loan events: no extra info rows are added, and the loan is overdue once a day
 * has passed after its repayment time.
 */
package com.miui.calendar.event.loan;

import com.android.calendar.common.event.schema.LoanEvent;
import com.miui.calendar.event.BaseEventDetailFragment;
import com.miui.calendar.event.DetailInfoItem;

import java.util.List;

public class LoanDetailFragment extends BaseEventDetailFragment {

    @Override
    protected boolean isOverdue() {
        LoanEvent event = (LoanEvent) mSmsEvent;
        // Adds one day in ms; a repayment due at 10:00 is overdue from 10:00 the next day.
        long repaymentTime = event.getRepaymentTimeMillis() + 86400000L;
        return repaymentTime < System.currentTimeMillis();
    }

    @Override
    protected void createInfoItems(List<DetailInfoItem> items) {
    }
}
