/*
 * Shows a holiday's optional title and its description text, collapsed behind a "more" control
 * until the user taps it. Both display checks require user-notice consent, and needDisplay also
 * requires a non-empty description. bindView reads the title and description from the bound card
 * data.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.JustifyTextView;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class HolidayDescriptionCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:HolidayDescriptionCard";
    /**
     * Card-level rather than per-view: once a tap clears it, every later bind of this card shows
     * the full text.
     */
    private boolean mShowHasMoreBtn = true;

    public HolidayDescriptionCard(Context context, Card.ContainerType containerType,
            Calendar calendar, BaseAdapter baseAdapter) {
        super(context, 9, containerType, calendar, baseAdapter);
    }

    @Override
    protected boolean isSupport(){
        return UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public boolean needDisplay() {
        // bindView reads mCard without a null check, so it must only run for a card that passed
        // this test.
        return mCard != null && !TextUtils.isEmpty(mCard.description) && UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(ViewHolder _holder, final int position) {
        if (!(_holder instanceof DescriptionViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        final DescriptionViewHolder holder = ((DescriptionViewHolder) _holder);
        // An empty or null title hides the whole title row rather than leaving a blank line.
        if(TextUtils.isEmpty(mCard.title)){
            holder.titleRootView.setVisibility(View.GONE);
        } else {
            holder.titleRootView.setVisibility(View.VISIBLE);
            holder.titleTextView.setText(mCard.title);
        }

        holder.descriptionView.setHasMoreBtn(mShowHasMoreBtn);
        holder.descriptionView.setText(mCard.description);
        holder.descriptionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is changed before the text is set again, the same order
                        // bindView uses, so the view renders the text under the new setting.
                        mShowHasMoreBtn = false;
                        holder.descriptionView.setHasMoreBtn(mShowHasMoreBtn);
                        holder.descriptionView.setText(mCard.description);
                    }
        });
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new DescriptionViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_description_card;
    }

    private class DescriptionViewHolder extends ViewHolder {
        public View titleRootView;
        public TextView titleTextView;
        public JustifyTextView descriptionView;

        public DescriptionViewHolder(View view) {
            super(view);
            titleRootView = view.findViewById(R.id.title_root);
            titleTextView = (TextView) view.findViewById(miuix.nest.R.id.title);
            descriptionView = (JustifyTextView) view.findViewById(R.id.description);
        }
    }
}
