/*
 * Shows every menstruation record in a list. onCreate sets the action bar title and the layout,
 * then initRecyclerView attaches an initially empty MenstruationAllRecordsAdapter and starts
 * AllRecordsAsync on the thread pool. In the background, the task reads all records up to the
 * current time from MenstruationRepo and passes them through combineDateDesc. It then hands the
 * result to the adapter on the main thread.
 */
package com.miui.calendar.menstruation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.common.BaseActivity;
import com.miui.calendar.menstruation.repository.MenstruationRecord;
import com.miui.calendar.menstruation.repository.MenstruationRepo;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import miuix.appcompat.app.ActionBar;
import miuix.recyclerview.widget.RecyclerView;

/**
 * 所有经期记录
 */
public class MenstruationAllRecordsActivity extends BaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getAppCompatActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setExpandState(1);
        actionBar.setResizable(true);
        actionBar.setTitle(getString(R.string.all_records));

        setContentView(R.layout.activity_menstruation_all_records);
        // mContext must be set before initView, which uses it for the layout manager, the adapter
        // and the task.
        mContext = this;
        initView();
    }

    private void initView() {
        initRecyclerView();
    }

    @SuppressLint("NewApi")
    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.mens_all_record_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        MenstruationAllRecordsAdapter adapter = new MenstruationAllRecordsAdapter(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setSpringEnabled(true);

        // get data
        new AllRecordsAsync(new WeakReference<>(mContext), adapter)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Being static, the task keeps no implicit reference to the activity; it reaches the context
     * only through the WeakReference.
     */
    @SuppressLint("NewApi")
    private static class AllRecordsAsync
            extends AsyncTask<Void, Void, List<MenstruationRecord>> {

        private WeakReference<Context> context;
        private MenstruationAllRecordsAdapter adapter;

        private AllRecordsAsync(WeakReference<Context> context,
                                MenstruationAllRecordsAdapter adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        @Override
        protected List<MenstruationRecord> doInBackground(Void... voids) {
            MenstruationRepo repo = MenstruationRepo.getInstance(context.get());
            // The current time is the upper bound passed to getAllRecords.
            return repo.combineDateDesc(repo.getAllRecords(Calendar.getInstance().getTimeInMillis()));
        }

        @Override
        protected void onPostExecute(List<MenstruationRecord> menstruationRecords) {
            super.onPostExecute(menstruationRecords);

            // Runs on the main thread; setRecordList swaps in the whole list and refreshes every
            // row.
            adapter.setRecordList(menstruationRecords);
        }
    }
}
