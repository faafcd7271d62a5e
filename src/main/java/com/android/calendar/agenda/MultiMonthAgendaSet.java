/*
 * Keeps one AgendaSet per month in a TreeMap keyed by year times 12 plus month, so iteration runs
 * in calendar order and the months read as one run of rows. loadMonthEvents queries a range on a
 * shared background thread, splits the events by month, and posts the new sets to the main thread,
 * where they replace entries. Positions come from summing month counts, so getItem and
 * getCeilingIndex walk the months from the earliest each time.
 */
package com.android.calendar.agenda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.event.loader.EventLoaderThreadPool;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The agenda of several months, one MonthAgendaSet per month, in month order. */
public class MultiMonthAgendaSet implements AgendaSet {
    /**
     * December of year Y has key Y*12+11 and January of Y+1 has Y*12+12, so keys stay consecutive
     * across a year end.
     */
    private final TreeMap<Integer, AgendaSet> mMonths = new TreeMap<>();
    /**
     * Static and single-threaded: loads from all instances run one at a time in submission order,
     * so results are posted in that order.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnLoadMonthEventsListener {
        void onLoadFinished(@Nullable List<? extends Event> list);
    }

    private static int monthKey(Calendar day) {
        // Calendar.MONTH is 0-based, which keeps keys inside a year within Y*12 to Y*12+11.
        return day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
    }

    private static Calendar monthStart(Calendar day) {
        // Cloned so the caller's Calendar is left unchanged.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Loads the events of {@code months} months from the month of {@code first} in the background (only those
     * matching {@code search} when it is set), replaces those months here, then calls the listener on the main thread.
     */
    public void loadMonthEvents(final Context context, Calendar first, final int months,
            final OnLoadMonthEventsListener listener, final String search) {
        final Calendar start = monthStart(first);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Calendar end = (Calendar) start.clone();
                // end is the first day of the month after the range, so the day count passed below
                // spans exactly the months asked for.
                end.add(Calendar.MONTH, months);
                int startDay = TimeUtils.getJulianDay(start);
                final List<Event> events = EventLoaderThreadPool.loadEvents(context, startDay,
                        TimeUtils.getJulianDay(end) - startDay, search);
                final TreeMap<Integer, AgendaSet> loaded = new TreeMap<>();
                // With months at zero or below, no month is built or replaced, but the listener is
                // still called.
                for (int i = 0; i < months; i++) {
                    Calendar month = (Calendar) start.clone();
                    month.add(Calendar.MONTH, i);
                    Calendar next = (Calendar) month.clone();
                    next.add(Calendar.MONTH, 1);
                    int first = TimeUtils.getJulianDay(month);
                    int last = TimeUtils.getJulianDay(next) - 1;
                    List<Event> monthEvents = new ArrayList<>();
                    for (Event e : events) {
                        // An event is kept when its julian day span overlaps the month, so an
                        // event that crosses a month end appears in both months.
                        if (e.getEx().getStartJulianDay() <= last && e.getEx().getEndJulianDay() >= first) {
                            monthEvents.add(e);
                        }
                    }
                    loaded.put(monthKey(month), new MonthAgendaSet(month, monthEvents));
                }
                // The map update and the listener call run together on the main thread, after all
                // months are split.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces only the months just loaded; other months stay.
                        mMonths.putAll(loaded);
                        // The listener gets every event of the range, not the per-month lists.
                        listener.onLoadFinished(events);
                    }
                });
            }
        });
    }

    public AgendaSet getMonthAgendaSet(Calendar day) {
        // Null when that month has not been loaded or added.
        return mMonths.get(monthKey(day));
    }

    public void addMonthAgendaSet(Calendar day, MonthAgendaSet set) {
        mMonths.put(monthKey(day), set);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (AgendaSet set : mMonths.values()) {
            count += set.getCount();
        }
        return count;
    }

    @Override
    public DisplayItem getItem(int position) {
        // Negative positions and positions past the last row both give null.
        if (position < 0) {
            return null;
        }
        for (AgendaSet set : mMonths.values()) {
            if (position < set.getCount()) {
                // position is now relative to this month's own rows.
                return set.getItem(position);
            }
            position -= set.getCount();
        }
        return null;
    }

    /** The position of the first row on or after the day; past the last row when none follows. */
    @Override
    public int getCeilingIndex(Calendar day) {
        int key = monthKey(day);
        int count = 0;
        for (Map.Entry<Integer, AgendaSet> entry : mMonths.entrySet()) {
            AgendaSet set = entry.getValue();
            if (entry.getKey() < key) {
                count += set.getCount();
            } else if (entry.getKey() == key) {
                int idx = set.getCeilingIndex(day);
                DisplayItem item = idx == 0 && set.getCount() > 0 ? set.getItem(0) : null;
                // 0 also means "no row on or after the day in this month": then the next month's first row.
                if (item != null && TimeUtils.getJulianDay(item.date) < TimeUtils.getJulianDay(day)) {
                    // Example: this month's rows are on days 3 and 5 and day 9 is asked, so the
                    // set returns 0; its first row's day 3 is before 9, so idx becomes 2, the next
                    // month's first row.
                    idx = set.getCount();
                }
                return count + idx;
            } else {
                // A later month ends the scan; if the day's own month is not loaded, the count of
                // earlier rows is the position of the next loaded month's first row.
                break;
            }
        }
        return count;
    }
}
