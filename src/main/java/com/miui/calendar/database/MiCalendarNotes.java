/*
 * A Room entity for the notes table. Each private field is mapped to a named column, and Room
 * reads and writes it through the getter and setter pair.
 */
package com.miui.calendar.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

/**
 * One note as the user made it (title, first date and time, reminder, repeat rule); its
 * occurrences are the NotesInstance rows with this id as notes_id.
 */
@Entity(tableName = "notes")
public class MiCalendarNotes {
    /**
     * Room generates the id on insert. A new object keeps 0 until then, and NotesDao_Impl binds 0
     * as NULL so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * Stored as epoch milliseconds through Converters; a null date is stored as NULL.
     */
    @ColumnInfo(name = "start_date")
    @TypeConverters(Converters.class)
    private Date startDate;

    @ColumnInfo(name = "has_reminder")
    private boolean hasReminder;

    @ColumnInfo(name = "repeat_event")
    private boolean repeatEvent;

    /**
     * Stored as Gson JSON text; reading it back builds a new RepeatSchema object.
     */
    @ColumnInfo(name = "repeat_schema")
    @TypeConverters(Converters.class)
    private RepeatSchema repeatSchema;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public boolean hasReminder() {
        return hasReminder;
    }

    public void setHasReminder(boolean hasReminder) {
        this.hasReminder = hasReminder;
    }

    public boolean isRepeatEvent() {
        return repeatEvent;
    }

    public void setRepeatEvent(boolean repeatEvent) {
        this.repeatEvent = repeatEvent;
    }

    public RepeatSchema getRepeatSchema() {
        return repeatSchema;
    }

    public void setRepeatSchema(RepeatSchema repeatSchema) {
        this.repeatSchema = repeatSchema;
    }
}
