/*
 * A list adapter that shows an ActivitySchema's modules as rows, each with an online-loaded icon
 * and a title, and sends the module's intent when a row is tapped. setActivitySchema swaps in the
 * schema's module list, sorts it by the modules' natural order and refreshes the list. getView
 * recycles rows through ViewHolder tags and stretches the parent to fit every row.
 */
package com.android.calendar.birthday;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.calendar.common.ModuleSchema;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter{

    Context mContext;

    ActivitySchema mActivitySchema = new ActivitySchema();

    /**
     * Starts empty, so getCount is zero before a schema is set; after setActivitySchema it is the
     * schema's own list, not a copy.
     */
    List<ModuleSchema> mItems = new ArrayList<ModuleSchema>();

    public ActivityListAdapter(Context context) {
        mContext = context;
    }

    public void setActivitySchema(ActivitySchema activitySchema) {
        mActivitySchema = activitySchema;
        // With a null schema, the field is set to null but mItems keeps the previous list.
        if (mActivitySchema != null) {
            activitySchema.toLogString();
            mItems = mActivitySchema.moduleList;
            if (mItems != null) {
                // Sorts the schema's list in place by ModuleSchema's natural ordering.
                Collections.sort(mItems);
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ViewGroup mRowGroup;
        public OnlineImageView mActivityImage;
        public TextView mActivityText;
        public View mDividerImage;

        public ViewHolder(View view) {
            mRowGroup = (ViewGroup) view.findViewById(R.id.row);
            mActivityImage = (OnlineImageView) view.findViewById(R.id.activity_image);
            mActivityText = (TextView) view.findViewById(R.id.activity_text);
            mDividerImage = (View) view.findViewById(R.id.divider_image);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        // resize list_view's height
        convertView.measure(0, 0);
        int height = convertView.getMeasuredHeight();
        viewGroup.getLayoutParams().height = height * mItems.size();

        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        final ModuleSchema item = mItems.get(position);
        holder.mActivityImage.setImageUrl(RequestUtils.getImageUrl(item.moduleIcon), R.drawable.loading, R.drawable.load_fail);

        holder.mActivityText.setText(item.title);
        // The listener is rebound on every bind, so a recycled row opens its current item and not
        // the one it showed before.
        holder.mRowGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    item.sendIntent(mContext);
                }
            }
        });

        // The last row hides its divider; other rows set it visible again, because a recycled view
        // may come from a former last row.
        if (position == getCount() - 1) {
            holder.mDividerImage.setVisibility(View.GONE);
        } else {
            holder.mDividerImage.setVisibility(View.VISIBLE);
        }
    }
}
