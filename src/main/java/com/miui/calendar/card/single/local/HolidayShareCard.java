/*
 * Shows a share entry for a holiday and passes taps on it to the hosting context. Both display
 * checks require user-notice consent, and needDisplay also requires the bound card to carry a
 * non-empty image value. A tap is acted on only when mContext implements
 * OnHolidayShareClickListener.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.miui.calendar.card.Card;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class HolidayShareCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:HolidayShareCard";

    public HolidayShareCard(Context context, Card.ContainerType containerType,
                            Calendar calendar, BaseAdapter baseAdapter) {
        super(context, 19, containerType, calendar, baseAdapter);
    }

    @Override
    protected boolean isSupport() {
        return UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public boolean needDisplay() {
        return mCard != null && !TextUtils.isEmpty(mCard.image) && UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(ViewHolder _holder, int position) {
        if (!(_holder instanceof ShareViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        ShareViewHolder holder = ((ShareViewHolder) _holder);
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context does not implement the listener, the tap does nothing and no
                // event is recorded; otherwise the count event is logged before shareClicked runs.
                if (mContext != null && mContext instanceof OnHolidayShareClickListener) {
                    MiStatHelper.recordCountEvent("holiday_share_initiated");
                    ((OnHolidayShareClickListener) mContext).shareClicked();
                }
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ShareViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_share_card;
    }

    private class ShareViewHolder extends ViewHolder {
        private RelativeLayout shareLayout;

        public ShareViewHolder(View view) {
            super(view);
            shareLayout = (RelativeLayout) view.findViewById(R.id.share_layout);
        }
    }

    /**
     * Implemented by the context passed to the card, which carries out the share when the card's
     * share layout is tapped.
     */
    public interface OnHolidayShareClickListener {
        void shareClicked();
    }
}
