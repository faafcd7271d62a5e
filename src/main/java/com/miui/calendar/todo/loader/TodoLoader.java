package com.miui.calendar.todo.loader;

import android.content.Context;
import android.database.Cursor;

import com.miui.calendar.todo.TodoConstants;
import com.miui.calendar.todo.model.Todo;
import com.miui.calendar.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Reads the to-dos of a day from the notes app's to-do provider: those with a reminder on that day
 * and, for today, the unfinished ones without a reminder. Deleted ones are left out.
 */
public class TodoLoader {
    private static final String TAG = "Cal:D:TodoLoader";
    /**
     * Stateless shared instance; getInstance always returns this same object.
     */
    private static final TodoLoader sInstance = new TodoLoader();

    public static TodoLoader getInstance() {
        return sInstance;
    }

    public List<Todo> load(Context context, Calendar desiredDay) {
        List<Todo> todoList = new ArrayList<>();
        // Null input yields an empty list, never null.
        if (context == null || desiredDay == null) {
            return todoList;
        }
        // Works on a clone so the caller's calendar is not moved to midnight.
        Calendar dayStart = (Calendar) desiredDay.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        Calendar dayEnd = (Calendar) dayStart.clone();
        // Adding a day rolls over month and year ends, e.g. 31 Dec 10:00 gives start 31 Dec 00:00
        // and end 1 Jan 00:00; the range is half-open, so a reminder at exactly the next midnight
        // belongs to the next day.
        dayEnd.add(Calendar.DAY_OF_MONTH, 1);
        Calendar today = Calendar.getInstance();
        // True only when the current time lies in [dayStart, dayEnd).
        boolean isToday = today.getTimeInMillis() >= dayStart.getTimeInMillis() && today.getTimeInMillis() < dayEnd.getTimeInMillis();

        String selection = TodoConstants.TodoTable.LOCAL_STATUS + " != ? AND ((" + TodoConstants.TodoTable.REMIND_TIME
                + " >= ? AND " + TodoConstants.TodoTable.REMIND_TIME + " < ?)"
                + (isToday ? " OR (" + TodoConstants.TodoTable.REMIND_TIME + " <= 0 AND " + TodoConstants.TodoTable.IS_FINISH + " != 1)" : "")
                + ")";
        // Argument order matches the placeholders: deleted status, then day start and end in
        // milliseconds; the today-only clause adds no placeholders, so the array is the same
        // either way.
        String[] args = {String.valueOf(TodoConstants.DELETED), String.valueOf(dayStart.getTimeInMillis()),
                String.valueOf(dayEnd.getTimeInMillis())};
        try (Cursor cursor = context.getContentResolver().query(TodoConstants.URI, TodoConstants.TODO_PROJECTION,
                selection, args, TodoConstants.SORT_TODO_BY)) {
            // A null cursor ends the loop at once and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                Todo todo = new Todo();
                // getColumnIndexOrThrow throws when a column is missing from the result; the catch
                // below then returns the to-dos read so far.
                todo.mId = cursor.getLong(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable._ID));
                todo.mContent = cursor.getString(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.CONTENT));
                todo.mRemindType = cursor.getInt(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.REMIND_TYPE));
                todo.mRemindTime = cursor.getLong(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.REMIND_TIME));
                todo.mInputType = cursor.getInt(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.INPUT_TYPE));
                todo.mIsFinish = cursor.getInt(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.IS_FINISH));
                todo.mLastModifiedTime = cursor.getLong(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.LAST_MODIFIED_TIME));
                todo.mCreateTime = cursor.getLong(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.CREATE_TIME));
                todo.mPlainText = cursor.getString(cursor.getColumnIndexOrThrow(TodoConstants.TodoTable.PLAIN_TEXT));
                todoList.add(todo);
            }
        } catch (Exception e) {
            // Any failure is only logged; the method still returns the list, possibly partial.
            Logger.e(TAG, "load() ", e);
        }
        return todoList;
    }
}
