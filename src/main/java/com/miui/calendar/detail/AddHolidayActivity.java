/*
 * Lets the user name a holiday and pick its date, then appends "title:millis" to a ";"-separated
 * string kept in shared preferences under "user_added_holiday". onCreate installs a custom title
 * bar; only when DeviceUtils.isAfterV9() are its cancel and done buttons wired, and done validates
 * the title before calling saveHolidays. updateViews sets the date to today at midnight, and
 * tapping the date row opens a picker that overwrites the same Calendar. After a save, the holiday
 * manage screen is brought to the front and this activity finishes.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.picker.DatePickerDialog;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;

public class AddHolidayActivity extends BaseActivity {

    /**
     * Character cap handed, together with the length-warning string, to the input filter built in
     * initViews.
     */
    public static final int MAX_TITLE_LENGTH = 1000;

    private Context mContext;
    /**
     * Created in updateViews with its time fields zeroed; the picker changes only year, month and
     * day, so its millis always stay at a midnight and become the stored date.
     */
    private Calendar mDateCalculate;
    private View mDateCalculateDateRow;
    private TextView mDateCalculateDateView;
    /**
     * Kept so pickDate can dismiss an earlier dialog and only one is ever shown.
     */
    private DatePickerDialog mDatePickerDialog;

    private EditText mHolidayTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_holiday);
        mContext = this;
        getAppCompatActionBar().setCustomView(R.layout.add_holiday_title_view);
        if (DeviceUtils.isAfterV9()) {
            Button cancel = findViewById(R.id.action_cancel);
            Button done = findViewById(R.id.action_done);
            // Text labels are cleared because the buttons show icon backgrounds instead.
            cancel.setText("");
            done.setText("");
            cancel.setBackgroundResource(R.drawable.action_mode_title_button_cancel);
            done.setBackgroundResource(R.drawable.action_mode_title_button_confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or whitespace-only titles are rejected with a toast and nothing is
                    // saved.
                    if (mHolidayTitle.getText().toString().trim().equals("")) {
                        Toast.makeText(mContext, getString(R.string.holiday_name_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The trimmed title is also rejected if Utils.containsSpecialCharacter flags
                    // it, so only titles passing both checks reach saveHolidays.
                    if (Utils.containsSpecialCharacter(mHolidayTitle.getText().toString().trim())) {
                        Toast.makeText(mContext, getString(R.string.holiday_name_special_character_warning), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    saveHolidays();
                }
            });
        }
        // Order matters: updateViews writes into mDateCalculateDateView, which initViews looks up.
        initViews();
        updateViews();
    }

    private void saveHolidays() {
        // Example: title " Party " with a date whose midnight is 86400000 ms gives the entry
        // "Party:86400000".
        String holidayInfo = mHolidayTitle.getText().toString().trim() + ":" + mDateCalculate.getTimeInMillis();
        String preUserAddHolidays = GeneralPreferences.getSharedPreference(mContext, "user_added_holiday", "");
        // This matches whole ";"-separated entries in the stored string. An entry already present
        // is rejected with a toast and nothing is written.
        if ((";" + preUserAddHolidays + ";").contains(";" + holidayInfo + ";")) {
            Toast.makeText(mContext, getString(R.string.holiday_name_exists), Toast.LENGTH_SHORT).show();
            return;
        }
        // The first entry is stored alone and later ones follow a ";": "" becomes "A:1", then
        // "A:1;B:2".
        GeneralPreferences.setSharedPreference(this, "user_added_holiday",
                preUserAddHolidays.length() > 0 ? preUserAddHolidays + ";" + holidayInfo : holidayInfo);
        Toast.makeText(mContext, getString(R.string.holiday_saved), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, GlobalLongHolidayManageActivity.class);
        // REORDER_TO_FRONT brings a running manage screen forward instead of stacking a new one,
        // and finish removes this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        mDateCalculateDateRow = findViewById(R.id.date_calculate_date_row);
        mDateCalculateDateView = (TextView) findViewById(R.id.date_calculate_view);
        mHolidayTitle = (EditText) findViewById(R.id.holiday_editText);
        mHolidayTitle.setFilters(UiUtils.createNormalLengthInputFilter(this, MAX_TITLE_LENGTH,
                R.string.long_holiday_title_length_warning));
    }

    private void updateViews() {
        mDateCalculate = Calendar.getInstance();
        mDateCalculate.set(Calendar.HOUR_OF_DAY, 0);
        mDateCalculate.set(Calendar.MINUTE, 0);
        mDateCalculate.set(Calendar.SECOND, 0);
        mDateCalculate.set(Calendar.MILLISECOND, 0);
        // The visible label is built from the same year, month and day that will be stored.
        String dateText = Utils.getSolarDateText(this, mDateCalculate.get(Calendar.YEAR),
                mDateCalculate.get(Calendar.MONTH), mDateCalculate.get(Calendar.DAY_OF_MONTH),
                true, true);
        mDateCalculateDateView.setText(dateText);
        mDateCalculateDateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(mDateCalculate);
            }
        });
    }

    /**
     * Opens a picker seeded with the given date and limited to the range from
     * getNextYearTimeInMillis(0) to getNextYearTimeInMillis(2).
     */
    private void pickDate(Calendar date) {
        if (mDatePickerDialog != null) {
            mDatePickerDialog.dismiss();
        }
        mDatePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int which, boolean isLunar, int year, int monthOfYear, int dayOfMonth, String text) {
                        // set(year, month, day) leaves the zeroed hour, minute, second and
                        // millisecond untouched; the label uses the dialog's own text.
                        mDateCalculate.set(year, monthOfYear, dayOfMonth);
                        mDateCalculateDateView.setText(text);
                        mDatePickerDialog.dismiss();
                    }
                }, 0, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), getNextYearTimeInMillis(0), getNextYearTimeInMillis(2));
        mDatePickerDialog.setTitle(this.getString(R.string.holiday_date_title));
        mDatePickerDialog.setCanceledOnTouchOutside(true);
        mDatePickerDialog.show();
    }

    /**
     * With 0, day-of-year 1 gives January 1 of the current year at midnight. With 2, the year
     * moves two ahead and day-of-year 0 rolls back, through the lenient default Calendar, to
     * December 31 of the following year; for current year Y the picker range is Jan 1 of Y through
     * Dec 31 of Y+1.
     */
    private long getNextYearTimeInMillis(int dateDelta) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, dateDelta);
        calendar.set(Calendar.DAY_OF_YEAR, dateDelta != 0 ? 0 : 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
