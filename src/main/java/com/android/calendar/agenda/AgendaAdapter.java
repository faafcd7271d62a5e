/*
 * Adapts a MultiMonthAgendaSet to a BaseAdapter. AgendaHelper chooses each row's view type, layout
 * and type icon, and opens the detail on a tap. Rows are read by position straight from the set,
 * so the count and items follow any change to its months. When the set has no rows, one shared
 * placeholder item stands in. The desired day marks its own day label as selected and goes on to
 * the detail screen.
 */
package com.android.calendar.agenda;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

/**
 * The agenda list's rows from a MultiMonthAgendaSet: a month heading before each month's first row, the day on a
 * day's first row, the event's colour, title, time and type icon; one "no events" row when nothing is loaded.
 */
class AgendaAdapter extends BaseAdapter {
    private final Context mContext;
    private final MultiMonthAgendaSet mAgendaSet;
    private final Calendar mDesiredDay;
    /**
     * The single placeholder for an empty list; the constructor marks it isEmptyAll.
     */
    private final AgendaSet.DisplayItem mEmptyAll = new AgendaSet.DisplayItem();

    AgendaAdapter(Context context, MultiMonthAgendaSet agendaSet, Calendar desiredDay) {
        mContext = context;
        mAgendaSet = agendaSet;
        mDesiredDay = desiredDay;
        mEmptyAll.isEmptyAll = true;
    }

    @Override
    public int getCount() {
        // Never below one, so an empty set still yields the placeholder row.
        return Math.max(1, mAgendaSet.getCount());
    }

    @Override
    public AgendaSet.DisplayItem getItem(int position) {
        // While the set is empty every position gives the placeholder; otherwise the set's row,
        // which is null for a position outside it.
        return mAgendaSet.getCount() == 0 ? mEmptyAll : mAgendaSet.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // AgendaHelper.getItemViewType must return a value below this count, as BaseAdapter
        // requires for view recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return AgendaHelper.getItemViewType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AgendaSet.DisplayItem item = getItem(position);
        int type = AgendaHelper.getItemViewType(item);
        // A recycled view is reused unchecked; ListView hands back only views of the same type, so
        // the layout matches.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(AgendaHelper.getAgendaItemResId(type), parent, false);
        // Rows of type 2, or a null item, are returned without binding.
        if (type == 2 || item == null) {
            return view;
        }
        // Only some layouts have a month heading, hence the null check; the views found below are
        // used unchecked, so every bound layout must contain them.
        TextView month = view.findViewById(R.id.agenda_month);
        if (month != null) {
            // FORMAT_NO_MONTH_DAY with SHOW_DATE and SHOW_YEAR shows month and year without the
            // day.
            month.setText(DateUtils.formatDateTime(mContext, item.date.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR));
        }
        TextView day = view.findViewById(R.id.agenda_day);
        // INVISIBLE, not GONE, keeps the label's width, so a day's later rows line up with its
        // first.
        day.setVisibility(item.isFirstOfDay ? View.VISIBLE : View.INVISIBLE);
        day.setText(DateUtils.formatDateTime(mContext, item.date.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL));
        day.setSelected(TimeUtils.isSameDay(item.date, mDesiredDay));
        TextView title = view.findViewById(R.id.agenda_title);
        TextView time = view.findViewById(R.id.agenda_time);
        View color = view.findViewById(R.id.agenda_color);
        ImageView icon = view.findViewById(R.id.agenda_icon);
        final Event event = item.event;
        // The click listener is cleared because a recycled view may still carry a previous event's
        // listener.
        if (item.isEmptyDay || event == null) {
            title.setText(R.string.agenda_no_events);
            time.setText(null);
            color.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return view;
        }
        title.setText(event.getTitle());
        // Timed events show a start–end time range in the zone Utils.getTimeZone returns.
        time.setText(event.isAllDay() ? mContext.getString(R.string.event_all_day_label)
                : DateUtils.formatDateRange(mContext, new Formatter(Locale.getDefault()), event.getStartTimeMillis(),
                        event.getEndTimeMillis(), DateUtils.FORMAT_SHOW_TIME, Utils.getTimeZone(mContext)).toString());
        color.setVisibility(View.VISIBLE);
        color.setBackgroundColor(event.getColor());
        int iconRes = AgendaHelper.getAgendaTypeIconSrc(event);
        // -1 means the event type has no icon.
        icon.setVisibility(iconRes == -1 ? View.GONE : View.VISIBLE);
        if (iconRes != -1) {
            icon.setImageResource(iconRes);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgendaHelper.viewAgendaDetail(mContext, item, mDesiredDay, null);
            }
        });
        return view;
    }
}
