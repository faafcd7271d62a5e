/*
 * Builds the rows of a trip's detail list and keeps the reminder spinner matched to the event's
 * stored reminder. The subclass supplies the two place names and updateList, whose rebuild passes
 * its list to updateCommonList for the shared rows. Calls must come in this order: onAttach, then
 * onCreateView from the subclass, then bindData. The reminder load and the reminder row read the
 * context and the two arrays that those first calls set. bindData draws the list at once, then
 * again when a background load has found the stored reminder's spinner position; picking another
 * position writes the reminder through EventUtils and redraws.
 */
package com.miui.calendar.event.travel;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.android.calendar.common.event.schema.TrainEvent;
import com.android.calendar.common.event.schema.TrainPassenger;
import com.miui.calendar.event.DetailInfoItem;
import com.miui.calendar.event.ReminderInfoItem;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.List;

/**
 * Shared part of a trip's detail screen: the trip rows (departure and arrival places, tapping one opens it on a
 * map; the seat) and the reminder row, whose spinner stores the event's reminder. Once the trip has left the
 * reminder row only says so.
 */
public abstract class TravelDetailFragment extends Fragment {
    private static final String TAG = "Cal:D:TravelDetailFragment";

    protected Context mContext;
    protected TrainEvent mEvent;

    /**
     * The two lists run in parallel: the label at a spinner position names the minutes at the same
     * position in mReminderValues.
     */
    private List<Integer> mReminderValues;
    private List<String> mReminderLabels;
    /**
     * Spinner position of the stored reminder as last loaded or picked; it is 0 until the first
     * load finishes, so the first draw shows the first label.
     */
    private int mSpinnerSelectionIndex;
    /**
     * Non-null only while a reminder load is pending, so repeated bindData calls start at most one
     * load at a time.
     */
    private AsyncTask<Void, Void, Integer> mLoadReminderTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /** Called by the subclass once its views exist. */
    protected void onCreateView() {
        mReminderValues = UiUtils.loadIntegerArray(getResources(), R.array.travel_reminder_minutes_values);
        mReminderLabels = UiUtils.loadStringArray(getResources(), R.array.travel_reminder_minutes_labels);
    }

    public void bindData(TrainEvent event) {
        mEvent = event;
        // Draws at once with the current selection; the stored reminder is read off the main
        // thread, and the list is redrawn when it arrives.
        updateList();
        if (mLoadReminderTask == null) {
            mLoadReminderTask = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                    // Reads mEvent when it runs, not when it was scheduled, so a bindData call
                    // made before then loads the newer event's reminder; UiUtils turns the stored
                    // minutes (-1 for none) into a position.
                    return UiUtils.getReminderSpinnerIndex(mReminderValues,
                            EventUtils.getReminderMinutes(mContext, mEvent.getId()));
                }

                @Override
                protected void onPostExecute(Integer selection) {
                    // Cleared first so that a later bindData can start a fresh load.
                    mLoadReminderTask = null;
                    mSpinnerSelectionIndex = selection;
                    updateList();
                }
            };
            // The thread pool executor lets this load run beside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            mLoadReminderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected abstract String getDepLocation();

    protected abstract String getArrLocation();

    protected abstract void updateList();

    protected void updateCommonList(List<DetailInfoItem> items) {
        if (mEvent == null) {
            return;
        }
        addLocationItem(items, R.drawable.ic_train_departure, getDepLocation(),
                join(mEvent.getDepDate(), mEvent.getDepTime()));
        addLocationItem(items, R.drawable.ic_train_arrival, getArrLocation(),
                join(mEvent.getArrDate(), mEvent.getArrTime()));
        // Only the first passenger's carriage, seat and seat type are shown; getPassengers() must
        // not return null here.
        if (!mEvent.getPassengers().isEmpty()) {
            TrainPassenger passenger = mEvent.getPassengers().get(0);
            DetailInfoItem seat = new DetailInfoItem();
            seat.primaryTitle = mEvent.getTrainNum();
            seat.secondaryTitle = getString(R.string.train_seat_format, passenger.getCarriageNum(),
                    passenger.getSeatNum(), passenger.getSeatType());
            seat.groupId = 2;
            items.add(seat);
        }

        ReminderInfoItem reminderItem = new ReminderInfoItem();
        // A trip that LineInfoUtils reports as overdue gets a plain text row with no spinner,
        // adapter or listener, so its reminder can no longer be changed here.
        int lineInfoType = LineInfoUtils.getLineInfoType(mEvent.getDepDate(), mEvent.getDepTime());
        if (lineInfoType == LineInfoUtils.LINE_INFO_TYPE_OVERDUE) {
            reminderItem.primaryTitle = getString(R.string.reminder_overdue);
            reminderItem.showSpinner = false;
        } else {
            reminderItem.primaryTitle = getString(R.string.travel_item_reminder);
            reminderItem.showRightArrow = true;
            reminderItem.showSpinner = true;
            reminderItem.prompt = getString(R.string.event_info_reminders_label);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.travel_reminder_spinner,
                    mReminderLabels);
            adapter.setDropDownViewResource(miuix.preference.R.layout.miuix_appcompat_simple_spinner_dropdown_item);
            reminderItem.adapter = adapter;
            reminderItem.selectionIndex = mSpinnerSelectionIndex;
            reminderItem.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner also reports the preset selection, and since that equals
                    // mSpinnerSelectionIndex nothing is written; only a real change replaces the
                    // stored reminder. Example: the stored reminder is at position 2 and the user
                    // picks 0, so mReminderValues.get(0) is written, mSpinnerSelectionIndex
                    // becomes 0 and the redraw presets 0.
                    if (position != mSpinnerSelectionIndex) {
                        int minutes = mReminderValues.get(position);
                        Logger.d(TAG, "reminder minutes:" + minutes);
                        // EventUtils deletes all of the event's reminders, adds one alert unless
                        // minutes is negative, and sets the event's alarm flag to match.
                        EventUtils.updateReminder(mContext, mEvent.getId(), minutes);
                        mSpinnerSelectionIndex = position;
                        updateList();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
        }
        reminderItem.groupId = 100L;
        items.add(reminderItem);
    }

    private void addLocationItem(List<DetailInfoItem> items, int iconResId, final String location, String when) {
        // A missing place name drops the whole row, its date and time included.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        DetailInfoItem item = new DetailInfoItem();
        item.iconResId = iconResId;
        item.primaryTitle = location;
        item.secondaryTitle = when;
        item.groupId = 1;
        item.showRightArrow = true;
        item.clickCallback = new Runnable() {
            @Override
            public void run() {
                // A geo URI with 0,0 and a q parameter asks a map app to search for the encoded
                // name rather than show a coordinate.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location)));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.w(TAG, "no map app for " + location);
                }
            }
        };
        items.add(item);
    }

    /**
     * Joins the parts with one space, using whichever part is present: join(d, "08:30") gives d +
     * " 08:30", join("", "08:30") gives "08:30", and an empty date returns the time as passed,
     * even if that is empty too.
     */
    private static String join(String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return time;
        }
        return TextUtils.isEmpty(time) ? date : date + " " + time;
    }
}
