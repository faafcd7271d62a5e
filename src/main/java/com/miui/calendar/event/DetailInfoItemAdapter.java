/*
 * Turns DetailInfoItems into views for a DynamicLinearLayoutAdapter. It inflates detail_info_item
 * when no view is passed in and sets every part of the view, so a reused view keeps nothing from
 * its last item. setData swaps the whole list and asks for a redraw. A row whose groupId differs
 * from the row before gets a top gap, and a ReminderInfoItem with showSpinner shows a spinner with
 * its own adapter, selection and listener.
 */
package com.miui.calendar.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.widget.Spinner;

/** The rows of an event detail screen (DetailInfoItem), the reminder row with its spinner. */
public class DetailInfoItemAdapter extends DynamicLinearLayoutAdapter {
    private final Context mContext;
    private List<DetailInfoItem> mItems = new ArrayList<>();

    public DetailInfoItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DetailInfoItem> items) {
        // Null becomes an empty list, so getCount returns 0. A given list is kept as it is, so
        // later changes to it show after the next notifyDataSetChanged.
        mItems = items == null ? new ArrayList<DetailInfoItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public View getView(int position, View view) {
        if (view == null) {
            // Inflated without a parent; the layout params are set at the end instead.
            view = LayoutInflater.from(mContext).inflate(R.layout.detail_info_item, null);
        }
        DetailInfoItem item = mItems.get(position);
        ImageView icon = view.findViewById(R.id.icon);
        // An iconResId of 0 means no icon, and the icon view is hidden.
        if (item.iconResId != 0) {
            icon.setImageResource(item.iconResId);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        UiUtils.bindTextView((TextView) view.findViewById(R.id.primary), item.primaryTitle);
        UiUtils.bindTextView((TextView) view.findViewById(R.id.secondary), item.secondaryTitle);
        view.findViewById(R.id.arrow).setVisibility(item.showRightArrow ? View.VISIBLE : View.GONE);

        Spinner spinner = view.findViewById(R.id.spinner);
        if (item instanceof ReminderInfoItem && ((ReminderInfoItem) item).showSpinner) {
            ReminderInfoItem reminder = (ReminderInfoItem) item;
            spinner.setVisibility(View.VISIBLE);
            // The listener is removed first, so the prompt, adapter and selection changes made
            // here are not reported to the listener of the item this view showed before.
            spinner.setOnItemSelectedListener(null);
            spinner.setPrompt(reminder.prompt);
            // The adapter is set only when it differs, so a rebind with the same reminder does not
            // reset it.
            if (spinner.getAdapter() != reminder.adapter) {
                spinner.setAdapter(reminder.adapter);
            }
            // The listener is attached only after the selection is set.
            spinner.setSelection(reminder.selectionIndex, false);
            spinner.setOnItemSelectedListener(reminder.onItemSelectedListener);
        } else {
            // Clearing the listener stops a reused view that used to show a reminder from
            // reporting to that reminder's listener.
            spinner.setOnItemSelectedListener(null);
            spinner.setVisibility(View.GONE);
        }

        // a new group starts with a gap above it
        boolean newGroup = position > 0 && mItems.get(position - 1).groupId != item.groupId;
        int gap = newGroup ? mContext.getResources().getDimensionPixelOffset(R.dimen.detail_info_group_gap) : 0;
        // New params on each bind, so a gap from the view's previous position is not kept; rows in
        // the same group get topMargin 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = gap;
        view.setLayoutParams(params);
        return view;
    }
}
