package com.android.calendar.event;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.Logger;

/**
 * Saves an event shown on a details screen: all of it at once (save), or its alarm and count-down choices, which
 * for one occurrence of a recurring event are written to an exception of that occurrence.
 */
public class EventPersister {
    private static final String TAG = "Cal:D:EventPersister";
    private static final String KEY_COUNT_DOWN = "key_count_down_";

    /** Told how a switch's save went: the local copies are updated first, then success or failure. */
    public interface ReminderSwitchListener {
        void onSuccess();

        void onFailed();

        void onLocalUpdate();
    }

    private final Activity mActivity;
    private final AgendaEvent mEvent;
    private final Event mOriginalEvent;

    /**
     * @param event the occurrence as shown (its start is the occurrence's)
     * @param originalEvent the event as stored, or null
     */
    public EventPersister(Activity activity, AgendaEvent event, Event originalEvent) {
        mActivity = activity;
        mEvent = event;
        mOriginalEvent = originalEvent;
    }

    /** Writes the whole event as it is, in place (or as a new event when it has no id yet). */
    public static long save(Context context, Event event) {
        // The occurrence's start in the frame its stored start is in (an all-day one from UTC midnight), so the
        // whole event is written where it is, in any zone.
        long begin = event.isAllDay() ? EditEventHelper.utcMidnight(event.getStartTimeMillis())
                : event.getStartTimeMillis();
        long id = new EditEventHelper(context).saveEvent(event, event.getId() > 0 ? event : null,
                begin, EditEventHelper.MODIFY_ALL);
        if (id > 0 && event instanceof AgendaEvent) {
            setCountDown(context, id, ((AgendaEvent) event).isNeedCountDown());
        }
        if (id > 0) {
            // The event now holds what is stored, so the next save compares against it.
            event.getEx().setReminders(EditEventHelper.remindersOf(event));
        }
        return id;
    }

    public static boolean isCountDown(Context context, long eventId) {
        return GeneralPreferences.getSharedPreferences(context).getBoolean(KEY_COUNT_DOWN + eventId, false);
    }

    private static void setCountDown(Context context, long eventId, boolean countDown) {
        GeneralPreferences.getSharedPreferences(context).edit().putBoolean(KEY_COUNT_DOWN + eventId, countDown).apply();
    }

    public void setAlarm(final boolean needAlarm, ReminderSwitchListener listener) {
        persist(listener, () -> {
            AgendaEvent copy = copyWith(needAlarm, mEvent.isNeedCountDown());
            return writeOccurrence(copy);
        });
    }

    public void setCountDown(final boolean needCountDown, ReminderSwitchListener listener) {
        persist(listener, () -> {
            AgendaEvent copy = copyWith(mEvent.isNeedAlarm(), needCountDown);
            long id = writeOccurrence(copy);
            if (id > 0) {
                setCountDown(mActivity, id, needCountDown);
            }
            return id;
        });
    }

    /**
     * Moves the shown occurrence to another calendar (an exception of a recurring event, else the event itself);
     * runs on the caller's thread. Returns the id written, or -1.
     */
    public long moveToCalendar(long calendarId) {
        AgendaEvent copy = copyWith(mEvent.isNeedAlarm(), mEvent.isNeedCountDown());
        com.android.calendar.common.event.schema.EventEx ex = mEvent.getEx();
        long old = ex.getCalendarId();
        ex.setCalendarId(calendarId);
        try {
            return writeOccurrence(copy);
        } catch (RuntimeException e) {
            Logger.e(TAG, "moveToCalendar failed", e);
            return -1;
        } finally {
            ex.setCalendarId(old);
        }
    }

    private AgendaEvent copyWith(boolean alarm, boolean countDown) {
        AgendaEvent copy = new AgendaEvent();
        copy.setId(mEvent.getId());
        copy.setTitle(mEvent.getTitle());
        copy.setLocation(mEvent.getLocation());
        copy.setDescription(mEvent.getDescription());
        copy.setAllDay(mEvent.isAllDay());
        copy.setStartTimeMillis(mEvent.getStartTimeMillis());
        copy.setEndTimeMillis(mEvent.getEndTimeMillis());
        copy.setEx(mEvent.getEx());
        copy.setNeedAlarm(alarm);
        copy.setNeedCountDown(countDown);
        return copy;
    }

    /** One occurrence of a recurring event becomes an exception; any other event is written in place. */
    private long writeOccurrence(AgendaEvent copy) {
        boolean recurring = mOriginalEvent != null && !TextUtils.isEmpty(mOriginalEvent.getEx().getRrule());
        EditEventHelper helper = new EditEventHelper(mActivity);
        long begin = mEvent.isAllDay() ? EditEventHelper.utcMidnight(mEvent.getStartTimeMillis())
                : mEvent.getStartTimeMillis();
        if (recurring) {
            return helper.saveEvent(copy, mOriginalEvent, begin, EditEventHelper.MODIFY_SELECTED);
        }
        return helper.saveEvent(copy, mOriginalEvent != null ? mOriginalEvent : mEvent, begin,
                EditEventHelper.MODIFY_ALL);
    }

    private interface Write {
        long run();
    }

    private void persist(ReminderSwitchListener listener, Write write) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            long id;
            try {
                id = write.run();
            } catch (RuntimeException e) {
                Logger.e(TAG, "persist failed", e);
                id = -1;
            }
            final boolean ok = id > 0;
            main.post(() -> {
                if (ok) {
                    listener.onLocalUpdate();
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            });
        }, TAG).start();
    }
}
