package com.miui.calendar.global.notes;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.calendar.database.NotesRepo;

/**
 * The "Done" button of a note reminder: marks that note occurrence done and removes the
 * notification (whose id is the occurrence id, see NotesAlarm).
 */
public class NotesReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTES_NOTIFICATION = "com.xiaomi.calendar.action.NOTES_NOTIFICATION";
    private static final String EXTRA_NOTES_INSTANCE_ID = "notes_instance_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_NOTES_NOTIFICATION.equals(intent.getAction())) {
            return;
        }
        int id = intent.getIntExtra(EXTRA_NOTES_INSTANCE_ID, -1);
        if (id < 0) {
            return;
        }
        NotesRepo.getInstance(context).markNoteAsDone(context.getApplicationContext(), id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
