/*
 * Runs a notes card with a text box for adding notes and two lists, one for open notes and one for
 * completed notes, for the card's day. doInBackground points the shared NotesRepo at mDesiredDay
 * and refreshes it. bindView then connects the lists and observes the repo's LiveData through the
 * hosting activity. Each notes update saves both lists in fields, and refreshViews reads those
 * fields to redraw the adapters, the show or hide button for completed notes, the dividers and the
 * bottom padding. Removal callbacks are kept for the observers, so each new bind first drops the
 * observers added by the last one.
 */
package com.miui.calendar.card.single.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.agenda.AgendaActivity;
import com.android.calendar.agenda.AgendaFragment;
import com.android.calendar.homepage.AllInOneActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.local.LocalSingleCard;
import com.miui.calendar.database.NotesInstance;
import com.miui.calendar.database.NotesRepo;
import com.miui.calendar.global.notes.CalendarNotesAdapter;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

public class GlobalNotesSingleCard extends LocalSingleCard {
    private static final String TAG = "GlobalNotesSingleCard";

    /**
     * Type codes passed to CalendarNotesAdapter to choose the completed list or the open list.
     */
    public final static int TYPE_NOTE_DONE = 1;
    public final static int TYPE_NOTE_UNDONE = 2;

    private EditText mNotesEditText;
    private NotesRepo mNotesRepo;
    /**
     * Used as both the plural quantity and the format argument of the show and hide button text.
     */
    private int mCompletedNotesCount;
    private CalendarNotesAdapter mCompletedNotesAdapter;
    private CalendarNotesAdapter mCurrentNotesAdapter;
    private List<NotesInstance> mInitialCurrentNotes = new ArrayList<>();
    private List<NotesInstance> mInitialCompletedNotes = new ArrayList<>();
    /**
     * Set once notes data has reached the views and cleared by each background refresh; bindView
     * uses it to skip rebinding.
     */
    private boolean mIsViewUpdated = false;
    private Runnable mRemoveNotesObserver;
    private Runnable mRemoveCountObserver;
    /**
     * Taken once, when the card is built; reportStat compares the chosen day with this moment.
     */
    private final Calendar mToday = Calendar.getInstance();

    private Context mContext;

