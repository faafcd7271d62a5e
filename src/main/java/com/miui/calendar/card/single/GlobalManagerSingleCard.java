/*
 * Renders the homepage manager card, the button that opens SubscribeGroupActivity. bindView
 * refreshes the red point and shows a language hint when the device language is not English. It
 * then restyles the root as a rounded button in the today color and installs a click listener that
 * starts the activity and records the click. The card loads no data of its own: queryData,
 * stopQueryData and doInBackground are empty, and needDisplay always returns true.
 */
package com.miui.calendar.card.single;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.detail.SubscribeGroupActivity;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.GuideUtils;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Locale;

public class GlobalManagerSingleCard extends SingleCard {
    private static final String TAG = "Cal:D:GlobalManagerSingleCard";

    public GlobalManagerSingleCard(Context context, Calendar calendar, BaseAdapter adapter) {
        super(context, 6, Card.ContainerType.HOMEPAGE, calendar, adapter);
        // Replaces SingleCard's default sort of -1 with the largest int value.
        sort = Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_manager_card;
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
        final ManagerViewHolder holder = (ManagerViewHolder) viewHolder;
        GuideUtils.refreshRedPoint(mContext, holder.redPointView);
        // Only the language part of the locale is compared, so English in any region hides the
        // hint and every other language shows it.
        if (!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            holder.languageHint.setVisibility(View.VISIBLE);
        } else {
            holder.languageHint.setVisibility(View.GONE);
        }
        changeButtonColor(holder);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscribeGroupActivity.class);
                // The from extra tells the activity where it was opened from; the value reads as
                // the homepage bottom button.
                intent.putExtra("from", "首页底部按钮");
                mContext.startActivity(intent);
                // card_item_clicked is one of the click actions that SingleCard.recordEvent
                // matches, so this also logs the aggregate card_clicked event. The position used
                // is the one captured when the view was bound.
                recordEvent("card_item_clicked", position, -1, null);
            }
        });
    }

    @Override
    public void doInBackground() {

    }

    private void changeButtonColor(final ManagerViewHolder holder) {
        // Without a context no resources can be read, so the view keeps whatever background and
        // text color it already had.
        if (mContext == null) {
            return;
        }
        final int DEFAULT_CORNEL_RADIUS = mContext.getResources().getDimensionPixelSize(
                R.dimen.global_card_4dp
        );
        // Eight radii, an x and y pair for each of the four corners, are all set to the same pixel
        // size. The null inset and inner radii give a solid filled rounded rectangle.
        ShapeDrawable bg = new ShapeDrawable(
                new RoundRectShape(
                        new float[]{
                                DEFAULT_CORNEL_RADIUS, DEFAULT_CORNEL_RADIUS,
                                DEFAULT_CORNEL_RADIUS, DEFAULT_CORNEL_RADIUS,
                                DEFAULT_CORNEL_RADIUS, DEFAULT_CORNEL_RADIUS,
                                DEFAULT_CORNEL_RADIUS, DEFAULT_CORNEL_RADIUS
                        }, null, null
                )
        );
        int color = mContext.getResources().getColor(R.color.today_view_color);
        (bg.getPaint()).setColor(color);
        holder.rootView.setBackground(bg);
        holder.titleView.setTextColor(Color.WHITE);
        FolmeUtils.setFolmeWithScale(holder.rootView, 0.98F, 1.0F);
    }

    private class ManagerViewHolder extends SingleCard.ViewHolder {
        private TextView titleView;
        private TextView languageHint;
        private View redPointView;
        private View rootView;

        private ManagerViewHolder(View convertView) {
            super(convertView);
            languageHint = (TextView) convertView.findViewById(R.id.language_hint);
            rootView = convertView.findViewById(R.id.root);
            redPointView = convertView.findViewById(R.id.red_point);
            titleView = (TextView) convertView.findViewById(
                    miuix.nest.R.id.title
            );
        }
    }
}
