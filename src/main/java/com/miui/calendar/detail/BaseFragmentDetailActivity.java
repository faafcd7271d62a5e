/*
 * Detail screen that shows a fragment below a header. onCreate sets the layout before init,
 * because init looks up the header stub and the main frame. init inflates getHeaderLayoutId() into
 * the stub so mHeaderView exists before super.init binds it, then attaches the fragment;
 * getFragment returns null by default, meaning no fragment is added.
 */
package com.miui.calendar.detail;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;

import com.xiaomi.calendar.R;

public abstract class BaseFragmentDetailActivity extends BaseDetailActivity
        implements View.OnClickListener {

    protected Fragment mFragment;
    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_detail_activity);
        init();
    }

    protected int getHeaderLayoutId() {
        return R.layout.detail_list_header;
    }

    @Override
    protected void init() {
        // set header view
        ViewStub headerViewStub = findViewById(R.id.header);
        headerViewStub.setLayoutResource(getHeaderLayoutId());
        mHeaderView = headerViewStub.inflate();
        super.init();

        // set fragment
        mFragment = getFragmentManager().findFragmentById(R.id.main_frame);
        // A fragment the manager already holds in main_frame is reused, so a recreated activity
        // does not add a second copy.
        if (mFragment == null) {
            mFragment = getFragment();
            if (mFragment != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                mFragment = getFragment();
                ft.replace(R.id.main_frame, mFragment);
                ft.commit();
            }
        }

        mScrollView = findViewById(R.id.scroll_view);
    }

    protected Fragment getFragment() {
        return null;
    }
}
