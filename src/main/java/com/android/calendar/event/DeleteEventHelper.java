/*
 * Deletes calendar events from the provider after asking which occurrences to remove. delete loads
 * the occurrence and either lists the three scopes for a recurring event, asks a plain confirm, or
 * skips the dialog. Every path that deletes goes through apply, which writes the change with
 * deleteEvent, posts a change event, and then tells the callback, the listener and optionally the
 * parent activity. The dismiss and cancel listeners are attached when a dialog is built, so they
 * must be set before delete is called.
 */
package com.android.calendar.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.miui.calendar.util.CalendarEvent;
import com.xiaomi.calendar.R;

import eventdata.EventDataLoader;

/**
 * Asks, then deletes an event: one occurrence, this and the following ones, or all of a recurring event; a single
 * event after a plain confirm.
 */
public class DeleteEventHelper {
    /** which: ask (-1), this occurrence (0), this and following (1), the whole event (2). */
    public static final int DELETE_ASK = -1;
    public static final int DELETE_SELECTED = 0;
    public static final int DELETE_ALL_FOLLOWING = 1;
    public static final int DELETE_ALL = 2;

    /** Told which choice was deleted. */
    public interface OnDeleteListener {
        void onDelete(int which);
    }

    private final Context mContext;
    /**
     * The activity finished after a delete when mExitWhenDone is true; may be null.
     */
    private final Activity mParent;
    private final boolean mExitWhenDone;
    /**
     * Copied onto each dialog as it is created, so setting them later affects only later dialogs.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    private DialogInterface.OnCancelListener mCancelListener;
    private OnDeleteListener mDeleteListener;
    private AlertDialog mDialog;

    public DeleteEventHelper(Context context, Activity parent, boolean exitWhenDone) {
        mContext = context;
        mParent = parent;
        mExitWhenDone = exitWhenDone;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Always confirms and passes no callback.
     */
    public void delete(long begin, long end, long eventId, int which) {
        delete(begin, end, eventId, which, null, true);
    }

    /**
     * Shows the dialog for the occurrence begin..end of the event. With which = -1 a recurring event offers the three
     * scopes; otherwise the given scope is confirmed (or deleted at once when confirm is false).
     */
    public void delete(long begin, long end, long eventId, int which, Runnable callback, boolean confirm) {
        // An occurrence that can't be loaded ends the call silently, with no dialog and no
        // listener called.
        AgendaEvent event = EventDataLoader.loadAgendaEvent(mContext, eventId, begin, end);
        if (event == null) {
            return;
        }
        boolean recurring = !TextUtils.isEmpty(event.getEx().getRrule());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.event_delete_title)
                .setNegativeButton(android.R.string.cancel, null);
        // The chosen row index is used as which, so the labels must be ordered as DELETE_SELECTED,
        // DELETE_ALL_FOLLOWING, DELETE_ALL.
        if (which == DELETE_ASK && recurring) {
            String[] items = mContext.getResources().getStringArray(R.array.event_delete_repeating_labels);
            builder.setItems(items, (d, choice) -> apply(event, begin, choice, callback));
        } else if (!confirm) {
            // Without a confirm the delete runs at once and no dialog is built, so the dismiss and
            // cancel listeners are not called; DELETE_ASK then means the whole event.
            apply(event, begin, which == DELETE_ASK ? DELETE_ALL : which, callback);
            return;
        } else {
            // A non-recurring event asked with DELETE_ASK is deleted whole; a given scope is kept
            // as passed.
            int scope = which == DELETE_ASK ? DELETE_ALL : which;
            builder.setMessage(R.string.event_delete_confirm)
                    .setPositiveButton(R.string.event_delete, (d, b) -> apply(event, begin, scope, callback));
        }
        // mDialog holds only the latest dialog, which is the one dismiss closes.
        mDialog = builder.create();
        mDialog.setOnDismissListener(mDismissListener);
        mDialog.setOnCancelListener(mCancelListener);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The provider is written before anyone is told, so listeners see the deleted state, and the
     * parent is finished last.
     */
    private void apply(AgendaEvent event, long begin, int which, Runnable callback) {
        deleteEvent(mContext, event, begin, which);
        CalendarEvent.post(new CalendarEvent.EventChangedEvent());
        if (callback != null) {
            callback.run();
        }
        if (mDeleteListener != null) {
            mDeleteListener.onDelete(which);
        }
        if (mExitWhenDone && mParent != null) {
            mParent.finish();
        }
    }

    /** Deletes the occurrence starting at begin, it and the following ones, or the whole event. */
    static void deleteEvent(Context context, AgendaEvent event, long begin, int which) {
        ContentResolver cr = context.getContentResolver();
        // The stored start of the whole series, used to tell whether begin is its first
        // occurrence.
        long seriesStart = event.getEx().getStart();
        boolean recurring = !TextUtils.isEmpty(event.getEx().getRrule());
        // One occurrence is removed by inserting a cancelled exception at its original start,
        // which leaves the series row intact.
        if (recurring && which == DELETE_SELECTED) {
            ContentValues v = new ContentValues();
            v.put(Events.ORIGINAL_INSTANCE_TIME, begin);
            v.put(Events.STATUS, Events.STATUS_CANCELED);
            cr.insert(EditEventHelper.exceptionUri(event.getId()), v);
        } else if (recurring && which == DELETE_ALL_FOLLOWING && begin > seriesStart) {
            ContentValues v = new ContentValues();
            v.put(Events.RRULE, EditEventHelper.withUntil(event.getEx().getRrule(), begin - 1000));
            cr.update(ContentUris.withAppendedId(Events.CONTENT_URI, event.getId()), v, null, null);
        } else {
            // Reached for DELETE_ALL, for an event that does not repeat, and for "following" from
            // the series' first occurrence, where cutting would leave nothing.
            cr.delete(ContentUris.withAppendedId(Events.CONTENT_URI, event.getId()), null, null);
        }
    }
}
