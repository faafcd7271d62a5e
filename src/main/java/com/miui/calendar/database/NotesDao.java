package com.miui.calendar.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Declares the queries on the notes table. getAllNotes returns LiveData that is refreshed after
 * the table changes; the other methods run at once on the calling thread.
 */
@Dao
public interface NotesDao {
    @Query("SELECT * FROM notes")
    LiveData<List<MiCalendarNotes>> getAllNotes();

    @Insert
    long insertNotes(MiCalendarNotes notes);

    @Query("SELECT * FROM notes WHERE id = :notesId")
    MiCalendarNotes getNotesById(long notesId);

    @Query("UPDATE notes SET name = :title WHERE id = :notesId")
    void updateNotesTitle(String title, long notesId);

    @Query("DELETE FROM notes WHERE id = :notesId")
    void deleteNotes(long notesId);

    @Update
    void updateNotes(MiCalendarNotes notes);
}
