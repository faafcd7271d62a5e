package com.miui.calendar.card.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.android.calendar.ArrayResources;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The twelve signs (simple name, display name, date range) in the order of R.array.constellations,
 * which R.array.hindi_horoscope_names, horoscope_dates and horoscope_images follow too; the
 * server-configured card buttons; sign images and the share snapshot.
 */
public class HoroscopeUtils {
    private static final String TAG = "Cal:D:HoroscopeUtils";
    private static HoroscopeUtils sInstance;

    private final List<HoroscopeInfo> mHoroscopeInfo = new ArrayList<>();

    private HoroscopeUtils(Resources res) {
        String[] names = res.getStringArray(ArrayResources.constellations);
        String[] dates = res.getStringArray(R.array.horoscope_dates);
        for (int i = 0; i < names.length; i++) {
            HoroscopeInfo info = new HoroscopeInfo();
            info.name = names[i];
            // the key the server's items and the saved sign use: "aries"
            info.simpleName = names[i].toLowerCase(Locale.ENGLISH);
            info.date = dates[i];
            mHoroscopeInfo.add(info);
        }
    }

    public static synchronized HoroscopeUtils getInstance(Resources res) {
        if (sInstance == null) {
            sInstance = new HoroscopeUtils(res);
        }
        return sInstance;
    }

    public List<HoroscopeInfo> getHoroscopeInfo() {
        return mHoroscopeInfo;
    }

    /**
     * The buttons from the remote config (pref "new_button", a JSON array of {title, type, url});
     * null when none are set or the text does not parse.
     */
    public static List<HoroscopeButtonModel> getDynamicButtonInfo(Context context) {
        String json = GeneralPreferences.getSharedPreference(context, "new_button", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<HoroscopeButtonModel>>() {
            }.getType());
        } catch (RuntimeException e) {
            Logger.w(TAG, "getDynamicButtonInfo(): " + e);
            return null;
        }
    }

    /** The image of the sign (simple name, any case); the first sign's for an unknown name. */
    public static Bitmap getHoroscopeImageBitmap(Context context, String sign) {
        Resources res = context.getResources();
        List<HoroscopeInfo> infos = getInstance(res).getHoroscopeInfo();
        int index = 0;
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).simpleName.equalsIgnoreCase(sign)) {
                index = i;
                break;
            }
        }
        TypedArray images = res.obtainTypedArray(R.array.horoscope_images);
        int id = images.getResourceId(index, 0);
        images.recycle();
        return BitmapFactory.decodeResource(res, id);
    }

    /** "03/21-04/19" (month/day of the first and last day) as "Mar 21 - Apr 19"; "" for none. */
    public static String formatHoroscopeRange(String date, Context context) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String[] ends = date.split("-");
        SimpleDateFormat in = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
        SimpleDateFormat out = new SimpleDateFormat("MMM d", context.getResources().getConfiguration().locale);
        try {
            return out.format(in.parse(ends[0])) + " - " + out.format(in.parse(ends[1]));
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            Logger.w(TAG, "formatHoroscopeRange(): " + date);
            return date;
        }
    }

    /** The view as drawn now, as PNG bytes; null while it has no size. */
    public static byte[] prepareShareView(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            Logger.w(TAG, "prepareShareView(): view not laid out");
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** One sign's horoscope as the server sends it. */
    public static class HoroscopeModel {
        public String name;
        public String desc;
        public String image;
        public String detailUrl;
        public float starRating;

        public static Type getListType() {
            return new TypeToken<List<HoroscopeModel>>() {
            }.getType();
        }
    }

    /** type 1 and 4: web page at url, 2: detail screen, 3: share. */
    public static class HoroscopeButtonModel {
        public String title;
        public int type;
        public String url;
    }

    public static class HoroscopeInfo {
        public String simpleName;
        public String name;
        public String date;
    }
}
