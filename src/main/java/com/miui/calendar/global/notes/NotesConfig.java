/*
 * Keeps an in-memory list of calendar events built from notes so agenda views can show and search
 * them. One instance is created on first use; if the notes preference is on and the user notice is
 * agreed, it starts a background load from NotesRepo, and otherwise the list stays empty. Each
 * note becomes a timed event whose start and end are its repeat time and whose location holds its
 * note id, which delete and update match on. Reads and edits lock the instance, and the background
 * task replaces the list contents under the same lock.
 */
package com.miui.calendar.global.notes;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.EventEx;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.database.NotesInstance;
import com.miui.calendar.database.NotesRepo;
import com.miui.calendar.util.UserNoticeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotesConfig {
    /**
     * 1440 is the number of minutes in a day, and events below use it as their end minute.
     */
    private static final int DEFAULT_JULIAN_MINUTE = 1440;
    private static final int INITIAL_CAPACITY = 100;
    private static NotesConfig sInstance;
    private List<Event> mNoteEventList = new ArrayList(100);

    private NotesConfig(Context context) {
        if (GeneralPreferences.getSharedPreference(context, "calendar_notes", true)
                && UserNoticeUtil.isUserNoticeAgreed(context)) {
            loadNotes(context);
        } else {
            this.mNoteEventList.clear();
        }
    }

    /**
     * The first caller's context decides whether notes load, and later contexts are ignored;
     * resetNotes reloads.
     */
    public static synchronized NotesConfig getInstance(Context context) {
        NotesConfig notesConfig;
        synchronized (NotesConfig.class) {
            if (sInstance == null) {
                sInstance = new NotesConfig(context);
            }
            notesConfig = sInstance;
        }
        return notesConfig;
    }

    private synchronized void loadNotes(Context context) {
        this.mNoteEventList.clear();
        // This returns before loading finishes. The list fills in on the thread pool, so readers
        // right after may see it empty.
        NotesAsync notesAsync = new NotesAsync(new WeakReference(context), this.mNoteEventList);
        // owner must be set before execute, because doInBackground synchronizes on it and a null
        // owner would throw there.
        notesAsync.owner = this;
        notesAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * The Julian day comes from the repeat time and the local offset, so a reminder at 23:30 local
     * time falls on that local day, not the UTC one.
     */
    private static Event createEventFromNotes(NotesInstance notesInstance) {
        Time time = new Time();
        time.set(notesInstance.getRepeatTime().getTime());
        Event createEventByType = Event.createEventByType(18);
        createEventByType.setDescription("");
        createEventByType.setTitle(notesInstance.getTaskName());
        createEventByType.setEndTimeMillis(notesInstance.getRepeatTime().getTime());
        createEventByType.setId(notesInstance.getId());
        // The note id is kept in the location field so the event can be found again
        createEventByType.setLocation(String.valueOf(notesInstance.getNotesID()));
        createEventByType.setAllDay(false);
        createEventByType.setStartTimeMillis(notesInstance.getRepeatTime().getTime());
        createEventByType.setHolidayEvent(true);
        createEventByType.setEventType(18);
        createEventByType.setHolidayImageUrl("");
        EventEx ex = createEventByType.getEx();
        ex.setEndMinute(1440);
        int julianDay = Time.getJulianDay(notesInstance.getRepeatTime().getTime(), time.gmtoff);
        ex.setEndJulianDay(julianDay);
        ex.setStartJulianDay(julianDay);
        ex.setTimezone(time.timezone);
        ex.setCalendarDisplayName(notesInstance.getTaskName());
        return createEventByType;
    }

    public synchronized List<Event> getNotesForAgenda(String str) {
        if (TextUtils.isEmpty(str)) {
            // An empty or null query returns the shared list itself, not a copy.
            return this.mNoteEventList;
        }
        ArrayList arrayList = new ArrayList(this.mNoteEventList.size());
        for (Event event : this.mNoteEventList) {
            // The match is a case-sensitive substring match: "Gym" keeps "Gym at 6" but not "gym
            // class".
            if (event.getTitle().contains(str)) {
                arrayList.add(event);
            }
        }
        return arrayList;
    }

    public synchronized void addEventFromNote(NotesInstance notesInstance) {
        // No duplicate check is done, so adding a note twice gives two events, and deleteNoteEvent
        // would remove both.
        this.mNoteEventList.add(createEventFromNotes(notesInstance));
    }

    public synchronized void deleteNoteEvent(long j) {
        // Removing through the iterator lets the list shrink while it is walked, and every event
        // with that note id goes.
        Iterator<Event> it = this.mNoteEventList.iterator();
        while (it.hasNext()) {
            if (Long.parseLong(it.next().getLocation()) == j) {
                it.remove();
            }
        }
    }

    public synchronized void updateNoteEventTitle(long j, String str) {
        for (Event event : this.mNoteEventList) {
            if (Long.parseLong(event.getLocation()) == j) {
                event.setTitle(str);
            }
        }
    }

    /**
     * Reloads from the repository without the preference and notice checks the constructor makes.
     */
    public void resetNotes(Context context) {
        loadNotes(context);
    }

    private static class NotesAsync extends AsyncTask<Void, Void, Void> {
        private WeakReference<Context> context;
        private List<Event> eventList;
        private NotesConfig owner;

        public NotesAsync(WeakReference<Context> weakReference, List<Event> list) {
            this.context = weakReference;
            this.eventList = list;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            List<NotesInstance> allNotes = NotesRepo.getInstance(this.context.get()).getAllNotes();
            // Building into a local list first lets the shared list be cleared and refilled in one
            // locked step, so it is never seen half built.
            List<Event> loaded = new ArrayList<>();
            if (allNotes != null && allNotes.size() > 0) {
                for (NotesInstance notesInstance : allNotes) {
                    loaded.add(NotesConfig.createEventFromNotes(notesInstance));
                }
            }
            synchronized (this.owner) {
                this.eventList.clear();
                this.eventList.addAll(loaded);
            }
            return null;
        }
    }
}
