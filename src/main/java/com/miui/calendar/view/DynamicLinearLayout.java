/*
 * Builds one child per adapter item. bindViews walks the positions, offers the adapter the child
 * already at each position, swaps it only when a different view comes back, drops children past
 * the count and rebinds clicks. setAdapter registers bindViews as the adapter's observer, so later
 * data changes rebuild the rows. setOnItemClickListener rebinds clicks on the children already
 * present.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children come from a DynamicLinearLayoutAdapter, rebuilt when the adapter's data
 * change (the views already there are handed back to the adapter for reuse). Short lists only: every row
 * is a real child.
 */
public class DynamicLinearLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private DynamicLinearLayoutAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public DynamicLinearLayout(Context context) {
        super(context);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(DynamicLinearLayoutAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(this::bindViews);
        }
        bindViews();
    }

    public DynamicLinearLayoutAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    private void bindViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old);
            // If the adapter returns the same view, it is reused in place; a different view
            // replaces the old child at the same index.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            bindClick(view, i);
        }
        // Children left over from a longer earlier list are removed.
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    private void bindClick(View view, final int position) {
        if (mOnItemClickListener == null) {
            return;
        }
        view.setOnClickListener(v -> {
            // The listener is read when the click happens, so a later setOnItemClickListener takes
            // effect. A DynamicLinearLayoutOnClickListener gets the clicked view first and then
            // the plain callback as well.
            OnItemClickListener listener = mOnItemClickListener;
            if (listener instanceof DynamicLinearLayoutOnClickListener) {
                ((DynamicLinearLayoutOnClickListener) listener).onItemClick(v, position);
            }
            listener.onItemClick(position);
        });
    }
}
