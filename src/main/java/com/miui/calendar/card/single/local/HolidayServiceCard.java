/*
 * Shows a holiday's service actions as tappable entries, choosing one of three layouts by how many
 * actions the card carries. bindCardData copies the card's action list into mActions. needDisplay
 * requires that list to be non-empty and user-notice consent. bindView makes exactly one of three
 * roots visible and binds it. A tap sends the action's intent through ModuleSchema.sendIntent and
 * records a click event with the card position and the action index.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.calendar.common.ModuleSchema;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.LocalCardSchema;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.List;

public class HolidayServiceCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:HolidayServiceCard";
    private List<ModuleSchema> mActions;

    public HolidayServiceCard(Context context, Card.ContainerType containerType,
            Calendar calendar, BaseAdapter baseAdapter) {
        super(context, 10, containerType, calendar, baseAdapter);
    }

    @Override
    public void bindCardData(LocalCardSchema card) {
        super.bindCardData(card);
        // A null card leaves mActions from any earlier bind in place.
        if (mCard != null) {
            mActions = mCard.actionList;
        }
    }

    @Override
    public boolean needDisplay() {
        return (mActions != null && mActions.size() > 0) && UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(ViewHolder _holder, final int position) {
        if (!(_holder instanceof HolidayServiceViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        HolidayServiceViewHolder holder = ((HolidayServiceViewHolder) _holder);
        // One action uses the single-row root, two use the two-item root, and any other count
        // fills the dynamic container. The unused roots are hidden every time because the holder
        // may have shown a different one on an earlier bind.
        if (mActions.size() == 1) {
            holder.mRootView1.setVisibility(View.VISIBLE);
            holder.mRootView2.setVisibility(View.GONE);
            holder.mRootView3.setVisibility(View.GONE);
            final ModuleSchema action1 = mActions.get(0);
            holder.title.setText(action1.title);
            // Only this single-row case hides the icon when moduleIcon is empty; the two-item case
            // below loads both icon URLs without that check.
            if (TextUtils.isEmpty(action1.moduleIcon)) {
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageUrl(RequestUtils.getImageUrl(action1.moduleIcon), 0, 0);
            }
            holder.mRootView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action1.sendIntent(mContext);
                    // Index 0 is logged because this layout has only one item.
                    recordEvent("card_item_clicked", position, 0, action1.title);
                }
            });
        }else if (mActions.size() == 2) {
            holder.mRootView1.setVisibility(View.GONE);
            holder.mRootView2.setVisibility(View.VISIBLE);
            holder.mRootView3.setVisibility(View.GONE);
            final ModuleSchema action1 = mActions.get(0);
            holder.title1.setText(action1.title);
            holder.icon1.setImageUrl(RequestUtils.getImageUrl(action1.moduleIcon), 0, 0);
            holder.item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action1.sendIntent(mContext);
                    // The two items log indexes 0 and 1 so clicks on each can be told apart.
                    recordEvent("card_item_clicked", position, 0, action1.title);
                }
            });
            final ModuleSchema action2 = mActions.get(1);
            holder.title2.setText(action2.title);
            holder.icon2.setImageUrl(RequestUtils.getImageUrl(action2.moduleIcon), 0, 0);
            holder.item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action2.sendIntent(mContext);
                    recordEvent("card_item_clicked", position, 1, action2.title);
                }
            });
        } else {
            holder.mRootView1.setVisibility(View.GONE);
            holder.mRootView2.setVisibility(View.GONE);
            holder.mRootView3.setVisibility(View.VISIBLE);
            // The adapter reads mActions directly, so it draws the list as it is when the
            // container asks for views.
            ServiceItemAdapter adapter = new ServiceItemAdapter();
            holder.mRootView3.setAdapter(adapter);
            holder.mRootView3.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The clicked index is looked up in mActions at click time, so it follows the
                    // current list rather than the one seen at bind.
                    ModuleSchema schema = mActions.get(index);
                    schema.sendIntent(mContext);
                    recordEvent("card_item_clicked", position, index, mActions.get(index).title);
                }
            });
        }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new HolidayServiceViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_service_card;
    }

    /**
     * Holds the views of all three roots at once; which of them matter depends on the branch
     * bindView takes.
     */
    private class HolidayServiceViewHolder extends ViewHolder {
        public LinearLayout mRootView1;
        public OnlineImageView icon;
        public TextView title;

        public LinearLayout mRootView2;
        public View item1;
        public OnlineImageView icon1;
        public TextView title1;
        public View item2;
        public OnlineImageView icon2;
        public TextView title2;

        public DynamicLinearLayout mRootView3;

        public HolidayServiceViewHolder(View view) {
            super(view);
            mRootView1 = (LinearLayout)view.findViewById(R.id.content_root1);
            icon = (OnlineImageView) view.findViewById(miuix.nest.R.id.icon);
            title = (TextView) view.findViewById(miuix.nest.R.id.title);

            mRootView2 = (LinearLayout)view.findViewById(R.id.content_root2);
            item1 = view.findViewById(R.id.item1);
            icon1 = (OnlineImageView) view.findViewById(R.id.icon1);
            title1 = (TextView) view.findViewById(R.id.title1);
            item2 = view.findViewById(R.id.item2);
            icon2 = (OnlineImageView) view.findViewById(R.id.icon2);
            title2 = (TextView) view.findViewById(R.id.title2);

            mRootView3 = (DynamicLinearLayout)view.findViewById(R.id.container);
        }
    }

    /**
     * Feeds the dynamic container one vertical icon-and-title item per action; its count is 0 when
     * mActions is null.
     */
    private class ServiceItemAdapter extends DynamicLinearLayoutAdapter {
        @Override
        public int getCount() {
            return mActions == null ? 0 : mActions.size();
        }

        @Override
        public View getView(int position, View convertView) {
            ServiceItemViewHolder holder;
            // Items are inflated once and keep their holder in the view tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.holiday_service_item_vertical, null);
                holder = new ServiceItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ServiceItemViewHolder) convertView.getTag();
            }

            ModuleSchema action = mActions.get(position);
            holder.iconView.setImageUrl(
                    RequestUtils.getImageUrl(action.moduleIcon), 0, 0);
            holder.titleView.setText(action.title);
            // Match-parent size with weight 1.0 on every item lets the container split its space
            // evenly; for example, four actions each get a quarter along the container's
            // orientation.
            convertView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
            return convertView;
        }

        private class ServiceItemViewHolder {
            public OnlineImageView iconView;
            public TextView titleView;

            public ServiceItemViewHolder(View convertView) {
                iconView = (OnlineImageView) convertView.findViewById(miuix.nest.R.id.icon);
                titleView = (TextView) convertView.findViewById(miuix.nest.R.id.title);
            }
        }
    }
}
