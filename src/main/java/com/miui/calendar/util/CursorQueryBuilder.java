/*
 * Collects a query's uri, projection, selection, arguments and sort order through chained setters;
 * query then runs it once and copies every row into memory as Object arrays, so the cursor is
 * closed before any value is read. Result and Row wrap those arrays and turn out-of-range lookups
 * into empty rows and null values instead of exceptions.
 */
package com.miui.calendar.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A content-provider query built step by step; its result rows hold each column as the requested type. */
public class CursorQueryBuilder {
    private final Context mContext;
    private Uri mUri;
    private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;
    /**
     * Unless resultType is called, every non-null column is read as a String.
     */
    private Class<?> mResultType = String.class;

    private CursorQueryBuilder(Context context) {
        mContext = context;
    }

    public static CursorQueryBuilder from(Context context) {
        return new CursorQueryBuilder(context);
    }

    public CursorQueryBuilder uri(Uri uri) {
        mUri = uri;
        return this;
    }

    public CursorQueryBuilder projection(String... projection) {
        mProjection = projection;
        return this;
    }

    public CursorQueryBuilder selection(String selection) {
        mSelection = selection;
        return this;
    }

    public CursorQueryBuilder selectionArgs(String... args) {
        mSelectionArgs = args;
        return this;
    }

    public CursorQueryBuilder sortOrder(String sortOrder) {
        mSortOrder = sortOrder;
        return this;
    }

    /** The type each value is read as: Integer, Long or String (the default). */
    public CursorQueryBuilder resultType(Class<?> type) {
        mResultType = type;
        return this;
    }

    public Result query() {
        List<Object[]> rows = new ArrayList<>();
        try (Cursor c = mContext.getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs,
                mSortOrder)) {
            // A null cursor gives a Result with no rows.
            while (c != null && c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // SQL NULL stays null whatever the type; Integer or int reads getInt, Long or
                    // long reads getLong, and any other class falls back to getString.
                    row[i] = c.isNull(i) ? null : mResultType == Integer.class || mResultType == int.class
                            ? (Object) c.getInt(i) : mResultType == Long.class || mResultType == long.class
                            ? (Object) c.getLong(i) : c.getString(i);
                }
                rows.add(row);
            }
        }
        return new Result(rows);
    }

    public static class Result {
        private final List<Object[]> mRows;

        Result(List<Object[]> rows) {
            mRows = rows;
        }

        /** The row at the index; an empty row past the end. */
        public Row getRow(int index) {
            // E.g. with 2 rows, getRow(2) returns a Row whose getValue is null for every column.
            return new Row(index < mRows.size() ? mRows.get(index) : new Object[0]);
        }
    }

    public static class Row {
        private final Object[] mValues;

        Row(Object[] values) {
            mValues = values;
        }

        /** The column's value as a string, or null when it is empty or missing. */
        public String getValue(int column) {
            // Values read as Integer or Long come back as their decimal text, e.g. 42 gives "42".
            return column < mValues.length && mValues[column] != null ? String.valueOf(mValues[column]) : null;
        }
    }
}
