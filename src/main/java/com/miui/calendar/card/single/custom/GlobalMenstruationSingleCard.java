/*
 * Loads the period tracker summary asynchronously, stores it, then asks the adapter to rebind so
 * bindView can draw the title and subtitle. needDisplay acts as a gate for both loading and
 * showing. The tap target is picked when the user taps, from the loaded info and a saved setting.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.menstruation.ui.MenstruationMonthActivity;
import com.miui.calendar.menstruation.ui.MenstruationOnBoardingActivity;
import com.miui.calendar.menstruation.util.MenstruationInfo;
import com.miui.calendar.menstruation.util.MenstruationUtils;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * The period tracker's home card: today's brief, from the health app when it answers, else from
 * the app's own records. Shown while the "key_show_p_tracker_card" setting is on (off by default)
 * in the regions the tracker serves. A tap opens the health app's page, the month screen, or the
 * guide when it has not been done.
 */
public class GlobalMenstruationSingleCard extends SingleCard {
    /**
     * This type has no case of its own in CardType, so its statistics name comes from
     * CustomCardType.
     */
    public static final int TYPE_MENSTRUATION = 26;

    public interface OnInfoLoadedListener {
        void onMenstruationInfoLoaded(MenstruationInfo info);
    }

    /**
     * Stays null until the asynchronous query calls back. bindView draws nothing from it before
     * that.
     */
    private MenstruationInfo mInfo;

    public GlobalMenstruationSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay,
                                        BaseAdapter adapter) {
        super(context, TYPE_MENSTRUATION, containerType, desiredDay, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_menstruation_single_card;
    }

    @Override
    public boolean needDisplay() {
        // All three conditions must hold. The setting defaults to false, so the card stays hidden
        // until something stores true.
        return GeneralPreferences.getSharedPreference(mContext, "key_show_p_tracker_card", false)
                && UserNoticeUtil.isUserNoticeAgreed(mContext)
                && MenstruationUtils.checkForAvailableRegion();
    }

    @Override
    public void queryData(CardFactory.OnDataLoadCompletedListener listener) {
        // When the card is hidden, no query is started and the listener is never called.
        if (!needDisplay()) {
            return;
        }
        // The callback saves the info before notifying the adapter, so the rebind that follows
        // sees the new data. The load listener is told only after that.
        MenstruationUtils.getMenstruationInfoAsync(mContext, info -> {
            mInfo = info;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onDataLoadCompleted();
            }
        });
    }

    public MenstruationInfo getInfo() {
        return mInfo;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new MenstruationViewHolder(convertView);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        // Without info, the method returns before setting a click listener. The row then shows the
        // layout's own text and has no tap action.
        if (!(holder instanceof MenstruationViewHolder) || mInfo == null) {
            return;
        }
        MenstruationViewHolder viewHolder = (MenstruationViewHolder) holder;
        viewHolder.title.setText(mInfo.mTitle);
        viewHolder.subTitle.setText(mInfo.mSubTitle);
        // Each bind replaces the previous listener. The intent is built when the user taps, so it
        // uses whatever mInfo holds at that moment.
        viewHolder.root.setOnClickListener(v -> {
            MiStatHelper.recordCountEvent("ptracker_card_clicked");
            mContext.startActivity(getOpenIntent());
        });
    }

    private Intent getOpenIntent() {
        Intent intent;
        // Health-app data wins and opens its own URI. Otherwise the "menstrual_prerequisite" flag
        // decides: if it is true, the month screen opens; if it is false or unset, the onboarding
        // screen opens.
        if (mInfo.isHealthAppData) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mInfo.mUri));
        } else if (GeneralPreferences.getSharedPreference(mContext, "menstrual_prerequisite", false)) {
            intent = new Intent(mContext, MenstruationMonthActivity.class);
        } else {
            intent = new Intent(mContext, MenstruationOnBoardingActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity context.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Looks up the row's views once per convertView, so later binds reuse them without another
     * findViewById.
     */
    class MenstruationViewHolder extends ViewHolder {
        final View root;
        final TextView title;
        final TextView subTitle;

        MenstruationViewHolder(View convertView) {
            super(convertView);
            root = convertView;
            title = convertView.findViewById(R.id.menstruation_card_title);
            subTitle = convertView.findViewById(R.id.menstruation_card_subtitle);
        }
    }
}
