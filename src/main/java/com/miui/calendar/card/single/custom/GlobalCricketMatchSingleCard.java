/*
 * Shows a horizontal list of cricket matches inside a calendar card. prepareExtraData turns the
 * card's extra JSON into CricketMatch objects grouped by category and loads the saved reminders.
 * bindView then copies the groups named in a preference into matchList and hands that same list to
 * a MatchAdapter. Each item shows the teams, logos, scores and time, and opens a web page on
 * click. Each item also has a reminder checkbox; its changes are written, and alarms rescheduled,
 * through a BackgroundHandler that is created on first use and quit in onDestroy.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.global.cricketmatch.CricketMatchHelper;
import com.miui.calendar.global.cricketmatch.CricketMatchReminder;
import com.miui.calendar.global.cricketmatch.util.BackgroundHandler;
import com.miui.calendar.global.util.GlobalMiStatHelper;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.Toaster;
import com.miui.calendar.view.OnlineImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;

public class GlobalCricketMatchSingleCard extends CustomSingleCard {

    private static final String TAG = "Cal:D:GlobalCricketMatchSingleCard";

    private static final String CRICKET_NEWS_URL = "https://m.sportskeeda.com/cricket";
    private static final String CRICKET_SCHEDULE_URL = "https://www.sportskeeda.com/cricket/schedule";

    /**
     * Upper bound on the value getItemNumPerPage reports. The adapter still receives every match
     * in matchList; only the reported count stops here.
     */
    private static final int DEFAULT_CRICKET_MATCH_NUM = 2;

    /**
     * A match whose format equals this value is also filed under MATCH_CATEGORY_T20_KEY, in
     * addition to its own category.
     */
    private static final String GROUP_MATCH_CATEGORY_T20_V2 = "t20";
    private static final String MATCH_CATEGORY_T20_KEY = "T20 Leagues";

    private static final boolean IS_SELECT_CATEGORY = false;

    /**
     * Reminders saved earlier, loaded in prepareExtraData when items exist. configRemindView
     * checks each future match against this list to restore the checkbox state.
     */
    private List<CricketMatchReminder> cricketMatchReminders;
    /**
     * Created on the first checkbox change and shared by every item. Reminder writes and alarm
     * rescheduling are posted to it until onDestroy quits it.
     */
    private BackgroundHandler backgroundHandler;

    /**
     * Rebuilt on every bindView and passed by reference to the adapter, so the adapter, isNoMatch
     * and getItemNumPerPage all read this one list.
     */
    private List<CricketMatch> matchList = new ArrayList<>();
    /**
     * Maps a category key to its matches. It is null when the extra had no items, which leaves
     * matchList empty at bind time.
     */
    private HashMap<String, List<CricketMatch>> matchMap;

    /**
     * Card position from the last bindView, reported with item click events.
     */
    private int cardPosition;

    public GlobalCricketMatchSingleCard(Context context, Card.ContainerType type, Calendar calendar, BaseAdapter adapter) {
        super(context, 34, type, calendar, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Hidden when no card data was loaded or on a lite device.
        return mCard != null && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    protected void prepareExtraData() {
        // When the cached card has no extra, nothing here changes and matchMap keeps its previous
        // value.
        if (mCachedCard.extra != null) {
            GlobalCustomCardExtraSchema globalCustomCardExtraSchema = (GlobalCustomCardExtraSchema)
                    new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());

            if (globalCustomCardExtraSchema != null && globalCustomCardExtraSchema.items != null) {
                // items is serialized back to JSON and parsed again with CricketMatch's list type,
                // so Gson builds typed CricketMatch and Team objects from whatever generic shape
                // the schema held.
                List<CricketMatch> cricketMatches = new Gson().fromJson(
                        new Gson().toJson(globalCustomCardExtraSchema.items), CricketMatch.getListType());
                matchMap = groupByMatchCategory(cricketMatches);
                // Reminders are reloaded together with the matches, so a new extra also refreshes
                // which checkboxes start checked.
                cricketMatchReminders = CricketMatchHelper.getInstance()
                        .getCricketMatchReminders(mContext);
            } else {
                Logger.w(TAG, "prepareExtraData(): cricket match items is empty!");
                matchMap = null;
            }

            // Assigned even when parsing gave null. In that case matchMap is cleared so the card
            // shows the empty state.
            mCachedCardExtra = globalCustomCardExtraSchema;
        }
    }

    /**
     * Builds a map from category to matches, keeping input order within each list. A null category
     * is a valid HashMap key, so such matches are grouped under null. Null input gives an empty
     * map, never null.
     */
    private HashMap<String, List<CricketMatch>> groupByMatchCategory(List<CricketMatch> cricketMatches) {
        HashMap<String, List<CricketMatch>> hashMap = new HashMap<>();
        if (cricketMatches != null) {
            for (CricketMatch match : cricketMatches) {
                String category = match.category;
                List<CricketMatch> list = hashMap.get(category);
                if (list == null) {
                    list = new ArrayList<>();
                    hashMap.put(category, list);
                }
                list.add(match);
                // Example: a match with category "International" and format "t20" ends up in both
                // the "International" list and the "T20 Leagues" list, so it can be shown through
                // either key.
                if (GROUP_MATCH_CATEGORY_T20_V2.equals(match.format)) {
                    List<CricketMatch> listCategoryT20 = hashMap.get(MATCH_CATEGORY_T20_KEY);
                    if (listCategoryT20 == null) {
                        listCategoryT20 = new ArrayList<>();
                        hashMap.put(MATCH_CATEGORY_T20_KEY, listCategoryT20);
                    }
                    listCategoryT20.add(match);
                }
            }
        } else {
            Logger.w(TAG, "groupByMatchCategory(): cricket match is empty!");
        }
        return hashMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_cricket_match_card;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new CricketViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        // The guard runs before super.bindView, so a holder of another type gets no binding at
        // all, not even the parent's.
        if (!(holder instanceof CricketViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);

        // The preference holds a JSON array of category keys, and its order sets the order of
        // matches in the card. While it is unset or empty (the remote config's default), the
        // category chosen in GlobalCricketMatchSelectActivity is the one shown. If it is not a
        // JSON array, the parse throws, matchList stays empty and the empty layout is shown.
        String cricketCardSupportCategories = GeneralPreferences.getSharedPreference(
                mContext, "cricket_card_support_categories", "");
        if (TextUtils.isEmpty(cricketCardSupportCategories)) {
            cricketCardSupportCategories = new JSONArray().put(GeneralPreferences.getSharedPreference(
                    mContext, "preferences_cricket_match_selected", "International")).toString();
        }
        // Cleared first so matches from the previous bind don't remain; the adapter created below
        // holds this same list.
        matchList.clear();
        try {
            JSONArray array = new JSONArray(cricketCardSupportCategories);
            if (matchMap != null) {
                // Keys are walked in array order and keys with no group are skipped. Example:
                // ["T20 Leagues","International"] puts every T20 match first, then the
                // international ones.
                for (int i = 0; i < array.length(); i++) {
                    String key = array.getString(i);
                    if (matchMap.get(key) != null) matchList.addAll(matchMap.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cardPosition = position;
        final CricketViewHolder cricketHolder = (CricketViewHolder) holder;
        cricketHolder.titleView.setText(mCard.title);
        // The icon button is always hidden on this card.
        cricketHolder.changeIconView.setVisibility(View.GONE);

        // The empty state is chosen only when matchList has no entries at all.
        if (isNoMatch()) {
            cricketHolder.emptyLayout.setVisibility(View.VISIBLE);
            cricketHolder.cricketRecyclerView.setVisibility(View.GONE);

            cricketHolder.emptyImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.global_no_cricket));
            cricketHolder.emptyText.setText(mContext.getResources().getString(R.string.global_cricket_no_match));
        } else {
            cricketHolder.emptyLayout.setVisibility(View.GONE);
            cricketHolder.cricketRecyclerView.setVisibility(View.VISIBLE);
            // A new horizontal layout manager and a new adapter are set on each bind, so the list
            // always reflects the freshly built matchList.
            cricketHolder.cricketRecyclerView.setLayoutManager(new LinearLayoutManager(
                    mContext, LinearLayoutManager.HORIZONTAL, false));
            MatchAdapter matchAdapter = new MatchAdapter(mContext, matchList);
            cricketHolder.cricketRecyclerView.setAdapter(matchAdapter);

            cricketHolder.cricketRecyclerView.setSpringEnabled(true);

        }
    }

    private boolean isNoMatch() {
        // getItemNumPerPage is 0 only when the list is empty, so this is an emptiness test.
        return getItemNumPerPage() == 0;
    }

    @Override
    public int getItemNumPerPage() {
        // Caps the count at DEFAULT_CRICKET_MATCH_NUM. For example, 0 matches gives 0, 1 gives 1,
        // and 5 gives 2.
        int size = matchList == null ? 0 : matchList.size();
        return size >= DEFAULT_CRICKET_MATCH_NUM ? DEFAULT_CRICKET_MATCH_NUM : size;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only present if some checkbox change created it.
        if (backgroundHandler != null) {
            backgroundHandler.quitSafely();
        }
    }

    /**
     * Binds one CricketMatch per item view. It reads outer-class state (isNoMatch,
     * cricketMatchReminders, backgroundHandler, mShowPosition, cardPosition), which is why it is
     * an inner class and not a static one.
     */
    private class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.CricketMatchItemViewHolder> {
        private Context context;
        private List<CricketMatch> matchList;

        public MatchAdapter(Context context, List<CricketMatch> matchList) {
            this.context = context;
            this.matchList = matchList;
        }

        @Override
        public MatchAdapter.CricketMatchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.global_cricket_match_card_pager_item, parent, false);
            return new MatchAdapter.CricketMatchItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CricketMatchItemViewHolder holder, int position) {
            // Returns before touching the holder when the outer list is empty, leaving the item
            // unbound.
            if (isNoMatch()) {
                return;
            }
            if (holder == null || matchList == null || position >= matchList.size()) {
                return;
            }

            Resources resources = context.getResources();

            CricketMatch cricketMatch = matchList.get(position);
            holder.matchNameDescView.setText(getMatchNameAndDesc(cricketMatch));
            holder.matchTimeVenueResultView.setText(getMatchTimeAndVenue(cricketMatch));
            holder.matchTimeVenueResultView.setSelected(true);
            // The listener sets the loaded bitmap onto the view the logo was requested for.
            holder.hostImageView.setImageUrl(cricketMatch.hostTeam.logo, R.drawable.loading, R.drawable.load_fail,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    });
            holder.hostNameView.setText(cricketMatch.hostTeam.shortName);
            // An empty score hides the score view and leaves its text unset.
            if (TextUtils.isEmpty(cricketMatch.hostTeam.score)) {
                holder.hostScoreView.setVisibility(View.GONE);
            } else {
                holder.hostScoreView.setText(cricketMatch.hostTeam.score);
            }
            configPointsTable(holder, cricketMatch);
            holder.viewDetailsText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    // The details text and the whole content area open the same page. The index
                    // adds mShowPosition to the adapter position, and openCricketDetailPage drops
                    // any index past the end of matchList.
                    final int cardItemPosition = position + mShowPosition;
                    openCricketDetailPage(cardItemPosition);
                }
            });
            holder.matchContentView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    final int cardItemPosition = position + mShowPosition;
                    openCricketDetailPage(cardItemPosition);
                }
            });
            holder.guestImageView.setImageUrl(cricketMatch.guestTeam.logo, R.drawable.loading, R.drawable.load_fail,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    });
            holder.guestNameView.setText(cricketMatch.guestTeam.shortName);
            if (TextUtils.isEmpty(cricketMatch.guestTeam.score)) {
                holder.guestScoreView.setVisibility(View.GONE);
            } else {
                holder.guestScoreView.setText(cricketMatch.guestTeam.score);
            }

            configRemindView(holder, cricketMatch);

            //cricket card margins
            if (position == 0 && getItemCount() != 1) {
                // First of several items: fixed card_view_width, a 15dp start margin and no end
                // margin. Items between the first and last keep the params inflated from the
                // layout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.card_view_width),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(
                        resources.getDimensionPixelOffset(R.dimen.global_card_15dp),
                        0,
                        0,
                        0);
                holder.cardView.setLayoutParams(layoutParams);
            }

            // Last item: 10dp start and 15dp end. With a single item this block also runs, and the
            // block below then replaces its params.
            if (position == getItemCount() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.card_view_width),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(resources.getDimensionPixelOffset(R.dimen.global_card_10dp),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.global_card_15dp),
                        0);
                holder.cardView.setLayoutParams(layoutParams);
            }
            //a single match fills the width with equal side margins
            if (getItemCount() == 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(
                        resources.getDimensionPixelOffset(R.dimen.global_card_14dp),
                        0,
                        resources.getDimensionPixelOffset(R.dimen.global_card_14dp),
                        0);
                holder.cardView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            // Counts every match, not the capped getItemNumPerPage value, so all matches can be
            // scrolled to.
            return matchList.size();
        }

        /**
         * Joins result, time and venue. Example: result "India won", time "07:30 PM" and venue
         * "Mumbai" give "India won | 07:30 PM at Mumbai". With no time it gives "India won |
         * Mumbai". An unparseable datetime counts as no time.
         */
        private String getMatchTimeAndVenue(CricketMatch cricketMatch) {
            String matchTimeAndVenue = "";
            if (!TextUtils.isEmpty(cricketMatch.result)) {
                matchTimeAndVenue += cricketMatch.result + " | ";
            }
            if (!TextUtils.isEmpty(cricketMatch.getMatchDateTime()) && !TextUtils.isEmpty(cricketMatch.venue)) {
                matchTimeAndVenue += cricketMatch.getMatchDateTime() + " at " + cricketMatch.venue;
            } else if (!TextUtils.isEmpty(cricketMatch.getMatchDateTime())) {
                matchTimeAndVenue += cricketMatch.getMatchDateTime();
            } else if (!TextUtils.isEmpty(cricketMatch.venue)) {
                matchTimeAndVenue += cricketMatch.venue;
            }
            return matchTimeAndVenue;
        }

        /**
         * The description comes before the title, joined by " | ". If both are empty, a single
         * space is returned.
         */
        private String getMatchNameAndDesc(CricketMatch cricketMatch) {
            String matchNameAndDesc;
            if (!TextUtils.isEmpty(cricketMatch.desc) && !TextUtils.isEmpty(cricketMatch.title)) {
                matchNameAndDesc = cricketMatch.desc + " | " + cricketMatch.title;
            } else if (!TextUtils.isEmpty(cricketMatch.desc)) {
                matchNameAndDesc = cricketMatch.desc;
            } else if (!TextUtils.isEmpty(cricketMatch.title)) {
                matchNameAndDesc = cricketMatch.title;
            } else {
                matchNameAndDesc = " ";
            }
            return matchNameAndDesc;
        }

        private void configPointsTable(CricketMatchItemViewHolder cricketMatchView, final CricketMatch cricketMatch) {
            // With a points-table URL, the table link and divider are shown and the two buttons
            // get split corner styles. Without one, the details text is stretched to full width
            // and gets bottom-corner styling.
            if (!TextUtils.isEmpty(cricketMatch.points_table_url)) {
                cricketMatchView.pointsTableText.setVisibility(View.VISIBLE);
                FolmeUtils.setFolmeRightCornerButton(cricketMatchView.pointsTableText);
                cricketMatchView.pointsTableText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramAnonymousView) {
                        // Opens the points table through the shared web intent helper, using the
                        // match captured when the item was bound.
                        Intent intent = Utils.getWebIntent(context, cricketMatch.points_table_url);
                        context.startActivity(intent);
                    }
                });
                cricketMatchView.verticalDividerView.setVisibility(View.VISIBLE);
                FolmeUtils.setFolmeLeftCornerButton(cricketMatchView.viewDetailsText);
            } else {
                cricketMatchView.pointsTableText.setVisibility(View.GONE);
                cricketMatchView.verticalDividerView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                cricketMatchView.viewDetailsText.setLayoutParams(layoutParams);
                FolmeUtils.setFolmeBottomCornerRectangle(cricketMatchView.viewDetailsText);
            }
        }

        private void configRemindView(final CricketMatchItemViewHolder cricketMatchView, CricketMatch cricketMatch) {
            // The title uses short names, for example "IND vs AUS". getMatchId uses the full names
            // instead.
            String title = String.format("%s vs %s", cricketMatch.hostTeam.shortName, cricketMatch.guestTeam.shortName);
            final CricketMatchReminder reminder
                    = new CricketMatchReminder(cricketMatch.getMatchId(), title, cricketMatch.getMatchTimeInMillis());
            // A missing or unparseable datetime gives -1, so such matches are also treated as
            // past.
            if (reminder.matchTimeInMillis <= System.currentTimeMillis()) {
                cricketMatchView.viewDetailsText.setText(R.string.full_scorecard);
                // The change listener is removed before unchecking, so resetting a reused checkbox
                // does not post a reminder delete.
                cricketMatchView.reminderCheckbox.setOnCheckedChangeListener(null);
                cricketMatchView.reminderCheckbox.setChecked(false);
                // Clicks on a past match snap the box back to unchecked and show the finished
                // toast; nothing is saved.
                cricketMatchView.reminderCheckbox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramAnonymousView) {
                        cricketMatchView.reminderCheckbox.setChecked(false);
                        Toaster.shortMessage(mContext, R.string.match_finished);
                    }
                });
            } else {
                cricketMatchView.viewDetailsText.setText(R.string.view_details);
                cricketMatchView.reminderCheckbox.setEnabled(true);
                cricketMatchView.reminderCheckbox.setOnCheckedChangeListener(null);
                // contains compares with equals, so the box starts checked only if
                // CricketMatchReminder.equals matches a stored reminder to this newly built one.
                if (cricketMatchReminders.contains(reminder)) {
                    cricketMatchView.reminderCheckbox.setChecked(true);
                } else {
                    cricketMatchView.reminderCheckbox.setChecked(false);
                }
                // The checked state is applied while no listener is attached, so restoring it
                // does not post an add or delete. Clearing the click listener drops
                // the finished-match toast a previous bind may have set.
                cricketMatchView.reminderCheckbox.setOnClickListener(null);
                cricketMatchView.reminderCheckbox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                // Created on the first change. The same handler then serves every
                                // item and every later toggle.
                                if (backgroundHandler == null) {
                                    backgroundHandler = new BackgroundHandler();
                                }
                                // The stat and toast happen at once. The add and the alarm
                                // reschedule are posted together in that order, so rescheduling
                                // sees the new reminder.
                                if (isChecked) {
                                    GlobalMiStatHelper.recordCricketMatchRemind(1);
                                    Toaster.shortMessage(context, R.string.cricket_card_notification_on);
                                    backgroundHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CricketMatchHelper.getInstance()
                                                    .addCricketMatchReminder(context, reminder);
                                            CalendarAlarmUtils.rescheduleAlarm(context);
                                        }
                                    });
                                } else {
                                    // Mirror of the checked branch: the delete runs before the
                                    // reschedule, so the removed reminder no longer produces an
                                    // alarm.
                                    GlobalMiStatHelper.recordCricketMatchRemind(0);
                                    Toaster.shortMessage(context, R.string.cricket_card_notification_off);
                                    backgroundHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CricketMatchHelper.getInstance()
                                                    .deleteCricketMatchReminder(context, reminder);
                                            CalendarAlarmUtils.rescheduleAlarm(context);
                                        }
                                    });
                                }
                            }
                        });
            }
        }

        private void openCricketDetailPage(int selectedIndex) {
            // Guards against the offset index from the click listeners running past the end of the
            // list.
            if (isNoMatch() || selectedIndex >= matchList.size()) {
                return;
            }
            CricketMatch cricketMatch = matchList.get(selectedIndex);
            context.startActivity(Utils.getWebIntent(context, cricketMatch.url));
            // Logs the click with the card's position, the item index, and a "host vs guest" label
            // built from short names.
            recordEvent("card_item_clicked", cardPosition,
                    selectedIndex, cricketMatch.hostTeam.shortName + " vs " + cricketMatch.guestTeam.shortName);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // each position gets its own view type
        @Override
        public int getItemViewType(int position) {
            // As a result, RecyclerView reuses a holder only at the same position. Margins, hidden
            // score views and listeners set in onBindViewHolder therefore never carry over to
            // another position.
            return position;
        }

        /**
         * Looks up every item subview once, when the holder is created from
         * global_cricket_match_card_pager_item.
         */
        class CricketMatchItemViewHolder extends RecyclerView.ViewHolder {
            private ConstraintLayout cardView;
            private ConstraintLayout matchContentView;

            private CheckBox reminderCheckbox;
            private TextView viewDetailsText;

            private OnlineImageView hostImageView;
            private OnlineImageView guestImageView;
            private TextView matchTimeVenueResultView;
            private TextView matchNameDescView;
            private TextView hostNameView;
            private TextView guestNameView;
            private TextView hostScoreView;
            private TextView guestScoreView;
            private TextView pointsTableText;
            private View verticalDividerView;

            private CricketMatchItemViewHolder(View view) {
                super(view);
                this.cardView = view.findViewById(R.id.cricket_card_parent);
                this.matchContentView = view.findViewById(R.id.match_content);
                this.reminderCheckbox = view.findViewById(R.id.reminder_checkbox);
                this.viewDetailsText = view.findViewById(R.id.view_details);
                this.hostImageView = view.findViewById(R.id.host_image);
                this.guestImageView = view.findViewById(R.id.guest_image);
                this.matchTimeVenueResultView = view.findViewById(R.id.game_time_venue_result);
                this.matchNameDescView = view.findViewById(R.id.match_name_desc);
                this.hostNameView = view.findViewById(R.id.name_host);
                this.guestNameView = view.findViewById(R.id.name_guest);
                this.hostScoreView = view.findViewById(R.id.score_host);
                this.guestScoreView = view.findViewById(R.id.score_guest);
                this.pointsTableText = view.findViewById(R.id.points_table);
                this.verticalDividerView = view.findViewById(R.id.cricket_card_vertical_divider);
            }
        }
    }

    /**
     * Holds the card-level views: the empty-state layout with its image and text, the change icon
     * that bindView hides, and the horizontal match list.
     */
    private class CricketViewHolder extends CustomViewHolder {
        private ConstraintLayout emptyLayout;
        private TextView emptyText;
        private ImageView emptyImage;
        private ImageButton changeIconView;
        private RecyclerView cricketRecyclerView;

        private CricketViewHolder(View view) {
            super(view);
            this.emptyLayout = view.findViewById(R.id.empty_layout);
            this.emptyText = view.findViewById(R.id.no_game_title);
            this.emptyImage = view.findViewById(R.id.no_game_iv);
            this.changeIconView = view.findViewById(R.id.change_icon);
            this.cricketRecyclerView = view.findViewById(R.id.match_pager);
        }
    }

    /**
     * Fields are filled by a default Gson from each item's JSON, matched by field name. So
     * points_table_url reads that exact key, and renaming a field changes which key it reads.
     */
    private static class CricketMatch {
        private String category;
        private String datetime;
        public String url;
        private String title;
        private String desc;
        private String venue;
        private String result;
        private Team hostTeam;
        private Team guestTeam;
        private String format;
        private String points_table_url;

        public static Type getListType() {
            return new TypeToken<List<CricketMatch>>() {
            }.getType();
        }

        /**
         * Builds "datetime-hostNamevsguestName" from full team names. Example: with datetime null
         * and names "India" and "Australia", the result is "-IndiavsAustralia".
         */
        public String getMatchId() {
            return new StringBuilder(datetime == null ? "" : datetime).append("-")
                    .append(hostTeam.name)
                    .append("vs")
                    .append(guestTeam.name).toString();
        }

        public String getMatchDateTime() {
            // Shows only the clock time, 12-hour with AM/PM, in the default time zone and locale.
            // A time of 0 or -1 millis gives an empty string.
            SimpleDateFormat matchTimeSdf = new SimpleDateFormat("hh:mm a");
            long matchTimeInMillis = getMatchTimeInMillis();
            return matchTimeInMillis > 0 ? matchTimeSdf.format(matchTimeInMillis) : "";
        }

        private long getMatchTimeInMillis() {
            if (!TextUtils.isEmpty(datetime)) {
                // The trailing z accepts a general time zone in the string, such as a zone name or
                // a GMT offset. A string that does not match logs an error and falls through to
                // -1, as an empty datetime does.
                SimpleDateFormat matchTimeSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
                try {
                    return matchTimeSdf.parse(datetime).getTime();
                } catch (ParseException e) {
                    Logger.e(TAG, "getMatchTimeInMillis(): cricket match time format error " + datetime);
                }
            }
            return -1;
        }

        /**
         * Team data from an item's host or guest object. The full name is used in match ids, the
         * short name for display, and the logo URL and score text for the item view.
         */
        private class Team {
            private String name;
            private String shortName;
            private String logo;
            private String score;
        }
    }
}
