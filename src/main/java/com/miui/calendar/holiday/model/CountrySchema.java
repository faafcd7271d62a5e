package com.miui.calendar.holiday.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** A region of the locale config: the languages its festival data comes in and the default one. */
public class CountrySchema {
    public String locale;
    public List<String> languages = new ArrayList<>();
    public String defaultLanguage;

    public static Type getListType() {
        return new TypeToken<ArrayList<CountrySchema>>() {
        }.getType();
    }
}
