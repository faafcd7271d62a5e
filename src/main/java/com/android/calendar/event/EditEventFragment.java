/*
 * Hosts the edit screen for an agenda event by wrapping a layout in an EditEventView and passing
 * the base fragment's callbacks (calendars loaded, model ready, modification changed, fill and
 * empty checks) on to that view. The layout comes from the activity's pre-inflated view when it
 * has one. The fragment stays registered with the default EventBus from onCreate to onDestroy and
 * gets reminder and repeat results on the main thread, writing them into the model or the view.
 * Most callbacks check mView for null, because it exists only once onCreateView has run.
 */
package com.android.calendar.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Trace;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.calendar.common.event.schema.AgendaEvent;
import com.android.calendar.common.event.schema.Event;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import miuix.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditEventFragment extends BaseEditFragment implements EditEventView.CalendarAccountChangedListener {

    private static final String TAG = "Cal:D:EditEventFragment";
    /**
     * Set in onCreateView and null before it, so callbacks that may come earlier must guard
     * against null.
     */
    private EditEventView mView;

    public EditEventFragment(Intent intent) {
        super(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, the subscriber methods below can be called, possibly before the view
        // exists, which is why each one checks mView first.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse a view pre-inflated by the activity when available
        View view = ((EditEventActivity) getActivity()).getInflatedView(0);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_event, null);
        }
        this.mView = new EditEventView(this, view);
        this.mView.setCalendarAccountChangedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title focus is put off by 800 ms and posted through the title view's own handler, so
        // mView must still be set when the runnable runs.
        this.mView.mTitleTextView.postDelayed(new Runnable() {
            public void run() {
                EditEventFragment.this.mView.mTitleTextView.requestFocus();
            }
        }, 800);
    }

    @Override
    public void onVisible() {
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            // Making the title focusable in touch mode first lets requestFocus work even when the
            // device is in touch mode.
            editEventView.mTitleTextView.setFocusableInTouchMode(true);
            this.mView.mTitleTextView.requestFocus();
        }
    }

    @Override
    protected void onCalendarsReady() {
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            editEventView.initCalendarsSpinner(mCalendarsCursor, mCalendarsPosition);
        }
    }

    @Override
    protected void onCalendarSelectedByActionBar() {
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            editEventView.setCalendarSpinnerSelection(mCalendarsPosition);
        }
    }

    @Override
    public void onCalendarAccountChanged(String accountName, int position) {
        this.mCalendarsPosition = position;
        // The cursor is moved to the chosen row before updateCalendarAccountName runs, so that
        // call sees the selected calendar.
        mCalendarsCursor.moveToPosition(mCalendarsPosition);
        updateCalendarAccountName();
    }

    @Override
    public void onModelReady() {
        Trace.beginSection("EditFragment onModelReady");
        // Mode 0 means no choice has been made yet. A recurring event (non-empty rrule) opens
        // displayEditWhichDialog and leaves the mode at 0. A single event goes straight to 3. In
        // both cases the view then gets the model and the current mode.
        if (this.mModification == 0) {
            if (!TextUtils.isEmpty(mModel.getEx().getRrule())) {
                displayEditWhichDialog();
            } else {
                this.mModification = 3;
            }
        }
        this.mView.setModel(this.mModel, false);
        this.mView.setModification(this.mModification);
        Trace.endSection();
    }

    @Override
    protected void onModificationChanged() {
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            editEventView.setModification(this.mModification);
        }
    }

    @Override
    public boolean fillModelFromUI() {
        EditEventView editEventView = this.mView;
        if (editEventView == null) {
            return false;
        }
        return editEventView.fillModelFromUI();
    }

    @Override
    protected boolean isNotEmptyEvent() {
        EditEventView editEventView = this.mView;
        if (editEventView == null) {
            return false;
        }
        return editEventView.isNotEmptyEvent();
    }

    @Override
    public Event newEventInstance() {
        return new AgendaEvent();
    }

    public void onDoneEvent() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The checks short-circuit, so prepareForSave runs only when saving on detach is enabled,
        // the activity exists and it is not being rebuilt for a configuration change.
        if (this.mSaveOnDetach && activity != null && !activity.isChangingConfigurations() && prepareForSave()) {
            this.mDone.setDoneCode(2);
            this.mDone.run();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            // The model is cleared from the view before its dialogs are dismissed, after the
            // EventBus unregister, so no late event can reach a torn-down view.
            editEventView.setModel(null, false);
            this.mView.dismissDialogs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.EditReminderDoneEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        if (this.mView != null) {
            Logger.d(TAG, "onEventMainThread(): reminders:" + event.reminders);
            // The reminders are stored in the model's extension first. Then setModel is called
            // again with true, so the view redraws from the updated model.
            this.mModel.getEx().setReminders(event.reminders);
            this.mView.setModel(this.mModel, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.RepeatDoneEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        if (this.mView != null) {
            // Both the chosen repeat index and its schema are handed to the view, which works out
            // the new selection.
            this.mView.setRepeatSelection(event.index, event.schema);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.RepeatCustomDoneEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        if (this.mView != null) {
            this.mView.setRepeatSchema(event.schema);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.RepeatEndDoneEvent event) {
        EditEventView editEventView = this.mView;
        if (editEventView != null) {
            editEventView.setRepeatEndSchema(event.endSchema);
        }
    }

    @Override
    public boolean useCustomCalendar() {
        // Always true for this fragment.
        return true;
    }
}
