package com.miui.calendar.card.schema;

import com.android.calendar.common.ModuleSchema;

/**
 * One row of a server card.
 */
public class CustomCardItemSchema {
    public long id;
    public String title;
    public String image;
    public String description;
    public ModuleSchema action;
}
