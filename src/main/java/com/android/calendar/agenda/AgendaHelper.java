/*
 * Static helpers that AgendaFragment and the agenda list use to turn UI callbacks into fragment
 * calls and to map items and events to layouts, icons and detail screens. The pull listener and
 * the search watcher hold the fragment they were built for and call its package-level methods.
 * getItemViewType and getAgendaItemResId are a matched pair: the type codes one returns are the
 * ones the other turns into layouts.
 */
package com.android.calendar.agenda;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.calendar.anniversary.AnniversaryHelper;
import com.android.calendar.common.Utils;
import com.android.calendar.common.event.loader.AnniversaryEventLoader;
import com.android.calendar.common.event.loader.CountdownEventLoader;
import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.android.calendar.common.event.schema.CountdownEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.util.JumpUtils;
import com.android.calendar.countdown.CountdownHelper;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.view.SuperSwipeRefreshLayout;
import com.xiaomi.calendar.R;

import java.util.Calendar;

class AgendaHelper {
    /**
     * A pull shows the refreshing hint, loads the twelve months before the range when the layout
     * reports load completion, and restores the pull hint when everything finishes.
     */
    static SuperSwipeRefreshLayout.OnPullRefreshListener getPullRefreshListener(final AgendaFragment fragment) {
        return new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            public void onStartRefresh() {
                fragment.setRefreshingHint();
            }

            public void onLoadComplete() {
                fragment.loadMoreMonthEvents(-12, false);
            }

            public void onAllFinished() {
                fragment.setPullToRefreshHint();
            }

            public void onPullDistance(int distance) {
            }

            public void onPullEnable(boolean enable) {
            }
        };
    }

    static TextWatcher getSearchTextChangeListener(final AgendaFragment fragment) {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clearing the box acts here: the filter is dropped and the full range
                // reloaded. Non-empty text waits for the search action in AgendaFragment.
                if (TextUtils.isEmpty(s)) {
                    fragment.setSearch(null);
                    fragment.reloadEvents();
                }

            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * A null item counts as a normal row. isEmptyAll wins over isFirstOfMonth when both are set.
     */
    static int getItemViewType(AgendaSet.DisplayItem item) {
        if (item == null) {
            return 0;
        } else if (item.isEmptyAll) {
            return 2;
        } else {
            return item.isFirstOfMonth ? 1 : 0;
        }
    }

    /**
     * Returns -1 for event types without a type icon.
     */
    static int getAgendaTypeIconSrc(Event event) {
        switch (event.getEventType()) {
            case 3:
                return R.drawable.event_icon_credit;
            case 18:
                return R.drawable.note_icon;
            case 7:
                return R.drawable.event_icon_birthday;
            case 8:
                return R.drawable.event_icon_anniversary;
            case 9:
                return R.drawable.event_icon_countdown;
            case 11:
                return R.drawable.event_icon_flight;
            case 12:
                return R.drawable.event_icon_train;
            default:
                return -1;
        }
    }

    /**
     * item.event must be non-null, and the casts assume its type code matches its class.
     * Anniversary and countdown details are loaded before their screen opens: anniversaries use
     * the item's date, countdowns the clicked date.
     */
    static void viewAgendaDetail(Context context, AgendaSet.DisplayItem item, Calendar clickedDate, HolidaySchema holiday) {
        Event event = item.event;
        switch (event.getEventType()) {
            case 5:
                Utils.viewHolidayDetail(context, holiday, "来自月盘");
                break;
            case 8:
                AnniversaryEvent anniversaryEvent = (AnniversaryEvent) event;
                AnniversaryEventLoader.loadDetail(context, anniversaryEvent);
                context.startActivity(AnniversaryHelper.createViewAnniversaryInfoIntent(context, anniversaryEvent, item.date));
                break;
            case 9:
                CountdownEvent countdownEvent = (CountdownEvent) event;
                CountdownEventLoader.loadDetail(context, countdownEvent);
                context.startActivity(CountdownHelper.createViewCountdownInfoIntent(context, countdownEvent, clickedDate));
                break;
            default:
                JumpUtils.viewEventDetail(context, event, 0);
        }

    }

    /**
     * Unknown codes fall back to the normal layout, like code 0.
     */
    static int getAgendaItemResId(int itemViewType) {
        switch (itemViewType) {
            case 0: // normal item
                return R.layout.agenda_event_item_normal;
            case 1: // first item of a month
                return R.layout.agenda_event_item_month_first;
            case 2: // all empty
                return R.layout.agenda_event_item_all_empty;
            default:
                return R.layout.agenda_event_item_normal;
        }
    }
}
