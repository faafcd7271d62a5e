/*
 * Shows a spinner above a status line in a centred vertical column. startLoading shows both with
 * the loading text, loadFailed hides the spinner and shows the failure text, and finishLoading
 * hides the whole view.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.calendar.R;

/**
 * Stands over a screen while its data load: a spinner while loading, a "tap to retry" message when the
 * load failed (a tap asks the OnRefreshListener to load again), nothing once the data are there.
 */
public class LoadingView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar mProgress;
    private final TextView mText;
    private OnRefreshListener mOnRefreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // A tap counts as a retry only in the failed state, with the text showing and the
            // spinner hidden; taps during loading or with no listener do nothing.
            if (mText.getVisibility() == VISIBLE && mProgress.getVisibility() != VISIBLE
                    && mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        // The spinner has to be shown again here because loadFailed leaves it GONE.
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(R.string.loading_view_loading);
    }

    public void finishLoading() {
        // Only the outer view is hidden; the spinner and text keep their state for the next
        // startLoading or loadFailed.
        setVisibility(View.GONE);
    }

    public void loadFailed() {
        setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        mText.setText(R.string.loading_view_failed);
    }
}
