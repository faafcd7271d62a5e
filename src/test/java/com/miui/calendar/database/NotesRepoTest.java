/*
 * Drives NotesRepo against a cleared MiCalendarDatabase: it adds notes, changes their done state,
 * repeat settings and reminder times, then reads them back. Every read goes through
 * onDatabaseThread, which queues on the database's write executor and blocks, so a read queued
 * after a repository write returns after that write. setUp empties all tables and is called again
 * inside the time-zone loop, so each zone starts with no notes and get(0) is the note just added.
 * repeat builds RepeatSchema values, and day pins a noon time on a March day.
 */
package com.miui.calendar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.alarm.CalendarAlarmsTest;
import com.miui.calendar.global.notes.NotesConfig;
import com.xiaomi.calendar.Hosts;
import com.miui.calendar.util.UserNoticeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotesRepoTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private NotesRepo mRepo;

    @Before
    public void setUp() throws Exception {
        UserNoticeUtil.setUserNoticeAgreed(mContext, true);
        mRepo = NotesRepo.getInstance(mContext);
        // Tables are cleared rather than the repository recreated, so every test starts from zero
        // notes.
        onDatabaseThread(() -> {
            MiCalendarDatabase.getInstance(mContext).clearAllTables();
            return null;
        });
    }

    /** The notes card adds a note for its day, ticks it done and clears its title (which deletes it). */
    @Test
    public void noteAddedCompletedAndDeletedIsStored() throws Exception {
        mRepo.addNewNote(mContext, "Buy milk", day(14));
        List<NotesInstance> notes = onDatabaseThread(mRepo::getAllNotes);
        assertEquals(1, notes.size());
        NotesInstance note = notes.get(0);
        assertEquals("Buy milk", note.getTaskName());
        // The agenda search by the substring milk finds the stored note through NotesConfig, so
        // the agenda reads the same stored notes.
        assertEquals("Buy milk", NotesConfig.getInstance(mContext).getNotesForAgenda("milk").get(0).getTitle());

        note.setDone(true);
        mRepo.updateNotesStatus(note, mContext);
        assertTrue(onDatabaseThread(mRepo::getAllNotes).get(0).isDone());

        // Deleting by id removes the note both from the repository list and from the agenda
        // search.
        mRepo.deleteNote(mContext, note.getNotesID());
        assertTrue(onDatabaseThread(mRepo::getAllNotes).isEmpty());
        assertTrue(NotesConfig.getInstance(mContext).getNotesForAgenda("milk").isEmpty());
    }

    /** Weekly repeats add 54 more weeks; custom weekly one occurrence per chosen weekday; interval 0 changes nothing. */
    @Test
    public void repeatSettingsGenerateOccurrences() throws Exception {
        mRepo.addNewNote(mContext, "Gym", day(2));
        long notesId = onDatabaseThread(mRepo::getAllNotes).get(0).getNotesID();

        // WEEKLY with interval 0 generates nothing beyond the original, so the count stays 1.
        mRepo.updateNotesSettings(mContext, notesId, repeat(RepeatSchema.WEEKLY, 0, null), 7, 30, true);
        assertEquals(1, onDatabaseThread(mRepo::getAllNotes).size());

        mRepo.updateNotesSettings(mContext, notesId, repeat(RepeatSchema.WEEKLY, 1, null), 7, 30, true);
        List<NotesInstance> weekly = onDatabaseThread(mRepo::getAllNotes);
        // One original plus MAX_WEEKS generated weekly occurrences.
        assertEquals(1 + RepeatSchema.MAX_WEEKS, weekly.size());
        long first = weekly.get(0).getRepeatingDates().getTimeInMillis();
        long last = weekly.get(weekly.size() - 1).getRepeatingDates().getTimeInMillis();
        // The last occurrence is MAX_WEEKS weeks after the first in milliseconds; 7L makes the
        // product long, so it cannot overflow int.
        assertEquals(RepeatSchema.MAX_WEEKS * 7L * 24 * 60 * 60 * 1000, last - first);

        mRepo.updateNotesSettings(mContext, notesId,
                repeat(RepeatSchema.CUSTOM_WEEKLY, 1, Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY)), 7, 30, true);
        List<NotesInstance> custom = onDatabaseThread(mRepo::getAllNotes);
        // Two chosen weekdays give two occurrences in the first week plus two per generated week,
        // and every instance must fall on Monday or Wednesday.
        assertEquals(2 + 2 * RepeatSchema.MAX_WEEKS, custom.size());
        for (NotesInstance instance : custom) {
            int weekDay = instance.getRepeatingDates().get(Calendar.DAY_OF_WEEK);
            assertTrue(weekDay == Calendar.MONDAY || weekDay == Calendar.WEDNESDAY);
        }
    }

    /** A new note reminds a minute from now on the local clock; a new time keeps it on its day. */
    @Test
    public void noteTimesFollowTheLocalClock() throws Exception {
        // The device zone is saved and restored in finally, so later tests run in their original
        // zone.
        TimeZone device = TimeZone.getDefault();
        // UTC+14 and UTC-11: at any hour one of them is on another date than UTC
        for (String zone : new String[]{"Pacific/Kiritimati", "Pacific/Pago_Pago"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            try {
                // setUp is rerun after the zone change, so each zone starts with empty tables.
                setUp();
                Calendar now = Calendar.getInstance();
                mRepo.addNewNote(mContext, "Dentist", (Calendar) now.clone());
                NotesInstance note = onDatabaseThread(mRepo::getAllNotes).get(0);
                // A new note's reminder is expected one minute after now, with a one-minute
                // tolerance for time spent in the call.
                assertEquals(zone, now.getTimeInMillis() + 60_000, note.getRepeatTime().getTime(), 60_000);

                // The stored date is read on a UTC calendar to get its day of year; the 9:30
                // reminder must fall on that same day locally, and at UTC+14 or UTC-11 a date
                // taken in the wrong zone lands on a neighbouring day.
                Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                day.setTimeInMillis(note.getRepeatingDates().getTimeInMillis());
                mRepo.updateNotesSettings(mContext, note.getNotesID(), repeat(RepeatSchema.NEVER, 1, null), 9, 30, true);
                Calendar reminder = Calendar.getInstance();
                reminder.setTime(onDatabaseThread(mRepo::getAllNotes).get(0).getRepeatTime());
                assertEquals(zone, day.get(Calendar.DAY_OF_YEAR), reminder.get(Calendar.DAY_OF_YEAR));
                assertEquals(zone, 9, reminder.get(Calendar.HOUR_OF_DAY));
            } finally {
                TimeZone.setDefault(device);
            }
        }
    }

    /** A note's reminder posts from the app's alarm at its time; the notification's Done action marks it done. */
    @Test
    public void noteReminderPostsAndDoneMarksItDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Hosts.register(app);
        GeneralPreferences.setSharedPreference(app, "key_holiday_reminder", false);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        mRepo.addNewNote(mContext, "Call the bank", tomorrow);
        long notesId = onDatabaseThread(mRepo::getAllNotes).get(0).getNotesID();
        mRepo.updateNotesSettings(mContext, notesId, repeat(RepeatSchema.NEVER, 1, null), 9, 30, true);
        // An empty task queued behind the settings update returns only once that update has run.
        onDatabaseThread(() -> null);
        // Rebuilds tomorrow at 09:30:00.000, the reminder time set above, to fire the alarm
        // scheduled for exactly that instant.
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        Notification n = CalendarAlarmsTest.fireScheduledAlarm(app, tomorrow.getTimeInMillis());
        assertEquals("Call the bank", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sends the notification's first action; idling the main looper lets its handler run
        // before the done state is read.
        n.actions[0].actionIntent.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(onDatabaseThread(mRepo::getAllNotes).get(0).isDone());
    }

    /**
     * weekDays may be null for the types that use no weekday list.
     */
    private static RepeatSchema repeat(int type, int interval, List<Integer> weekDays) {
        RepeatSchema schema = new RepeatSchema();
        schema.setRepeatType(type);
        schema.setInterval(interval);
        schema.setRepeatWeekDays(weekDays);
        return schema;
    }

    private static Calendar day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        // Noon on the given March day in the default zone; set leaves the millisecond field as
        // getInstance filled it.
        day.set(2026, Calendar.MARCH, dayOfMonth, 12, 0, 0);
        return day;
    }

    /** Room refuses the main thread; the repository writes on this single-thread executor, in order. */
    private static <T> T onDatabaseThread(Callable<T> call) throws Exception {
        // Blocks until the call has run on the executor; an exception from the call comes out of
        // get wrapped in an ExecutionException.
        return MiCalendarDatabase.sDatabaseWriteExecutor.submit(call).get();
    }
}
