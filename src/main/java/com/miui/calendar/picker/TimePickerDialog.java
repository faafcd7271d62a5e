/*
 * Builds an alert dialog around an inflated layout that holds a time picker and a text view. The
 * text always shows the picker's time, formatted by the device's time settings. The picker's
 * change listener and the last call of the constructor both go through updateTimeText. The OK
 * button reads the picker again when it is pressed, so the listener gets the time shown on screen.
 * addSwitcher appends to the layout's root.
 */
package com.miui.calendar.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.xiaomi.calendar.R;

import java.util.Calendar;

/**
 * A dialog for a time of day: the layout holds a TimePicker (id time_picker) and a TextView
 * (id time_text) showing the chosen time. OK reports hour, minute and that text.
 */
public class TimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, String formattedTime);
    }

    protected final Context mContext;
    protected final View mView;
    protected final TimePicker mTimePicker;
    protected final TextView mTimeText;
    protected OnTimeSetListener mTimeListener;

    /** minuteOfDay: 0 to 1439, e.g. 510 is 08:30. */
    public TimePickerDialog(Context context, OnTimeSetListener listener, int minuteOfDay) {
        // Splits minutes of the day into hour and minute (1439 gives 23 and 59) and follows the
        // system 12- or 24-hour setting.
        this(context, listener, minuteOfDay / 60, minuteOfDay % 60, DateFormat.is24HourFormat(context),
                R.layout.time_picker_dialog);
    }

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
                            boolean is24Hour, int layoutId) {
        super(context);
        mContext = context;
        mTimeListener = listener;
        mView = LayoutInflater.from(context).inflate(layoutId, null);
        mTimePicker = mView.findViewById(R.id.time_picker);
        mTimeText = mView.findViewById(R.id.time_text);
        mTimePicker.setIs24HourView(is24Hour);
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
        // This listener is registered after setHour and setMinute, so those first calls don't
        // reach it; the call at the end of the constructor fills the text instead.
        mTimePicker.setOnTimeChangedListener((view, h, m) -> updateTimeText());
        setView(mView);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (mTimeListener != null) {
                mTimeListener.onTimeSet(this, mTimePicker.getHour(), mTimePicker.getMinute(), getTimeText());
            }
        });
        // With no listener, the cancel button only closes the dialog and makes no callback.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        updateTimeText();
    }

    private String getTimeText() {
        // Only the hour and minute are replaced on the current date, and only they appear in the
        // formatted text.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
        time.set(Calendar.MINUTE, mTimePicker.getMinute());
        return DateFormat.getTimeFormat(mContext).format(time.getTime());
    }

    public void updateTimeText() {
        mTimeText.setText(getTimeText());
    }

    /** Closes the dialog at once (the framework dialog has no closing animation to skip). */
    public void dismissWithoutAnimation() {
        dismiss();
    }

    /** Adds a labelled switch under the picker. */
    public void addSwitcher(String label, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch switcher = new Switch(mContext);
        switcher.setText(label);
        switcher.setChecked(checked);
        switcher.setOnCheckedChangeListener(listener);
        ((ViewGroup) mView).addView(switcher);
    }
}
