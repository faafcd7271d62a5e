/*
 * Shows the details of one birthday event inside its host activity. On each resume, a background
 * task loads the event model and any cached activity JSON. When birthdays are shown for the locale
 * and the user notice is agreed, a network request also fetches fresh activity data. Both paths
 * store into mActivitySchema and end in updateView, which draws only once the model, views,
 * context and activity all exist. The event id and time range come from the constructor or from
 * saved state. onPause stops event bus delivery and cancels both pending loads, and the menu
 * handlers delete or edit the event.
 */
package com.android.calendar.birthday;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.android.calendar.common.event.loader.BirthdayEventLoader;
import com.android.calendar.common.event.schema.BirthdayEvent;
import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.event.DeleteEventHelper;
import com.android.calendar.event.EditEventActivity;
import com.android.calendar.event.EventInfoActivityOld;
import com.miui.calendar.util.CalendarEvent;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

public class BirthdayInfoFragment extends Fragment {
    private static final String TAG = "BirthdayInfoFragment";

    /**
     * Sent as the avtId request parameter and used to build the disk cache key, so the network
     * response handler and the background cache read share one cache entry.
     */
    private static final long ACTIVITY_ID_BIRTHDAY = 1;

    private static final String BUNDLE_KEY_EVENT_ID = "key_event_id";
    private static final String BUNDLE_KEY_START_MILLIS = "key_start_millis";
    private static final String BUNDLE_KEY_END_MILLIS = "key_end_millis";

    /**
     * Intent extra key that onMenuEditSelected sets to true when it launches the editor.
     */
    public static final String EVENT_EDIT_ON_LAUNCH = "editMode";

    private Activity mActivity;
    private Context mContext;
    private View mView;
    private TextView mDescView;
    private View mActivityContainer;
    private ListView mActivityListView;
    private ActivityListAdapter mActivityListAdapter;

    /**
     * Written on the background thread in doInBackground and read on the main thread in
     * updateView; it stays null until that load finishes, so updateView returns early before then.
     */
    private BirthdayEvent mBirthdayModel;

    private long mEventId;
    private long mStartMillis;
    private long mEndMillis;

    /**
     * Set both from the cached string in onPostExecute and from the network response, so whichever
     * completes last is the one shown.
     */
    private ActivitySchema mActivitySchema;
    private LoadDataAsyncTask mLoadDataAsyncTask;
    /**
     * Kept so stopQuery can cancel the request when the fragment pauses.
     */
    private Call<ResponseBody> mCall;

    private View mLargeTitleView;
    private TextView mLargeTitleText;

    public BirthdayInfoFragment() {
    }

    /**
     * These values are lost on re-creation, because the framework rebuilds the fragment with the
     * no-arg constructor; onSaveInstanceState and onCreateView carry them over.
     */
    public BirthdayInfoFragment(long eventId, long startMillis, long endMillis) {
        mEventId = eventId;
        mStartMillis = startMillis;
        mEndMillis = endMillis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.birthday_info, container, false);

        // Restored values replace the zeros that a re-created fragment would otherwise hold for
        // the id and the time range.
        if (savedInstanceState != null) {
            mEventId = savedInstanceState.getLong(BUNDLE_KEY_EVENT_ID);
            mStartMillis = savedInstanceState.getLong(BUNDLE_KEY_START_MILLIS);
            mEndMillis = savedInstanceState.getLong(BUNDLE_KEY_END_MILLIS);
        }

