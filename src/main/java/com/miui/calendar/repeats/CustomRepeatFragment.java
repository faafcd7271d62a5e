/*
 * Hosts the screen for building a custom event repeat rule from a frequency, an interval and
 * per-frequency options (weekdays, month days, months, or a week-of-month pair). The rule passed
 * in by the launching intent is parsed into a RepeatSchema and pushed into the widgets. After
 * that, any change is read back through fillSchemaFromUi, which feeds the prompt sentence and the
 * week labels. Button selection state is the source of truth for the day and month grids. For the
 * week option, the checked state means the user turned it on, and the selected state means a value
 * was confirmed in the week dialog.
 */
package com.miui.calendar.repeats;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.appcompat.widget.Spinner;
import miuix.pickerwidget.widget.NumberPicker;
import miuix.slidingwidget.widget.SlidingButton;

public class CustomRepeatFragment extends Fragment {
    private static final String TAG = "Cal:D:CustomRepeatFragment";

    private ViewGroup mFrequencyRow;
    private ViewGroup mIntervalRow;
    private Spinner mFrequencySpinner;
    private Spinner mIntervalSpinner;
    private TextView mRepeatPrompt;

    private ViewGroup mWeekGroup;
    private ViewGroup mMonthGroup;
    private ViewGroup mYearGroup;

    private RadioButton mRadioDay;
    private RadioButton mRadioWeek;
    private View mMonthLabel;
    private ViewGroup mMonthTable;

    private ViewGroup mWeekRow;
    private TextView mYearWeekText;

    private SlidingButton mWeekSliding;

    /**
     * Picker positions for the week dialog, left and right wheels; they start at 0 and keep the
     * last confirmed values across dialog openings.
     */
    private int mWeekIndexLeft;
    private int mWeekIndexRight;

    /**
     * Event time from the intent; it sets the default selections and, for yearly rules without a
     * week option, the repeated day of month.
     */
    private Time mTime = new Time();

    /**
     * Rule parsed from the intent; null when no JSON was passed, and every reader checks for that.
     */
    private RepeatSchema mSchema;

    /**
     * Set by fillUiFromSchema so the first frequency selection event restores the schema interval
     * after buildIntervalSpinner has reset it to the first entry.
     */
    private boolean mShouldFillIntervalFromSchema;

    private String[] mFrequencies;
    private String[] mWeekDays;
    private String[] mMonths;
    private String[] mWeekValuesLeft;
    private String[] mWeekValuesRight;
    private int[] mWeekdayItemIds;
    private int[] mDayItemIds;
    private int[] mMonthItemIds;

    /**
     * Kept so reopening a picker dismisses the previous one and onDestroy can close whichever are
     * still showing.
     */
    private Dialog mFrequencyDialog;
    private Dialog mIntervalDialog;
    private Dialog mWeekDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout params come from the layout file alone; every view
        // reference used later is bound here.
        View v = inflater.inflate(R.layout.custom_repeat_fragment, null);
        mFrequencyRow = v.findViewById(R.id.frequency_row);
        mIntervalRow = v.findViewById(R.id.interval_row);
        mFrequencySpinner = v.findViewById(R.id.frequency_spinner);
        mIntervalSpinner = v.findViewById(R.id.interval_spinner);
        mRepeatPrompt = v.findViewById(R.id.repeat_prompt);

        mWeekGroup = v.findViewById(R.id.week_group);
        mMonthGroup = v.findViewById(R.id.month_group);
        mYearGroup = v.findViewById(R.id.year_group);

        mRadioDay = v.findViewById(R.id.radio_day);
        mRadioWeek = v.findViewById(R.id.radio_week);
        mMonthLabel = v.findViewById(R.id.month_label);
        mMonthTable = v.findViewById(R.id.month_table);

        mWeekRow = v.findViewById(R.id.week_row);
        mYearWeekText = v.findViewById(R.id.year_week_text);

