/*
 * Shows a horizontal strip of greeting-card images parsed from the card's extra JSON, with a
 * sponsor logo and a view-all link above it. prepareExtraData parses the cached card's extra into
 * GlobalCustomCardExtraSchema and copies its items into mGreetingCardList. bindView then wires the
 * header clicks and either attaches GreetingCardAdapter or refreshes it; the adapter reads that
 * same list on every bind. The strip shows at most GREETING_SIZE cells, and when it is full the
 * cell at VIEW_ALL_IMAGE_POSITION becomes a view-all tile instead of an image. Tapping an image
 * opens a share screen for it, and the view-all link or tile opens the full selection screen.
 */
package com.miui.calendar.card.single.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.detail.GlobalGreetingCardSelectActivity;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.share.ImageShareActivity;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.view.CardView;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

public class GlobalGreetingSingleCard extends CustomSingleCard {
    public static final String TAG = "Cal:DGlobalGreetingSingleCard";
    /**
     * Index of the last cell when the strip is full (GREETING_SIZE is 10), so with 10 or more
     * greetings the tenth greeting's slot shows the view-all tile; with fewer than 10, no cell
     * reaches this index and no tile appears.
     */
    private static final int VIEW_ALL_IMAGE_POSITION = 9;
    private static final String PLAYSTORE_DEEP_LINK_URI = "market://details?id=in.yourquote.app";
    /**
     * Created in bindView when absent, and replaced whenever the holder's list is showing a
     * different adapter.
     */
    private GreetingCardAdapter mGreetingCardAdapter;
    /**
     * Filled only by prepareExtraData and starts empty, so the strip shows nothing until items are
     * parsed; a later parse that finds no items keeps the previous contents.
     */
    private List<GreetingCard> mGreetingCardList = new ArrayList<>();

    public static final String MI_APPS_PACKAGE = "com.xiaomi.mipicks";
    public static final String SPONSOR_PACKAGE = "in.yourquote.app";
    /**
     * Store-app deep link, used when the sponsor app is missing but MI_APPS_PACKAGE is installed.
     */
    private static final String MI_APPS_DEEP_LINK_URI =
            "mimarket://details?id=in.yourquote.app&backUrl=mimarket%3A%2F%2Fhome&ref=calendar";
    public static final int GREETING_SIZE = 10;

