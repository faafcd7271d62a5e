/*
 * Lets the user pick one football league from a list defined in resources and stores the choice in
 * shared preferences. onCreate first builds the League list with getMatches, then reads the stored
 * league id, which the adapter uses to show a check mark on the matching row. A row tap saves that
 * league's id and name, records the choice, and closes the screen. The list and the selected id
 * are activity fields that both the click listener and CricketMatchListAdapter read.
 */
package com.miui.calendar.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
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
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalFootballMatchSelectActivity extends BaseActivity {
    private static final String TAG = "Cal:D:GlobalFootballMatchSele";
    private Context mContext;
    private List<League> mMatches;
    private ListView mListView;
    private BaseAdapter mAdapter;
    /**
     * Id of the league currently marked as chosen; compared against League.id, not against list
     * position.
     */
    private int mSelectedFootballMatchId;

    public static Intent getStartIntent(Context context){
        Intent intent = new Intent(context,GlobalFootballMatchSelectActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_cricket_match_select_activity);
        mMatches = getMatches();
        mContext = this;
        // mMatches must already be loaded here, because the lookup below and the adapter both read
        // it; the stored id defaults to 4 when none has been saved.
        mSelectedFootballMatchId = GeneralPreferences.getSharedPreference(mContext, "preferences_football_match_id_selected", 4);

        mListView = ((ListView) findViewById(R.id.list));
        mAdapter = new CricketMatchListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mMatches because the adapter shows exactly that
                // list in the same order.
                League league = mMatches.get(position);
                mSelectedFootballMatchId = league.id;
                GeneralPreferences.setSharedPreference(mContext, "preferences_football_match_id_selected", mSelectedFootballMatchId);
                GeneralPreferences.setSharedPreference(mContext, "preferences_football_match_name_selected", league.name);
                mAdapter.notifyDataSetChanged();
                GlobalMiStatHelper.recordFootBallMatchSelect(league.name);
                GlobalFootballMatchSelectActivity.this.finish();
            }
        });

        // Scrolls the list to the stored league, for example stored id 7 at index 2 gives
        // setSelection(2); if no league has that id, the list stays at the top.
        int defaultSelect = 0;
        for (int i = 0; i < mMatches.size(); i++) {
            if(mMatches.get(i).id == mSelectedFootballMatchId){
                defaultSelect = i;
                break;
            }
        }
        mListView.setSelection(defaultSelect);
    }

    /**
     * Each entry of the outer typed array refers to a string array whose first item is the numeric
     * id and whose second is the display name.
     */
    public ArrayList<League> getMatches() {
        Resources res = getResources();
        ArrayList<League> matches = new ArrayList<>();
        TypedArray languageArray = res.obtainTypedArray(R.array.global_football_match);
        int size = languageArray.length();
        for (int j = 0; j < size; j++) {
            // getResourceId returns the fallback 0 when an entry is not a resource reference, so
            // such entries are logged and skipped.
            int id = languageArray.getResourceId(j, 0);
            if (id > 0) {
                String[] text = res.getStringArray(id);
                matches.add(new League(text[0], text[1]));
            } else {
                Logger.d(TAG, "initInfoArrayByResLang: Exception! the res id is invalid.");
            }
        }
        // The TypedArray has to be recycled once it has been read.
        languageArray.recycle();
        return matches;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class League{
        private int id;
        private String name;
        /**
         * If the id text does not parse as an integer, the failure is logged and id keeps its
         * default of 0, so the league is still listed under that id.
         */
        private League(String id,String name){
            try {
                this.id = Integer.parseInt(id);
            }catch (NumberFormatException e){
                Logger.w(TAG,"League() id error ");
            }
            this.name = name;
        }
    }

    public class CricketMatchListAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mMatches.size();
        }

        @Override
        public Object getItem(int position) {
            return mMatches.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions; league ids are read from the League objects instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder kept in their tag, which avoids repeating the
            // view lookups.
            if (convertView == null){
                convertView = LayoutInflater.from(GlobalFootballMatchSelectActivity.this).inflate(R.layout.global_select_criket_match_list_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.primaryTextView.setText(mMatches.get(position).name);
            // The check box appears only on rows whose league id equals the selected id, and every
            // other row hides it, so recycled rows never keep an old check mark.
            if (mMatches.get(position).id == mSelectedFootballMatchId){
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder{
            public TextView primaryTextView;
            public CheckBox checkBox;

            public ViewHolder(View view){
                primaryTextView = view.findViewById(R.id.primary);
                checkBox = view.findViewById(R.id.check);
            }
        }
    }
}
