/*
 * Decides whether a featured guide card for the wallpaper carousel appears in a card list, and
 * binds it. needDisplay requires user-notice consent, the carousel helper's own show check, a
 * non-EU region and a non-lite device. bindView then fills the header, icon and texts and wires
 * two clicks. Tapping the item opens the carousel app, or the fixed store URI when the app is
 * absent. Tapping close hides the glance card, stores the close time and asks the shared adapter
 * to refresh. Both clicks record an event with the card position.
 */
package com.miui.calendar.card.single.local;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.birthday.WallpaperCarouselHelper;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.Card;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.net.URISyntaxException;
import java.util.Calendar;

public class GuideSingleCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:GuideSingleCard";
    /**
     * Refreshed on every bindView and read again when close is tapped, so the close handler acts
     * on the value from the latest bind.
     */
    private boolean mShowGlanceCard = false;

    public GuideSingleCard(Context context, Card.ContainerType containerType,
            Calendar calendar, BaseAdapter baseAdapter) {
        super(context, 7, containerType, calendar, baseAdapter);
    }

    @Override
    public boolean needDisplay() {
        return UserNoticeUtil.isUserNoticeAgreed(mContext)
                && WallpaperCarouselHelper.needToShowGlanceCard(mContext)
                && !GlobalUtils.isEuropeanUnion()
                && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    public void bindView(final ViewHolder _holder, final int position) {
        if (!(_holder instanceof GuideViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        final GuideViewHolder holder = ((GuideViewHolder) _holder);
        // When this is false only the header text is set; the icon, texts and both click listeners
        // stay as the layout or an earlier bind left them.
        mShowGlanceCard = WallpaperCarouselHelper.needToShowGlanceCard(mContext);
        // Read once here so the click handlers below log the same title that is shown.
        final String title = mContext.getString(R.string.glance_card_title);
        final String subTitle = mContext.getString(R.string.glance_card_sub_title);
        holder.title.setText(mContext.getString(R.string.featured_title));
        if (mShowGlanceCard) {
            final Drawable iconDrawable = mContext.getResources().getDrawable(R.drawable.wallpaper_carousel);
            FolmeUtils.setFolmeBottomCornerRectangle(holder.itemParent);
            holder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installed case: a null intent from the helper launches nothing, and any
                    // exception from startActivity is caught and printed.
                    if (WallpaperCarouselHelper.isWallpaperCarouselInstalled(mContext)) {
                        Intent intent = WallpaperCarouselHelper.getGlanceIntent(mContext);
                        if (intent != null) {
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Not installed: the fixed URI is parsed into an intent and launched; only
                        // a malformed URI or a missing handler activity is caught here.
                        try {
                            final Intent goWallpaperCarousel =
                                    Intent.parseUri("mimarket://details/detailmini?&id=com.miui.android.fashiongallery", 0);
                            mContext.startActivity(goWallpaperCarousel);
                        } catch (URISyntaxException | ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Logged after either branch, whether or not an activity started; -1 is passed
                    // as the item index because the card has one item.
                    recordEvent("card_item_clicked", position, -1, title);
                }
            });
            holder.iconView.setImageDrawable(iconDrawable);
            holder.primary.setText(title);
            holder.secondary.setText(subTitle);
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowGlanceCard) {
                        WallpaperCarouselHelper.hideGlanceCard(mContext);
                    }
                    // The close time is saved as epoch milliseconds before the adapter is
                    // notified, so whatever rebuilds the list can already read it.
                    GeneralPreferences.setSharedPreference(
                            mContext,
                            "guide_card_close_millis",
                            System.currentTimeMillis());
                    mAdapter.notifyDataSetChanged();

                    recordEvent("card_close_clicked", position, -1, title);
                }
            });
        }

    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new GuideViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_card;
    }

    /**
     * Caches the view lookups of guide_card so bindView does not search the tree on each bind.
     */
    private class GuideViewHolder extends ViewHolder {
        public View rootView;
        public View itemParent;
        public ImageView iconView;
        public TextView title;
        public TextView primary;
        public TextView secondary;
        public TextView closeView;
        public ImageView rightArrow;

        public GuideViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root);
            itemParent = view.findViewById(R.id.guide_card_item_parent);
            iconView = (ImageView) view.findViewById(miuix.nest.R.id.icon);
            title = (TextView) view.findViewById(miuix.nest.R.id.title);
            primary = (TextView) view.findViewById(R.id.primary);
            secondary = (TextView) view.findViewById(R.id.secondary);
            closeView = (TextView) view.findViewById(miuix.appcompat.R.id.close);
            rightArrow = (ImageView) view.findViewById(R.id.guide_card_arrow);
        }
    }
}