    public GlobalGreetingSingleCard(Context context, Card.ContainerType type,
                                              Calendar showDate, BaseAdapter adapter) {
        super(context, 41, type, showDate, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Hidden when there is no card or no extra payload, and hidden on lite devices whatever
        // the data.
        return mCard != null && mCard.extra != null && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        Logger.w(TAG, "prepareExtraData()");
        // Without a cached card carrying extra data this does nothing, leaving mCachedCardExtra
        // and mGreetingCardList as they were.
        if (mCachedCard != null && mCachedCard.extra != null) {
            GlobalCustomCardExtraSchema gradientCardSchema = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (gradientCardSchema != null && gradientCardSchema.items != null) {
                // The items are serialized back to JSON and reparsed with GreetingCard's list
                // type, so each entry's keys are matched to GreetingCard's field names.
                mGreetingCardList = new Gson().fromJson(new Gson().toJson(gradientCardSchema.items), GreetingCard.getListType());
            } else {
                Logger.w(TAG, "bindData(): no greetings today !");
            }

            // Assigned even when items was null, so the parsed schema is kept either way.
            mCachedCardExtra = gradientCardSchema;
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        // Only a holder built by createViewHolder is accepted; any other holder is logged and left
        // unbound, and the superclass bind is skipped too.
        if (!(holder instanceof GreetingCardViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(holder, position);
        GreetingCardViewHolder greetingCardHolder = (GreetingCardViewHolder) holder;

        greetingCardHolder.viewAllTextView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GlobalGreetingCardSelectActivity.class);
                    mContext.startActivity(intent);
                    MiStatHelper.recordCountEvent("greeting_card_view_all_clicked");
                }
            }
        );

        // Listeners are set again on each bind, replacing any set by an earlier bind of the same
        // holder.
        FolmeUtils.setFolmeWithScale(greetingCardHolder.sponsorRedirect, 0.95f, 1);
        greetingCardHolder.sponsorRedirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sponsorIntent;
                    // Picks the target in this order: launch the sponsor app if it is installed;
                    // else open its page in the store app if that is installed; else use the
                    // market: URI for whatever store handles it.
                    if (appInstalledOrNot(SPONSOR_PACKAGE)) {
                        sponsorIntent = mContext.getPackageManager().getLaunchIntentForPackage(SPONSOR_PACKAGE);
                    } else if (appInstalledOrNot(MI_APPS_PACKAGE)) {
                        sponsorIntent = new Intent(Intent.ACTION_VIEW);
                        sponsorIntent.setData(Uri.parse(MI_APPS_DEEP_LINK_URI));
                    } else {
                        sponsorIntent = new Intent(Intent.ACTION_VIEW);
                        sponsorIntent.setData(Uri.parse(PLAYSTORE_DEEP_LINK_URI));
                    }
                    mContext.startActivity(sponsorIntent);
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=in.yourquote.app")));
                }
                // Counted after either path, whether the first intent or the web fallback ran.
                MiStatHelper.recordCountEvent("greeting_card_sponsor_clicked");
            }
        });

        // The adapter is created and attached whenever the holder's list does not show it yet.
        // Later binds just refresh it, because it reads mGreetingCardList directly.
        if (mGreetingCardAdapter == null
                || greetingCardHolder.recyclerView.getAdapter() != mGreetingCardAdapter) {
            // The layout manager and spring scrolling are set only on this path; the refresh path
            // relies on them being set by an earlier bind of the same list.
            mGreetingCardAdapter = new GreetingCardAdapter(mContext);
            greetingCardHolder.recyclerView.setLayoutManager(
                new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            greetingCardHolder.recyclerView.setAdapter(mGreetingCardAdapter);
            greetingCardHolder.recyclerView.setSpringEnabled(true);
        } else {
            mGreetingCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tests presence by asking for package info. getPackageInfo throws NameNotFoundException for a
     * package that is not installed, which maps to false. The argument is a package name such as
     * SPONSOR_PACKAGE.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean appInstalled;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new GreetingCardViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_greeting_card;
    }

    /**
     * Gson fills these fields from JSON keys with the same names; the adapter reads only image.
     */
    private static class GreetingCard {
        int sharecount;
        String tag;
        String language;
        String thumbnail;
        String image;

        public static Type getListType() {
            return new TypeToken<List<GreetingCard>>() {
            }.getType();
        }
    }

    /**
     * Reads mGreetingCardList from the enclosing card on every call, so notifyDataSetChanged is
     * enough to show a newly parsed list.
     */
    private class GreetingCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private final static int TYPE_GREETING_CARD = 0;
        private final static int TYPE_VIEW_ALL = 1;

        private GreetingCardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // TYPE_VIEW_ALL inflates the view-all tile; any other type inflates an image cell.
            if (viewType == TYPE_GREETING_CARD) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.global_greeting_card_item, parent, false);
                return new GreetingCardItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.global_view_all_item, parent, false);
                return new GreetingCardViewAllViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            Resources resources = context.getResources();
            if (holder instanceof GreetingCardItemViewHolder) {
                GreetingCardItemViewHolder greetingCardItemViewHolder =
                        (GreetingCardItemViewHolder)holder;
                // Guards against a position past the list end by leaving the cell unbound.
                if (position >= mGreetingCardList.size()) {
                    return;
                }

                String url = mGreetingCardList.get(position).image;
                final String fullImageUrl = url;
                // 去掉地址最后一段
                final String formattedImageUrl = url.substring(0, url.lastIndexOf("/"));
                greetingCardItemViewHolder.greetingImage.setImageUrl(
                        formattedImageUrl,
                        R.drawable.greeting_card_loading,
                        R.drawable.greeting_card_load_fail);
                // Share label and icon are reset on each bind because cells are recycled between
                // positions.
                greetingCardItemViewHolder.shareTextView.setText(
                        mContext.getResources().getString(R.string.click_to_share));
                greetingCardItemViewHolder.shareImageView.setVisibility(View.VISIBLE);

                FolmeUtils.setFolmeWithScale(greetingCardItemViewHolder.cardView, 0.98f, 1);
                greetingCardItemViewHolder.cardView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 从图片地址截取图片文件名字
                                String url = fullImageUrl;
                                // For a/b/card.jpg the share name is card, the text between the
                                // last slash and the last dot; the intent gets the trimmed URL,
                                // not the full one.
                                String fileName = url.substring(
                                        url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
                                Intent intent = ImageShareActivity.getImageShareIntentWithImageURL(
                                        mContext, formattedImageUrl, fileName);
                                mContext.startActivity(intent);
                                MiStatHelper.recordCountEvent("greeting_card_clicked");
                            }
                        }
                );

                // Margins are rebuilt on every bind because a recycled cell can move between the
                // first position, which gets a 15dp leading margin, and a later one, which gets
                // 10dp.
                if (position == 0) {
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.global_card_15dp),
                            0,0,0);
                    greetingCardItemViewHolder.cardView.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.global_card_10dp),
                            0,0,0);
                    greetingCardItemViewHolder.cardView.setLayoutParams(layoutParams);
                }
            } else {
                GreetingCardViewAllViewHolder viewAllHolder =
                        (GreetingCardViewAllViewHolder)holder;

                // The tile's text follows the current reminder setting, which is read on each
                // bind.
                if (GlobalUtils.isGreetingCardReminderEnabled(mContext)) {
                    viewAllHolder.reminderStatusTextView.setText(
                            mContext.getResources().getString(R.string.greetingcard_reminder_enabled_text));
                } else {
                    viewAllHolder.reminderStatusTextView.setText(
                            mContext.getResources().getString(R.string.greetingcard_reminder_disabled_text));
                }
                FolmeUtils.setFolmeWithScale(viewAllHolder.viewAllParent, 0.98f, 1);
                viewAllHolder.viewAllParent.setOnClickListener(
                     new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getItemViewType gives this tile only to this position, so the check
                            // passes for every tile bound here.
                            if (position == VIEW_ALL_IMAGE_POSITION) {
                                Intent intent = new Intent(mContext, GlobalGreetingCardSelectActivity.class);
                                mContext.startActivity(intent);
                                MiStatHelper.recordCountEvent("greeting_card_view_all_clicked");
                            }
                        }
                     }
                );
            }
        }

        @Override
        public int getItemViewType(int postion) {
            // The choice depends only on the index, not the data; with 9 or fewer items no cell
            // reaches index 9.
            if (postion == VIEW_ALL_IMAGE_POSITION) {
                return TYPE_VIEW_ALL;
            } else {
                return TYPE_GREETING_CARD;
            }
        }

        @Override
        public int getItemCount() {
            // Caps the strip at GREETING_SIZE cells. For example, 14 greetings give 10 cells with
            // the last being the view-all tile, while 6 greetings give 6 image cells.
            if (mGreetingCardList.size() > GREETING_SIZE) {
                return GREETING_SIZE;
            } else {
                return mGreetingCardList.size();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private class GreetingCardViewHolder extends CustomSingleCard.CustomViewHolder {
        private TextView viewAllTextView;
        private RecyclerView recyclerView;
        private ImageView sponsorRedirect;

        private GreetingCardViewHolder(View view) {
            super(view);

            viewAllTextView = view.findViewById(R.id.view_all);
            // The list is looked up with an id from the miuix preference resources, so the card
            // layout must use that id.
            recyclerView = view.findViewById(miuix.preference.R.id.recycler_view);
            sponsorRedirect = view.findViewById(R.id.brand_image_view);
        }
    }

    private class GreetingCardItemViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private OnlineImageView greetingImage;
        private TextView shareTextView;
        private ImageView shareImageView;

        private GreetingCardItemViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.greeting_card_parent);
            greetingImage = view.findViewById(R.id.greeting_image);
            shareTextView = view.findViewById(R.id.share_btn_text);
            shareImageView = view.findViewById(R.id.share_btn_image);
        }

    }

    private class GreetingCardViewAllViewHolder extends RecyclerView.ViewHolder {
        private TextView reminderStatusTextView;
        private View viewAllParent;

        private GreetingCardViewAllViewHolder(View view) {
            super(view);
            viewAllParent = view.findViewById(R.id.view_all_parent);
            reminderStatusTextView = view.findViewById(R.id.reminder_status);
        }
    }
}
