/*
 * Shared constants for reading to-dos from an external content provider: its authority and URIs,
 * the default sort order, the intent action and extra for editing a to-do, and the column names
 * with the projection built from them.
 */
package com.miui.calendar.todo;

import android.net.Uri;

public class TodoConstants {
    public static final String AUTHORITY = "com.miui.todo.provider";
    /**
     * The same authority string is written out inside each URI, so changing AUTHORITY alone leaves
     * these URIs pointing at the old provider.
     */
    public static final Uri URI = Uri.parse("content://com.miui.todo.provider/todo");
    public static final Uri OUTER_URI = Uri.parse("content://com.miui.todo.provider/todo/outer");
    public static final Uri OUTER_DONE_URI = Uri.parse("content://com.miui.todo.provider/todo/out_finish");

    public static final int DELETED = 0x00000003;

    /**
     * Rows with lower is_finish values come first, so rows not marked 1 sort ahead of finished
     * ones; within each group the earliest remind time comes first.
     */
    public static final String SORT_TODO_BY = "is_finish ASC,remind_time ASC";

    public static final String ACTION_NOTES_TODO = "com.miui.todo.action.INSERT_OR_EDIT";
    public static final String EXTRA_KEY_TODO_ID = "com.miui.todo.intent.extra.TODO_ID";

    public static final String NOTES_PKG_NAME = "com.miui.notes";

    /**
     * Cursor column indices follow this array order, so reordering it shifts every index read by
     * position, for example CONTENT at index 1.
     */
    public static final String[] TODO_PROJECTION = {
            TodoConstants.TodoTable._ID,
            TodoConstants.TodoTable.CONTENT,
            TodoConstants.TodoTable.REMIND_TYPE,
            TodoConstants.TodoTable.REMIND_TIME,
            TodoConstants.TodoTable.INPUT_TYPE,
            TodoConstants.TodoTable.IS_FINISH,
            TodoConstants.TodoTable.LAST_MODIFIED_TIME,
            TodoConstants.TodoTable.CREATE_TIME,
            TodoConstants.TodoTable.PLAIN_TEXT,
            TodoConstants.TodoTable.LOCAL_STATUS
    };

    public static final class TodoTable {
        /**
         * The key column is named "id", not "_id".
         */
        public static final String _ID = "id";
        public static final String CONTENT = "content";
        public static final String REMIND_TYPE = "remind_type";
        public static final String REMIND_TIME = "remind_time";
        public static final String INPUT_TYPE = "input_type";
        public static final String IS_FINISH = "is_finish";
        public static final String LAST_MODIFIED_TIME = "last_modified_time";
        public static final String CREATE_TIME = "create_time";
        public static final String PLAIN_TEXT = "plain_text";
        public static final String LOCAL_STATUS = "local_status";
    }
}
