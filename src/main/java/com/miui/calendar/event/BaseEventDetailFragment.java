/*
 * Shows an SMS event's text and a list of detail rows in a DynamicLinearLayout, with a reminder
 * row always added last. The host calls bindData after the view exists. That draws the text and
 * rows, then starts a background read of the event's reminder minutes, which are mapped to an
 * index in the reminder values. When that index is found, the rows are rebuilt with it selected.
 * Subclasses add their own rows and say whether the event is overdue. Only a non-overdue event
 * gets a spinner, and its choice is written back through EventUtils. mSpinnerSelectionIndex is
 * shared by the loader, the spinner listener and the row building.
 */
package com.miui.calendar.event;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.calendar.common.event.schema.SmsEvent;
import com.miui.calendar.event.travel.EventUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutOnClickListener;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.widget.Spinner;

public abstract class BaseEventDetailFragment extends Fragment {
    private static final String TAG = "Cal:D:BaseEventDetailFragment";

    private Context mContext;
    private View mView;

    private DynamicLinearLayout mInfoContainer;
    private DetailInfoItemAdapter mAdapter;

    private TextView mSmsTextView;

    protected SmsEvent mSmsEvent;
    protected List<Integer> mReminderValues;
    protected List<String> mReminderLabels;
    /**
     * Position in mReminderValues and mReminderLabels of the current reminder. It is 0 until a
     * load or a spinner choice sets it.
     */
    protected int mSpinnerSelectionIndex;

    private AsyncTask mLoadDataAsyncTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sms_info_fragment, container, false);

        mInfoContainer = (DynamicLinearLayout) mView.findViewById(R.id.info_container);
        mAdapter = new DetailInfoItemAdapter(mContext);
        mInfoContainer.setAdapter(mAdapter);

        mSmsTextView = (TextView) mView.findViewById(R.id.sms_content);
        // Values and labels are parallel arrays: the label at position i is shown for the minutes
        // at position i, so both resources must keep the same length and order.
        mReminderValues = UiUtils.loadIntegerArray(getResources(), R.array.travel_reminder_minutes_values);
        mReminderLabels = UiUtils.loadStringArray(getResources(), R.array.travel_reminder_minutes_labels);

        return mView;
    }

    /**
     * Must be called after onCreateView with a non-null event, because updateView uses the text
     * view and adapter made there and reads mSmsEvent.
     */
    public void bindData(SmsEvent smsEvent) {
        mSmsEvent = smsEvent;
        updateView();
        startLoading();
    }

    private void updateView() {
        UiUtils.bindTextView(mSmsTextView, mSmsEvent.getBody());
        updateList();
    }

    private void updateList() {
        final List<DetailInfoItem> items = createInfoItems();
        mAdapter.setData(items);
        // The listener is set again on every rebuild, so it always reads the current items list.
        mInfoContainer.setOnItemClickListener(new DynamicLinearLayoutOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DetailInfoItem item = (DetailInfoItem) mAdapter.getItem(position);
                // A reminder row with a spinner opens its dropdown. Any other row, including an
                // overdue reminder row, runs its clickCallback when one is set.
                if (item instanceof ReminderInfoItem && ((ReminderInfoItem) item).showSpinner) {
                    ((Spinner) view.findViewById(R.id.spinner)).performClick();
                } else {
                    Runnable runnable = items.get(position).clickCallback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
        });
    }

    private List<DetailInfoItem> createInfoItems() {
        List<DetailInfoItem> items = new ArrayList<>();
        createInfoItems(items);

        ReminderInfoItem reminderItem = new ReminderInfoItem();
        // When the event is overdue, the reminder row is plain text, with no spinner or arrow.
        if (isOverdue()) {
            reminderItem.primaryTitle = getString(R.string.reminder_overdue);
            reminderItem.showSpinner = false;
        } else {
            reminderItem.primaryTitle = getString(R.string.travel_item_reminder);
            reminderItem.showRightArrow = true;
            reminderItem.showSpinner = true;
            reminderItem.prompt = getString(R.string.event_info_reminders_label);

            ArrayAdapter adapter = new ArrayAdapter(mContext,
                    R.layout.travel_reminder_spinner, mReminderLabels);
            adapter.setDropDownViewResource(miuix.preference.R.layout.miuix_appcompat_simple_spinner_dropdown_item);
            reminderItem.adapter = adapter;
            reminderItem.selectionIndex = mSpinnerSelectionIndex;
            reminderItem.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int minutes = mReminderValues.get(position);
                    Logger.d(TAG, "setupReminderSpinner(): updated minutes:" + minutes);
                    // A spinner callback for the index already stored writes nothing and does not
                    // rebuild the rows. Without this check, a rebuild that reselects the same item
                    // could update and rebuild again.
                    int selection = UiUtils.getReminderSpinnerIndex(mReminderValues, minutes);
                    if (selection != mSpinnerSelectionIndex) {
                        EventUtils.updateReminder(mContext, mSmsEvent.getId(), minutes);
                        mSpinnerSelectionIndex = selection;
                        updateList();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }
        // Group id 100 is always given to the reminder row, which follows every row the subclass
        // added.
        reminderItem.groupId = 100L;
        items.add(reminderItem);
        return items;
    }

    protected void startLoading() {
        // Only one reminder load runs at a time. The task clears this field when it finishes, so a
        // later bindData can load again.
        if (mLoadDataAsyncTask == null) {
            mLoadDataAsyncTask = new LoadDataAsyncTask();
            mLoadDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
        }
    }

    protected abstract void createInfoItems(List<DetailInfoItem> items);

    protected abstract boolean isOverdue();

    private class LoadDataAsyncTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            int minutes = EventUtils.getReminderMinutes(mContext, mSmsEvent.getId());
            // The index is negative when the stored minutes are not in the values list.
            // onPostExecute ignores that case and keeps the previous selection.
            int selection = UiUtils.getReminderSpinnerIndex(mReminderValues, minutes);
            return selection;
        }

        @Override
        protected void onPostExecute(Integer selection) {
            // Rebuilding calls getString, which needs an attached fragment, so results arriving
            // after the fragment has left its activity are dropped.
            if (isAdded() && !isDetached() && selection >= 0) {
                mSpinnerSelectionIndex = selection;
                updateList();
            }
            // Cleared whether or not the result was used, so startLoading can run again.
            mLoadDataAsyncTask = null;
        }
    }
}
