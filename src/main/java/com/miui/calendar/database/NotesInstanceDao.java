/*
 * Room data-access interface for notes_instance: reads by exact day, a ranged reminder query,
 * inserts, and updates and deletes keyed either by row id or by the owning notes_id. Methods that
 * return plain lists or objects run synchronously, so they must be called off the main thread,
 * which Room checks by default.
 */
package com.miui.calendar.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Calendar;
import java.util.List;

@Dao
public interface NotesInstanceDao {
    @Query("SELECT * FROM notes_instance")
    List<NotesInstance> getAllNotes();

    @Insert
    void insertNotesInstance(NotesInstance note);

    /**
     * Removes every occurrence that shares this notes_id, not a single row.
     */
    @Query("DELETE FROM notes_instance WHERE notes_id = :notesId")
    void deleteNote(long notesId);

    /**
     * Room re-runs this query and emits a new list whenever notes_instance changes; the ORDER BY
     * cannot reorder anything because every matched row has the same repeating_date.
     */
    @Query("SELECT * FROM notes_instance WHERE repeating_date = :calendar ORDER BY repeating_date ASC")
    LiveData<List<NotesInstance>> getNotesByDay(Calendar calendar);


    @Query("SELECT * FROM notes_instance WHERE repeating_date = :calendar ORDER BY repeating_date ASC")
    List<NotesInstance> getNotesByDate(Calendar calendar);

    /**
     * SQL BETWEEN includes both bounds; for example, isDone=false with hasReminder=true selects
     * pending reminders inside the window.
     */
    @Query("SELECT * FROM notes_instance WHERE repeating_date BETWEEN :startDate AND :endDate AND is_done = :isDone AND has_reminder = :hasReminder")
    List<NotesInstance> getNotesForAlert(Calendar startDate, Calendar endDate, boolean isDone, boolean hasReminder);


    @Query("UPDATE notes_instance SET is_done = :isDone WHERE id = :id")
    void updateNotesStatus(long id, boolean isDone);



    /**
     * Matches notes_id, not id; when several occurrences share it, Room returns the first row, and
     * null when none match.
     */
    @Query("SELECT * FROM notes_instance WHERE notes_id = :notesId")
    NotesInstance getNotesInstanceById(long notesId);

    @Query("UPDATE notes_instance SET task_name = :newTitle WHERE notes_id =:notesId")
    void updateNotesTitle(String newTitle, long notesId);


    /**
     * Matches the row by primary key id, so the object must carry the id read from the database.
     */
    @Update
    void updateNotes(NotesInstance notesInstance);

}
