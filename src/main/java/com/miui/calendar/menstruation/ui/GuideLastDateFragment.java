/*
 * Last onboarding step: the user picks the date the most recent period began, within the past six
 * months, and the menstruation month screen opens. initViews limits a SpinnerDatePicker to that
 * range and starts it at the current date. It keeps mSelectedDate and the year, month and day
 * pickers' content descriptions in step with each change. The next button stores mSelectedDate
 * through MenstruationRepo before launching, while skip launches without storing. Both paths set
 * "menstrual_prerequisite" to true, start MenstruationMonthActivity and finish the hosting
 * activity.
 */
package com.miui.calendar.menstruation.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.miui.calendar.picker.NumberPickerView;
import com.miui.calendar.picker.SpinnerDatePicker;
import com.miui.calendar.util.FolmeUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * 经期使用指引
 */
public class GuideLastDateFragment extends BaseGuideFragment {

    public static final long DEF_LAST_DATE = System.currentTimeMillis();

    /**
     * Starts at the moment the fragment is created and is replaced by the picked day. Because
     * mCalendar.set changes only year, month and day, the time of day of that starting instant
     * carries into the stored value.
     */
    private long mSelectedDate = System.currentTimeMillis();
    private Calendar mCalendar;

    public GuideLastDateFragment() {
        super(R.layout.fragment_guide_last_time);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @SuppressLint("NewApi")
    private void initViews(View view) {
        SpinnerDatePicker dpMenstruationLastDate = view.findViewById(R.id.picker_menstruation_last_date);
        // 选择最近 6 个月的日期
        long[] dateRange = getDateRange();
        dpMenstruationLastDate.setDateRange(dateRange[0], dateRange[1]);
        // Kept as a field so the date listener reuses the same Calendar for every change.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(mSelectedDate);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DATE);
        dpMenstruationLastDate.updateDate(year, month, day);

        NumberPickerView yearPicker = dpMenstruationLastDate.findViewById(miuix.appcompat.R.id.year);
        NumberPickerView monthPicker = dpMenstruationLastDate.findViewById(miuix.appcompat.R.id.month);
        NumberPickerView dayPicker = dpMenstruationLastDate.findViewById(miuix.appcompat.R.id.day);
        yearPicker.setContentDescription(getString(R.string.tb_picker_year, year));
        // Calendar.MONTH is zero-based, so 1 is added for the spoken month; September is 8 and is
        // read as 9.
        monthPicker.setContentDescription(getString(R.string.tb_picker_month, month + 1));
        dayPicker.setContentDescription(getString(R.string.tb_picker_day, day));

        dpMenstruationLastDate.setOnDateChangedListener((view1, year1, monthOfYear, dayOfMonth) -> {
            mCalendar.set(year1, monthOfYear, dayOfMonth);
            mSelectedDate = mCalendar.getTimeInMillis();
            yearPicker.setContentDescription(getString(R.string.tb_picker_year, year1));
            monthPicker.setContentDescription(getString(R.string.tb_picker_month, monthOfYear + 1));
            dayPicker.setContentDescription(getString(R.string.tb_picker_day, dayOfMonth));
        });

        TextView tvGoNext = view.findViewById(R.id.tv_go_next);
        FolmeUtils.setFolmeCommon(tvGoNext);
        tvGoNext.setOnClickListener(v -> onClickGoNext());

        TextView tvSkip = view.findViewById(R.id.tv_skip);
        FolmeUtils.setFolmeCommon(tvSkip);
        tvSkip.setOnClickListener(v -> onClickSkip());
    }

    private long[] getDateRange() {
        Calendar calendar = Calendar.getInstance();
        long maxDate = calendar.getTimeInMillis();
        // Calendar.add steps back six months and clamps the day to the target month's length, so
        // 31 March gives 30 September of the previous year.
        calendar.add(Calendar.MONTH, -6);
        long minDate = calendar.getTimeInMillis();

        return new long[] { minDate, maxDate };
    }

    private void onClickGoNext() {
        MenstruationRepo.getInstance(requireContext()).setLastBeginDate(mSelectedDate);
        launchMenstrualHomepage();
    }

    private void onClickSkip() {
        launchMenstrualHomepage();
    }

    /**
     * Shared by next and skip, so the prerequisite flag is set even when no date is stored.
     */
    private void launchMenstrualHomepage() {
        GeneralPreferences.setSharedPreference(requireContext(),
                "menstrual_prerequisite", true);

        Intent intent = new Intent(requireContext(), MenstruationMonthActivity.class);
        startActivity(intent);
        // Finishing the host removes the onboarding screens from the task, so Back from the month
        // screen does not return to them.
        requireActivity().finish();
    }
}
