/*
 * Holds two lists of note instances, current and completed, as given to the constructor; the
 * getters return those same list objects, so callers share them.
 */
package com.miui.calendar.global.notes;

import com.miui.calendar.database.NotesInstance;

import java.util.List;

public class NotesCardData {
    private List<NotesInstance> mCompletedNotes;
    private List<NotesInstance> mCurrentNotes;

    public NotesCardData(List<NotesInstance> currentNotes, List<NotesInstance> completedNotes) {
        this.mCurrentNotes = currentNotes;
        this.mCompletedNotes = completedNotes;
    }

    public List<NotesInstance> getCurrentNotes() {
        return this.mCurrentNotes;
    }

    public List<NotesInstance> getCompletedNotes() {
        return this.mCompletedNotes;
    }
}
