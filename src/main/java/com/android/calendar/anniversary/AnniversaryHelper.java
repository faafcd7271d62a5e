/*
 * Static helpers for anniversary events: they fill an event model from user input, build intents
 * that open the anniversary info screen, order event lists so upcoming anniversaries come first,
 * and compose notification titles. Both intent builders write the private extra keys declared at
 * the end of the class. The sort and the title code both depend on the event's calAnniversary
 * count for a given day.
 */
package com.android.calendar.anniversary;

import android.content.Context;
import android.content.Intent;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.AnniversaryEvent;
import com.android.calendar.event.EditEventHelper;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnniversaryHelper {
    public static final String TAG = "Cal:D:AnniversaryHelper";

    public static final int DEFAULT_REMINDER_HOUR_OF_DAY = 10;

    // Here we construct the anniversary event from args
    public static boolean fillAnniversaryModel(AnniversaryEvent model, Context context,
            String content, boolean reminderBefore3Day, Calendar selectedDate) {
        // The alarm flag and reminder list are reset so a reused model keeps no reminders from an
        // earlier fill; reminding is carried instead by the three-day flag set below.
        model.getEx().setHasAlarm(false);
        model.getEx().getReminders().clear();
        model.setTitle(context.getString(R.string.anniversary_event_title, content));
        model.setAllDay(true);
        model.setLocation(null);
        model.setDescription(null);
        // Start and end are the same instant, which gives a zero-length all-day event on the
        // selected date.
        model.getEx().setStart(selectedDate.getTimeInMillis());
        model.getEx().setEnd(model.getEx().getStart());
        model.getEx().setTimezone(Utils.getTimeZone(context));
        // 6: yearly recurrence
        EditEventHelper
                .updateRecurrenceRuleCustom(
                        6,
                        model,
                        Utils.getFirstDayOfWeek(context),
                        null, null);
        // Explicit extra dates are cleared, so the recurrence rule set above alone defines the
        // repeats.
        model.getEx().setRdate(null);

        // 8: anniversary event type
        model.setEventType(8);
        model.setContent(content);
        // The selected-date millis is stored both as the event start and as the anniversary's base
        // time.
        model.setTimeMillis(selectedDate.getTimeInMillis());
        model.setReminderBefore3Day(reminderBefore3Day);

        // Always returns true; nothing is validated here.
        return true;
    }

    /**
     * Carries the whole event as well as its id, so the target screen gets the event data in the
     * extras; desiredDay travels as a serializable Calendar.
     */
    public static Intent createViewAnniversaryInfoIntent(Context context, AnniversaryEvent event, Calendar desiredDay) {
        Intent intent = new Intent();
        intent.setClass(context, AnniversaryInfoActivity.class);
        intent.putExtra(EVENT_ID_KEY, event.getId());
        intent.putExtra(ANNIVERSARY_INFO_KEY, event);
        intent.putExtra(DESIRED_DAY_KEY, desiredDay);
        return intent;
    }

    /**
     * This overload carries only the id and desired day, with no event object in the extras.
     */
    public static Intent createViewAnniversaryInfoIntent(Context context, long eventId, Calendar desiredDay) {
        Intent intent = new Intent();
        intent.setClass(context, AnniversaryInfoActivity.class);
        intent.putExtra(EVENT_ID_KEY, eventId);
        intent.putExtra(DESIRED_DAY_KEY, desiredDay);
        return intent;
    }

    public static void sort(List<AnniversaryEvent> events, final Calendar desiredDay) {
        // Collections.sort is stable, so events in the same group (count above zero, or zero and
        // below) keep their incoming order; e.g. [A≤0, B>0, C≤0, D>0] becomes [B, D, A, C].
        Collections.sort(events, new Comparator<AnniversaryEvent>() {
            @Override

            public int compare(AnniversaryEvent object1, AnniversaryEvent object2) {
                // Display the anniversary in the future above the anniversary out of date.
                if (object1.calAnniversary(desiredDay) > 0 && object2.calAnniversary(desiredDay) <= 0) {
                    return -1;
                } else if (object1.calAnniversary(desiredDay) <= 0 && object2.calAnniversary(desiredDay) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    public static String getNotifyTitle(Context context, AnniversaryEvent event, long eventTime, boolean isBefore3Day) {
        Calendar cal = Calendar.getInstance();
        // Moves to the next occurrence after eventTime before counting, so the title reports the
        // coming anniversary number rather than the current one.
        cal.setTimeInMillis(event.calNextAnniversaryTime(eventTime));
        int anniversary = event.calAnniversary(cal);
        String title;
        if (isBefore3Day) {
            // The count picks the plural form and is also a format argument; the before-three-days
            // form also receives the literal 3 as its day offset.
            title = context.getResources().getQuantityString(R.plurals.anniversary_notify_before_3_day_title, anniversary,
                    event.getContent(), anniversary, 3);
        } else {
            title = context.getResources().getQuantityString(R.plurals.anniversary_notify_title, anniversary,
                    event.getContent(), anniversary);
        }
        return title;
    }

    /**
     * Extra keys shared by both intent builders.
     */
    private final static String DESIRED_DAY_KEY = "desired_day";

    private final static String EVENT_ID_KEY = "event_id";

    private final static String ANNIVERSARY_INFO_KEY = "info";

}
