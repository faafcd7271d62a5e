package com.miui.calendar.global.longholiday;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.detail.AddHolidayActivity;
import com.miui.calendar.holiday.HolidayConfig;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for managing and displaying long holiday preferences.
 */
public class LongHolidayManageFragment extends Fragment {
    private List<HolidayModel> mHolidaysForCurrentYear = new ArrayList<>();
    private List<HolidayModel> mHolidaysForNextYear = new ArrayList<>();
    private View mView;
    /**
     * Stored select-all states: -1 means some are selected, 0 none and 1 all. -1 is also the
     * default when nothing is stored yet, so the saved unselected list then decides each holiday.
     */
    private static final int FEW_HOLIDAYS_SELECTED = -1;
    private static final int NO_HOLIDAYS_SELECTED = 0;
    private static final int ALL_HOLIDAYS_SELECTED = 1;
    /**
     * Each saved unselected entry is "title:millis", and entries are joined with ";", e.g.
     * "A:100;B:200". Parsing relies on these exact separators.
     */
    private static final String COLON = ":";
    private static final String SEMICOLON = ";";

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment LongHolidayManageFragment.
     */
    public static LongHolidayManageFragment newInstance() {
        return new LongHolidayManageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_long_holiday_manage, container, false);
        initView();
        return mView;
    }

    /**
     * Initializes view components, including setting up listeners.
     */
    private void initView() {
        RelativeLayout addHolidaySection = mView.findViewById(R.id.add_holiday_section);
        addHolidaySection.setOnClickListener(v -> {
            // Persist the current selections before leaving
            saveHolidaysInfo();
            startActivity(new Intent(getContext(), AddHolidayActivity.class));
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        initTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the holidays are loaded there is nothing to save, and saving would clear the
        // stored choices.
        if (mHolidaysForCurrentYear.isEmpty() && mHolidaysForNextYear.isEmpty()) {
            return;
        }
        // Checked days are written before the select-all states and the unselected lists. Only
        // after all of them is the update flag set.
        saveUserChosenHolidays();
        // Save current year un-selected long holidays
        saveCurrentYearUnSelectedHolidays();
        // Save next year un-selected long holidays
        saveNextYearUnSelectedHolidays();
        // Mark that the user has updated the holidays
        GeneralPreferences.setSharedPreference(requireContext(), "key_user_updated_holidays", true);
    }

    /**
     * Saves un-selected holiday information for both current and next years.
     */
    private void saveHolidaysInfo() {
        if (mHolidaysForCurrentYear.isEmpty() && mHolidaysForNextYear.isEmpty()) {
            return;
        }
        // Save next year un-selected long holidays
        saveNextYearUnSelectedHolidays();
        // Save current year un-selected long holidays
        saveCurrentYearUnSelectedHolidays();
    }

    /**
     * Initializes and executes the task to parse holidays.
     */
    private void initTasks() {
        // The listener runs from onPostExecute on the main thread. An empty year leaves its
        // RecyclerView without an adapter, and the field keeps its previous list.
        ParseHolidaysTask parseHolidaysTask = new ParseHolidaysTask(new WeakReference<>(getContext()), (currentYearHolidays, nextYearHolidays) -> {
            // A screen closed while the task ran has no views or resources to fill.
            if (!isAdded()) {
                return;
            }
            if (currentYearHolidays.size() > 0) {
                mHolidaysForCurrentYear = currentYearHolidays;
                RecyclerView recyclerView1 = mView.findViewById(R.id.recyclerView1);
                recyclerView1.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                // The adapter compares this header text with R.string.choose_your_holidays to tell
                // whether it shows the current year. The two header texts must stay different.
                HolidayListAdapter adapter1 = new HolidayListAdapter(getContext(), getString(R.string.choose_your_holidays), mHolidaysForCurrentYear, isSelectAllOfCurrentYear());
                recyclerView1.setAdapter(adapter1);
                recyclerView1.setNestedScrollingEnabled(false);
                // Change animations are off, so rebinding the header after a checkbox tap replaces
                // it instead of cross-fading.
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView1.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
            }
            if (nextYearHolidays.size() > 0) {
                mHolidaysForNextYear = nextYearHolidays;
                RecyclerView recyclerView2 = mView.findViewById(R.id.recyclerView2);
                recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                // The next-year header is the bare year number, which never matches the
                // current-year header string.
                HolidayListAdapter adapter2 = new HolidayListAdapter(getContext(), "" + getNextCalendarYear().get(Calendar.YEAR), mHolidaysForNextYear, isSelectAllOfNextYear());
                recyclerView2.setAdapter(adapter2);
                recyclerView2.setNestedScrollingEnabled(false);
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView2.getItemAnimator();
                animator.setSupportsChangeAnimations(false);
            }
        });
        // The thread pool lets this task run without waiting behind AsyncTasks on the default
        // serial executor.
        parseHolidaysTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Checks if all current year holidays are selected.
     *
     * @return True if all current year holidays are selected, otherwise false.
     */
    private boolean isSelectAllOfCurrentYear() {
        // A stored 1 or 0 wins. Otherwise the answer is all selected only when the saved
        // unselected list is empty.
        int isAllSelected = GeneralPreferences.getSharedPreference(getContext(), "select_all_current_year_holiday", FEW_HOLIDAYS_SELECTED);
        if (isAllSelected == ALL_HOLIDAYS_SELECTED) {
            return true;
        } else if (isAllSelected == NO_HOLIDAYS_SELECTED) {
            return false;
        } else {
            return GeneralPreferences.getSharedPreference(getContext(), "unselect_current_year_holiday", "").length() <= 0;
        }
    }

    /**
     * Checks if all next year holidays are selected.
     *
     * @return True if all next year holidays are selected, otherwise false.
     */
    private boolean isSelectAllOfNextYear() {
        int isAllSelected = GeneralPreferences.getSharedPreference(getContext(), "select_all_next_year_holiday", FEW_HOLIDAYS_SELECTED);
        if (isAllSelected == ALL_HOLIDAYS_SELECTED) {
            return true;
        } else if (isAllSelected == NO_HOLIDAYS_SELECTED) {
            return false;
        } else {
            return GeneralPreferences.getSharedPreference(getContext(), "unselect_next_year_holiday", "").length() <= 0;
        }
    }

    /**
     * Returns a Calendar instance set to the first day of the next year.
     *
     * @return A Calendar instance set to the first day of the next year.
     */
    private static Calendar getNextCalendarYear() {
        // Midnight, January 1 of next year, in local time. A holiday at or after this instant goes
        // to the next-year list.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 1);
        c.set(Calendar.DAY_OF_YEAR, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Saves user-selected holidays for both current and next years.
     */
    private void saveUserChosenHolidays() {
        // Each checked holiday adds its day-of-year plus a trailing comma. For example, days 5 and
        // 32 give "5,32,". No holidays checked gives "".
        StringBuilder user_with_user_owned_days = new StringBuilder();
        StringBuilder currentYearUserOwnedDaysOfYear = new StringBuilder();
        Calendar c = Calendar.getInstance();
        int i;
        for (i = 0; i < mHolidaysForCurrentYear.size(); i++) {
            HolidayModel holidayModel = mHolidaysForCurrentYear.get(i);
            c.setTimeInMillis(holidayModel.getDate());
            if (holidayModel.isChecked()) {
                // Day-of-year values repeat across years, so current-year and next-year values are
                // kept under separate keys.
                user_with_user_owned_days.append(c.get(Calendar.DAY_OF_YEAR)).append(",");
                // User-created holidays that are checked are also written to a second key of their
                // own.
                if (holidayModel.isUserCreatedHoliday()) {
                    currentYearUserOwnedDaysOfYear.append(c.get(Calendar.DAY_OF_YEAR)).append(",");
                }
            }
        }

        StringBuilder nextYearHolidaysDaysOfYear = new StringBuilder();
        StringBuilder nextYearUserOwnedDaysOfYear = new StringBuilder();
        for (i = 0; i < mHolidaysForNextYear.size(); i++) {
            HolidayModel holidayModel = mHolidaysForNextYear.get(i);
            c.setTimeInMillis(holidayModel.getDate());
            if (holidayModel.isChecked()) {
                nextYearHolidaysDaysOfYear.append(c.get(Calendar.DAY_OF_YEAR)).append(",");
                if (holidayModel.isUserCreatedHoliday()) {
                    nextYearUserOwnedDaysOfYear.append(c.get(Calendar.DAY_OF_YEAR)).append(",");
                }
            }
        }

        GeneralPreferences.setSharedPreference(getContext(), "key_current_year_holiday", user_with_user_owned_days.toString());
        GeneralPreferences.setSharedPreference(getContext(), "key_next_year_holiday", nextYearHolidaysDaysOfYear.toString());

        GeneralPreferences.setSharedPreference(getContext(), "selected_current_year_holiday", currentYearUserOwnedDaysOfYear.toString());
        GeneralPreferences.setSharedPreference(getContext(), "selected_next_year_holiday", nextYearUserOwnedDaysOfYear.toString());
    }

    /**
     * Saves un-selected holiday information for the current year.
     */
    public void saveCurrentYearUnSelectedHolidays() {
        // For ALL the unselected list is cleared. NONE still writes the full unselected list, next
        // to state 0.
        int foundSelectedAllOrNone = checkSelections(mHolidaysForCurrentYear);
        if (foundSelectedAllOrNone == ALL_HOLIDAYS_SELECTED) {
            GeneralPreferences.setSharedPreference(getContext(), "select_all_current_year_holiday", foundSelectedAllOrNone);
            GeneralPreferences.setSharedPreference(getContext(), "unselect_current_year_holiday", "");
        } else {
            String selected = getUnSelectedHolidays(mHolidaysForCurrentYear);
            GeneralPreferences.setSharedPreference(getContext(), "unselect_current_year_holiday", selected);
            if (foundSelectedAllOrNone == NO_HOLIDAYS_SELECTED) {
                GeneralPreferences.setSharedPreference(getContext(), "select_all_current_year_holiday", foundSelectedAllOrNone);
            } else {
                GeneralPreferences.setSharedPreference(getContext(), "select_all_current_year_holiday", FEW_HOLIDAYS_SELECTED);
            }
        }
    }

    /**
     * Saves un-selected holiday information for the next year.
     */
    public void saveNextYearUnSelectedHolidays() {
        int foundSelectedAllOrNone = checkSelections(mHolidaysForNextYear);
        if (foundSelectedAllOrNone == ALL_HOLIDAYS_SELECTED) {
            GeneralPreferences.setSharedPreference(getContext(), "select_all_next_year_holiday", foundSelectedAllOrNone);
            GeneralPreferences.setSharedPreference(getContext(), "unselect_next_year_holiday", "");
        } else {
            String selected = getUnSelectedHolidays(mHolidaysForNextYear);
            GeneralPreferences.setSharedPreference(getContext(), "unselect_next_year_holiday", selected);
            if (foundSelectedAllOrNone == NO_HOLIDAYS_SELECTED) {
                GeneralPreferences.setSharedPreference(getContext(), "select_all_next_year_holiday", foundSelectedAllOrNone);
            } else {
                GeneralPreferences.setSharedPreference(getContext(), "select_all_next_year_holiday", FEW_HOLIDAYS_SELECTED);
            }
        }
    }

    /**
     * Checks if all, none, or only some of the holidays are selected.
     *
     * @param currentCheckList List of holidays
     * @return Selection status: ALL_HOLIDAYS_SELECTED, NO_HOLIDAYS_SELECTED, or FEW_HOLIDAYS_SELECTED
     */
    private int checkSelections(List<HolidayModel> currentCheckList) {
        int selectCount = 0;
        for (HolidayModel holidayModel : currentCheckList) {
            if (holidayModel.isChecked()) {
                selectCount++;
            }
        }
        // This test comes first, so an empty list counts as ALL, because 0 equals 0.
        if (selectCount == currentCheckList.size()) {
            return ALL_HOLIDAYS_SELECTED;
        } else if (selectCount == 0) {
            return NO_HOLIDAYS_SELECTED;
        } else {
            return FEW_HOLIDAYS_SELECTED;
        }
    }

    /**
     * Returns list of holidays which are not selected
     * Each string format is "title:time in millis"
     *
     * @param currentCheckList List of holidays to check
     * @return A string representing unselected holidays
     */
    private String getUnSelectedHolidays(List<HolidayModel> currentCheckList) {
        StringBuilder sb = new StringBuilder();
        for (HolidayModel holidayModel : currentCheckList) {
            if (!holidayModel.isChecked()) {
                // The key must match the one ParseHolidaysTask builds, name + ":" + millis. If it
                // differs, unchecked holidays come back checked on reload.
                String str = holidayModel.getTitle() + COLON + holidayModel.getDate();
                // The separator is added only between entries, so there is never a leading or
                // trailing ";".
                if (sb.length() == 0) {
                    sb.append(str);
                } else {
                    sb.append(SEMICOLON).append(str);
                }
            }
        }
        return sb.toString();
    }

    // interface to notify holiday preparation status
    interface HolidayPrepareListener {
        /**
         * Called when holiday preparation is complete.
         *
         * @param currentYearHolidays List of holidays for the current year
         * @param nextYearHolidays    List of holidays for the next year
         */
        void onPreparationComplete(List<HolidayModel> currentYearHolidays, List<HolidayModel> nextYearHolidays);
    }

    /**
     * Adapter for displaying a list of holidays in a RecyclerView.
     */
    private class HolidayListAdapter extends RecyclerView.Adapter {
        /**
         * Each adapter serves one year. Depending on the header, only one of the two check lists
         * is filled.
         */
        Context mContext;
        private final List<HolidayModel> mHolidays;
        private final String mHeaderTitle;
        private boolean mSelectAll;
        /**
         * This holds checked holidays seen so far. Items are added while binding, so it counts
         * only rows that have been bound or toggled.
         */
        private final List<HolidayModel> mCurrentYearCheckList;
        private final List<HolidayModel> mNextYearCheckList;

        final int HEADER_VIEW_TYPE = 0;
        final int HOLIDAY_VIEW_TYPE = 1;

        HolidayListAdapter(Context context, String headerTitle, List<HolidayModel> holidays, boolean allSelected) {
            mContext = context;
            mHeaderTitle = headerTitle;
            mHolidays = holidays;
            mSelectAll = allSelected;
            mCurrentYearCheckList = new ArrayList<>();
            mNextYearCheckList = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == HEADER_VIEW_TYPE) {
                View header = LayoutInflater.from(mContext).inflate(R.layout.header_item, parent, false);
                return new HolidayListAdapter.HeaderViewHolder(header);
            }
            View holder = LayoutInflater.from(mContext).inflate(R.layout.long_holiday_listview_item, parent, false);
            return new HolidayListAdapter.HolidayViewHolder(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder.getItemViewType() == HEADER_VIEW_TYPE) {
                HolidayListAdapter.HeaderViewHolder holder = (HolidayListAdapter.HeaderViewHolder) viewHolder;
                holder.headerTitle.setText(mHeaderTitle);
                holder.selectAll.setChecked(mSelectAll);
                holder.selectAll.setOnClickListener(v -> {
                    boolean isSelectAll = holder.selectAll.isChecked();
                    mSelectAll = isSelectAll;
                    selectAll(mHolidays, isSelectAll);
                    // Toggling select-all updates the model flags and rebuilds the matching check
                    // list. The change only reaches the preferences when the fragment saves.
                    if (mHeaderTitle.toLowerCase().equalsIgnoreCase(mContext.getString(R.string.choose_your_holidays))) {
                        selectAll(mHolidaysForCurrentYear, isSelectAll);
                        updateCheckList(mCurrentYearCheckList, isSelectAll);
                    } else {
                        selectAll(mHolidaysForNextYear, isSelectAll);
                        updateCheckList(mNextYearCheckList, isSelectAll);
                    }
                    ((CheckBox) v).setChecked(isSelectAll);
                    // Every row is rebound so each checkbox shows the new flag.
                    notifyDataSetChanged();
                });
            } else if (viewHolder.getItemViewType() == HOLIDAY_VIEW_TYPE) {
                // The backing list is sorted in place on every bind. It is the fragment's list, so
                // the fragment sees the same order the indexes below rely on.
                Collections.sort(mHolidays);
                // Position 0 is the header, so row p shows holiday p - 1.
                int holidayIndex = position - 1;
                HolidayListAdapter.HolidayViewHolder holder = (HolidayListAdapter.HolidayViewHolder) viewHolder;
                holder.holidayTitle.setText(mHolidays.get(holidayIndex).getTitle());
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(mHolidays.get(holidayIndex).getDate());
                // English weekday and month names are used whatever the device locale.
                SimpleDateFormat f = new SimpleDateFormat("EEE, MMM d", Locale.ENGLISH);
                holder.holidayDate.setText(f.format(c.getTime()));

                holder.holidayImageView.setImageUrl(mHolidays.get(holidayIndex).getImage(), R.drawable.loading, R.drawable.long_holiday_blue_circle);
                holder.holidayImageView.setClipToOutline(true);

                holder.selectHoliday.setVisibility(View.VISIBLE);
                holder.selectHoliday.setChecked(mHolidays.get(holidayIndex).isChecked());
                HolidayModel currentHoliday = mHolidays.get(holidayIndex);

                if (mHeaderTitle.toLowerCase().equalsIgnoreCase(mContext.getString(R.string.choose_your_holidays))) {
                    // A checked row joins the check list the first time it binds. The contains()
                    // test keeps repeated binds from adding it twice.
                    if (mHolidays.get(holidayIndex).isChecked() && !mCurrentYearCheckList.contains(currentHoliday)) {
                        mCurrentYearCheckList.add(currentHoliday);
                    }
                } else {
                    if (mHolidays.get(holidayIndex).isChecked() && !mNextYearCheckList.contains(currentHoliday)) {
                        mNextYearCheckList.add(currentHoliday);
                    }
                }
                // holidayIndex is captured at bind time. The fragment list indexed below is the
                // same list this adapter was built with.
                holder.selectHoliday.setOnClickListener(view -> {
                    boolean isSelected = holder.selectHoliday.isChecked();
                    holder.selectHoliday.setChecked(isSelected);
                    HolidayModel holidayModel = mHolidays.get(holidayIndex);
                    if (mHeaderTitle.toLowerCase().equalsIgnoreCase(mContext.getString(R.string.choose_your_holidays))) {
                        mHolidaysForCurrentYear.get(holidayIndex).setChecked(isSelected);
                        if (isSelected && !mCurrentYearCheckList.contains(holidayModel)) {
                            mCurrentYearCheckList.add(holidayModel);
                        } else if (!isSelected) {
                            mCurrentYearCheckList.remove(holidayModel);
                        }
                    } else {
                        mHolidaysForNextYear.get(holidayIndex).setChecked(isSelected);
                        if (isSelected && !mNextYearCheckList.contains(holidayModel)) {
                            mNextYearCheckList.add(holidayModel);
                        } else if (!isSelected) {
                            mNextYearCheckList.remove(holidayModel);
                        }
                    }

                    // The header box is checked only when every holiday of this adapter is in the
                    // check list.
                    if (mHeaderTitle.toLowerCase().equalsIgnoreCase(mContext.getString(R.string.choose_your_holidays))) {
                        mSelectAll = !(mCurrentYearCheckList.size() != mHolidays.size());
                    } else {
                        mSelectAll = !(mNextYearCheckList.size() != mHolidays.size());
                    }
                    // Only the header row is rebound to refresh its select-all box.
                    notifyItemChanged(0);
                });
            }
        }

        /**
         * Select or deselect all holidays in the provided list.
         *
         * @param currentCheckList List of holidays to be selected/deselected
         * @param isSelectAll      Whether all holidays should be selected or deselected
         */
        private void selectAll(List<HolidayModel> currentCheckList, boolean isSelectAll) {
            for (HolidayModel holiday : currentCheckList) {
                holiday.setChecked(isSelectAll);
            }
        }

        /**
         * Update the check list with the provided selection status.
         *
         * @param currentList The list of currently checked holidays
         * @param isSelectAll Whether all holidays should be selected or deselected
         */
        private void updateCheckList(List<HolidayModel> currentList, boolean isSelectAll) {
            // The list is replaced with either every holiday of this adapter or nothing.
            currentList.clear();
            if (isSelectAll) {
                currentList.addAll(mHolidays);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header at position 0.
            return mHolidays.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_VIEW_TYPE : HOLIDAY_VIEW_TYPE;
        }

        /**
         * ViewHolder class for a header item in the RecyclerView.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout headerLayout;
            TextView headerTitle;
            CheckBox selectAll;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                headerLayout = itemView.findViewById(R.id.header);
                headerTitle = itemView.findViewById(miuix.nest.R.id.title);
                selectAll = itemView.findViewById(R.id.select_all);
            }
        }

        /**
         * ViewHolder class for a holiday item in the RecyclerView.
         */
        private class HolidayViewHolder extends RecyclerView.ViewHolder {
            TextView holidayTitle;
            TextView holidayDate;
            OnlineImageView holidayImageView;
            CheckBox selectHoliday;

            HolidayViewHolder(@NonNull View itemView) {
                super(itemView);
                holidayTitle = itemView.findViewById(R.id.holiday_title);
                holidayDate = itemView.findViewById(R.id.long_holiday_type);
                holidayImageView = itemView.findViewById(R.id.holiday_image);
                selectHoliday = itemView.findViewById(miuix.appcompat.R.id.select);
            }
        }
    }

    /**
     * Task for parsing holiday data in the background.
     */
    public static class ParseHolidaysTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> context;
        private final HolidayPrepareListener listener;
        private final List<HolidayModel> holidaysForCurrentYear = new ArrayList<>();
        private final List<HolidayModel> holidaysForNextYear = new ArrayList<>();

        public ParseHolidaysTask(WeakReference<Context> context, HolidayPrepareListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            holidaysForCurrentYear.clear();
            holidaysForNextYear.clear();
            // Server holidays are added before user-added ones. The final order comes from the
            // sort in the adapter.
            prepareServerHolidays();
            prepareUserAddedHolidays();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The task's own lists are handed over, and the fragment keeps them as its fields.
            listener.onPreparationComplete(holidaysForCurrentYear, holidaysForNextYear);
            super.onPostExecute(unused);
        }

        /**
         * Prepare the holidays fetched from the server.
         */
        private void prepareServerHolidays() {
            long todayInMillis = Calendar.getInstance().getTimeInMillis();
            ArrayList<HolidaySchema> holidaySchemaArrayList = HolidayConfig.getInstance(context.get()).getAllHolidays();
            if (holidaySchemaArrayList != null) {
                for (HolidaySchema schema : holidaySchemaArrayList) {
                    // Holidays at or before now, unnamed ones and those with sequence below 100
                    // are skipped.
                    if (schema.holidayMillis <= todayInMillis || TextUtils.isEmpty(schema.name) || schema.sequence < 100) {
                        continue;
                    }
                    // There is no upper bound, so anything from next January 1 on, however far
                    // ahead, goes to the next-year list.
                    if (schema.holidayMillis >= getNextCalendarYear().getTimeInMillis()) {
                        // The last argument false marks a server holiday. The checked state comes
                        // from the saved select-all state and unselected list under the
                        // "name:millis" key.
                        holidaysForNextYear.add(new HolidayModel(schema.name, Long.valueOf(schema.holidayMillis), schema.icon, isSelectAllHolidaysOfNextYear(schema.name + COLON + schema.holidayMillis), false));
                    } else {
                        holidaysForCurrentYear.add(new HolidayModel(schema.name, Long.valueOf(schema.holidayMillis), schema.icon, isSelectAllHolidaysOfCurrentYear(schema.name + COLON + schema.holidayMillis), false));
                    }
                }
            }
        }

        /**
         * Prepare the holidays added by the user.
         */
        private void prepareUserAddedHolidays() {
            long todayInMillis = Calendar.getInstance().getTimeInMillis();
            String userAddedHolidays = GeneralPreferences.getSharedPreference(context.get(), "user_added_holiday", "");
            // Entries are stored as "title:millis" separated by semicolons
            ArrayList<String> userHolidaysList = new ArrayList<>(Arrays.asList(userAddedHolidays.split(";")));
            for (String s : userHolidaysList) {
                try {
                    // The last colon is the split point, so names containing ':' survive. For
                    // example, "Trip: beach:1700000000000" gives the name "Trip: beach".
                    int lastIndexCol = s.lastIndexOf(COLON);
                    String holidayName = s.substring(0, lastIndexCol);
                    // A non-numeric millis part throws, and only that entry is dropped.
                    long holidayMillis = Long.parseLong(s.substring(lastIndexCol + 1));
                    if (holidayMillis >= getNextCalendarYear().getTimeInMillis()) {
                        holidaysForNextYear.add(new HolidayModel(holidayName, Long.valueOf(holidayMillis), "", isSelectAllHolidaysOfNextYear(holidayName + COLON + holidayMillis), true));
                    } else if (holidayMillis > todayInMillis) {
                        holidaysForCurrentYear.add(new HolidayModel(holidayName, Long.valueOf(holidayMillis), "", isSelectAllHolidaysOfCurrentYear(holidayName + COLON + holidayMillis), true));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Check if the holiday of the current year is selected.
         *
         * @param presentHoliday Holiday to check
         * @return true if the holiday is selected, false otherwise
         */
        private boolean isSelectedHolidayOfCurrentYear(String presentHoliday) {
            // Checks if presentHoliday is present in unselected list or not.
            String unSelectHolidays = GeneralPreferences.getSharedPreference(context.get(), "unselect_current_year_holiday", "");
            // Only an exact "title:millis" match counts. An empty preference gives [""], which
            // matches no real key.
            ArrayList<String> unSelectedList = new ArrayList<>(Arrays.asList(unSelectHolidays.split(SEMICOLON)));
            return !unSelectedList.contains(presentHoliday);
        }

        /**
         * Check if the holiday of the next year is selected.
         *
         * @param presentHoliday Holiday to check
         * @return true if the holiday is selected, false otherwise
         */
        private boolean isSelectedHolidayOfNextYear(String presentHoliday) {
            // Checks if present holiday is present in unselected list or not.
            String unSelectHolidays = GeneralPreferences.getSharedPreference(context.get(), "unselect_next_year_holiday", "");
            ArrayList<String> unSelectedList = new ArrayList<>(Arrays.asList(unSelectHolidays.split(SEMICOLON)));
            return !unSelectedList.contains(presentHoliday);
        }

        /**
         * Check if the given current year holiday should be shown as selected.
         *
         * @param presentHoliday Holiday to check
         * @return true if the holiday is selected, false otherwise
         */
        private boolean isSelectAllHolidaysOfCurrentYear(String presentHoliday) {
            int selectAll = GeneralPreferences.getSharedPreference(context.get(), "select_all_current_year_holiday", FEW_HOLIDAYS_SELECTED);
            // && binds tighter than ||. So state 1 gives true, state 0 gives false, and any other
            // value checks the unselected list.
            return selectAll == ALL_HOLIDAYS_SELECTED || selectAll != NO_HOLIDAYS_SELECTED && isSelectedHolidayOfCurrentYear(presentHoliday);
        }

        /**
         * Check if the given next year holiday should be shown as selected.
         *
         * @param presentHoliday Holiday to check
         * @return true if the holiday is selected, false otherwise
         */
        private boolean isSelectAllHolidaysOfNextYear(String presentHoliday) {
            int selectAll = GeneralPreferences.getSharedPreference(context.get(), "select_all_next_year_holiday", FEW_HOLIDAYS_SELECTED);
            return selectAll == ALL_HOLIDAYS_SELECTED || selectAll != NO_HOLIDAYS_SELECTED && isSelectedHolidayOfNextYear(presentHoliday);
        }
    }
}
