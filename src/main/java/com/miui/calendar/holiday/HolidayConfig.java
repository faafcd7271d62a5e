package com.miui.calendar.holiday;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import festival.CacheManager;

/**
 * The holiday list: the stored one (a JSON array of HolidaySchema in the disk cache under
 * DISK_CACHE_KEY_HOLIDAYS) and the synced festivals of the added locales (festival.CacheManager);
 * the preference named by getPreferencesKeyHolidayDataLanguageRegion holds the "language_region" the data was synced for.
 */
public class HolidayConfig {
    private static final String TAG = "Cal:D:HolidayConfig";
    public static final String DISK_CACHE_KEY_HOLIDAYS = "holiday_config_holidays";
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final String PREF_KEY_HOLIDAY_DATA_LANGUAGE_REGION = "holiday_data_language_region";

    private final Context mContext;

    private HolidayConfig(Context context) {
        mContext = context.getApplicationContext();
    }

    /** A reader over the cached list; it holds nothing else, so each call may make a new one. */
    public static HolidayConfig getInstance(Context context) {
        return new HolidayConfig(context);
    }

    public static String getPreferencesKeyHolidayDataLanguageRegion() {
        return PREF_KEY_HOLIDAY_DATA_LANGUAGE_REGION;
    }

    public ArrayList<HolidaySchema> getAllHolidays() {
        ArrayList<HolidaySchema> list = new ArrayList<>(getStoredHolidays());
        for (FestivalSchema festival : CacheManager.getInstance().getAllFestivals(mContext)) {
            HolidaySchema holiday = new HolidaySchema();
            holiday.id = festival.id;
            holiday.name = festival.name;
            holiday.sequence = festival.sequence;
            holiday.hide = festival.hide;
            Calendar day = TimeUtils.getCalendarFromJulianDay(festival.julianDay, UTC);
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            holiday.holidayMillis = day.getTimeInMillis();
            list.add(holiday);
        }
        return list;
    }

    private ArrayList<HolidaySchema> getStoredHolidays() {
        String json = DiskStringCache.getString(mContext, DISK_CACHE_KEY_HOLIDAYS);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<HolidaySchema> list = new Gson().fromJson(json, new TypeToken<ArrayList<HolidaySchema>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            Logger.e(TAG, "getAllHolidays() bad cache", e);
            return new ArrayList<>();
        }
    }

    /**
     * The holidays on the UTC day holding utcMillis (holidayMillis is that day's UTC midnight).
     */
    public ArrayList<HolidaySchema> getHolidaysByDay(Context context, long utcMillis) {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        day.setTimeInMillis(utcMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        ArrayList<HolidaySchema> result = new ArrayList<>();
        for (HolidaySchema holiday : getAllHolidays()) {
            if (holiday.holidayMillis >= start && holiday.holidayMillis < start + 24L * 60 * 60 * 1000) {
                result.add(holiday);
            }
        }
        return result;
    }
}
