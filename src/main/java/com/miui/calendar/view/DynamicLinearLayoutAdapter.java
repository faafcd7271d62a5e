package com.miui.calendar.view;

import android.view.View;

public abstract class DynamicLinearLayoutAdapter {

	private DataSetObserver mObserver;

	public interface DataSetObserver {
		void onChanged();
	}

	public abstract int getCount();

	public Object getItem(int position) {
		return null;
	}

	public abstract View getView(int position, View view);

	/**
	 * Only one observer is held; registering another replaces the previous one.
	 */
	public void registerObserver(DataSetObserver ob) {
		mObserver = ob;
	}

	public void notifyDataSetChanged() {
		if (mObserver != null) {
			mObserver.onChanged();
		}
	}
}
