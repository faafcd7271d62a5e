/*
 * Indexes festivals in a static map, locked on the class, by the julian day of their "yyyy-MM-dd"
 * day, so day lookups need no parsing. put sets julianDay on the festival it is given and appends
 * it. get returns a copy of one day's list, getAll returns every entry, and invalidate empties the
 * map before a refill.
 */
package com.miui.calendar.holiday;

import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The loaded festivals by julian day of their "yyyy-MM-dd" day (festival.CacheManager fills it from the stored lists).
 */
public class FestivalCache {
    private static final Map<Integer, List<FestivalSchema>> sFestivals = new HashMap<>();

    public static synchronized void invalidate() {
        sFestivals.clear();
    }

    public static synchronized void put(FestivalSchema festival) {
        try {
            Calendar day = Calendar.getInstance();
            // Parsed at that day's midnight in the default time zone; an unreadable or null day
            // makes put drop the festival without storing it.
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(festival.day));
            festival.julianDay = TimeUtils.getJulianDay(day);
        } catch (ParseException | NullPointerException e) {
            return;
        }
        List<FestivalSchema> list = sFestivals.get(festival.julianDay);
        if (list == null) {
            list = new ArrayList<>();
            sFestivals.put(festival.julianDay, list);
        }
        // There is no duplicate check, so putting the same festival twice lists it twice.
        list.add(festival);
    }

    public static synchronized List<FestivalSchema> get(int julianDay) {
        List<FestivalSchema> list = sFestivals.get(julianDay);
        // Returns a copy, so callers cannot change the cached list; a day with no entry gets an
        // immutable empty list.
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public static synchronized List<FestivalSchema> getAll() {
        List<FestivalSchema> all = new ArrayList<>();
        // The order follows the HashMap, not the days.
        for (List<FestivalSchema> list : sFestivals.values()) {
            all.addAll(list);
        }
        return all;
    }
}
