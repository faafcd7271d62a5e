package com.miui.calendar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotesStoreTest {
    @Test
    public void noteAddedCompletedAndDeletedIsStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MiCalendarDatabase db = MiCalendarDatabase.getInstance(context);
        // Room refuses the main thread; the app writes on the database's executor too.
        MiCalendarDatabase.sDatabaseWriteExecutor.submit(() -> check(db)).get();
    }

    private static void check(MiCalendarDatabase db) {
        db.clearAllTables();

        MiCalendarNotes note = new MiCalendarNotes();
        note.setName("Buy milk");
        RepeatSchema repeat = new RepeatSchema();
        repeat.setRepeatType(RepeatSchema.NEVER);
        note.setRepeatSchema(repeat);
        long notesId = db.notesDao().insertNotes(note);

        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.set(2026, Calendar.MARCH, 14, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        NotesInstance instance = new NotesInstance();
        instance.setNotesID(notesId);
        instance.setTaskName("Buy milk");
        instance.setRepeatingDates(day);
        instance.setRepeatSchema(repeat);
        db.notesInstanceDao().insertNotesInstance(instance);

        List<NotesInstance> ofDay = db.notesInstanceDao().getNotesByDate(day);
        assertEquals(1, ofDay.size());
        assertEquals("Buy milk", ofDay.get(0).getTaskName());
        assertEquals(RepeatSchema.NEVER, ofDay.get(0).getRepeatSchema().getRepeatType());

        NotesInstance stored = ofDay.get(0);
        stored.setDone(true);
        db.notesInstanceDao().updateNotes(stored);
        assertTrue(db.notesInstanceDao().getNotesByDate(day).get(0).isDone());

        db.notesInstanceDao().deleteNote(notesId);
        db.notesDao().deleteNotes(notesId);
        assertTrue(db.notesInstanceDao().getAllNotes().isEmpty());
        assertEquals(null, db.notesDao().getNotesById(notesId));
    }
}
