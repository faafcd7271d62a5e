/*
 * Second step of the menstruation onboarding flow: the user picks a cycle length, the value is
 * stored, and the flow moves on to the last-date step. A NumberPickerView limited to 15–180 days
 * starts at 28. Each change updates mCurrentValue and the picker's content description. The next
 * button writes that value under "cycle_days", then replaces this fragment in the onboarding
 * container.
 */
package com.miui.calendar.menstruation.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.picker.NumberPickerView;
import com.xiaomi.calendar.R;

/**
 * 经期使用指引-经期周期相关天数设置
 */
public class GuideCycleDaysFragment extends BaseGuideFragment {

    private static final int MAX_VALUE = 180;
    private static final int MIN_VALUE = 15;

    /**
     * Holds the chosen cycle length. It starts at 28, which is the value shown first, then follows
     * every picker change so the click handler stores the latest one.
     */
    private int mCurrentValue = 28;

    public GuideCycleDaysFragment() {
        super(R.layout.fragment_guide_cycle_days);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @SuppressLint("NewApi")
    private void initViews(View view) {
        NumberPickerView numberPicker = view.findViewById(R.id.picker_menstruation_cycle_day);
        TextView tvGoNext = view.findViewById(R.id.tv_go_next);
        TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
        tvSubtitle.setText(getString(R.string.menstruation_cycle_description, 2));
        numberPicker.setMinValue(MIN_VALUE);
        numberPicker.setMaxValue(MAX_VALUE);
        numberPicker.setValue(mCurrentValue);
        // MIN_VALUE is both the plural quantity and the format argument, so the plural form is
        // chosen for 15.
        String hintString = getResources().getQuantityString(R.plurals.num_picker_hint,
                MIN_VALUE, MIN_VALUE);
        numberPicker.setHintText(hintString);
        numberPicker.setContentDescription(
                getString(R.string.tb_picker_menstruation_cycle, mCurrentValue));
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mCurrentValue = newVal;
            picker.setContentDescription(
                    getString(R.string.tb_picker_menstruation_cycle, mCurrentValue));
        });
        tvGoNext.setOnClickListener(v -> {
            GeneralPreferences.setSharedPreference(requireContext(),
                    "cycle_days", mCurrentValue);

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.menses_onboarding_container, new GuideLastDateFragment());
            // The back stack lets Back return to this step; its view is rebuilt by initViews from
            // the mCurrentValue the fragment instance still holds.
            transaction.addToBackStack(null);
            transaction.commit();
        });
    }
}
