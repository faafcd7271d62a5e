/*
 * Detail screen for a train trip. It inflates its own layout and binds a TrainEvent whose stations
 * serve as the departure and arrival locations. On updateList it rebuilds the info rows and routes
 * each tap either to a reminder spinner or to the row's click callback.
 */
package com.miui.calendar.event.travel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.calendar.common.event.schema.TrainEvent;
import com.miui.calendar.event.DetailInfoItem;
import com.miui.calendar.event.DetailInfoItemAdapter;
import com.miui.calendar.event.ReminderInfoItem;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutOnClickListener;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.widget.Spinner;

public class TrainDetailFragment extends TravelDetailFragment {
    public static final String TAG = "Cal:D:TrainDetailFragment";

    private DynamicLinearLayout mInfoContainer;
    private DetailInfoItemAdapter mAdapter;
    private View mView;

    private TrainEvent mTrain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container and adapter are created and linked before super.onCreateView() runs.
        mView = inflater.inflate(R.layout.train_info_fragment, container, false);

        mInfoContainer = mView.findViewById(R.id.info_container);
        mAdapter = new DetailInfoItemAdapter(mContext);
        mInfoContainer.setAdapter(mAdapter);

        super.onCreateView();
        return mView;
    }

    public void bindData(TrainEvent event) {
        // mTrain has to be set before the base bindData call, because getDepLocation and
        // getArrLocation read it with no null check.
        mTrain = event;

        super.bindData(mTrain);
    }

    @Override
    protected String getDepLocation() {
        return mTrain.getDepStation();
    }

    @Override
    protected String getArrLocation() {
        return mTrain.getArrStation();
    }

    @Override
    protected void updateList(){
        // Returns early unless the fragment is added and not detached, so a late call changes
        // nothing.
        if (!isAdded() || isDetached()) {
            return;
        }
        List<DetailInfoItem> items = new ArrayList<>();
        super.updateCommonList(items);
        mAdapter.setData(items);

        // A new listener is set on every call, and it captures this call's items list, so taps
        // resolve against the rows built here.
        mInfoContainer.setOnItemClickListener(new DynamicLinearLayoutOnClickListener() {
            @Override
            public void onItemClick(View view, int position){
                DetailInfoItem item = (DetailInfoItem) mAdapter.getItem(position);
                // Reminder rows flagged showSpinner open their spinner through performClick. Other
                // rows run their clickCallback when one is set, and rows without one ignore the
                // tap.
                if (item instanceof ReminderInfoItem && ((ReminderInfoItem) item).showSpinner) {
                    Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
                    spinner.performClick();
                } else if (items.get(position).clickCallback != null) {
                    items.get(position).clickCallback.run();
                }
            }
        });
    }
}