        mWeekSliding = v.findViewById(R.id.week_sliding);
        return v;
    }

    /**
     * The order matters: the intent must be parsed before the spinners read mSchema, and resources
     * must be loaded before the grids index the id and label arrays. The schema must fill the
     * grids before the default selectors run, so a default is only added to a grid the schema left
     * empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parseIntent();
        setupListeners();
        loadResources();

        buildFrequencySpinner();
        buildIntervalSpinner();

        setupWeekGroup();
        setupMonthGroup();
        setupYearGroup();

        fillUiFromSchema();
        buildPrompt();

        selectDefaultWeekDay();
        selectDefaultMonthDay();
        selectDefaultMonth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mFrequencyDialog) {
            mFrequencyDialog.dismiss();
        }
        if (null != mIntervalDialog) {
            mIntervalDialog.dismiss();
        }
        if (null != mWeekDialog) {
            mWeekDialog.dismiss();
        }
    }

    /**
     * With no time extra the current time is used; an empty or missing JSON string leaves mSchema
     * null, which means a fresh daily rule.
     */
    private void parseIntent() {
        Intent intent = getActivity().getIntent();
        mTime.set(intent.getLongExtra("extra_event_time", System.currentTimeMillis()));
        String jsonRepeatRule = intent.getStringExtra("extra_custom_repeat_json");
        if (!TextUtils.isEmpty(jsonRepeatRule)) {
            mSchema = RepeatSchema.fromJsonString(jsonRepeatRule);
        }
    }

    private void setupListeners() {
        mFrequencyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFrequencyDialog();
            }
        });
        mFrequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A frequency change rebuilds the interval labels for the new unit, which resets
                // the interval to 1, then refreshes the prompt and shows the option group for that
                // frequency.
                buildIntervalSpinner();
                buildPrompt();
                updateGroupVisibility();
                // Runs only once after fillUiFromSchema; for example, a schema interval of 3
                // selects index 2, the "3" entry.
                if (mShouldFillIntervalFromSchema) {
                    mShouldFillIntervalFromSchema = false;
                    mIntervalSpinner.setSelection(mSchema.interval - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mIntervalRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntervalDialog();
            }
        });

        mIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                buildPrompt();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mRadioDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The month-day table is only shown while repeating on days of the month.
                mMonthLabel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mMonthTable.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Checking the radio does not rebuild the prompt by itself, so the click does it.
        mRadioDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildPrompt();
            }
        });

        mRadioWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the week option on asks for a week right away; turning it off drops the
                // confirmed flag so the label loses its suffix.
                if (isChecked) {
                    showWeekDialog();
                } else {
                    mRadioWeek.setSelected(false);
                }
                updateWeekText(isChecked);
            }
        });
        mRadioWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an already checked radio fires no checked-change event, so this is the
                // way to reopen the picker. On a first check both handlers run, and the second
                // showWeekDialog call dismisses the dialog opened by the first and shows a fresh
                // one.
                if (mRadioWeek.isChecked()) {
                    showWeekDialog();
                }
            }
        });

        mWeekRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row only reopens the picker while the yearly week switch is on.
                if (mWeekSliding.isChecked()) {
                    showWeekDialog();
                }
            }
        });

        mWeekSliding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the radio case, switching off also rebuilds the prompt here; the row is
                // enabled only while the switch is on.
                if (isChecked) {
                    showWeekDialog();
                } else {
                    mWeekSliding.setSelected(false);
                    buildPrompt();
                }
                mWeekRow.setEnabled(isChecked);
                updateWeekText(isChecked);
            }
        });
    }

    private void setupWeekGroup() {
        for (int i = 0; i < 7; i++) {
            final Button b = mWeekGroup.findViewById(mWeekdayItemIds[i]);
            b.setText(mWeekDays[i]);
            b.setTag(i);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the 0-based button index set just above.
                    if (canToggleWeekday(Integer.valueOf(v.getTag().toString()))) {
                        toggleButtonSelection(b);
                    }
                }
            });
        }
    }

    /**
     * Allows a toggle unless it would clear the last selected weekday. The loop stops as soon as
     * two selections are seen. With only one selected, clicking that one returns false and any
     * other returns true; with none selected every click is allowed.
     */
    private boolean canToggleWeekday(int index) {
        int count = 0;
        for (int i = 0; i < 7; i++) {
            if (mWeekGroup.findViewById(mWeekdayItemIds[i]).isSelected() && ++count > 1) return true;
        }
        return 1 != count || !mWeekGroup.findViewById(mWeekdayItemIds[index]).isSelected();
    }

    private void toggleButtonSelection(Button b) {
        b.setSelected(!b.isSelected());
        if (b.isSelected()) {
            b.setTextColor(getResources().getColor(R.color.repeat_table_item_text_selected));
        } else {
            b.setTextColor(getResources().getColor(R.color.repeat_table_item_text_normal));
        }
        buildPrompt();
    }

    private void setupMonthGroup() {
        for (int i = 0; i < 31; i++) {
            final Button b = mMonthGroup.findViewById(mDayItemIds[i]);
            // Labels are the numbers 1 to 31 in localized digits; the tag keeps the 0-based index.
            b.setText(UiUtils.getTranslatedNumbers(getContext(), i + 1));
            b.setTag(i);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleDay(Integer.valueOf(v.getTag().toString()))) {
                        toggleButtonSelection(b);
                    }
                }
            });
        }
    }

    /**
     * Same rule as canToggleWeekday over the 31 day buttons: the single remaining selected day
     * cannot be cleared.
     */
    private boolean canToggleDay(int index) {
        int count = 0;
        for (int i = 0; i < 31; i++) {
            if (mMonthGroup.findViewById(mDayItemIds[i]).isSelected() && ++count > 1) {
                return true;
            }
        }
        return 1 != count || !mMonthGroup.findViewById(mDayItemIds[index]).isSelected();
    }

    private void setupYearGroup() {
        for (int i = 0; i < 12; i++) {
            final Button b = mYearGroup.findViewById(mMonthItemIds[i]);
            b.setText(mMonths[i]);
            b.setTag(i);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canToggleMonth(Integer.valueOf(v.getTag().toString()))) {
                        toggleButtonSelection(b);
                    }
                }
            });
        }
    }

    /**
     * Same rule over the 12 month buttons: at least one month stays selected once any is chosen.
     */
    private boolean canToggleMonth(int index) {
        int count = 0;
        for (int i = 0; i < 12; i++) {
            if (mYearGroup.findViewById(mMonthItemIds[i]).isSelected() && ++count > 1) {
                return true;
            }
        }
        return 1 != count || !mYearGroup.findViewById(mMonthItemIds[index]).isSelected();
    }

    private void loadResources() {
        // Copies the shared label and view-id arrays out of RepeatUtils after it loads them for
        // this activity; the grids rely on the id arrays holding 7, 31 and 12 entries.
        RepeatUtils.loadResources(getActivity());
        mFrequencies = RepeatUtils.mFrequencies;
        mWeekDays = RepeatUtils.mWeekDays;
        mMonths = RepeatUtils.mMonths;
        mWeekValuesLeft = RepeatUtils.mWeekValuesLeft;
        mWeekValuesRight = RepeatUtils.mWeekValuesRight;
        mWeekdayItemIds = RepeatUtils.mWeekdayItemIds;
        mDayItemIds = RepeatUtils.mDayItemIds;
        mMonthItemIds = RepeatUtils.mMonthItemIds;
    }

    private void buildFrequencySpinner() {
        ArrayAdapter<String> frequencyAdapter = new ArrayAdapter<>(getActivity(), R.layout.edit_event_spinner, mFrequencies);
        frequencyAdapter.setDropDownViewResource(miuix.preference.R.layout.miuix_appcompat_simple_spinner_dropdown_item);
        mFrequencySpinner.setPrompt(getString(R.string.repeat_label_frequency));
        mFrequencySpinner.setAdapter(frequencyAdapter);
        // The schema's frequency is used directly as the spinner position: 0 daily, 1 weekly, 2
        // monthly, 3 yearly, as the rest of the class treats them.
        mFrequencySpinner.setSelection(null != mSchema ? mSchema.frequency : 0);
    }

    /**
     * Builds 99 labels for intervals 1 to 99 in the unit of the current frequency; position p
     * stands for interval p + 1.
     */
    private void buildIntervalSpinner() {
        String[] intervals = new String[99];
        for (int i = 0; i < 99; ++i) {
            intervals[i] = RepeatUtils.getIntervalFrequencyString(
                    getActivity(), i + 1, mFrequencySpinner.getSelectedItemPosition());
        }
        ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(getActivity(), R.layout.edit_event_spinner, intervals);
        intervalAdapter.setDropDownViewResource(miuix.preference.R.layout.miuix_appcompat_simple_spinner_dropdown_item);
        mIntervalSpinner.setAdapter(intervalAdapter);
        mIntervalSpinner.setSelection(0);
    }

    /**
     * Any earlier frequency dialog is dismissed first so only one is open.
     */
    private void showFrequencyDialog() {
        if (null != mFrequencyDialog) {
            mFrequencyDialog.dismiss();
        }
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_repeat_number_picker_dialog, null);
        final NumberPicker numberPicker = v.findViewById(R.id.number);
        // Wheel positions match spinner positions one to one, so the spinner index is used
        // directly as the wheel value.
        String[] values = firstUpperCased(mFrequencies);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setValue(mFrequencySpinner.getSelectedItemPosition());
        numberPicker.setDisplayedValues(values);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        dlgBuilder.setView(v);
        dlgBuilder.setTitle(getString(R.string.repeat_label_frequency));
        dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the spinner fires its item-selected listener, which does the rebuild and
                // visibility work.
                mFrequencySpinner.setSelection(numberPicker.getValue());
            }
        });
        dlgBuilder.setNegativeButton(android.R.string.cancel, null);
        mFrequencyDialog = dlgBuilder.create();
        mFrequencyDialog.show();
    }

    private void showIntervalDialog() {
        if (null != mIntervalDialog) {
            mIntervalDialog.dismiss();
        }
        View v = getActivity().getLayoutInflater().inflate(R.layout.custom_repeat_number_picker_dialog, null);
        final NumberPicker numberPicker = v.findViewById(R.id.number);
        // The wheel shows real interval values 1 to 99, while the spinner is 0-based, hence the +1
        // here and the -1 on OK.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(99);
        numberPicker.setValue(mIntervalSpinner.getSelectedItemPosition() + 1);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setLabel(mFrequencySpinner.getSelectedItem().toString());
        // Keeps the title in step with the wheel. The dialog field is read at event time, after
        // create has assigned it.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldIndex, int newIndex) {
                mIntervalDialog.setTitle(getString(R.string.repeat_interval_dialog_title,
                        RepeatUtils.getIntervalFrequencyString(getActivity(),
                                picker.getValue(), mFrequencySpinner.getSelectedItemPosition())));
            }
        });
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        dlgBuilder.setView(v);
        dlgBuilder.setTitle(getString(R.string.repeat_interval_dialog_title,
                RepeatUtils.getIntervalFrequencyString(getActivity(),
                        mIntervalSpinner.getSelectedItemPosition() + 1, mFrequencySpinner.getSelectedItemPosition())));
        dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIntervalSpinner.setSelection(numberPicker.getValue() - 1);
            }
        });
        dlgBuilder.setNegativeButton(android.R.string.cancel, null);
        mIntervalDialog = dlgBuilder.create();
        mIntervalDialog.show();
    }

    private void showWeekDialog() {
        // During onViewCreated the fragment is not yet resumed, so checking the week widgets from
        // fillUiFromSchema opens no dialog.
        if (!isResumed()) {
            return;
        }
        if (null != mWeekDialog) {
            mWeekDialog.dismiss();
        }
        // A separate layout is used for right-to-left locales so the two wheels read in the right
        // order.
        int resId = UiUtils.isRTL() ? R.layout.custom_repeat_week_picker_dialog_rtl : R.layout.custom_repeat_week_picker_dialog;
        View v = getActivity().getLayoutInflater().inflate(resId, null);
        final NumberPicker numberLeft = v.findViewById(R.id.number_left);
        final NumberPicker numberRight = v.findViewById(R.id.number_right);

        // Only the left wheel labels are capitalized; the right wheel shows its values as loaded.
        String[] values = firstUpperCased(mWeekValuesLeft);
        numberLeft.setMinValue(0);
        numberLeft.setMaxValue(values.length - 1);
        numberLeft.setDisplayedValues(values);
        numberLeft.setValue(mWeekIndexLeft);
        numberLeft.setWrapSelectorWheel(true);

        numberRight.setMinValue(0);
        numberRight.setMaxValue(mWeekValuesRight.length - 1);
        numberRight.setDisplayedValues(mWeekValuesRight);
        numberRight.setValue(mWeekIndexRight);
        numberRight.setWrapSelectorWheel(true);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        dlgBuilder.setView(v);
        dlgBuilder.setTitle(getString(R.string.repeat_label_week));
        // On OK the week widget for the current frequency is marked selected (confirmed) and the
        // wheel positions are stored before the prompt and label are rebuilt, since both read them
        // through fillSchemaFromUi.
        dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int freqItemPos = mFrequencySpinner.getSelectedItemPosition();
                if (2 == freqItemPos) {
                    mRadioWeek.setSelected(true);
                } else if (3 == freqItemPos) {
                    mWeekSliding.setSelected(true);
                }
                mWeekIndexLeft = numberLeft.getValue();
                mWeekIndexRight = numberRight.getValue();

                buildPrompt();
                updateWeekText(true);
            }
        });
        // On cancel a week option that was never confirmed is turned back off. Monthly falls back
        // to the day radio and yearly switches the week option off, so the UI does not show week
        // mode with no confirmed week.
        dlgBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int freqItemPos = mFrequencySpinner.getSelectedItemPosition();
                if (2 == freqItemPos) {
                    if (!mRadioWeek.isSelected())
                        mRadioDay.setChecked(true);
                } else if (3 == freqItemPos) {
                    if (!mWeekSliding.isSelected())
                        mWeekSliding.setChecked(false);
                }
            }
        });
        // Back and outside taps cannot dismiss the dialog, so one of the two buttons always runs
        // its handler.
        dlgBuilder.setCancelable(false);
        mWeekDialog = dlgBuilder.create();
        mWeekDialog.show();
    }

    /**
     * Both labels are refreshed on every call. Each gets the week description suffix only when
     * checked is true and its own widget is selected; otherwise it shows the plain week label.
     */
    private void updateWeekText(boolean checked) {
        String baseText = getString(R.string.repeat_label_week);
        String text = baseText;
        if (checked) {
            String weekString = RepeatUtils.getWeekInfoString(getActivity(), fillSchemaFromUi());
            text = getString(R.string.repeat_label_week) + getString(R.string.repeat_custom_string_suffix, weekString);
        }
        mRadioWeek.setText(mRadioWeek.isSelected() && checked ? text : baseText);
        mYearWeekText.setText(mWeekSliding.isSelected() && checked ? text : baseText);
    }

    /**
     * Only the first element is tested: if its first character is an ASCII lowercase letter, a new
     * array is returned with every element's first character shifted to upper case (for example
     * "weekly" becomes "Weekly"). Otherwise the same array instance comes back.
     */
    private String[] firstUpperCased(String[] array) {
        int i = 0;
        if (isLowerCase(array[0].charAt(0))) {
            int length = array.length;
            String[] ret = new String[length];
            while (i < length) {
                ret[i] = toUpperCase(array[i].charAt(0)) + array[i].substring(1);
                ++i;
            }
            return ret;
        }
        return array;
    }

    /**
     * Reads the whole rule back from the widgets each time and combines it with the event time
     * into the prompt sentence.
     */
    private void buildPrompt() {
        String promptString = RepeatUtils.getPromptString(getActivity(), fillSchemaFromUi(), mTime);
        String prompt = getString(R.string.repeat_custom_prompt_sentence, promptString);
        mRepeatPrompt.setText(prompt);
    }

    /**
     * Runs only when no weekday is selected. It clicks the button for the event's weekday, which
     * also colors it and rebuilds the prompt.
     */
    private void selectDefaultWeekDay() {
        boolean selected = false;
        for (int i = 0; i < 7; i++) {
            if (mWeekGroup.findViewById(mWeekdayItemIds[i]).isSelected()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            // Subtracting 1 from the configured first day puts it on the same scale as getWeekDay.
            int firstDayOfWeek = Utils.getFirstDayOfWeek(getActivity()) - 1;
            int weekDay = mTime.getWeekDay();
            // Map the time's week day to the button index for the configured first day of week
            int index = 0;
            // With a first day of 1, weekday 0 maps to index 6 and weekday 3 to index 2. With a
            // first day of 6, weekday 6 maps to index 0 and weekday 0 to index 1.
            if (1 == firstDayOfWeek) {
                index = weekDay - 1;
                if (index < 0) {
                    index += 7;
                }
            } else if (6 == firstDayOfWeek) {
                if (6 != weekDay) {
                    index = weekDay + 1;
                }
            } else {
                index = weekDay;
            }
            mWeekGroup.findViewById(mWeekdayItemIds[index]).performClick();
        }
    }

    /**
     * If no day is selected, the event's day of month picks the button; day 15 clicks index 14.
     */
    private void selectDefaultMonthDay() {
        boolean selected = false;
        for (int i = 0; i < 31; i++) {
            if (mMonthGroup.findViewById(mDayItemIds[i]).isSelected()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            int index = mTime.getMonthDay() - 1;
            mMonthGroup.findViewById(mDayItemIds[index]).performClick();
        }
    }

    /**
     * If no month is selected, getMonth is used directly as the 0-based button index.
     */
    private void selectDefaultMonth() {
        boolean selected = false;
        for (int i = 0; i < 12; i++) {
            if (mYearGroup.findViewById(mMonthItemIds[i]).isSelected()) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            int index = mTime.getMonth();
            mYearGroup.findViewById(mMonthItemIds[index]).performClick();
        }
    }

    /**
     * Shows the option group for the selected frequency. It resets week choices in the hidden
     * monthly and yearly groups so stale week settings do not end up in the schema; the visible
     * group's own choices are kept, which preserves what fillUiFromSchema set.
     */
    private void updateGroupVisibility() {
        int freqItemPos = mFrequencySpinner.getSelectedItemPosition();
        if (1 == freqItemPos) {
            mWeekGroup.setVisibility(View.VISIBLE);
            mMonthGroup.setVisibility(View.GONE);
            mYearGroup.setVisibility(View.GONE);

            resetMonthlyWeekSelection();
            resetYearlyWeekSelection();
        } else if (2 == freqItemPos) {
            mWeekGroup.setVisibility(View.GONE);
            mMonthGroup.setVisibility(View.VISIBLE);
            mYearGroup.setVisibility(View.GONE);

            resetYearlyWeekSelection();
        } else if (3 == freqItemPos) {
            mWeekGroup.setVisibility(View.GONE);
            mMonthGroup.setVisibility(View.GONE);
            mYearGroup.setVisibility(View.VISIBLE);

            resetMonthlyWeekSelection();
        } else {
            mWeekGroup.setVisibility(View.GONE);
            mMonthGroup.setVisibility(View.GONE);
            mYearGroup.setVisibility(View.GONE);

            resetMonthlyWeekSelection();
            resetYearlyWeekSelection();
        }
    }

    /**
     * Returns the monthly group to day mode. Unchecking the week radio also clears its confirmed
     * flag, so a later check asks for a week again.
     */
    private void resetMonthlyWeekSelection() {
        mRadioDay.setChecked(true);
        mRadioWeek.setChecked(false);
        mRadioWeek.setSelected(false);
    }

    /**
     * Turns off and unconfirms the yearly week switch.
     */
    private void resetYearlyWeekSelection() {
        mWeekSliding.setChecked(false);
        mWeekSliding.setSelected(false);
    }

    /**
     * Pushes the parsed rule into the widgets through performClick, so the toggle rules, colors
     * and prompt all run as if the user had clicked. The interval is restored later, in the
     * frequency listener.
     */
    private void fillUiFromSchema() {
        if (null == mSchema) return;
        mFrequencySpinner.setSelection(mSchema.frequency);
        mShouldFillIntervalFromSchema = true;
        if (1 == mSchema.frequency) {
            if (null != mSchema.weekDays) {
                for (int i : mSchema.weekDays) {
                    mWeekGroup.findViewById(mWeekdayItemIds[RepeatUtils.timeDay2DayIndex(getActivity(), i)]).performClick();
                }
            }
        } else if (2 == mSchema.frequency) {
            if (mSchema.repeatsOnWeek()) {
                // The radio is marked selected before it is checked, so the checked-change handler
                // already shows the suffixed label; the call after the indices are set refreshes
                // it with the schema's week.
                mRadioWeek.setSelected(true);
                mRadioWeek.setChecked(true);

                // week[0] is the left wheel position as stored; week[1] is converted from its
                // stored form back to a right wheel position.
                mWeekIndexLeft = mSchema.week[0];
                mWeekIndexRight = RepeatUtils.weekRange2WeekIndex(getActivity(), mSchema.week[1]);
                updateWeekText(true);
            } else {
                mRadioDay.setChecked(true);
                // Schema days are 1-based, and the buttons are indexed from 0.
                for (int day : mSchema.days) {
                    mMonthGroup.findViewById(mDayItemIds[day - 1]).performClick();
                }
            }
        } else if (3 == mSchema.frequency) {
            if (null != mSchema.months) {
                for (int month : mSchema.months) {
                    mYearGroup.findViewById(mMonthItemIds[month - 1]).performClick();
                }
            }

            // Here the switch is checked before it is selected, so its handler shows the plain
            // label; the updateWeekText call below adds the suffix once the indices are set.
            if (mSchema.repeatsOnWeek()) {
                mWeekSliding.setChecked(true);
                mWeekSliding.setSelected(true);

                mWeekIndexLeft = mSchema.week[0];
                mWeekIndexRight = RepeatUtils.weekRange2WeekIndex(getActivity(), mSchema.week[1]);
                updateWeekText(true);
            } else {
                mWeekSliding.setChecked(false);
            }
        }
    }

    /**
     * Rebuilds a RepeatSchema from the current widget state; the constructor arguments, as used
     * here, are frequency, interval, weekdays, month days, months and the week pair. Only the
     * arrays that belong to the chosen mode are filled; the rest are null.
     */
    public RepeatSchema fillSchemaFromUi() {
        int frequency = mFrequencySpinner.getSelectedItemPosition();
        int interval = mIntervalSpinner.getSelectedItemPosition() + 1;
        // Daily rules carry only frequency and interval.
        if (0 == frequency) {
            return new RepeatSchema(frequency, interval, null, null, null, null);
        }

        if (1 == frequency) {
            ArrayList<Integer> weekDays = new ArrayList<>(0);
            for (int i = 0; i < 7; i++) {
                if (mWeekGroup.findViewById(mWeekdayItemIds[i]).isSelected()) {
                    // Button positions depend on the first day of the week, so each is converted
                    // back to a time weekday value before it is stored.
                    weekDays.add(RepeatUtils.dayIndex2TimeDay(getActivity(), i));
                }
            }
            return new RepeatSchema(
                    frequency, interval,
                    weekDays.toArray(new Integer[0]),
                    null, null, null);
        }

        if (2 == frequency) {
            // Day mode is read from the checked state, not the confirmed flag, so while the week
            // dialog is open the schema already uses the stored week indices.
            if (!mRadioWeek.isChecked()) {
                ArrayList<Integer> days = new ArrayList<>(0);
                for (int i = 0; i < 31; i++) {
                    if (mMonthGroup.findViewById(mDayItemIds[i]).isSelected()) {
                        days.add(i + 1);
                    }
                }
                return new RepeatSchema(frequency, interval,
                        null, days.toArray(new Integer[0]), null, null);
            }

            // The week pair is stored as the left wheel position and the right position converted
            // by weekIndex2WeekRange, the inverse of the conversion in fillUiFromSchema.
            return new RepeatSchema(
                    frequency, interval,
                    null, null, null,
                    new Integer[]{
                            Integer.valueOf(mWeekIndexLeft),
                            Integer.valueOf(RepeatUtils.weekIndex2WeekRange(getActivity(), mWeekIndexRight))
                    });
        }

        if (3 == frequency) {
            ArrayList<Integer> months = new ArrayList<>(0);
            for (int i = 0; i < 12; i++) {
                if (mYearGroup.findViewById(mMonthItemIds[i]).isSelected()) {
                    months.add(i + 1);
                }
            }

            // Without the week option, a yearly rule repeats on the event's own day of month in
            // each selected month.
            if (!mWeekSliding.isChecked()) {
                return new RepeatSchema(frequency, interval,
                        null, new Integer[]{mTime.getMonthDay()},
                        months.toArray(new Integer[0]),
                        null);
            }

            return new RepeatSchema(
                    frequency, interval,
                    null, null,
                    months.toArray(new Integer[0]),
                    new Integer[]{
                            Integer.valueOf(mWeekIndexLeft),
                            Integer.valueOf(RepeatUtils.weekIndex2WeekRange(getActivity(), mWeekIndexRight))
                    });
        }
        // Reached only when the spinner position is outside 0 to 3.
        return null;
    }

    /**
     * Only ASCII 'a' to 'z' count, so accented or non-Latin first letters leave the array
     * unchanged.
     */
    private boolean isLowerCase(char c) {
        return 'a' <= c && 'z' >= c;
    }

    /**
     * Subtracts the ASCII distance between the two cases: 'w' (119) becomes 'W' (87).
     */
    private char toUpperCase(char c) {
        return (char) (c - 32);
    }

}
