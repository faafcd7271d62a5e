/*
 * Shows one event built from an SMS, picked by the "_id" extra of the launching intent. onCreate
 * reads that id and finishes the activity when it is missing. Each onResume redraws through
 * updateView and starts a background SmsEventLoader load. A non-null result goes to the subclass's
 * onLoadFinished and is then redrawn, and onPause cancels any load still running. The options
 * menu's delete item asks for confirmation first, then deletes the event, shows the subclass's
 * toast, plays a ringtone and closes.
 */
package com.miui.calendar.event;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.calendar.common.event.loader.SmsEventLoader;
import com.android.calendar.common.event.schema.SmsEvent;
import com.miui.calendar.card.schema.SimpleDialogSchema;
import com.miui.calendar.detail.BaseFragmentDetailActivity;
import com.miui.calendar.event.travel.EventUtils;
import com.miui.calendar.util.FileUtils;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

public abstract class BaseEventDetailActivity extends BaseFragmentDetailActivity {
    private static final String TAG = "Cal:D:BaseEventDetailActivity";

    protected Context mContext;
    protected long mEventId;

    private AsyncTask mLoadDataAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // An id of 0 counts as missing, so an event with id 0 cannot be shown. finish() only
        // schedules closing, so onCreate and subclass code still run after this returns.
        if (intent.getExtras() != null && intent.getLongExtra("_id", 0) != 0) {
            mEventId = intent.getLongExtra("_id", 0);
            Logger.d(TAG, "parseIntent() mEventId=" + mEventId);
        } else {
            Logger.w(TAG, "parseIntent() no event id, return");
            finish();
        }
    }

    /**
     * Runs on the main thread with a non-null event, and the base class calls updateView right
     * after it.
     */
    protected abstract void onLoadFinished(SmsEvent event);

    protected abstract void updateView();

    protected abstract String getDeleteToast();

    /**
     * Read inside doInBackground, so the subclass's implementation runs on a worker thread.
     */
    protected abstract int getEventType();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.sms_event_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                onDeletingEvent();
                return true;
            default:
                return false;
        }
    }

    /**
     * Nothing is deleted unless the positive button is pressed; cancel only dismisses the dialog.
     */
    private void onDeletingEvent() {
        SimpleDialogSchema schema = new SimpleDialogSchema();
        schema.title = getString(R.string.delete_this_event_title);
        schema.positiveButtonText = getString(android.R.string.ok);
        schema.positiveButtonClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventUtils.deleteEvent(mContext, mEventId);
                Toast.makeText(mContext, getDeleteToast(), Toast.LENGTH_SHORT).show();
                FileUtils.playRingtoneAsync(mContext);
                finish();
            }
        };
        schema.negativeButtonText = getString(android.R.string.cancel);
        schema.show(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before any data is loaded on every resume, so subclasses must be able to draw
        // without a loaded event.
        updateView();
        startLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLoading();
    }

    private void startLoading() {
        // The null check keeps at most one load per resume. stopLoading clears the field, so the
        // next onResume starts a fresh load.
        if (mLoadDataAsyncTask == null) {
            mLoadDataAsyncTask = new LoadDataAsyncTask();
            mLoadDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
        }
    }

    private void stopLoading() {
        if (mLoadDataAsyncTask != null) {
            Logger.d(TAG, "stop loading");
            // cancel(true) may interrupt the worker and keeps onPostExecute from running, so a
            // late result never reaches a paused activity.
            mLoadDataAsyncTask.cancel(true);
            mLoadDataAsyncTask = null;
        }
    }

    private class LoadDataAsyncTask extends AsyncTask<Void, Void, SmsEvent> {
        @Override
        protected SmsEvent doInBackground(Void... params) {
            return SmsEventLoader.load(mContext, mEventId, getEventType());
        }

        @Override
        protected void onPostExecute(SmsEvent event) {
            // A null load result leaves the current view as it was.
            if (event != null) {
                onLoadFinished(event);
                updateView();
            }
        }
    }
}
