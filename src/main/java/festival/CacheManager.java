package festival;

import android.content.Context;
import android.text.TextUtils;

import com.android.calendar.preferences.GeneralPreferences;
import com.miui.calendar.holiday.FestivalCache;
import com.miui.calendar.holiday.HolidayConfig;
import com.miui.calendar.holiday.model.FestivalParser;
import com.miui.calendar.holiday.model.FestivalSchema;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.DiskStringCache;
import com.miui.calendar.util.JsonUtils;
import com.miui.calendar.util.Logger;

import java.util.List;

import preferences.EventIdMapper;

/**
 * The synced festival lists, one per locale ("CN_zh"): the server's JSON in the disk cache, its version in the
 * preference "<locale>_os2", and the festivals of the added locales indexed by julian day (FestivalCache).
 */
public class CacheManager {
    private static final String TAG = "Cal:D:CacheManager";
    private static final String KEY_PREFIX = "festival_data_";
    private static final CacheManager sInstance = new CacheManager();
    private static volatile boolean sLoaded;

    public static CacheManager getInstance() {
        return sInstance;
    }

    public void saveFestivalData(Context context, String locale, String data) {
        DiskStringCache.putString(context, KEY_PREFIX + locale, data);
        // the language and region the holiday data is for (the home holiday card shows data of the current ones)
        GeneralPreferences.setSharedPreference(context, HolidayConfig.getPreferencesKeyHolidayDataLanguageRegion(),
                java.util.Locale.getDefault() + "_" + DeviceUtils.getRegion());
        FestivalParser.FestivalAllBean bean = JsonUtils.fromJson(data, FestivalParser.FestivalAllBean.class);
        if (bean != null) {
            EventIdMapper.putLong(context, locale + "_os2", bean.version);
        }
        Logger.d(TAG, "saveFestivalData(): " + locale);
    }

    /** The stored lists changed: the index is rebuilt on the next read. */
    public static void notifyUpdate() {
        sLoaded = false;
    }

    public synchronized void ensureLoaded(Context context) {
        if (sLoaded) {
            return;
        }
        FestivalCache.invalidate();
        for (String locale : EventIdMapper.getStringList(context, "added_locale_list", new java.util.ArrayList<>())) {
            String data = DiskStringCache.getString(context, KEY_PREFIX + locale);
            FestivalParser.FestivalAllBean bean = TextUtils.isEmpty(data) ? null
                    : JsonUtils.fromJson(data, FestivalParser.FestivalAllBean.class);
            if (bean != null && bean.festivals != null) {
                for (FestivalSchema festival : bean.festivals) {
                    FestivalCache.put(festival);
                }
            }
        }
        sLoaded = true;
    }

    public List<FestivalSchema> getFestivals(Context context, int julianDay) {
        ensureLoaded(context);
        return FestivalCache.get(julianDay);
    }

    /** Every loaded festival of the added locales. */
    public List<FestivalSchema> getAllFestivals(Context context) {
        ensureLoaded(context);
        return FestivalCache.getAll();
    }
}