        mDescView = mView.findViewById(R.id.desc);
        mActivityContainer = mView.findViewById(R.id.activity_container);
        mActivityListView = mView.findViewById(R.id.activity_list);
        // mActivity was set in onAttach, which the framework calls before onCreateView.
        mActivityListAdapter = new ActivityListAdapter(mActivity);
        mActivityListView.setAdapter(mActivityListAdapter);
        mActivityListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mLargeTitleView = mView.findViewById(R.id.large_title_parent);
        mLargeTitleText = mView.findViewById(R.id.large_title_text);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The background task and updateView use this context; until this callback runs it is
        // null, and doInBackground then loads nothing.
        mContext = getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(BUNDLE_KEY_EVENT_ID, mEventId);
        outState.putLong(BUNDLE_KEY_START_MILLIS, mStartMillis);
        outState.putLong(BUNDLE_KEY_END_MILLIS, mEndMillis);
    }

    private void updateView() {
        // Both the async task and the network callback call this, in either order; whichever call
        // arrives while a piece is missing (for example, a response before the model loads, or
        // after detach) is skipped, and a later call draws the view.
        if (mBirthdayModel == null || mView == null || mContext == null || mActivity == null || !isAdded()) {
            Logger.w(TAG, "updateView() view or schema is null");
            return;
        }
        // The cast needs EventInfoActivityOld as the host; any other host throws
        // ClassCastException here.
        EventInfoActivityOld activity = (EventInfoActivityOld) getActivity();
        activity.setHeaderTitle(getString(R.string.event_info_title));
        activity.setHeaderName(mBirthdayModel.getTitle());
        String timeZone = Utils.getTimeZone(mContext);
        int dateType = mBirthdayModel.getDateType();
        activity.setHeaderDate(
                Utils.getDisplayedDatetime(mStartMillis, mEndMillis, System.currentTimeMillis(), timeZone, true,
                        mContext, dateType));

        // The third argument, 150, is the maximum width in ems passed to
        // UiUtils.setTextWithMaxEms.
        UiUtils.setTextWithMaxEms(mDescView,
                BirthdayHelper.getDescriptionWithDateDesc(mContext, mStartMillis, mBirthdayModel),
                150);

        // A missing schema or an empty module list hides the whole activity section rather than
        // showing an empty list.
        if (mActivitySchema != null && mActivitySchema.moduleList != null
                && mActivitySchema.moduleList.size() != 0) {
            mActivityContainer.setVisibility(View.VISIBLE);
            mActivityListAdapter.setActivitySchema(mActivitySchema);
        } else {
            mActivityContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses views found in onCreateView, so it must be called after the view exists.
     */
    public void showFullTitleView(String title) {
        UiUtils.setTextWithMaxEms(mLargeTitleText, title, 150);
        mLargeTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregistration in onPause, so
        // AgreeInternetNoticeEvent is delivered only while the fragment is resumed.
        EventBus.getDefault().register(this);
        doResumeUpdates();
    }

    /**
     * Runs on every resume and again when the user agrees to the internet notice; the network
     * request is made only when both the locale check and the notice check pass.
     */
    private void doResumeUpdates() {
        MiStatHelper.recordCountEvent("activity_birthday_displayed");
        startQuery();
        if (LocalizationUtils.showsBirthday(mContext) && UserNoticeUtil.isUserNoticeAgreed(mContext)) {
            showBirthdayActivity();
        }
    }

    /**
     * Delivered on the main thread; re-running the resume work fetches activity data right after
     * agreement, while startQuery skips a new load if one is still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent.AgreeInternetNoticeEvent event) {
        CalendarEvent.logReceiveEvent(event, TAG);
        doResumeUpdates();
    }

    private void showBirthdayActivity() {
        requestActivityData();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        stopQuery();
    }

    public void startQuery() {
        // The null check keeps at most one load running; the field is cleared in onPostExecute or
        // in stopQuery.
        if (mLoadDataAsyncTask == null) {
            mLoadDataAsyncTask = new LoadDataAsyncTask();
            mLoadDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void stopQuery() {
        if (mLoadDataAsyncTask != null) {
            // A cancelled AsyncTask does not reach onPostExecute, so the field is reset here to
            // let the next startQuery begin a fresh load.
            mLoadDataAsyncTask.cancel(true);
            mLoadDataAsyncTask = null;
        }
        if (mCall != null) {
            Logger.d(TAG, "stop query birthday activities");
            mCall.cancel();
            mCall = null;
        }
    }

    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // With no context yet, the result is null and the model stays unset, so updateView
            // returns early.
            if (mContext != null) {
                mBirthdayModel = BirthdayEventLoader.load(mContext, mEventId);
                if (LocalizationUtils.showsBirthday(mContext)) {
                    // Returns the decrypted JSON saved by GetActivityDetailResponse on an earlier
                    // successful request; with no cache entry, the result is empty and the schema
                    // is left unchanged.
                    return DiskStringCache.getString(mContext, BirthdayHelper.getCacheKey(ACTIVITY_ID_BIRTHDAY));
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first so a later startQuery can start a new task.
            mLoadDataAsyncTask = null;
            // A null or empty result keeps whatever schema is already held, which may have come
            // from the network.
            if (!TextUtils.isEmpty(result)) {
                mActivitySchema = ActivitySchema.fromJsonString(result);
            }
            updateView();
        }
    }

    private class GetActivityDetailResponse implements CallBack.ResponseListener {
        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    String data = RequestUtils.decryptData(jsonObject.getString("data"));
                    DiskStringCache.putString(mContext, BirthdayHelper.getCacheKey(ACTIVITY_ID_BIRTHDAY), data);
                    mActivitySchema = ActivitySchema.fromJsonString(data);
                    updateView();
                } else {
                    Logger.w(TAG, "onResponse(): code:" + code);
                }
            } catch (Exception e) {
                Logger.w(TAG, "onResponse(): " + e);
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            Logger.e(TAG, "GetActivityDetailResponse:", e);
        }
    }

    /**
     * Builds the header and the converted avtId parameters from the context, then enqueues the
     * call so it runs off the main thread, with the result passed to GetActivityDetailResponse.
     */
    private void requestActivityData() {
        Logger.d(TAG, "requestActivityData()");
        String header = RetrofitGenerator.createHeader(mContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("avtId", String.valueOf(ACTIVITY_ID_BIRTHDAY));
        Map<String, String> map = RequestUtils.convertUrlParams(mContext, params);
        CalendarRequestInterface requestInterface = RetrofitGenerator.createRequest();
        CallBack.ResponseListener listener = new GetActivityDetailResponse();
        mCall = requestInterface.getActivityDetail(header, map);
        mCall.enqueue(new CallBack(listener));
    }

    /**
     * Passed to DeleteEventHelper as the action run after deletion; it closes the host activity,
     * since the deleted event can no longer be shown.
     */
    private final Runnable onDeleteRunnable = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    /**
     * The isAdded guard prevents using mActivity as a dialog host after the fragment has been
     * detached.
     */
    public void onMenuDeleteSelected() {
        if (!isAdded()) {
            return;
        }

        DeleteEventHelper deleteEventHelper =
                new DeleteEventHelper(mActivity, mActivity, true);
        // Deletes the occurrence of mEventId spanning mStartMillis to mEndMillis, and runs
        // onDeleteRunnable when it completes.
        deleteEventHelper.delete(mStartMillis, mEndMillis, mEventId, 2, onDeleteRunnable, true);
    }

    public void onMenuEditSelected() {
        if (!isAdded()) {
            return;
        }
        // Targets the event row by appending mEventId to the events content URI, and passes the
        // occurrence times with the all-day flag set.
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
        Intent intent = new Intent(Intent.ACTION_EDIT, uri);
        intent.putExtra("beginTime", mStartMillis);
        intent.putExtra("endTime", mEndMillis);
        intent.putExtra("allDay", true);
        intent.putExtra("extra_key_edit_type", 1);
        // The explicit class sends the intent straight to EditEventActivity instead of letting the
        // system choose a handler.
        intent.setClass(mContext, EditEventActivity.class);
        intent.putExtra(EVENT_EDIT_ON_LAUNCH, true);
        startActivity(intent);
        // Closes this screen after the editor opens, so going back does not return to details that
        // may now be out of date.
        mActivity.finish();
    }
}
