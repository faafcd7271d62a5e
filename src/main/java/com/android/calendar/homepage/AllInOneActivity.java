package com.android.calendar.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.calendar.common.BaseActivity;
import com.xiaomi.calendar.R;

/**
 * The home screen: it hosts the home views (month, week, day, agenda) in its content frame, and gives the
 * views that open popups the anchor they show them on.
 */
public class AllInOneActivity extends BaseActivity {
    private FrameLayout mContentFrame;
    private View mPopupAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_in_one);
        mContentFrame = findViewById(R.id.content_frame);
        mPopupAnchor = findViewById(R.id.popup_anchor);
    }

    public FrameLayout getContentFrame() {
        return mContentFrame;
    }

    public View getPopupAnchor() {
        return mPopupAnchor;
    }

    public View getMonthFragmentView() {
        return mContentFrame;
    }
}
