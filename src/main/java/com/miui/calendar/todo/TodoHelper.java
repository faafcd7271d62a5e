package com.miui.calendar.todo;

import android.content.Context;

import com.miui.calendar.todo.model.Todo;
import com.miui.calendar.util.CommUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TodoHelper {
    /**
     * Sorts in place, newest first; a null or empty list is left as it is. With times 5 and 9, the
     * item at 9 comes first. Long.compare avoids the overflow that subtracting two longs could
     * cause.
     */
    public static void sortDesc(List<Todo> list) {
        if (CommUtils.isListNull(list)) {
            return;
        }
        Collections.sort(list, new Comparator<Todo>() {
            @Override
            public int compare(Todo o1, Todo o2) {
                // Newest modification first
                return Long.compare(o2.mLastModifiedTime, o1.mLastModifiedTime);
            }
        });
    }

    /**
     * Returns false for a null context or when no installed package resolves the authority.
     */
    public static boolean isSupportImportTodo(Context context) {
        if (context != null) {
            return context.getPackageManager().resolveContentProvider(TodoConstants.AUTHORITY, 0) != null;
        }
        return false;
    }

    /**
     * Counts non-null items whose mIsFinish is anything but 1. For example, values 0, 1 and 2 give
     * a count of 2.
     */
    public static int getUndoneTodoCount(List<Todo> todoList) {
        int count = 0;
        if (!CommUtils.isListNull(todoList)) {
            for (Todo todo : todoList) {
                if (todo != null && todo.mIsFinish != 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns -1 for a null or empty list or a position outside 0 to size-1. For example, with
     * size 3, position 3 gives -1.
     */
    public static long getTargetTodoId(List<Todo> todoList, int position) {
        if (CommUtils.isListNull(todoList) || position < 0 || position >= todoList.size()) {
            return -1;
        }
        return todoList.get(position).mId;
    }

    /**
     * Returns the first index whose id matches, so with duplicate ids the earliest one wins;
     * returns -1 if none matches or the list is empty.
     */
    public static int getItemChangedPosition(List<Todo> todoList, long id) {
        if (!CommUtils.isListNull(todoList)) {
            for (int i = 0; i < todoList.size(); i++) {
                if (todoList.get(i) != null && todoList.get(i).mId == id) {
                    return i;
                }
            }
        }
        return -1;
    }
}
