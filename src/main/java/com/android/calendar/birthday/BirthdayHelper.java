package com.android.calendar.birthday;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.ContactsContract;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.schema.BirthdayEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.event.EditEventHelper;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Birthdays: the contacts' birthdays become yearly all-day events of type 7 in the calendar new events go to,
 * each reminded on its day; they used to live in a calendar of their own (named {@link #OLD_CALENDAR_NAME}).
 */
public class BirthdayHelper {
    private static final String TAG = "Cal:D:BirthdayHelper";
    static final String OLD_CALENDAR_NAME = "birthday";
    private static final String KEY_BIRTHDAY_GUIDE_HIDDEN = "key_birthday_guide_hidden";

    /** The old birthday calendar's id, or -1 when there is none. */
    static int queryOldBirthdayCalendarId(Context context) {
        try (Cursor c = queryOldCalendar(context)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static boolean queryOldBirthdayCalendarVisible(Context context) {
        try (Cursor c = queryOldCalendar(context)) {
            return c != null && c.moveToFirst() && c.getInt(1) != 0;
        }
    }

    private static Cursor queryOldCalendar(Context context) {
        return context.getContentResolver().query(Calendars.CONTENT_URI,
                new String[]{Calendars._ID, Calendars.VISIBLE}, Calendars.NAME + " = ?",
                new String[]{OLD_CALENDAR_NAME}, null);
    }

    /** Every contact's birthday: the contact's name on the date (this year for a date without a year). */
    static List<Event> queryAllContactBirthdays(Context context) {
        List<Event> birthdays = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Event.START_DATE},
                ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)}, null)) {
            while (c != null && c.moveToNext()) {
                Calendar date = parseDate(c.getString(1));
                if (date == null) {
                    Logger.w(TAG, "queryAllContactBirthdays(): unreadable date " + c.getString(1));
                    continue;
                }
                Event birthday = Event.createEventByType(7);
                birthday.setTitle(c.getString(0));
                birthday.setAllDay(true);
                birthday.setStartTimeMillis(date.getTimeInMillis());
                birthday.setEndTimeMillis(date.getTimeInMillis());
                birthdays.add(birthday);
            }
        }
        return birthdays;
    }

    /** A contact event date: yyyy-MM-dd, or --MM-dd without a year. */
    private static Calendar parseDate(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.startsWith("--") ? ("0-" + value.substring(2)).split("-") : value.split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            Calendar date = Calendar.getInstance();
            int year = Integer.parseInt(parts[0]);
            date.clear();
            date.set(year > 0 ? year : Calendar.getInstance().get(Calendar.YEAR), Integer.parseInt(parts[1]) - 1,
                    Integer.parseInt(parts[2].substring(0, Math.min(2, parts[2].length()))));
            return date;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Writes the birthdays into the calendar new events go to, each a yearly all-day event reminded on its day. */
    static void insertBirthdays(Context context, List<Event> birthdays) {
        long calendarId = defaultCalendarId(context);
        if (calendarId < 0) {
            Logger.w(TAG, "insertBirthdays(): no calendar");
            return;
        }
        EditEventHelper helper = new EditEventHelper(context);
        for (Event birthday : birthdays) {
            birthday.getEx().setCalendarId(calendarId);
            birthday.getEx().setStart(birthday.getStartTimeMillis());
            EditEventHelper.updateRecurrenceRuleCustom(EditEventHelper.REPEATS_YEARLY, birthday,
                    Utils.getFirstDayOfWeek(context), null, null);
            Reminder onTheDay = new Reminder();
            onTheDay.setMinutes(0);
            birthday.getEx().getReminders().add(onTheDay);
            helper.saveEvent(birthday, null, birthday.getStartTimeMillis(), EditEventHelper.MODIFY_ALL);
        }
        Logger.i(TAG, "insertBirthdays(): " + birthdays.size());
    }

    private static long defaultCalendarId(Context context) {
        try (Cursor c = context.getContentResolver().query(Calendars.CONTENT_URI, EditEventHelper.CALENDAR_PROJECTION,
                "(" + Calendars.NAME + " IS NULL OR " + Calendars.NAME + " != ?) AND " + Calendars.CALENDAR_ACCESS_LEVEL
                        + " >= ?", new String[]{OLD_CALENDAR_NAME, String.valueOf(Calendars.CAL_ACCESS_CONTRIBUTOR)},
                null)) {
            int position = Utils.getDefaultCalendarPosition(context, c);
            return position >= 0 && c.moveToPosition(position) ? c.getLong(0) : -1;
        }
    }

    /** The birthdays have moved: the guide that offered to show them is done with. */
    static void hideGuide(Context context) {
        GeneralPreferences.setSharedPreference(context, KEY_BIRTHDAY_GUIDE_HIDDEN, true);
    }

    static void deleteOldBirthdayCalendar(Context context, int calendarId) {
        context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI,
                calendarId), null, null);
    }

    /** The disk cache key of the server's birthday activities of the given activity id. */
    public static String getCacheKey(long activityId) {
        return "birthday_activity_" + activityId;
    }

    /** "In 3 days", "Today", ... for the occurrence at startMillis, then the event's own description if any. */
    public static String getDescriptionWithDateDesc(Context context, long startMillis, BirthdayEvent event) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startMillis);
        String desc = TimeUtils.getDateDesc(context, TimeUtils.getJulianDay(day));
        if (event != null && !android.text.TextUtils.isEmpty(event.getDescription())) {
            desc = desc + "\n" + event.getDescription();
        }
        return desc;
    }
}
