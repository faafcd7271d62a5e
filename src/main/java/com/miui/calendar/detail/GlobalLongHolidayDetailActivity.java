/*
 * Lists the coming long holidays in a vertical LinearLayout, one inflated row per holiday, and
 * links to the manage screen. onCreate only binds the views and the manage button. Each onResume
 * asks LongHolidayLogic for the list asynchronously, and showHolidays rebuilds every row from that
 * callback, so changes made on the manage screen show up on return.
 */
package com.miui.calendar.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.calendar.common.BaseActivity;
import com.miui.calendar.global.longholiday.LongHolidayInfo;
import com.miui.calendar.global.longholiday.LongHolidayLogic;
import com.xiaomi.calendar.R;

import java.util.List;

/**
 * The coming long holidays (runs of days off longer than the usual weekend), one row each: month
 * picture, month, first and last day and the number of days. "Manage" opens the holiday picker.
 */
public class GlobalLongHolidayDetailActivity extends BaseActivity {
    private LinearLayout mList;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_holiday_detail);
        mList = findViewById(R.id.long_holiday_list);
        mEmpty = findViewById(R.id.no_long_holiday_text);
        // The manage screen opens on its holidays tab with backHome false, so Back there returns
        // here instead of starting the calendar home.
        findViewById(R.id.manage_holiday).setOnClickListener(v -> startActivity(
                GlobalLongHolidayManageActivity.getLongHolidayManageIntent(this, GlobalLongHolidayManageActivity.TAB_HOLIDAYS, false)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        new LongHolidayLogic().getLongHolidayListFromAsync(this, this::showHolidays);
    }

    private void showHolidays(List<LongHolidayInfo> holidays) {
        // The list arrives asynchronously, so the screen may already be closing; its views are
        // then left alone.
        if (isFinishing()) {
            return;
        }
        // Each resume calls this again, so old rows are cleared first; without it every return
        // would append a second copy of the list.
        mList.removeAllViews();
        // A null list and an empty list both show the empty text; an empty list then simply adds
        // no rows in the loop below.
        mEmpty.setVisibility(holidays == null || holidays.isEmpty() ? View.VISIBLE : View.GONE);
        if (holidays == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (LongHolidayInfo holiday : holidays) {
            // Inflating against mList with attachToRoot false keeps the row's layout params from
            // its XML; addView attaches it afterwards.
            View row = inflater.inflate(R.layout.long_holiday_detail_item, mList, false);
            ((ImageView) row.findViewById(R.id.long_holiday_image)).setImageBitmap(
                    LongHolidayLogic.getLongHolidayImageBitmap(this, holiday.getMonthInitial()));
            ((TextView) row.findViewById(R.id.long_holiday_month)).setText(holiday.getHolidayMonth());
            ((TextView) row.findViewById(R.id.long_holiday_dates)).setText(getString(R.string.long_holiday_detail_dates,
                    holiday.getStartDate(), holiday.getEndDate(), holiday.getNumOfDays()));
            mList.addView(row);
        }
    }
}
