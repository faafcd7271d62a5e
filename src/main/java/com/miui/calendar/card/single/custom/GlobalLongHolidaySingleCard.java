/*
 * Shows the first entry of a long-holiday list, with its month, formatted dates and a month image,
 * and links to a detail screen and a manage screen. doInBackground starts an asynchronous load
 * whose callback replaces mHolidayInfo, and bindView reads whatever list is present at bind time.
 * needDisplay needs the user notice to be agreed, the India region, the key_show_long_holiday_card
 * preference turned on, and the desired day to be today. When no holiday is known, bindView hides
 * the holiday row and shows the no-holiday text.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.local.LocalSingleCard;
import com.miui.calendar.detail.GlobalLongHolidayDetailActivity;
import com.miui.calendar.detail.GlobalLongHolidayManageActivity;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.global.longholiday.LongHolidayInfo;
import com.miui.calendar.global.longholiday.LongHolidayLogic;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GlobalLongHolidaySingleCard extends LocalSingleCard implements View.OnClickListener{
    private static final String TAG = "Cal:D:LongHolidayCard";
    private List<LongHolidayInfo> mHolidayInfo = new ArrayList<>();
    /**
     * Set from the list's first entry during bindView and kept between binds.
     */
    private LongHolidayInfo mHoliday;
    private Context mContext;
    /**
     * Captured when the card is constructed, so needDisplay compares the desired day against that
     * day and not the current clock.
     */
    private Calendar mToday = Calendar.getInstance();

    public GlobalLongHolidaySingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 22, containerType, desiredDay, adapter);
        mContext = context;
    }

    @Override
    public void doInBackground() {
        super.doInBackground();
        // The lambda parameter shadows the field, and the callback assigns the loaded list to
        // this.mHolidayInfo. A bindView that runs before the callback sees the earlier list, which
        // is empty at first.
        new LongHolidayLogic().getLongHolidayListFromAsync(mContext, mHolidayInfo -> this.mHolidayInfo = mHolidayInfo);
    }

    @Override
    public boolean needDisplay() {
        // The preference defaults to false, so the card stays hidden until that key has been set
        // to true.
        return UserNoticeUtil.isUserNoticeAgreed(mContext) && GlobalUtils.checkIfIndiaRegion()
                && GeneralPreferences.getSharedPreference(mContext, "key_show_long_holiday_card", false)
                && TimeUtils.isSameDay(mToday, mDesiredDay);
    }

    @Override
    public ViewHolder createViewHolder(View contentView) {
        return new LongHolidayViewHolder(contentView);
    }

    @Override
    public void bindView(ViewHolder vh, int position) {
        // Unlike the type check that follows, super.bindView runs for any holder.
        super.bindView(vh, position);
        Log.d(TAG, "bindView()");
        if (!(vh instanceof LongHolidayViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        // An impression event is recorded on every bind, not only the first.
        recordEvent("long_holiday_display", position, -1, "Impression_card");
        LongHolidayViewHolder holder = (LongHolidayViewHolder) vh;

        holder.manageHolidays.setOnClickListener(this);

        FolmeUtils.setFolmeBottomCornerRectangle(holder.holidayOne);
        holder.holidayOne.setOnClickListener(this);

        // mHoliday is only replaced when the list has entries, so an empty list leaves the holiday
        // from an earlier bind on screen.
        if (mHolidayInfo != null && mHolidayInfo.size() > 0) {
            mHoliday = mHolidayInfo.get(0);
        }
        if (mHoliday != null) {
            holder.noLongHoliday.setVisibility(View.GONE);
            holder.holidayOne.setVisibility(View.VISIBLE);
            holder.firstHolidayMonth.setText(mHoliday.getHolidayMonth());
            String holidayDateSource = mHoliday.getHolidayDateFormat();
            // The source date is parsed as month and day, for example "08 15" becomes August 15.
            // It is then re-formatted with the localized template from
            // long_holiday_date_place_holder.
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM dd", Locale.ENGLISH);
            SimpleDateFormat sdf2;
            // Non-English locales use the template unchanged. For English, "MMMM" becomes "MMM",
            // so the full month name "August" is shortened to "Aug".
            if (!Locale.getDefault().getLanguage().equals("en")) {
                sdf2 = new SimpleDateFormat(mContext.getString(R.string.long_holiday_date_place_holder), Locale.getDefault());
            } else {
                String template = mContext.getString(R.string.long_holiday_date_place_holder);
                template = template.replace("MMMM", "MMM");
                sdf2 = new SimpleDateFormat(template, Locale.getDefault());
            }
            String dateStr;
            try {
                Date date = sdf1.parse(holidayDateSource);
                dateStr = sdf2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                dateStr = mHoliday.getHolidayMonth() + " " + mHoliday.getStartDate();
            }
            // The formatted date is inserted into the long_holiday_dates string.
            String date = String.format(mContext.getString(R.string.long_holiday_dates), dateStr);
            holder.firstHolidayDates.setText(date);
            // The bitmap is chosen by the holiday's month initial.
            holder.firstHolidayImage.setImageBitmap(LongHolidayLogic.getLongHolidayImageBitmap(mContext, mHoliday.getMonthInitial()));
        } else {
            holder.holidayOne.setVisibility(View.GONE);
            holder.noLongHoliday.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A single listener serves both views and branches on the view id. Any other id does
        // nothing.
        int id = view.getId();
        if (id == R.id.long_holiday_item_one) {
            recordEvent("long_holiday_clicked", -1, -1, "Clicked_on_the month_of_the_long_holiday");
            mContext.startActivity(new Intent(mContext, GlobalLongHolidayDetailActivity.class));
        } else if (id == R.id.manage_holiday) {
            recordEvent("long_holiday_manage", -1, -1, "Clicked_on_Manage_holidays");
            mContext.startActivity(GlobalLongHolidayManageActivity.getLongHolidayManageIntent(mContext, 2, false));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_long_holiday_container;
    }

    private class LongHolidayViewHolder extends ViewHolder {

        private ConstraintLayout holidayOne;
        private ImageView firstHolidayImage;
        private TextView firstHolidayMonth;
        private TextView firstHolidayDates;
        private TextView manageHolidays;
        private TextView noLongHoliday;
        
        LongHolidayViewHolder(View itemView) {
            super(itemView);
            holidayOne = itemView.findViewById(R.id.long_holiday_item_one);
            firstHolidayImage = itemView.findViewById(R.id.long_holiday_image_one);
            firstHolidayMonth = itemView.findViewById(R.id.long_holiday_month_one);
            firstHolidayDates = itemView.findViewById(R.id.first_long_holiday_dates);
            manageHolidays = itemView.findViewById(R.id.manage_holiday);
            noLongHoliday = itemView.findViewById(R.id.no_long_holiday_text);
        }
    }
}
