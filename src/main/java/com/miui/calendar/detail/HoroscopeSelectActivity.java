/*
 * Shows the signs from HoroscopeUtils in a ListView with a check mark on the current one, and
 * saves a tapped sign through ConstellationManager before closing. The current choice is read once
 * in onCreate from the "preferences_horoscope_selected" preference; the adapter compares each
 * sign's simpleName with mSelected to place the check. The screen and its rows use the
 * cricket-match selection layouts.
 */
package com.miui.calendar.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.card.util.HoroscopeUtils;
import com.xiaomi.calendar.R;

import java.util.List;

import app.horoscope.ConstellationManager;

/**
 * Single-choice list of the twelve signs ("English | Hindi"). A tap stores the sign through
 * ConstellationManager (its index, and its simple name under "preferences_horoscope_selected",
 * which the horoscope card and detail screen read) and closes the screen.
 */
public class HoroscopeSelectActivity extends BaseActivity {
    private List<HoroscopeUtils.HoroscopeInfo> mSigns;
    /**
     * Read by the same position as mSigns, so the array must give the Hindi names in the same
     * order and have at least as many entries as there are signs.
     */
    private String[] mHindiNames;
    private String mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_cricket_match_select_activity);
        setTitle(R.string.horoscope);
        mSigns = HoroscopeUtils.getInstance(getResources()).getHoroscopeInfo();
        mHindiNames = getResources().getStringArray(R.array.hindi_horoscope_names);
        // With nothing stored, "aries" is compared with each simpleName, so the check goes on the
        // sign with that simple name, if there is one.
        mSelected = GeneralPreferences.getSharedPreference(this, "preferences_horoscope_selected", "aries");

        ListView list = findViewById(R.id.list);
        list.setAdapter(new SignAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> {
            mSelected = mSigns.get(position).simpleName;
            // The list position is saved together with the simple name, so mSigns must be in the
            // order ConstellationManager expects. The screen closes at once, so the check is not
            // redrawn.
            ConstellationManager.getInstance().saveSelection(position, mSelected);
            finish();
        });
    }

    private class SignAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSigns.size();
        }

        @Override
        public Object getItem(int position) {
            return mSigns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old text and check, so both are set again below for every
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(HoroscopeSelectActivity.this)
                        .inflate(R.layout.global_select_criket_match_list_item, parent, false);
            }
            HoroscopeUtils.HoroscopeInfo sign = mSigns.get(position);
            ((TextView) convertView.findViewById(R.id.primary)).setText(sign.name + " | " + mHindiNames[position]);
            // The check follows mSelected, not the ListView's own choice state.
            convertView.findViewById(R.id.check)
                    .setVisibility(sign.simpleName.equals(mSelected) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