    public GlobalNotesSingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 25, containerType, date, adapter);
        this.mContext = context;

        mCurrentNotesAdapter = new CalendarNotesAdapter(context, TYPE_NOTE_UNDONE);
        mCompletedNotesAdapter = new CalendarNotesAdapter(context, TYPE_NOTE_DONE);
    }


    @Override
    public boolean needDisplay() {
        // Needs both the user notice to be agreed and the calendar_notes preference to be on; the
        // preference is on when it has never been set.
        return UserNoticeUtil.isUserNoticeAgreed(mContext)
                && GeneralPreferences.getSharedPreference(mContext, "calendar_notes", true);
    }

    @Override
    public void doInBackground() {
        super.doInBackground();
        mNotesRepo = NotesRepo.getInstance(mContext);
        mNotesRepo.setDesiredDay(mDesiredDay);
        mNotesRepo.refreshNotesData(mContext);
        mIsViewUpdated = false;
    }


    @SuppressLint("NewApi")
    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        if (!(holder instanceof NotesViewHolder)) {
            Logger.w(TAG,"bindView(): holder error!");
            return;
        }
        NotesViewHolder notesViewHolder = (NotesViewHolder) holder;
        // Once data has arrived after the last refresh and the host adapter holds fewer than 3
        // entries, the bind returns early, which keeps the existing observers and listeners.
        if (mIsViewUpdated && mAdapter.getCount() < 3) {
            return;
        }
        mNotesEditText = notesViewHolder.notesEditText;

        setParentBottomPadding(notesViewHolder.rootView, notesViewHolder.showMoreTask);
        updatesNotesData(notesViewHolder);
        setUpEditText();
        FolmeUtils.setFolmeBottomCornerRectangle(notesViewHolder.showMoreTask);
        notesViewHolder.showMoreTask.setOnClickListener(view -> {
            String taskButtonString;
            // The list's current visibility decides the action: a visible list is hidden and the
            // button offers to show it, and a hidden list is shown and the button offers to hide
            // it.
            if (notesViewHolder.completedTaskRecyclerView.getVisibility() == View.VISIBLE) {
                taskButtonString = mContext.getResources().getQuantityString(R.plurals.show_completed_notes, mCompletedNotesCount, mCompletedNotesCount);
                notesViewHolder.completedTaskRecyclerView.setVisibility(View.GONE);
            } else {
                taskButtonString = mContext.getResources().getQuantityString(R.plurals.hide_completed_notes, mCompletedNotesCount, mCompletedNotesCount);
                notesViewHolder.completedTaskRecyclerView.setVisibility(View.VISIBLE);
            }
            notesViewHolder.showMoreTask.setText(taskButtonString);
            updateButtonDivider(notesViewHolder);
        });
        notesViewHolder.viewAll.setOnClickListener(view -> {
            MiStatHelper.recordCountEvent("notes_card_view_all");
            Intent intent = new Intent();
            intent.setClass(mContext, AgendaActivity.class);
            // Opens the agenda screen in its search display mode.
            intent.putExtra("mode", AgendaFragment.DisplayMode.MODE_SEARCH.getValue());
            mContext.startActivity(intent);
        });
    }

    private void updatesNotesData(NotesViewHolder notesViewHolder) {
        // The day is set again because the repo is a shared instance and may have been pointed at
        // another day since doInBackground.
        mNotesRepo.setDesiredDay(mDesiredDay);
        notesViewHolder.currentTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        notesViewHolder.completedTaskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        notesViewHolder.currentTaskRecyclerView.setAdapter(mCurrentNotesAdapter);
        notesViewHolder.completedTaskRecyclerView.setAdapter(mCompletedNotesAdapter);
        // Removes the previous bind's observers first; otherwise each rebind would add one more
        // observer to the same LiveData, and older ones would keep updating an older holder.
        if (mRemoveNotesObserver != null) {
            mRemoveNotesObserver.run();
        }
        if (mRemoveCountObserver != null) {
            mRemoveCountObserver.run();
        }
        mRemoveNotesObserver = observeWithActivity(mNotesRepo.getNotesByDay(), notesDisplayData -> {
            mInitialCurrentNotes = notesDisplayData.getCurrentNotes();
            mInitialCompletedNotes = notesDisplayData.getCompletedNotes();
            mCompletedNotesCount = notesDisplayData.getCompletedNotes().size();
            refreshViews(notesViewHolder);
            // Set after the views have been redrawn, so the early return in bindView applies only
            // once real data has been shown.
            mIsViewUpdated = true;
        });

        mRemoveCountObserver = observeWithActivity(mNotesRepo.getNotesCount(), typeCountList -> {
            // An empty or null count list sets View all to INVISIBLE, not GONE, so it keeps its
            // space in the layout.
            if (typeCountList != null && typeCountList.size() > 0) {
                notesViewHolder.viewAll.setVisibility(View.VISIBLE);
            } else {
                notesViewHolder.viewAll.setVisibility(View.INVISIBLE);
            }
        });
    }


    private <T> Runnable observeWithActivity(LiveData<T> liveData, Observer<T> observer) {
        // mContext has to be an AllInOneActivity, because the activity serves as the lifecycle
        // owner; any other context makes this cast throw.
        liveData.observe(((AllInOneActivity) mContext), observer);
        // The returned runnable removes only this observer from this LiveData.
        return () -> liveData.removeObserver(observer);
    }

    private void refreshViews(NotesViewHolder notesViewHolder) {
        // Both adapters get both list sizes, along with their own list.
        mCurrentNotesAdapter.updateNotesList(mInitialCurrentNotes, mInitialCurrentNotes.size(), mInitialCompletedNotes.size());
        mCompletedNotesAdapter.updateNotesList(mInitialCompletedNotes, mInitialCurrentNotes.size(), mInitialCompletedNotes.size());

        if (mInitialCompletedNotes.size() > 0) {
            notesViewHolder.showMoreTask.setVisibility(View.VISIBLE);
            notesViewHolder.divider.setVisibility(View.VISIBLE);
            String hideOrShowString;
            // The button text follows the list's current visibility, so a data refresh keeps the
            // expanded or collapsed state the user chose.
            if (notesViewHolder.completedTaskRecyclerView.getVisibility() == View.VISIBLE) {
                hideOrShowString = mContext.getResources().getQuantityString(R.plurals.hide_completed_notes, mCompletedNotesCount, mCompletedNotesCount);
            } else {
                hideOrShowString = mContext.getResources().getQuantityString(R.plurals.show_completed_notes, mCompletedNotesCount, mCompletedNotesCount);
            }
            notesViewHolder.showMoreTask.setText(hideOrShowString);
        } else {
            notesViewHolder.showMoreTask.setVisibility(View.GONE);
            notesViewHolder.divider.setVisibility(View.GONE);
        }
        setParentBottomPadding(notesViewHolder.rootView, notesViewHolder.showMoreTask);
        updateButtonDivider(notesViewHolder);
    }

    private void updateButtonDivider(NotesViewHolder notesViewHolder) {
        // The edit-text divider turns invisible only when the completed list is collapsed, there
        // are no open notes, and at least one note is completed; for example, 0 open and 2
        // completed notes with the list collapsed leave only the toggle button below the text box.
        if (notesViewHolder.completedTaskRecyclerView.getVisibility() == View.GONE && mInitialCurrentNotes.size() == 0 && mInitialCompletedNotes.size() > 0) {
            notesViewHolder.editTextDivider.setVisibility(View.INVISIBLE);
        } else {
            notesViewHolder.editTextDivider.setVisibility(View.VISIBLE);
        }
    }

    private void setUpEditText() {
        mNotesEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the Done action is handled; any other action returns false, so the default
            // handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String notesContent = mNotesEditText.getText().toString();
                // The field is cleared before the check, so a blank or whitespace-only entry is
                // wiped and the event is still consumed without adding a note.
                resetEditText();
                if (notesContent.trim().length() == 0) {
                    return true;
                }
                reportStat();
                // The note is saved under the card's day, not under today.
                mNotesRepo.addNewNote(mContext, notesContent, mDesiredDay);
                return true;
            }
            return false;
        });

        // 延时 200ms 设置焦点监听器
        mNotesEditText.postDelayed(() -> mNotesEditText.setOnFocusChangeListener((view, b) -> {
            // On gaining focus, the cursor is shown again after resetEditText or onPause hid it.
            if (b) {
                mNotesEditText.requestFocus();
                mNotesEditText.setCursorVisible(true);
            }
        }), 200);
    }

    private void reportStat() {
        boolean notToday = !(TimeUtils.isSameDay(mToday, mDesiredDay));

        // Records 1 when the note goes to a day other than today and 0 when it goes to today.
        MiStatHelper.recordNumericPropertyEvent("notes_card_add", notToday ? 1 : 0);
    }


    @Override
    public SingleCard.ViewHolder createViewHolder(View root) {
        return new NotesViewHolder(root);
    }

    private class NotesViewHolder extends SingleCard.ViewHolder {
        private ConstraintLayout rootView;
        private TextView viewAll;
        private EditText notesEditText;
        private View editTextDivider;
        private RecyclerView currentTaskRecyclerView;
        private RecyclerView completedTaskRecyclerView;
        private TextView showMoreTask;
        private View divider;

        public NotesViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.global_notes_container);
            viewAll = view.findViewById(R.id.view_all);
            notesEditText = view.findViewById(R.id.notes_edit_text);
            editTextDivider = view.findViewById(R.id.edit_text_divider);
            currentTaskRecyclerView = view.findViewById(R.id.current_task_recycler_view);
            completedTaskRecyclerView = view.findViewById(R.id.completed_task_recycler_view);
            showMoreTask = view.findViewById(R.id.more_tasks_button);
            divider = view.findViewById(R.id.bottom_divider);
        }
    }

    private void resetEditText() {
        mNotesEditText.setText("");
        mNotesEditText.clearFocus();
        mNotesEditText.setCursorVisible(false);
        UiUtils.hideSoftInput(mContext, mNotesEditText);
    }

    private void setParentBottomPadding(ConstraintLayout rootView, TextView showMoreButton) {
        if (showMoreButton.getVisibility() == View.VISIBLE) {
            rootView.setPaddingRelative(0, 0, 0, 0);
        } else {
            // The bottom padding is added only when the toggle button is not visible.
            rootView.setPaddingRelative(0, 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.global_card_10dp));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mNotesEditText is set only by bindView, so nothing is done if the card was paused before
        // it was first bound.
        if (mNotesEditText != null) {
            mNotesEditText.setCursorVisible(false);
            mNotesEditText.clearFocus();
            UiUtils.hideSoftInput(mContext, mNotesEditText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_notes_single_card;
    }
}
