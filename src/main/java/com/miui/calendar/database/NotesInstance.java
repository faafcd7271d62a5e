/*
 * Room entity for one row of the notes_instance table: a single dated occurrence of a note, with
 * its title, a done flag, a reminder flag, the day it falls on, a time and a repeat rule. Several
 * rows may share one notes_id, so the DAO's deletes and renames by notes_id change every
 * occurrence of that note at once. The Calendar and RepeatSchema fields are stored through
 * Converters.
 */
package com.miui.calendar.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Calendar;
import java.util.Date;

@Entity(tableName = "notes_instance")
public class NotesInstance {
    @PrimaryKey(autoGenerate = true)
    private long id;

    @ColumnInfo(name = "notes_id")
    private long notesID; //different with id primary key, represent which note does this instance belongs to

    @ColumnInfo(name = "task_name")
    private String taskName; //notes name

    @ColumnInfo(name = "is_done")
    private boolean isDone;

    @ColumnInfo(name = "has_reminder")
    private boolean hasReminder;

    /**
     * The DAO filters on this column with = and BETWEEN, so lookups compare the value Converters
     * stores, not the Calendar objects themselves.
     */
    @ColumnInfo(name = "repeating_date")
    @TypeConverters(Converters.class)
    private Calendar repeatingDates;

    @ColumnInfo(name = "repeat_time")
    private Date repeatTime;

    @ColumnInfo(name = "repeat_schema")
    @TypeConverters(Converters.class)
    private RepeatSchema repeatSchema;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNotesID() {
        return notesID;
    }

    public void setNotesID(long notesID) {
        this.notesID = notesID;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }


    public boolean hasReminder() {
        return hasReminder;
    }

    public void setReminder(boolean reminder) {
        hasReminder = reminder;
    }

    public Calendar getRepeatingDates() {
        return repeatingDates;
    }

    public void setRepeatingDates(Calendar repeatingDates) {
        this.repeatingDates = repeatingDates;
    }

    public Date getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(Date repeatTime) {
        this.repeatTime = repeatTime;
    }

    public RepeatSchema getRepeatSchema() {
        return repeatSchema;
    }

    public void setRepeatSchema(RepeatSchema repeatSchema) {
        this.repeatSchema = repeatSchema;
    }
}
