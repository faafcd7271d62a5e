/*
 * Lets the user pick a shift type and a reminder time, or mark the day as rest, and reports the
 * choice as a type and minutes since midnight. The schema's minutes seed the hour and minute
 * pickers, and its type seeds the shift-type picker and the rest switch. Checking rest disables
 * and dims both pickers and makes the reported type 0. The time text is always prefixed with the
 * current type's label.
 */
package com.miui.calendar.shift;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.miui.calendar.picker.TimePickerDialog;
import com.xiaomi.calendar.R;

import miuix.pickerwidget.widget.NumberPicker;

public class ShiftReminderTimePickerDialog extends TimePickerDialog {
    private boolean mRestChecked;
    private View mPickerRootView;
    private NumberPicker mShiftTypePicker;

    public ShiftReminderTimePickerDialog(Context context,
                                         final OnTimeSetListener listener,
                                         ShiftReminderSchema schema) {
        // The stored minutes of day are split into hour and minute, so 510 becomes 8 and 30.
        super(context, null, schema.reminderMinutes / 60, schema.reminderMinutes % 60, true, R.layout.shift_reminder_time_picker_dialog);
        mRestChecked = schema.type == 0;
        mTimeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog dlg, int hour,
                                  int minute, String startTime) {
                if (listener != null) {
                    int type = mShiftTypePicker.getValue();
                    // The type is read when the time is set: 0 while rest is checked, otherwise
                    // the picker's 1–3. The time goes back to minutes of day (8:30 gives 510), so
                    // the listener's third argument carries total minutes.
                    listener.onTimeSet(
                            dlg,
                            mRestChecked ? 0 : type,
                            hour * 60 + minute);
                }
            }
        };

        mPickerRootView = mView.findViewById(R.id.picker_root);
        mShiftTypePicker = (NumberPicker) mView.findViewById(R.id.shift_type);
        // Only the three working types (1–3) are offered, matching the three labels below.
        mShiftTypePicker.setMinValue(1);
        mShiftTypePicker.setMaxValue(3);
        //don't show rest
        mShiftTypePicker.setValue(mRestChecked ? 1 : schema.type);
        mShiftTypePicker.setDisplayedValues(new String[]{
                ShiftReminderSchema.ShiftType.getTypeDesc(context, 1),
                ShiftReminderSchema.ShiftType.getTypeDesc(context, 2),
                ShiftReminderSchema.ShiftType.getTypeDesc(context, 3),
        });
        mShiftTypePicker.setWrapSelectorWheel(true);
        mShiftTypePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The time text shows the type label, so it is rebuilt whenever the type changes.
                updateTimeText();
            }
        });

        addSwitcher(context.getString(R.string.shift_rest_check_desc), mRestChecked, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking leaves the picker's last value, so the earlier type comes back.
                mRestChecked = isChecked;
                updatePicker();
            }
        });

        // These calls apply the seeded type label and the initial rest state.
        updateTimeText();
        updatePicker();
    }

    private void updatePicker() {
        mShiftTypePicker.setEnabled(!mRestChecked);
        mTimePicker.setEnabled(!mRestChecked);
        mPickerRootView.setAlpha(mRestChecked ? 0.4f : 1f);
        mTimeText.setAlpha(mRestChecked ? 0.4f : 1f);
    }

    @Override
    public void updateTimeText() {
        super.updateTimeText();
        // Skips the prefix while the picker is still null, which is any call made before the
        // constructor looks it up.
        if (mShiftTypePicker != null) {
            mTimeText.setText(ShiftReminderSchema.ShiftType.getTypeDesc(mContext, mShiftTypePicker.getValue()) + " " + mTimeText.getText());
        }
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog dlg, int horOfDay, int minute);
    }
}
