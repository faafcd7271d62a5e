/*
 * Renders the homepage manager card that opens SubscribeGroupActivity, with the launch gated by a
 * user-notice check. bindView refreshes the red point and installs a click listener. The listener
 * calls UserNoticeUtil.checkUserNotice and opens the activity at once when that returns true;
 * otherwise it opens only through the onAccept callback. The data-loading methods are empty, and
 * needDisplay always returns true.
 */
package com.miui.calendar.card.single;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.detail.SubscribeGroupActivity;
import com.miui.calendar.util.GuideUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class ManagerSingleCard extends SingleCard {
    private static final String TAG = "Cal:D:ManagerSingleCard";

    public ManagerSingleCard(Context context, Calendar calendar, BaseAdapter adapter) {
        super(context, 6, Card.ContainerType.HOMEPAGE, calendar, adapter);
        // Uses the same type argument and largest sort value as GlobalManagerSingleCard, so both
        // cards are set up alike.
        sort = Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.manager_card;
    }

    @Override
    public boolean needDisplay() {
        return true;
    }

    @Override
    public void queryData(CardFactory.OnDataLoadCompletedListener listener) {
    }

    @Override
    public void stopQueryData() {
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View convertView) {
        return new ManagerViewHolder(convertView);
    }

    @Override
    public void bindView(SingleCard.ViewHolder viewHolder, final int position) {
        if (!(viewHolder instanceof ManagerViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        ManagerViewHolder holder = (ManagerViewHolder) viewHolder;
        GuideUtils.refreshRedPoint(mContext, holder.redPointView);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false, the activity opens only if onAccept is called
                // later. onNotAccept does nothing, so no activity starts and no click is recorded.
                if (UserNoticeUtil.checkUserNotice(mContext,
                        new UserNoticeUtil.OnClickButtonListener() {
                    @Override
                    public void onAccept() {
                        viewSubscribeGroupActivity(position);
                    }

                    @Override
                    public void onNotAccept() {

                    }
                }, true, -1)) {
                    viewSubscribeGroupActivity(position);
                }
            }

        });
    }

    /**
     * Both click paths go through here, so the launch and the card_item_clicked event always
     * happen together. SingleCard also counts that event as an aggregate card_clicked.
     */
    private void viewSubscribeGroupActivity(int position) {
        Intent intent = new Intent(mContext, SubscribeGroupActivity.class);
        intent.putExtra("from", "首页底部按钮");
        mContext.startActivity(intent);
        recordEvent("card_item_clicked", position, -1, null);
    }

    @Override
    public void doInBackground() {

    }

    private class ManagerViewHolder extends SingleCard.ViewHolder {
        public View rootView;
        public View redPointView;

        public ManagerViewHolder(View convertView) {
            super(convertView);
            rootView = convertView.findViewById(R.id.root);
            redPointView = convertView.findViewById(R.id.red_point);
        }
    }

}
