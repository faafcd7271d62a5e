package com.miui.calendar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miui.calendar.global.notes.NotesConfig;
import com.miui.calendar.util.UserNoticeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NotesRepoTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private NotesRepo mRepo;

    @Before
    public void setUp() throws Exception {
        UserNoticeUtil.setUserNoticeAgreed(mContext, true);
        mRepo = NotesRepo.getInstance(mContext);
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
        assertEquals("Buy milk", NotesConfig.getInstance(mContext).getNotesForAgenda("milk").get(0).getTitle());

        note.setDone(true);
        mRepo.updateNotesStatus(note, mContext);
        assertTrue(onDatabaseThread(mRepo::getAllNotes).get(0).isDone());

        mRepo.deleteNote(mContext, note.getNotesID());
        assertTrue(onDatabaseThread(mRepo::getAllNotes).isEmpty());
        assertTrue(NotesConfig.getInstance(mContext).getNotesForAgenda("milk").isEmpty());
    }

    /** Weekly repeats add 54 more weeks; custom weekly one occurrence per chosen weekday; interval 0 changes nothing. */
    @Test
    public void repeatSettingsGenerateOccurrences() throws Exception {
        mRepo.addNewNote(mContext, "Gym", day(2));
        long notesId = onDatabaseThread(mRepo::getAllNotes).get(0).getNotesID();

        mRepo.updateNotesSettings(mContext, notesId, repeat(RepeatSchema.WEEKLY, 0, null), 7, 30, true);
        assertEquals(1, onDatabaseThread(mRepo::getAllNotes).size());

        mRepo.updateNotesSettings(mContext, notesId, repeat(RepeatSchema.WEEKLY, 1, null), 7, 30, true);
        List<NotesInstance> weekly = onDatabaseThread(mRepo::getAllNotes);
        assertEquals(1 + RepeatSchema.MAX_WEEKS, weekly.size());
        long first = weekly.get(0).getRepeatingDates().getTimeInMillis();
        long last = weekly.get(weekly.size() - 1).getRepeatingDates().getTimeInMillis();
        assertEquals(RepeatSchema.MAX_WEEKS * 7L * 24 * 60 * 60 * 1000, last - first);

        mRepo.updateNotesSettings(mContext, notesId,
                repeat(RepeatSchema.CUSTOM_WEEKLY, 1, Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY)), 7, 30, true);
        List<NotesInstance> custom = onDatabaseThread(mRepo::getAllNotes);
        assertEquals(2 + 2 * RepeatSchema.MAX_WEEKS, custom.size());
        for (NotesInstance instance : custom) {
            int weekDay = instance.getRepeatingDates().get(Calendar.DAY_OF_WEEK);
            assertTrue(weekDay == Calendar.MONDAY || weekDay == Calendar.WEDNESDAY);
        }
    }

    private static RepeatSchema repeat(int type, int interval, List<Integer> weekDays) {
        RepeatSchema schema = new RepeatSchema();
        schema.setRepeatType(type);
        schema.setInterval(interval);
        schema.setRepeatWeekDays(weekDays);
        return schema;
    }

    private static Calendar day(int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, dayOfMonth, 12, 0, 0);
        return day;
    }

    /** Room refuses the main thread; the repository writes on this single-thread executor, in order. */
    private static <T> T onDatabaseThread(Callable<T> call) throws Exception {
        return MiCalendarDatabase.sDatabaseWriteExecutor.submit(call).get();
    }
}
