package com.miui.calendar.event;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** The reminder row: with showSpinner it holds a spinner of the reminder choices, at selectionIndex. */
public class ReminderInfoItem extends DetailInfoItem {
    public boolean showSpinner;
    public String prompt;
    public ArrayAdapter adapter;
    public int selectionIndex;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
}
