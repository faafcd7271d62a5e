/*
 * Detail screen whose body is a ListView. init inflates the holiday header into mHeaderView before
 * super.init binds views from it, then adds that header as the list's first row; onScroll is an
 * empty hook.
 */
package com.miui.calendar.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.calendar.R;

public abstract class BaseListDetailActivity extends BaseDetailActivity
        implements View.OnClickListener {

    protected ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_list_detail_activity);
        init();
    }

    @Override
    protected void init() {
        // init list view
        mHeaderView = getLayoutInflater().inflate(R.layout.holiday_detail_list_header, null);
        super.init();
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.addHeaderView(mHeaderView);
    }

    protected void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // no-op
    }
}
