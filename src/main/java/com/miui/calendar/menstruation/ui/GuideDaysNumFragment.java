/*
 * First onboarding step: the user picks how many days a period lasts and, until they have agreed,
 * is asked for authorization in a modal dialog. onViewCreated builds the 2–15 day picker (default
 * 5), then shows the dialog whenever "menstrual_authorization" is still false. Accepting stores
 * true and closes the dialog; declining stores false and finishes the hosting activity. The next
 * button saves the current value under "menstruation_days" and replaces this fragment with the
 * cycle-length step, keeping this one on the back stack.
 */
package com.miui.calendar.menstruation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.picker.NumberPickerView;
import com.miui.calendar.util.FolmeUtils;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AlertDialog;

/**
 * 经期使用指引-经期天数设置
 */
public class GuideDaysNumFragment extends BaseGuideFragment {

    private static final int DEFAULT_MENSTRUAL_DAYS = 5;
    private static final int MIN_VALUE = 2;
    private static final int MAX_VALUE = 15;

    private int mCurValue = DEFAULT_MENSTRUAL_DAYS;

    public GuideDaysNumFragment() {
        super(R.layout.fragment_guide_days);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The check runs on every view creation, so the dialog reappears each time this step is
        // entered until it has been accepted once.
        if (!GeneralPreferences.getSharedPreference(requireContext(),
                "menstrual_authorization", false)) {
            loadAuthDialog();
        }
    }

    private void loadAuthDialog() {
        // The dialog content is a custom layout with its own two buttons, wired below, rather than
        // buttons set on the builder.
        View authView = ((LayoutInflater) requireActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menstruation_auth_dialog, null);
        AlertDialog.Builder authDialogBuilder = new AlertDialog.Builder(requireActivity());
        authDialogBuilder.setView(authView);
        AlertDialog authDialog = authDialogBuilder.create();
        // Not cancelable, so Back or an outside touch cannot dismiss it; only the two buttons in
        // the layout close it.
        authDialog.setCancelable(false);
        authDialog.show();

        TextView positiveButton = authView.findViewById(R.id.menstruation_positive_button);
        TextView negativeButton = authView.findViewById(R.id.menstruation_negative_button);
        positiveButton.setOnClickListener(v -> {
            GeneralPreferences.setSharedPreference(requireContext(),
                    "menstrual_authorization", true);
            authDialog.dismiss();
        });
        negativeButton.setOnClickListener(v -> {
            GeneralPreferences.setSharedPreference(requireContext(),
                    "menstrual_authorization", false);
            authDialog.dismiss();
            // Declining ends the whole onboarding activity instead of leaving the user on the
            // picker.
            requireActivity().finish();
        });
    }

    @SuppressLint("NewApi")
    private void initViews(View view) {
        NumberPickerView numberPicker = view.findViewById(R.id.picker_menstruation_day);
        numberPicker.setMinValue(MIN_VALUE);
        numberPicker.setMaxValue(MAX_VALUE);
        numberPicker.setValue(mCurValue);
        numberPicker.setContentDescription(
                getString(R.string.tb_picker_menstruation_days, mCurValue));
        String hintString = getResources().getQuantityString(R.plurals.num_picker_hint, MIN_VALUE,
                MIN_VALUE);
        numberPicker.setHintText(hintString);
        // Keeps mCurValue in step with the picker so the click handler saves the last value;
        // scrolling from 5 to 7 stores 7.
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            mCurValue = newVal;
            numberPicker.setContentDescription(
                    getString(R.string.tb_picker_menstruation_days, mCurValue));
        });
        TextView tvGoNext = view.findViewById(R.id.tv_go_next);
        FolmeUtils.setFolmeCommon(tvGoNext);
        tvGoNext.setOnClickListener(v -> {
            GeneralPreferences.setSharedPreference(requireContext(),
                    "menstruation_days", mCurValue);

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.menses_onboarding_container, new GuideCycleDaysFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        });
    }
}
