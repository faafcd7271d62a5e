/*
 * Single-choice list of cricket match names from a string array resource, with the chosen name
 * stored in shared preferences under "preferences_cricket_match_selected" and defaulting to
 * "International". The adapter reads the activity's array and selected name directly and shows a
 * check only on the row matching the selection. Tapping a row stores that name, refreshes the
 * list, records the choice through GlobalMiStatHelper and closes the screen.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.global.util.GlobalMiStatHelper;
import com.xiaomi.calendar.R;

public class GlobalCricketMatchSelectActivity extends BaseActivity {

    private String[] mMatches;
    private Context mContext;
    private ListView mListView;
    private BaseAdapter mAdapter;

    private String mSelectedCricketMatchName;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GlobalCricketMatchSelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_cricket_match_select_activity);

        mMatches = getResources().getStringArray(R.array.global_criket_match);
        mContext = this;
        // When the stored or default name is not in the array, no row shows a check.
        mSelectedCricketMatchName = GeneralPreferences.getSharedPreference(mContext, "preferences_cricket_match_selected",
                "International");

        mListView = findViewById(R.id.list);
        mAdapter = new CricketMatchListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedCricketMatchName = mMatches[position];
                GeneralPreferences.setSharedPreference(mContext
                        , "preferences_cricket_match_selected", mSelectedCricketMatchName);
                // Redraws the checks at once so the new choice is marked before the screen closes.
                mAdapter.notifyDataSetChanged();
                GlobalMiStatHelper.recordCricketMatchSelect(mSelectedCricketMatchName);
                finish();
            }
        });

        // Index stays 0 when no name matches, so the list then starts at its top.
        int index = 0;
        for (int i = 0; i < mMatches.length; i++) {
            if (mMatches[i].equals(mSelectedCricketMatchName)) {
                index = i;
                break;
            }
        }
        mListView.setSelection(index);
    }

    /**
     * Holds no data of its own; changing mSelectedCricketMatchName and calling
     * notifyDataSetChanged is enough to move the check.
     */
    public class CricketMatchListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMatches.length;
        }

        @Override
        public Object getItem(int position) {
            return mMatches[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled; the holder is cached in the view's tag so lookups happen once per
            // inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(GlobalCricketMatchSelectActivity.this)
                        .inflate(R.layout.global_select_criket_match_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.primaryTextView.setText(mMatches[position]);
            // Visibility is set on both branches because a recycled row keeps the state of the row
            // it last showed.
            if (mMatches[position].equals(mSelectedCricketMatchName)) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView primaryTextView;
            public CheckBox checkBox;

            public ViewHolder(View view) {
                primaryTextView = view.findViewById(R.id.primary);
                checkBox = view.findViewById(R.id.check);
            }
        }
    }
}
