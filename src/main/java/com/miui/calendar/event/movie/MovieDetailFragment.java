/*
 * Shows a movie ticket as up to two rows in group 1: one pairs film name with screening, the other
 * pairs cinema with seat. The ticket counts as overdue as soon as its start time has passed.
 */
package com.miui.calendar.event.movie;

import android.text.TextUtils;

import com.android.calendar.common.event.schema.MovieEvent;
import com.miui.calendar.event.BaseEventDetailFragment;
import com.miui.calendar.event.DetailInfoItem;
import com.xiaomi.calendar.R;

import java.util.List;

public class MovieDetailFragment extends BaseEventDetailFragment {
    @Override
    protected boolean isOverdue() {
        // Unlike the bill, loan and hotel screens, there is no one-day grace here.
        return ((MovieEvent) mSmsEvent).getStartTime() < System.currentTimeMillis();
    }

    @Override
    protected void createInfoItems(List<DetailInfoItem> items) {
        MovieEvent event = (MovieEvent) mSmsEvent;

        // A row is added when either of its fields is non-empty, so one of its two titles may
        // still be null or empty.
        if (!TextUtils.isEmpty(event.getMovieName()) || !TextUtils.isEmpty(event.getScreenings())) {
            DetailInfoItem item = new DetailInfoItem();
            item.iconResId = R.drawable.ic_movie_name;
            item.primaryTitle = event.getMovieName();
            item.secondaryTitle = event.getScreenings();
            item.groupId = 1;
            items.add(item);
        }

        if (!TextUtils.isEmpty(event.getCinema()) || !TextUtils.isEmpty(event.getSeat())) {
            DetailInfoItem item = new DetailInfoItem();
            item.iconResId = R.drawable.ic_movie_cinema;
            item.primaryTitle = event.getCinema();
            item.secondaryTitle = event.getSeat();
            item.groupId = 1;
            items.add(item);
        }
    }
}
