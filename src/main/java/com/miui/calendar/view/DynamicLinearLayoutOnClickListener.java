package com.miui.calendar.view;

import android.view.View;

public abstract class DynamicLinearLayoutOnClickListener implements
		DynamicLinearLayout.OnItemClickListener {

	/**
	 * Subclasses handle clicks here. The id-only callback is left empty.
	 */
	public abstract void onItemClick(View view, int id);

	@Override
	public void onItemClick(int id) {

	}
}
