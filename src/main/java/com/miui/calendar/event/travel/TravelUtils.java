package com.miui.calendar.event.travel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.calendar.common.event.loader.SmsEventLoader;
import com.android.calendar.common.event.schema.TrainEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Helpers for train and flight trips read from messages. */
public class TravelUtils {
    private TravelUtils() {
    }

    /** A trip's date ("yyyy-MM-dd") and time ("HH:mm" or "HH:mm:ss") in the local zone as millis, -1 when unreadable. */
    public static long parseDateTimeString(String date, String time) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            return -1L;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim() + " " + TimeUtils.convertToStandardTime(time.trim())).getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    private static final String TAG = "Cal:D:TravelUtils";

    /** The disk-cache key of a train's stop list on one departure date. */
    public static String cacheKey(String trainNum, String depDate) {
        return "train_stations_" + trainNum + "_" + depDate;
    }

    /**
     * The train trip an intent carries when it is not stored: its fields as JSON under "sms_info" (named as in
     * TrainEvent) and the message under "sms_body"; null when there is none.
     */
    public static TrainEvent parseEvent(Intent intent) {
        String info = intent.getStringExtra(SmsEventLoader.KEY_INFO);
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            TrainEvent event = new Gson().fromJson(info, TrainEvent.class);
            event.setBody(intent.getStringExtra(SmsEventLoader.KEY_BODY));
            event.setId(-1L);
            return event;
        } catch (JsonParseException e) {
            Logger.e(TAG, "parseEvent()", e);
            return null;
        }
    }

    /** Station names match without surrounding blanks and without a trailing "站" (station). */
    public static boolean isSameStation(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return stationBase(a).equals(stationBase(b));
    }

    private static String stationBase(String name) {
        String s = name.trim();
        return s.endsWith("站") ? s.substring(0, s.length() - 1) : s;
    }

    /** Position of the named station in the stop list, -1 when it is not there. */
    public static int indexOfStation(List<TrainArriveStationSchema.StationSchema> stations, String name) {
        if (stations == null) {
            return -1;
        }
        for (int i = 0; i < stations.size(); i++) {
            if (isSameStation(stations.get(i).getStationName(), name)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the departure ("yyyy-MM-dd", "HH:mm") has passed; an unreadable one has not. */
    public static boolean isDeparted(String depDate, String depTime) {
        long dep = parseDateTimeString(depDate, depTime);
        return dep > 0 && dep < System.currentTimeMillis();
    }

    /** A date "yyyy-MM-dd" as the locale writes it with its weekday; unreadable text is shown as it is. */
    public static String formatDate(Context context, String date) {
        long millis = parseDateTimeString(date, "00:00");
        if (millis < 0) {
            return date;
        }
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    /** A time as "HH:mm" (seconds dropped). */
    public static String formatTime(Context context, String time) {
        return TimeUtils.convertToStandardTime(time);
    }

    /** "Carriage c seat s", or whichever part is known; null when neither is. */
    public static String formatSeat(Context context, String carriageNum, String seatNum) {
        if (TextUtils.isEmpty(carriageNum) && TextUtils.isEmpty(seatNum)) {
            return null;
        }
        if (TextUtils.isEmpty(carriageNum) || TextUtils.isEmpty(seatNum)) {
            return TextUtils.isEmpty(carriageNum) ? seatNum : carriageNum;
        }
        return context.getString(R.string.train_event_carriage_seat, carriageNum, seatNum);
    }

    /** The train number followed by the seat and the seat type, each where known. */
    public static String formatTrainNumAndSeat(Context context, String trainNum, String seat, String seatType) {
        return context.getString(R.string.train_event_seat, trainNum == null ? "" : trainNum,
                seat == null ? "" : seat, seatType == null ? "" : seatType).trim();
    }

    /**
     * From departure to arrival ("yyyy-MM-dd HH:mm" each): {days between the two dates, whole hours of the trip,
     * the minutes left}; all 0 when either is unreadable or the arrival is not later.
     */
    public static long[] calcDuration(String departure, String arrival) {
        long[] result = new long[3];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setLenient(false);
        try {
            long dep = format.parse(departure.trim()).getTime();
            long arr = format.parse(arrival.trim()).getTime();
            if (arr <= dep) {
                return result;
            }
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(dep);
            Calendar b = Calendar.getInstance();
            b.setTimeInMillis(arr);
            long days = 0;
            while (a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
                a.add(Calendar.DAY_OF_YEAR, 1);
                days++;
            }
            long minutes = (arr - dep) / 60000L;
            result[0] = days;
            result[1] = minutes / 60;
            result[2] = minutes % 60;
        } catch (ParseException | NullPointerException e) {
            Logger.w(TAG, "calcDuration(): " + departure + " - " + arrival);
        }
        return result;
    }

    /** Opens the train's service page (timetable, tickets) for the trip from src to dst (station codes). */
    public static void openTrainService(Activity activity, String trainNum, String depDate, String src, String dst) {
        if (activity == null) {
            return;
        }
        Uri uri = Uri.parse(RequestUtils.HOST + "/calendar/train/service").buildUpon()
                .appendQueryParameter("trainNo", trainNum == null ? "" : trainNum)
                .appendQueryParameter("departDate", depDate == null ? "" : depDate)
                .appendQueryParameter("from", src)
                .appendQueryParameter("to", dst).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.w(TAG, "openTrainService(): no viewer for " + uri);
        }
    }
}
