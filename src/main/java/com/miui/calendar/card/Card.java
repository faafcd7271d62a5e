package com.miui.calendar.card;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Calendar;

/**
 * Base of every card in a card list: a card of one type, in one container, for one day. Cards build
 * their data in doInBackground (off the UI thread), publish it in bindDataOnUIThread and may then
 * fetch more with queryData.
 */
public abstract class Card {
    public enum ContainerType {
        HOMEPAGE, HOLIDAY
    }

    public enum DisplayStatus {
        HIDE, DISPLAY
    }

    protected Context mContext;
    protected int type;
    protected ContainerType mContainerType;
    protected Calendar mDesiredDay;
    protected BaseAdapter mAdapter;

    public Card(Context context, int type, ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        mContext = context;
        this.type = type;
        mContainerType = containerType;
        mAdapter = adapter;
        setDesiredDay(desiredDay);
    }


    public void setDesiredDay(Calendar desiredDay) {
        mDesiredDay = desiredDay;
    }

    public abstract void doInBackground();

    public abstract void bindDataOnUIThread();

    public abstract void queryData(CardFactory.OnDataLoadCompletedListener listener);

    public abstract void stopQueryData();

    public abstract void onPause();

    public abstract void onDestroy();

    public String getContainerNameByType(ContainerType containerType) {
        switch (containerType) {
            case HOLIDAY:
                return "holiday";
            case HOMEPAGE:
            default:
                return "homepage";
        }
    }
}
