/*
 * Binds menstruation records to rows showing the date range, period length and cycle length. The
 * list starts empty and is replaced whole by setRecordList, which refreshes all rows. Each view
 * holder looks up its text views and dividers once. bindData fills them from one record and uses
 * the row position to hide the top divider on the first row and the bottom divider on the last.
 * getFormattedRecordedDays chooses a date format by comparing the record's begin year with the
 * current year, and its begin month with its end month.
 */
package com.miui.calendar.menstruation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.common.Utils;
import com.miui.calendar.menstruation.repository.MenstruationRecord;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MenstruationAllRecordsAdapter
        extends RecyclerView.Adapter<MenstruationAllRecordsAdapter.AllRecordsViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 until the background load delivers
     * records.
     */
    private List<MenstruationRecord> mRecordList = new ArrayList<>();

    public MenstruationAllRecordsAdapter(Context context) {
        mContext = context;
    }

    @NotNull
    @Override
    public AllRecordsViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                                   int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.menstruation_all_records_item, parent, false);
        return new AllRecordsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull AllRecordsViewHolder holder,
                                 int position) {
        holder.bindData(mRecordList.get(position), position);
    }

    public void setRecordList(List<MenstruationRecord> list) {
        // The given list is kept as is, not copied, and every row is rebound.
        mRecordList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRecordList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder created for one position is rebound only to
     * rows at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class AllRecordsViewHolder extends RecyclerView.ViewHolder {

        private TextView recordedDays;
        private TextView menstrualDays;
        private TextView menstrualCycleDays;
        private View topDivider;
        private View divider;

        public AllRecordsViewHolder(View itemView) {
            super(itemView);
            recordedDays = itemView.findViewById(R.id.recorded_days);
            menstrualDays = itemView.findViewById(R.id.menstruation_days);
            menstrualCycleDays = itemView.findViewById(R.id.menstruation_cycle_days);
            topDivider = itemView.findViewById(R.id.all_records_top_divider);
            divider = itemView.findViewById(R.id.all_records_divider);
        }

        public void bindData(MenstruationRecord data, int position) {
            // A count of 0 is shown as the stub string instead of a number; nonzero counts go
            // through getTranslatedNumbers.
            if (data.getMenstruationDays() != 0) {
                menstrualDays.setText(UiUtils.getTranslatedNumbers(mContext,
                        data.getMenstruationDays()));
            } else {
                menstrualDays.setText(mContext.getString(R.string.stub_string));
            }
            if (data.getCycleDays() != 0) {
                menstrualCycleDays.setText(UiUtils.getTranslatedNumbers(mContext,
                        data.getCycleDays()));
            } else {
                menstrualCycleDays.setText(mContext.getString(R.string.stub_string));
            }
            recordedDays.setText(getFormattedRecordedDays(data));
            // The top divider is hidden only on the first row and the bottom one only on the last,
            // so a one-row list hides both.
            if (position == 0) {
                topDivider.setVisibility(View.INVISIBLE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }
            if (position == mRecordList.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 对记录起始时间的格式处理
         * eg. 18年初次经期记录：2018 年 9 月 3 - 6 日
         *     20年目前经期记录：9 月 3 - 6 日
         *     19年目前跨月记录：9 月 3 日 - 10 月 1 日
         */
        private String getFormattedRecordedDays(MenstruationRecord data) {
            Calendar today = Calendar.getInstance();
            Calendar beginCal = Calendar.getInstance();
            beginCal.setTimeInMillis(data.getBeginTime());
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(data.getEndTime());
            String dateFormatYMD = mContext.getString(R.string.mens_date_format_y_m_d);
            String dateFormatMD = mContext.getString(R.string.mens_date_format_m_d);
            // The range symbol is the same stub string that bindData shows for a count of 0.
            String rangeSymbol = mContext.getString(R.string.stub_string);
            StringBuilder dateFormatString = new StringBuilder();

            // The year is left out only when the record begins in the current year; then the begin
            // date uses the month-day format.
            if (today.get(Calendar.YEAR) == beginCal.get(Calendar.YEAR)) {
                // Same month: only the bare end day follows the range symbol. For a begin of 3
                // September and an end of 6 September, the text is the formatted begin date, the
                // symbol, then 6.
                if (beginCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)) {
                    dateFormatString.append(Utils.getCustomFormattedDate(mContext,
                                    dateFormatMD, beginCal))
                            .append(" ").append(rangeSymbol).append(" ")
                            .append(endCal.get(Calendar.DATE));
                } else {
                    // An end month earlier than the begin month means the record ends in a later
                    // year; in that case only the begin date is written.
                    if (endCal.get(Calendar.MONTH) < beginCal.get(Calendar.MONTH)) {
                        // 处理跨年情况
                        dateFormatString.append(Utils.getCustomFormattedDate(mContext, dateFormatMD,
                                beginCal));
                    } else {
                        dateFormatString.append(Utils.getCustomFormattedDate(mContext, dateFormatMD,
                                beginCal)).append(" ").append(rangeSymbol).append(" ")
                                .append(Utils.getCustomFormattedDate(mContext, dateFormatMD, endCal));
                    }
                }
            } else {
                if (beginCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)) {
                    // For records from other years the begin date carries the year, and the end is
                    // a bare day or a month-day date, so the year appears once.
                    dateFormatString.append(
                                    Utils.getCustomFormattedDate(mContext, dateFormatYMD,
                                            beginCal)).append(" ")
                            .append(rangeSymbol).append(" ").append(endCal.get(Calendar.DATE));
                } else {
                    dateFormatString.append(
                                    Utils.getCustomFormattedDate(mContext, dateFormatYMD, beginCal))
                            .append(" ").append(rangeSymbol).append(" ").append(
                                    Utils.getCustomFormattedDate(mContext, dateFormatMD, endCal));
                }
            }
            return dateFormatString.toString();
        }
    }
}
