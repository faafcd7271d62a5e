/*
 * Lets the user choose weekly off days in a dialog and an optional second- or fourth-Saturday
 * monthly off, keeping both in shared preferences. A seven-entry list of day models is the shared
 * state. prepareHolidayRecyclerViewData rebuilds it from the value WeeklyOffUtil returns, the
 * dialog's adapter toggles entries in place, and saveUsersWeekOffData writes it back as
 * comma-separated list indexes plus one. The two Saturday check boxes exclude each other, and
 * while either is checked list index 5 (stored as "6") is kept off and its tile refuses clicks.
 * The check box states themselves are written only from onStop.
 */
package com.miui.calendar.global.longholiday;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.WeeklyOffUtil;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

/**
 * Hosts the summary text and the two Saturday check boxes, and is itself the listener for both
 * boxes.
 */
public class WeeklyOffFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Separator of the stored selection: each checked entry is written as its list index plus one
     * followed by a comma, so Monday and Friday at indexes 0 and 4 give "1,5,".
     */
    private static final String COMMA = ",";
    /**
     * Stored code of list index 5, the entry whose weekPosition is 7 and which a checked Saturday
     * box disables.
     */
    private static final String SATURDAY = "6";
    /**
     * Written when nothing is checked, so an explicit empty choice differs from an empty value,
     * which getWeekOfTitle turns into the two-day default.
     */
    private static final String EMPTY_SELECTION = "empty";

    /**
     * Count of checked entries in mWeekModelList, kept by hand beside the list; the dialog refuses
     * a new check once it exceeds 2, so at most three days can be picked there.
     */
    private int mWeekSelectCount = 0;
    /**
     * Day names from the week_header_name array; generateHolidayList and
     * giveWeekNameFromWeekPosition read indexes 0 to 6, so the array needs at least seven entries.
     */
    private String[] mWeekArray;
    private TextView mSelectedDialogWeekOffs;
    private CheckBox mSecondSatCheckBox;
    private CheckBox mFourthSatCheckBox;
    private TextView mWeeklyOffSelectionText;
    /**
     * Seven day models in display order; the same list object is handed to the dialog adapter, so
     * taps in the dialog change it directly and saveUsersWeekOffData writes those changes.
     */
    private final List<LongHolidayWeekModel> mWeekModelList = new ArrayList<>();

    public static WeeklyOffFragment newInstance() {
        return new WeeklyOffFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_weekly_off, container, false);
        // The names must be loaded before prepareHolidayRecyclerViewData builds the list from
        // them, and initView must run first because the initial load writes the summary text view.
        mWeekArray = getResources().getStringArray(R.array.week_header_name);
        initView(root);
        prepareHolidayRecyclerViewData(true);
        // Runs after the list exists, because a setChecked call that changes a box's state fires
        // onCheckedChanged, which reads list index 5 and saves the selection.
        showData();
        return root;
    }

    private void initView(View root) {
        mWeeklyOffSelectionText = root.findViewById(R.id.holiday_selected_info_text);
        mSecondSatCheckBox = root.findViewById(R.id.second_saturday_check_box);
        mFourthSatCheckBox = root.findViewById(R.id.fourth_saturday_check_box);
        mWeeklyOffSelectionText.setOnClickListener(v -> showWeekOffDialog());
        mSecondSatCheckBox.setOnCheckedChangeListener(this);
        mFourthSatCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Restores the check boxes from preferences; if both flags are true, the second-Saturday one
     * wins.
     */
    private void showData() {
        if (GeneralPreferences.getSharedPreference(requireContext(), "key_second_saturday", false)) {
            mSecondSatCheckBox.setChecked(true);
            mFourthSatCheckBox.setChecked(false);
        } else if (GeneralPreferences.getSharedPreference(requireContext(), "key_fourth_saturday", false)) {
            mFourthSatCheckBox.setChecked(true);
            mSecondSatCheckBox.setChecked(false);
        } else {
            mFourthSatCheckBox.setChecked(false);
            mSecondSatCheckBox.setChecked(false);
        }
    }

    private void showWeekOffDialog() {

        // Rebuilds the list and counter from the value WeeklyOffUtil returns, so the dialog does
        // not open on toggles left over from an earlier dialog.
        prepareHolidayRecyclerViewData(false);

        LayoutInflater layoutInflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View weekOffFullScreenDialog = layoutInflater.inflate(R.layout.long_holiday_week_off_dialog_layout, null, false);

        RecyclerView weekRecyclerView = weekOffFullScreenDialog.findViewById(R.id.week_selection_recycler_view);
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        HolidayAdapter holidayAdapter = new HolidayAdapter(requireContext());
        weekRecyclerView.setAdapter(holidayAdapter);
        holidayAdapter.setWeekModelList(mWeekModelList);
        weekRecyclerView.setNestedScrollingEnabled(false);

        mSelectedDialogWeekOffs = weekOffFullScreenDialog.findViewById(R.id.selected_week_off_text);
        TextView cancelTxt = weekOffFullScreenDialog.findViewById(R.id.cancel_text);
        TextView saveTxt = weekOffFullScreenDialog.findViewById(R.id.save_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(weekOffFullScreenDialog);

        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through the Cancel or Save text.
        alertDialog.setCancelable(false);

        // The dialog starts with the on-screen summary; the adapter then rewrites this copy on
        // every toggle.
        mSelectedDialogWeekOffs.setText(mWeeklyOffSelectionText.getText().toString());
        cancelTxt.setOnClickListener(v -> {
            // Drops the dialog's toggles by rebuilding the shared list; the on-screen text was not
            // changed by the dialog, so it needs no reset.
            prepareHolidayRecyclerViewData(false);
            alertDialog.dismiss();
        });

        saveTxt.setOnClickListener(v -> {
            // Save writes the in-memory list. Cancel restores it from the stored preference
            // through prepareHolidayRecyclerViewData().
            saveUsersWeekOffData();
            mWeeklyOffSelectionText.setText(mSelectedDialogWeekOffs.getText().toString());
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Indexes 0 to 5 take names 1 to 6 of mWeekArray and index 6 takes name 0, with weekPosition 2
     * to 7 and then 1. The stored code is the index plus one, not weekPosition, so index 6 is
     * stored as "7" although its weekPosition is 1.
     */
    private void generateHolidayList() {
        mWeekModelList.clear();

        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[1], "M", false, 2));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[2], "T", false, 3));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[3], "W", false, 4));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[4], "T", false, 5));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[5], "F", false, 6));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[6], "S", false, 7));
        mWeekModelList.add(new LongHolidayWeekModel(mWeekArray[0], "S", false, 1));
    }

    /**
     * Checking one box unchecks the other, whose own callback then only sets it false again.
     * Either way disableSaturdayClick follows, which also saves the day selection.
     */
    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {

        switch (checkBox.getId()) {

            case R.id.fourth_saturday_check_box:

                if (checked) {
                    mFourthSatCheckBox.setChecked(true);
                    mSecondSatCheckBox.setChecked(false);
                } else {
                    mFourthSatCheckBox.setChecked(false);
                }
                disableSaturdayClick();
                break;

            case R.id.second_saturday_check_box:

                if (checked) {
                    mSecondSatCheckBox.setChecked(true);
                    mFourthSatCheckBox.setChecked(false);
                } else {
                    mSecondSatCheckBox.setChecked(false);
                }
                disableSaturdayClick();
                break;
        }
    }

    /**
     * Unchecks Saturday (index 5) if it was checked, lowering the counter and rewriting the
     * on-screen summary, then saves the list; the save also runs when a box was just unchecked.
     */
    private void disableSaturdayClick() {
        if (mWeekModelList.get(5).isChecked()) {
            mWeekSelectCount--;
            mWeekModelList.get(5).setIsChecked(false);
            updateWeekOffTitle();
        }
        saveUsersWeekOffData();
    }

    /**
     * Resets the counter and list, then marks entries through getWeekOfTitle, which also sets the
     * counter. On the first call the result becomes the on-screen text and the Saturday rule is
     * skipped, since showData has not set the boxes yet; later calls drop a loaded Saturday while
     * either box is checked.
     */
    private void prepareHolidayRecyclerViewData(boolean isInit) {
        mWeekSelectCount = 0;
        generateHolidayList();

        String values = getWeekOfTitle(WeeklyOffUtil.getWeeklyOffLongHoliday(requireContext()));

        if (!isInit) {
            if (mSecondSatCheckBox.isChecked() || mFourthSatCheckBox.isChecked()) {
                if (mWeekModelList.get(5).isChecked()) {
                    mWeekModelList.get(5).setIsChecked(false);
                    mWeekSelectCount--;
                }
            }
        } else {
            mWeeklyOffSelectionText.setText(values);
        }
    }

    /**
     * Marks list entries from a weekly-off value and returns the summary. An empty value selects
     * the default indexes 5 and 6 with count 2; EMPTY_SELECTION selects none with count 0.
     */
    private String getWeekOfTitle(String weekOff) {
        if (TextUtils.isEmpty(weekOff)) {
            mWeekModelList.get(5).setIsChecked(true);
            mWeekModelList.get(6).setIsChecked(true);

            mWeekSelectCount = 2;

            String twoSelectedDayWeekHoliday = requireContext().getResources().getString(R.string.two_selected_holiday);
            return String.format(twoSelectedDayWeekHoliday, mWeekArray[0], mWeekArray[6]);

        } else if (weekOff.equals(EMPTY_SELECTION)) {

            mWeekSelectCount = 0;
            return requireContext().getString(R.string.no_holiday_selected);
        } else {
            // String.split drops trailing empty strings, so "1,5," yields ["1","5"], which checks
            // indexes 0 and 4 and sets the count to 2.
            String[] weekArr = weekOff.split(COMMA);

            for (String w : weekArr) {
                int weekNumber = Integer.parseInt(w);

                mWeekModelList.get(weekNumber - 1).setIsChecked(true);
            }

            mWeekSelectCount = weekArr.length;
            if (TextUtils.isEmpty(weekArr[0])) {
                return requireContext().getString(R.string.no_holiday_selected);
            } else {
                // Sorting compares strings, which matches numeric order for the single-digit codes
                // 1 to 7, so names come out in list order.
                Arrays.sort(weekArr);
                return updateSelectedWeekNames(weekArr);
            }
        }
    }

    /**
     * Fills the one-, two- or three-day format string with the matching names; any other length,
     * four or more included, gives the no-holiday text.
     */
    private String updateSelectedWeekNames(String[] weekArr) {
        switch (weekArr.length) {

            case 1: {

                String singleSelectedDayWeekHoliday = requireContext().getResources().getString(R.string.single_selected_holiday);
                return String.format(singleSelectedDayWeekHoliday, giveWeekNameFromWeekPosition(weekArr[0]));
            }

            case 2: {

                String twoSelectedDayWeekHoliday = requireContext().getResources().getString(R.string.two_selected_holiday);
                return String.format(twoSelectedDayWeekHoliday, giveWeekNameFromWeekPosition(weekArr[0]),
                        giveWeekNameFromWeekPosition(weekArr[1]));
            }

            case 3: {

                String threeSelectedDayWeekHoliday = requireContext().getResources().getString(R.string.three_selected_holiday);
                return String.format(threeSelectedDayWeekHoliday, giveWeekNameFromWeekPosition(weekArr[0]),
                        giveWeekNameFromWeekPosition(weekArr[1]), giveWeekNameFromWeekPosition(weekArr[2]));
            }

            default: {
                return requireContext().getString(R.string.no_holiday_selected);
            }
        }
    }

    /**
     * Maps a stored code to the name carried by list entry code minus one: codes 1 to 6 give
     * mWeekArray[1] to [6] and 7 gives mWeekArray[0]; any other number gives an empty string.
     */
    private String giveWeekNameFromWeekPosition(String position) {
        switch (Integer.parseInt(position)) {

            case 1:
                return mWeekArray[1];

            case 2:
                return mWeekArray[2];

            case 3:
                return mWeekArray[3];

            case 4:
                return mWeekArray[4];

            case 5:
                return mWeekArray[5];

            case 6:
                return mWeekArray[6];

            case 7:
                return mWeekArray[0];

            default:
                return "";
        }
    }

    /**
     * Needs no sort because the loop walks the list in index order. With nothing checked,
     * "".split(",") yields [""], and its empty first element selects the no-holiday text.
     */
    private void updateWeekOffTitle() {

        StringBuilder s = new StringBuilder();
        for (int i = 0; i < mWeekModelList.size(); i++) {
            if (mWeekModelList.get(i).isChecked()) {
                s.append(i + 1);
                s.append(COMMA);
            }
        }

        String[] weekArr = s.toString().split(COMMA);
        if (TextUtils.isEmpty(weekArr[0])) {
            mWeeklyOffSelectionText.setText(requireContext().getString(R.string.no_holiday_selected));
        } else {
            mWeeklyOffSelectionText.setText(updateSelectedWeekNames(weekArr));
        }
    }

    /**
     * Forces Saturday off before building the string when either box is checked, so this write
     * never stores "6" alongside a checked box. Nothing checked writes EMPTY_SELECTION instead of
     * an empty string.
     */
    private void saveUsersWeekOffData() {

        if (mWeekModelList != null) {

            if (mFourthSatCheckBox.isChecked() || mSecondSatCheckBox.isChecked()) {
                mWeekModelList.get(5).setIsChecked(false);
            }

            StringBuilder s = new StringBuilder();
            for (int i = 0; i < mWeekModelList.size(); i++) {
                if (mWeekModelList.get(i).isChecked()) {
                    s.append(i + 1);
                    s.append(COMMA);
                }
            }

            if (s.toString().isEmpty()) {
                GeneralPreferences.setSharedPreference(requireContext(), "key_selected_week_off", EMPTY_SELECTION);
            } else {
                GeneralPreferences.setSharedPreference(requireContext(), "key_selected_week_off", s.toString());
            }
        }
    }

    /**
     * Check box states reach preferences only through this call, so they persist when the fragment
     * stops rather than on each toggle.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveWeeklyAndMonthlyOffData();
    }

    /**
     * Writes both Saturday flags with at most one true, matching the exclusive check boxes.
     */
    private void saveWeeklyAndMonthlyOffData() {

        boolean false6thOffState = false;

        if (mFourthSatCheckBox.isChecked()) {
            GeneralPreferences.setSharedPreference(requireContext(), "key_fourth_saturday", true);
            GeneralPreferences.setSharedPreference(requireContext(), "key_second_saturday", false);
            false6thOffState = true;
        } else if (mSecondSatCheckBox.isChecked()) {
            GeneralPreferences.setSharedPreference(requireContext(), "key_fourth_saturday", false);
            GeneralPreferences.setSharedPreference(requireContext(), "key_second_saturday", true);
            false6thOffState = true;
        } else {
            GeneralPreferences.setSharedPreference(requireContext(), "key_fourth_saturday", false);
            GeneralPreferences.setSharedPreference(requireContext(), "key_second_saturday", false);
        }

        String value = GeneralPreferences.getSharedPreference(requireContext(), "key_selected_week_off", "");

        if (TextUtils.isEmpty(value) && false6thOffState && value.contains(SATURDAY)) {
            GeneralPreferences.setSharedPreference(requireContext(), "key_selected_week_off", value.replace(SATURDAY, ""));
        }
    }

    /*
     *
     * Holiday Adapter For Week Selection Holiday
     */
    private class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.ViewHolder> {

        private List<LongHolidayWeekModel> weekModelList = new ArrayList<>();
        private final Context context;

        public HolidayAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.long_holiday_week_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            LongHolidayWeekModel model = weekModelList.get(position);
            Resources modelResources = context.getResources();

            if (model != null) {

                holder.weekday.setText(model.getWeekShortName());

                // Checked entries are drawn white on the blue circle, unchecked ones in the
                // unselected color on the grey circle.
                if (model.isChecked()) {
                    holder.weekday.setTextColor(modelResources.getColor(R.color.white));
                    holder.weekday.setBackground(modelResources.getDrawable(R.drawable.long_holiday_blue_circle));
                } else {
                    holder.weekday.setTextColor(modelResources.getColor(R.color.week_selection_unselected_text));
                    holder.weekday.setBackground(modelResources.getDrawable(R.drawable.long_holiday_grey_circle));
                }

                holder.weekday.setOnClickListener(v -> {

                    // The entry with weekPosition 7 (list index 5) cannot be toggled while either
                    // Saturday box is checked; each box has its own message.
                    if (model.getWeekPosition() == 7 && mSecondSatCheckBox.isChecked()) {
                        Toast.makeText(context, context.getString(R.string.second_saturday_holiday),
                                Toast.LENGTH_SHORT).show();
                    } else if (model.getWeekPosition() == 7 && mFourthSatCheckBox.isChecked()) {
                        Toast.makeText(context, context.getString(R.string.saturday_click_disabled),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        updateWeekSelectedState(holder.weekday, model, modelResources);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return weekModelList.size();
        }

        public void setWeekModelList(List<LongHolidayWeekModel> weekModelList) {
            // Keeps a reference to the given list rather than a copy, so toggles here change the
            // fragment's mWeekModelList that Save writes.
            this.weekModelList = weekModelList;
            notifyDataSetChanged();
        }

        /**
         * Toggles one entry and repaints its tile directly without rebinding. Unchecking is always
         * allowed; checking needs the counter at 2 or less, so with three days chosen a fourth tap
         * only shows a toast.
         */
        private void updateWeekSelectedState(TextView dayTextView, LongHolidayWeekModel model, Resources modelResources) {

            if (model.isChecked()) {

                model.setIsChecked(false);
                dayTextView.setTextColor(modelResources.getColor(R.color.week_selection_unselected_text));
                dayTextView.setBackground(modelResources.getDrawable(R.drawable.long_holiday_grey_circle));

                updateSelectedWeek();
                mWeekSelectCount--;
            } else {

                if (mWeekSelectCount > 2) {
                    Toast.makeText(context, context.getString(R.string.not_more_than_three_weekday), Toast.LENGTH_SHORT)
                            .show();
                } else {

                    model.setIsChecked(true);
                    dayTextView.setTextColor(modelResources.getColor(R.color.white));
                    dayTextView.setBackground(modelResources.getDrawable(R.drawable.long_holiday_blue_circle));

                    updateSelectedWeek();
                    mWeekSelectCount++;
                }
            }
        }

        /**
         * Same rebuild as updateWeekOffTitle, but it writes the dialog's summary, so the on-screen
         * text waits until Save copies it over.
         */
        private void updateSelectedWeek() {

            StringBuilder s = new StringBuilder();
            for (int i = 0; i < weekModelList.size(); i++) {
                if (weekModelList.get(i).isChecked()) {
                    s.append(i + 1);
                    s.append(COMMA);
                }
            }

            String[] weekArr = s.toString().split(COMMA);
            if (TextUtils.isEmpty(weekArr[0])) {
                mSelectedDialogWeekOffs.setText(context.getString(R.string.no_holiday_selected));
            } else {
                Arrays.sort(weekArr);
                mSelectedDialogWeekOffs.setText(updateSelectedWeekNames(weekArr));
            }
        }

        /**
         * Holds the single weekday text view of one tile.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView weekday;

            ViewHolder(View view) {
                super(view);
                weekday = view.findViewById(R.id.holiday_weekday);
            }
        }
    }

}
