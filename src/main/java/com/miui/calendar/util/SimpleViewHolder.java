package com.miui.calendar.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Child views of a list row, looked up once and kept in the row's tag.
 */
public class SimpleViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag(R_TAG);
        if (holder == null) {
            holder = new SparseArray<>();
            row.setTag(R_TAG, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    private static final int R_TAG = com.xiaomi.calendar.R.id.simple_view_holder_tag;
}
