/*
 * Renders a calendar card listing football matches for one competition chosen in preferences, with
 * one swipeable pager page per match. prepareExtraData parses the card's JSON extra into
 * FootballMatch objects, groups them by competition id, loads the saved reminders and keeps the
 * first entry's provider link. bindView then reads the selected competition id and name from
 * preferences, picks that group, and either shows an empty state or installs a fresh
 * MatchPagerAdapter. Each page shows a score once the start time has passed, or the time and a
 * reminder toggle before it. Toggling a reminder posts the add or delete, plus an alarm
 * reschedule, to a lazily created BackgroundHandler, which onDestroy quits.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.detail.GlobalFootballMatchSelectActivity;
import com.miui.calendar.global.cricketmatch.util.BackgroundHandler;
import com.miui.calendar.global.football.FootballMatchHelper;
import com.miui.calendar.global.football.FootballMatchReminder;
import com.miui.calendar.global.util.GlobalImageUtils;
import com.miui.calendar.global.util.GlobalMiStatHelper;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.view.OnlineImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GlobalFootballMatchSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalFootballMatchSing";
    /**
     * Competition id re-read from preferences on every bind; it is the key into mFootballMatchMap.
     */
    private int mSelectedFootballMatchId;
    private String mSelectedFootballMatchName;
    /**
     * Matches of the selected competition, or null when the map has no entry for that id;
     * isNoMatch treats null and empty alike.
     */
    private List<FootballMatch> mSelectedMatchList;
    /**
     * Matches keyed by competationId, each list in the order the extra JSON gave them; rebuilt on
     * each prepareExtraData.
     */
    private HashMap<Integer, List<FootballMatch>> mFootballMatchMap;
    /**
     * Reminders already saved, loaded during prepareExtraData and used to set each page's initial
     * reminder selection; the toggle writes through the helper rather than into this list.
     */
    private List<FootballMatchReminder> mFootballMatchReminders;
    /**
     * Link opened by the brand logo, taken from the first parsed match.
     */
    private String mCPLogoUrl;
    /**
     * Created on the first reminder tap and quit in onDestroy; null until then.
     */
    private BackgroundHandler mBackgroundHandler;
    /**
     * Adapter position from the last bind, reported with match clicks because the pager's own
     * position is only the page index.
     */
    private int mCardPosition;

    public GlobalFootballMatchSingleCard(Context context, Card.ContainerType containerType,
                                         Calendar calendar, BaseAdapter adapter) {
        super(context, 36, containerType, calendar, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Hidden when no card data is set or the device is a lite device.
        return mCard != null && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        // Without an extra nothing is parsed, so the map, reminders, logo link and cached extra
        // keep their previous values.
        if (mCachedCard.extra != null) {
            Gson gson = new Gson();
            GlobalCustomCardExtraSchema cardExtraSchema = (GlobalCustomCardExtraSchema) gson.fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (cardExtraSchema != null && cardExtraSchema.items != null) {
                // items is written back to JSON and parsed again with FootballMatch's list type,
                // so each entry is read into this class's fields by name; keys with no matching
                // field are ignored by Gson.
                String json = gson.toJson(cardExtraSchema.items);
                ArrayList<FootballMatch> dataList = gson.fromJson(json, FootballMatch.getListType());
                mFootballMatchMap = groupByMatchCategory(dataList);
                mFootballMatchReminders = FootballMatchHelper.getInstance().getFootballMatchReminders(mContext);
                prepareCPUrl(dataList);
            } else {
                Logger.w(TAG, "prepareExtraData(): football match items is empty!");
            }
            // Stored even when parsing gave null, so the cached extra mirrors the last parse.
            mCachedCardExtra = cardExtraSchema;
        }
    }

    private void prepareCPUrl(ArrayList<FootballMatch> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            // Only the first match's cpURL is used; a null or empty list leaves the previous link
            // in place.
            mCPLogoUrl = dataList.get(0).cpURL;
        }
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    /**
     * Example: matches with competationId 4, 4 and 7 give {4: [first, second], 7: [third]},
     * keeping input order within each list; a null list gives an empty map.
     */
    private HashMap<Integer, List<FootballMatch>> groupByMatchCategory(List<FootballMatch> matches) {
        HashMap<Integer, List<FootballMatch>> hashMap = new HashMap<>();
        if (matches != null) {
            for (FootballMatch footballMatch: matches) {
                List<FootballMatch> categoryList = hashMap.get(footballMatch.competationId);
                if (categoryList == null) {
                    categoryList = new ArrayList<>();
                    hashMap.put(footballMatch.competationId, categoryList);
                }
                categoryList.add(footballMatch);
            }
        }
        return hashMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_football_match_card;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler exists only if a reminder was tapped since the card was created.
        if (mBackgroundHandler != null) {
            mBackgroundHandler.quitSafely();
        }
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {
        // The type check comes before super.bindView, so a wrong holder leaves the view entirely
        // unbound.
        if (!(holder instanceof FootballMatchViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        FootballMatchViewHolder viewHolder = (FootballMatchViewHolder) holder;
        mCardPosition = position;

        // Preferences are read on every bind, so a competition picked in the selection screen
        // appears the next time the card is bound.
        updateSelectedMatches();
        // With no saved name the title falls back to a fixed league string resource; the id itself
        // defaults to 4 in updateSelectedMatches.
        if (TextUtils.isEmpty(mSelectedFootballMatchName)) {
            mSelectedFootballMatchName = mContext.getResources().getString(R.string.english_premium_league);
        }
        String titleText = mCachedCard.title + " - " + mSelectedFootballMatchName;
        int maxWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.global_card_310dp);
        // The combined title is fitted into 310dp by shrinking its font rather than by truncating
        // it.
        autoScaleTextView(viewHolder.titleView, titleText, maxWidth);
        viewHolder.changeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(GlobalFootballMatchSelectActivity.getStartIntent(mContext));
                // -1 is passed as the item index because this click does not concern a single
                // match.
                recordEvent("card_change_clicked", position, -1, null);
            }
        });

        // The empty state shows the divider, while the match state makes it INVISIBLE so it still
        // takes up its space.
        if (isNoMatch()) {
            viewHolder.footballViewPager.setVisibility(View.GONE);
            viewHolder.brandImageView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
            viewHolder.emptyImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.global_no_football));
            viewHolder.emptyText.setText(mContext.getResources().getString(R.string.global_football_no_match));
        } else {
            viewHolder.footballViewPager.setVisibility(View.VISIBLE);
            viewHolder.brandImageView.setVisibility(View.VISIBLE);
            viewHolder.emptyLayout.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.INVISIBLE);

            viewHolder.brandImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(mCPLogoUrl)) {
                        mContext.startActivity(Utils.getWebIntent(mContext, mCPLogoUrl));
                        recordEvent("card_item_clicked", position, -1, "brand logo");
                    } else {
                        Logger.w(TAG, "NO brand logo url");
                    }
                }
            });
            // A new adapter is made on every bind, so its recycled-view cache starts empty and
            // lasts only for that bind. An offscreen limit of 1 keeps one page alive on each side
            // of the current one; pages further away go through destroyItem into the cache.
            viewHolder.footballViewPager.setOffscreenPageLimit(1);
            viewHolder.footballViewPager.setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.global_card_20dp));
            viewHolder.footballViewPager.setAdapter(new MatchPagerAdapter());
        }
    }

    // Shrinks the text size proportionally from 14sp when the text is wider than maxWidth
    private void autoScaleTextView(TextView textView, String text, int maxWidth) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        float textLength = textView.getPaint().measureText(text.toString());
        if (textLength > maxWidth) {
            // Worked example: a 300px limit and a 350px measured width give 300 * 14 / 350 = 12sp.
            // The size is reset to 14sp before measuring, so a later, shorter title gets the
            // default size back.
            float textSize = maxWidth * 14 / textLength;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        textView.setText(text);
    }

    /**
     * Reads the selected id (default 4) and name (default empty) and picks the matching list; if
     * the map is null, mSelectedMatchList keeps its previous value.
     */
    private void updateSelectedMatches() {
        mSelectedFootballMatchId = GeneralPreferences.getSharedPreference(mContext,
                "preferences_football_match_id_selected", 4);
        mSelectedFootballMatchName = GeneralPreferences.getSharedPreference(mContext,
                "preferences_football_match_name_selected", "");
        if (mFootballMatchMap != null) {
            mSelectedMatchList = mFootballMatchMap.get(mSelectedFootballMatchId);
        }
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new FootballMatchViewHolder(view);
    }

    private boolean isNoMatch() {
        return mSelectedMatchList == null || mSelectedMatchList.isEmpty();
    }

    /**
     * Formats eventTime as 12-hour clock time with an AM/PM marker in the default locale and time
     * zone; a time of zero or less gives an empty string.
     */
    private String getMatchTime(FootballMatch item) {
        String time = "";
        if (item.eventTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            time = sdf.format(item.eventTime);
        } else {
            Logger.w(TAG, "getMatchTime() error eventTime !");
        }
        return time;
    }

    /**
     * Gson target for one entry of the card's items; fields are filled from JSON by name, so
     * renaming a field changes what is parsed.
     */
    private static class FootballMatch {
        private int competationId;
        private long eventTime;
        /**
         * 0 means not started when deciding whether a past match shows its score.
         */
        private int eventStatus;
        private Team host;
        private Team guest;
        public String eventURL;
        public String cpURL;

        private class Team{
            private String name;
            private String shortName;
            private String logo;
            private String score;
        }

        /**
         * TypeToken captures the generic List<FootballMatch> type, which a plain class literal
         * cannot express.
         */
        private static Type getListType() {
            return new TypeToken<List<FootballMatch>>(){}.getType();
        }

        /**
         * Builds the reminder key as time, dash, host short name, "vs", guest short name; e.g.
         * eventTime 1000 with ARS and CHE gives "1000-ARSvsCHE". Both teams must be non-null.
         */
        private String getMatchId() {
            return new StringBuilder(String.valueOf(eventTime)).append("-")
                    .append(host.shortName)
                    .append("vs")
                    .append(guest.shortName).toString();
        }
    }

    /**
     * Holds the card-level views looked up once when the card layout is bound to a holder.
     */
    private class FootballMatchViewHolder extends CustomViewHolder {
        private ImageButton changeIconView;
        private ViewPager footballViewPager;
        private ImageView brandImageView;
        private View dividerView;
        private ConstraintLayout emptyLayout;
        private TextView emptyText;
        private ImageView emptyImage;

        private FootballMatchViewHolder(View view) {
            super(view);
            changeIconView = view.findViewById(R.id.change_icon);
            footballViewPager = view.findViewById(R.id.match_pager);
            brandImageView = view.findViewById(R.id.brand_image_view);
            dividerView = view.findViewById(R.id.divider_view);
            emptyText = view.findViewById(R.id.no_game_title);
            emptyImage = view.findViewById(R.id.no_game_iv);
            emptyLayout = view.findViewById(R.id.empty_layout);
        }
    }

    /**
     * Serves one page per selected match and recycles page views that leave the offscreen window.
     */
    private class MatchPagerAdapter extends PagerAdapter {
        /**
         * Views removed by destroyItem, reused first-in first-out by getPagerItemView.
         */
        private LinkedList<View> matchViewCache = null;
        private View noMatchViewCache = null;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        private MatchPagerAdapter() {
            matchViewCache = new LinkedList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the pager but keeps its tag holder, ready for the next
            // instantiateItem.
            View viewToBeDestroyed = (View) object;
            container.removeView(viewToBeDestroyed);
            matchViewCache.add(viewToBeDestroyed);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A recycled view arrives with its old click listener and content; the listener is
            // replaced here and the content is rebound by updateViewHolderShowIfHaveMatch.
            View view = getPagerItemView();
            FootballMatchItemViewHolder viewHolder = (FootballMatchItemViewHolder) view.getTag();

            if (viewHolder != null) {
                viewHolder.matchContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mShowPosition from the base card shifts the page index into the match
                        // list; the bound check stops a click from reading past a list that a
                        // later bind has replaced or shortened.
                        int offset = position + mShowPosition;
                        if (!isNoMatch() && offset < mSelectedMatchList.size()) {
                            FootballMatch matchItem = mSelectedMatchList.get(offset);
                            if (!TextUtils.isEmpty(matchItem.eventURL)) {
                                mContext.startActivity(Utils.getWebIntent(mContext, matchItem.eventURL));
                                recordEvent("card_item_clicked", mCardPosition, offset,
                                        matchItem.host.shortName + " vs " + matchItem.guest.shortName);
                            } else {
                                Logger.w(TAG, matchItem.host.shortName + " vs " + matchItem.guest.shortName
                                        + " eventURL is empty!");
                            }
                        }
                    }
                });
            }
            // The same shifted index that the click handler uses picks the match to display.
            updateViewHolderShowIfHaveMatch(position, position + mShowPosition, viewHolder);
            container.addView(view);
            return view;
        }

        /**
         * Inflates with a null parent because instantiateItem adds the view to the pager itself;
         * the holder is kept in the tag so recycled views need no new lookups.
         */
        private View getPagerItemView() {
            View view;
            if (matchViewCache.isEmpty()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.global_football_match_card_pager_item, null);
                FootballMatchItemViewHolder viewHolder = new FootballMatchItemViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = matchViewCache.removeFirst();
            }
            return view;
        }

        @Override
        public int getCount() {
            // Reports one page when there is no match, although bindView installs this adapter
            // only when matches exist.
            return isNoMatch() ? 1 : mSelectedMatchList.size();
        }

        private void updateViewHolderShowIfHaveMatch(final int arrayPos, final int matchPos,
                                                     FootballMatchItemViewHolder holderData) {
            if (isNoMatch()) {
                return;
            }
            if (holderData != null && mSelectedMatchList != null && matchPos < mSelectedMatchList.size()) {
                FootballMatch itemData = mSelectedMatchList.get(matchPos);
                // Logo size in pixels, passed with the loaded bitmap to Utils.cutBitmap and to the
                // rounded-corner helper.
                final int imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.global_card_40dp);
                // A match whose start time has passed shows a score, and a future one shows its
                // time and reminder toggle. Both views have their visibility set in each branch,
                // so a recycled page never shows both.
                if (itemData.eventTime < System.currentTimeMillis()) {
                    holderData.reminderView.setVisibility(View.GONE);
                    holderData.scoreView.setVisibility(View.VISIBLE);
                    String score = "";
                    // The score stays blank until the status is non-zero and both scores are
                    // present; e.g. host "2" and guest "1" give "2 - 1".
                    if (itemData.eventStatus == 0 || TextUtils.isEmpty(itemData.host.score)
                            || TextUtils.isEmpty(itemData.guest.score)) {
                        Logger.w(TAG, "updateViewHolderShowIfHaveMatch() no score or no beginning");
                    } else {
                        score = itemData.host.score + " - " + itemData.guest.score;
                    }
                    holderData.scoreTextView.setText(score);
                } else {
                    holderData.reminderView.setVisibility(View.VISIBLE);
                    holderData.scoreView.setVisibility(View.GONE);
                    String time = getMatchTime(itemData);
                    holderData.matchTimeView.setText(time);
                    configRemindView(holderData.matchTimeView, itemData);
                }
                // The loading and failure placeholders show first; once the image loads, the
                // bitmap is replaced by its cut, rounded copy.
                holderData.hostImageView.setImageUrl(itemData.host.logo,
                        R.drawable.loading, R.drawable.load_fail, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                ((ImageView) view).setImageBitmap(GlobalImageUtils.getRoundedCornerBitmap(
                                        Utils.cutBitmap(bitmap, imageWidth, imageWidth), imageWidth));
                            }
                        });
                holderData.hostNameView.setText(itemData.host.shortName);
                holderData.guestImageView.setImageUrl(itemData.guest.logo,
                        R.drawable.loading, R.drawable.load_fail, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                ((ImageView) view).setImageBitmap(GlobalImageUtils.getRoundedCornerBitmap(
                                        Utils.cutBitmap(bitmap, imageWidth, imageWidth), imageWidth));
                            }
                        });
                holderData.guestNameView.setText(itemData.guest.shortName);
            }
        }

        private void configRemindView(final TextView remindView, final FootballMatch matchItem) {
            String title = String.format("%s vs %s", matchItem.host.shortName, matchItem.guest.shortName);
            // Built again from the match on every bind, so it can equal a reminder saved earlier
            // for the same time and team names, to the extent that FootballMatchReminder's
            // equality compares these values.
            final FootballMatchReminder reminder = new FootballMatchReminder(
                    matchItem.getMatchId(), title, matchItem.eventTime);
            // Selected means a reminder exists; the icon then offers cancelling, and otherwise it
            // offers setting one.
            remindView.setSelected(mFootballMatchReminders.contains(reminder));
            setRemindViewBackground(remindView, !remindView.isSelected());
            remindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBackgroundHandler == null) {
                        mBackgroundHandler = new BackgroundHandler();
                    }
                    // The selected state flips first and then decides between add and delete, so
                    // the icon updates at once while saving and alarm rescheduling are posted to
                    // the handler.
                    v.setSelected(!v.isSelected());
                    setRemindViewBackground(remindView, !v.isSelected());
                    if (v.isSelected()) {
                        GlobalMiStatHelper.recordFootballMatchRemind(1);
                        mBackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FootballMatchHelper.getInstance().addFootballMatchReminder(mContext, reminder);
                                // Alarms are rescheduled after each add or delete so the scheduled
                                // alarms follow the stored reminders.
                                CalendarAlarmUtils.rescheduleAlarm(mContext);
                            }
                        });
                    } else {
                        GlobalMiStatHelper.recordFootballMatchRemind(0);
                        mBackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FootballMatchHelper.getInstance().deleteFootballMatchReminder(mContext, reminder);
                                CalendarAlarmUtils.rescheduleAlarm(mContext);
                            }
                        });
                    }
                }
            });
        }

        /**
         * showReminder true picks the icon for setting a reminder and false the icon for
         * cancelling one; the drawable is placed to the left of the text.
         */
        private void setRemindViewBackground(TextView remindView, boolean showReminder) {
            Drawable drawable = mContext.getResources().getDrawable(showReminder ?
                    R.drawable.global_football_reminder : R.drawable.global_football_cancel_reminder);
            remindView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            remindView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches one pager page's view lookups and is stored in that page view's tag.
     */
    private class FootballMatchItemViewHolder {
        private View matchContentView;
        private OnlineImageView hostImageView;
        private OnlineImageView guestImageView;
        private TextView matchTimeView;
        private TextView hostNameView;
        private TextView guestNameView;
        private TextView scoreTextView;
        private View reminderView;
        private View scoreView;

        private FootballMatchItemViewHolder(View view) {
            matchContentView = view.findViewById(R.id.match_content);
            hostImageView = view.findViewById(R.id.host_image);
            guestImageView = view.findViewById(R.id.guest_image);
            matchTimeView = view.findViewById(R.id.match_time);
            hostNameView = view.findViewById(R.id.name_host);
            guestNameView = view.findViewById(R.id.name_guest);
            scoreTextView = view.findViewById(R.id.score);
            reminderView = view.findViewById(R.id.reminder_view);
            scoreView = view.findViewById(R.id.score_view);
        }
    }
}
