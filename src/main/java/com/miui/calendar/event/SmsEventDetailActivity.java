/*
 * Detail screen for events made from messages, built on BaseEventDetailActivity. The intent's
 * event_type picks both the fragment and the title, and the loaded SmsEvent fills the header and
 * is handed to the fragment. TYPES lists the supported type codes, and a code's index in it also
 * picks its entry in sms_event_type_titles, so that array must follow the same order. Unknown
 * types get a null fragment and no title.
 */
package com.miui.calendar.event;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.android.calendar.common.event.schema.SmsEvent;
import com.android.calendar.common.event.schema.TrainEvent;
import com.miui.calendar.event.credit.CreditDetailFragment;
import com.miui.calendar.event.electricity.ElectricityBillDetailFragment;
import com.miui.calendar.event.gas.GasBillDetailFragment;
import com.miui.calendar.event.hotel.HotelDetailFragment;
import com.miui.calendar.event.loan.LoanDetailFragment;
import com.miui.calendar.event.movie.MovieDetailFragment;
import com.miui.calendar.event.travel.TrainDetailFragment;
import com.xiaomi.calendar.R;

/**
 * The detail screen of an event made from a message: "_id" names the event and "event_type" its type, which picks
 * the fragment (credit 3, train 12, electricity 13, gas 14, hotel 15, loan 16, movie 17).
 */
public class SmsEventDetailActivity extends BaseEventDetailActivity {
    public static final String EXTRA_EVENT_TYPE = "event_type";

    /**
     * The order matters: index i picks entry i of sms_event_type_titles, so type 13 at index 2
     * takes the third title.
     */
    private static final int[] TYPES = {3, 12, 13, 14, 15, 16, 17};

    private SmsEvent mEvent;

    public static Intent createIntent(Context context, long eventId, int eventType) {
        Intent intent = new Intent(context, SmsEventDetailActivity.class);
        // The event id goes under "_id"; this class reads only the type extra.
        intent.putExtra("_id", eventId);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        return intent;
    }

    /** Whether a detail screen of this kind shows the given event type. */
    public static boolean isSmsEventType(int eventType) {
        // Type 12 is at index 1, so it is accepted; type 4 gives -1, so it is not.
        return typeIndex(eventType) >= 0;
    }

    private static int typeIndex(int eventType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == eventType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getEventType() {
        // -1 when the extra is missing. It matches no case and no entry of TYPES, so there is no
        // fragment and no title.
        return getIntent().getIntExtra(EXTRA_EVENT_TYPE, -1);
    }

    @Override
    protected Fragment getFragment() {
        // These cases must stay in step with TYPES; a code added there without a case here would
        // get a title but no fragment.
        switch (getEventType()) {
            case 3:
                return new CreditDetailFragment();
            case 12:
                return new TrainDetailFragment();
            case 13:
                return new ElectricityBillDetailFragment();
            case 14:
                return new GasBillDetailFragment();
            case 15:
                return new HotelDetailFragment();
            case 16:
                return new LoanDetailFragment();
            case 17:
                return new MovieDetailFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onLoadFinished(SmsEvent event) {
        mEvent = event;
        // BaseEventDetailFragment is tried first. TrainDetailFragment is handled on its own and
        // gets the event only when it is a TrainEvent; otherwise nothing is bound.
        if (mFragment instanceof BaseEventDetailFragment) {
            ((BaseEventDetailFragment) mFragment).bindData(event);
        } else if (mFragment instanceof TrainDetailFragment && event instanceof TrainEvent) {
            ((TrainDetailFragment) mFragment).bindData((TrainEvent) event);
        }
    }

    @Override
    protected void updateView() {
        // The title depends only on the type, so it is set even before the event has loaded.
        int index = typeIndex(getEventType());
        if (index >= 0) {
            mTitleView.setText(getResources().getStringArray(R.array.sms_event_type_titles)[index]);
        }
        // The name and date header wait until onLoadFinished has stored the event.
        if (mEvent == null) {
            return;
        }
        mHeaderNameView.setText(mEvent.getTitle());
        // All-day events show date and weekday only, formatted in UTC; timed events also show the
        // time.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY
                | (mEvent.isAllDay() ? DateUtils.FORMAT_UTC : DateUtils.FORMAT_SHOW_TIME);
        mHeaderDateView.setText(DateUtils.formatDateTime(this, mEvent.getStartTimeMillis(), flags));
    }

    @Override
    protected String getDeleteToast() {
        // Message shown once the event has been deleted.
        return getString(R.string.sms_event_deleted);
    }
}
