/*
 * Exposes the app's Room database as a process-wide singleton, plus a single shared thread for
 * writes.
 */
package com.miui.calendar.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own Room database: the notes and their occurrences. Writes go through
 * sDatabaseWriteExecutor, one at a time.
 */
@Database(entities = {NotesInstance.class, MiCalendarNotes.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class MiCalendarDatabase extends RoomDatabase {
    public static final String DB_NAME = "mi_calendar_db";

    // A single thread runs submitted tasks one after another in submission order, so two writes
    // never run at the same time on it.
    public static final ExecutorService sDatabaseWriteExecutor = Executors.newSingleThreadExecutor();

    private static MiCalendarDatabase sInstance;

    public abstract NotesDao notesDao();

    public abstract NotesInstanceDao notesInstanceDao();

    public static synchronized MiCalendarDatabase getInstance(Context context) {
        if (sInstance == null) {
            // The application context is used so the singleton does not hold on to an Activity.
            // The first caller's context decides which database opens.
            sInstance = Room.databaseBuilder(context.getApplicationContext(), MiCalendarDatabase.class, DB_NAME).build();
        }
        return sInstance;
    }
}
