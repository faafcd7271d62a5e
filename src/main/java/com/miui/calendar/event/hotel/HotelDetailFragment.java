/*
 * Shows a hotel booking's address and phone number as rows in group 1. The booking is marked
 * overdue a day after check-out, or a day after check-in when no check-out time is set.
 */
package com.miui.calendar.event.hotel;

import android.text.TextUtils;

import com.android.calendar.common.event.schema.HotelEvent;
import com.miui.calendar.event.BaseEventDetailFragment;
import com.miui.calendar.event.DetailInfoItem;
import com.xiaomi.calendar.R;

import java.util.List;

public class HotelDetailFragment extends BaseEventDetailFragment {
    @Override
    protected boolean isOverdue() {
        HotelEvent event = (HotelEvent) mSmsEvent;
        long checkInTime = event.getCheckInTimeMillis();
        // A check-out time of zero or below counts as absent and falls back to check-in; a stay
        // with only a 14:00 check-in becomes overdue at 14:00 the next day.
        long checkOutTime = event.getCheckOutTimeMillis() > 0 ? event.getCheckOutTimeMillis() : checkInTime;
        return (checkOutTime + 86400000L) < System.currentTimeMillis();
    }

    @Override
    protected void createInfoItems(List<DetailInfoItem> items) {
        HotelEvent hotelEvent = (HotelEvent) mSmsEvent;
        String address = hotelEvent.getAddress();
        String phoneNum = hotelEvent.getPhoneNum();

        // Each row is added only when its value is non-empty, and neither row sets an icon.
        if (!TextUtils.isEmpty(address)) {
            DetailInfoItem item = new DetailInfoItem();
            item.primaryTitle = getString(R.string.address);
            item.secondaryTitle = address;
            item.groupId = 1;
            items.add(item);
        }

        if (!TextUtils.isEmpty(phoneNum)) {
            DetailInfoItem item = new DetailInfoItem();
            item.primaryTitle = getString(R.string.phone_num);
            item.secondaryTitle = phoneNum;
            item.groupId = 1;
            items.add(item);
        }
    }
}
