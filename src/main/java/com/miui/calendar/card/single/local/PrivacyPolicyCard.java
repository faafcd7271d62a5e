/*
 * Shows a card in place of the personal cards until the user agrees to the user notice; tapping
 * the card opens the notice dialog. needDisplay is true exactly when the notice has not been
 * agreed to. On accept, the dialog callback starts holiday sync, records the choice, runs the
 * privacy-accept handling, starts Firebase cloud sync and turns Firebase statistics on. On reject,
 * it turns Firebase statistics off and records the rejection.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.cloudsync.FirebaseSync;
import com.miui.calendar.holiday.HolidayService;
import com.miui.calendar.util.FirebaseStatHelper;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.PrivacyPolicyUtil;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class PrivacyPolicyCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:PrivacyPolicyCard";

    public PrivacyPolicyCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 24, containerType, desiredDay, adapter);
    }

    @Override
    public boolean needDisplay() {
        return !UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        // Returns early if the holder did not come from createViewHolder.
        if (!(holder instanceof PrivacyViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        PrivacyViewHolder viewHolder = (PrivacyViewHolder)holder;

        FolmeUtils.setFolmeRoundCornerRectangle(viewHolder.containerView);

        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is checked again at click time because it may have been given after
                // this card was bound. If the notice is already agreed to, the click does nothing.
                if (!UserNoticeUtil.isUserNoticeAgreed(mContext)) {
                    UserNoticeUtil.showUserNoticeDialog(mContext, new UserNoticeUtil.OnClickButtonListener() {
                        @Override
                        public void onNotAccept() {
                            FirebaseStatHelper.authorizeFirebaseStats(mContext, false);
                            MiStatHelper.recordCountEvent("gdpr_dialog_reject");
                        }

                        @Override
                        public void onAccept() {
                            HolidayService.startSyncHoliday(mContext);
                            MiStatHelper.recordCountEvent("gdpr_dialog_accept");
                            PrivacyPolicyUtil.handlePrivacyAccept(mContext);
                            FirebaseSync.cloudSyncByFirebase(mContext);
                            // Statistics are initialized before authorization is switched on.
                            FirebaseStatHelper.init(mContext.getApplicationContext());
                            FirebaseStatHelper.authorizeFirebaseStats(mContext, true);
                        }
                    });
                }
            }
        });
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new PrivacyViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.privacy_policy_card;
    }

    private class PrivacyViewHolder extends SingleCard.ViewHolder {
        public View containerView;

        /**
         * The click target is the item parent found inside the layout, not the root view passed
         * in.
         */
        PrivacyViewHolder(View containerView) {
            super(containerView);
            this.containerView = containerView.findViewById(R.id.privacy_card_item_parent);
        }
    }
}
