/*
 * Reads weather data and the weather app's selected city through content providers under the
 * "weather" authority, and opens or installs the weather app package. getWeatherAsync runs
 * getCardWeatherInfo, getCurrentCityWeather and a reverse-geocoder country check off the main
 * thread, then reports a WeatherCard to the listener. getCardWeatherInfo keeps the last
 * successfully read row in a static cache and returns it whenever the provider is unavailable,
 * returns no rows or throws. getLocalWeather maps a Julian day to a forecast row and drops rows
 * published 21 hours ago or earlier. Installation goes through reflection, and an
 * invocation-handler proxy opens the app once it reports the install.
 */
package com.miui.calendar.weather;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Pair;
import android.widget.Toast;

import com.miui.calendar.util.Logger;
import com.miui.calendar.util.Time;
import com.miui.calendar.util.TimeUtils;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

public class WeatherUtils {
    private static final String TAG = "Cal:D:WeatherUtils";

    /**
     * 21 * 60 * 60 * 1000 = 75,600,000 ms, which fits in int arithmetic before widening to long;
     * isWeatherValid compares a row's age against it.
     */
    private static final long PUBLISH_TIME_VALID_DURATION = 21 * 60 * 60 * 1000;   // 21h

    /**
     * getWeatherByLocation appends the time, longitude and latitude to this base as three extra
     * path segments on each query.
     */
    private static final Uri GET_WEATHER_BY_LOCATION_CONTENT_URI = Uri.parse("content://weather/getWeatherByLocation");

    private static final Uri LOCAL_WEATHER_CONTENT_URI = Uri.parse("content://weather/weather");

    /**
     * This is an inclusive, 1-based range of day offsets that getLocalWeather accepts: 1 is today
     * and 5 is four days ahead.
     */
    private static Pair<Integer, Integer> mWeatherDayRange = new Pair<>(1, 5);

    //weather card
    private static final Uri WEATHER_APP_SELECTED_CITY_URI = Uri.parse("content://weather/selected_city");


    /**
     * checkForRegionIndia compares this value against the geocoder's country code, ignoring case.
     */
    private static final String REGION_INDIA = "IN";

    /**
     * The column names are spelled as the provider returns them, including "longtitude"; the
     * LONGITUDE constant below uses the same spelling so getColumnIndex finds the column.
     */
    private static final String[] WEATHER_SELECTED_CITY_PROJECTION = { "posID", "position", "name",
            "longtitude", "latitude", "belongings", "locale", "extra" };

    private static final String NAME = "name";
    private static final String POSITION_ID = "posID";
    private static final String POSITION = "position";
    private static final String LONGITUDE = "longtitude";
    private static final String LATITUDE = "latitude";
    private static final String BELONGINGS = "belongings";
    private static final String LOCALE = "locale";
    private static final String EXTRA = "extra";


    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String WEATHER_TYPE = "weather_type";
    private static final String WEATHER_TYPE_DESC = "description";
    private static final String TEMPERATURE = "temperature";

    private static final String WEATHER_NAMES_FROM = "weathernamesfrom";
    private static final String WEATHER_NAMES_TO = "weathernamesto";
    private static final String TMP_HIGHS = "tmphighs";
    private static final String TMP_LOWS = "tmplows";
    private static final String TEMPERATURE_RANGE = "temperature_range";
    private static final String HUMIDITY = "humidity";
    private static final String WIND = "wind";
    private static final String PUBLISH_TIME = "publish_time";

    private static final String WEATHER_DESC = "weather_desc";
    private static final String TEMP_LOW = "temp_low";
    private static final String TEMP_HIGH = "temp_high";

    private static final String WEATHER_PACKAGE_NAME = "com.miui.weather2";
    /**
     * This resolves to the actualWeatherData path with a trailing "1" segment, and the same Uri is
     * used both to acquire the client and to query it.
     */
    private static final Uri WEATHER_URI = Uri.parse("content://weather/actualWeatherData")
            .buildUpon().appendPath("1").build();
    private static final String TEMPERATURE_UNIT = "temperature_unit";
    private static final String[] WEATHER_PROJECTION = {CITY_NAME, CITY_ID, WEATHER_TYPE, WEATHER_TYPE_DESC, TEMPERATURE, TEMPERATURE_UNIT, "aqilevel",
            "sunrise", "sunset", "locale", "extra"};

    private static final String AQI_LEVEL = "aqilevel";    // Air Quality Index level
    private static final String SUNRISE = "sunrise";
    private static final String SUNSET = "sunset";

    /**
     * This holds the last weather read successfully by getCardWeatherInfo and is returned as its
     * fallback. It stays null until the first successful read and is written from the AsyncTask's
     * background thread.
     */
    private static WeatherInfo mCachedWeatherInfo = null;

    //async task for getting weather info.
    public static void getWeatherAsync(final WeakReference<Context> context, final WeatherInfoLoadingListener listener) {

        // doInBackground runs the blocking provider and geocoder lookups in order, and
        // onPostExecute hands the result to the listener on the main thread.
        new AsyncTask<Void, Void, WeatherCard>() {

            @Override
            protected WeatherCard doInBackground(Void... voids) {
                WeatherInfo info = getCardWeatherInfo(context.get());
                SelectedCity city = getCurrentCityWeather(context.get());
                // The country check needs the city from the previous step; a null city yields
                // false.
                boolean isIndiaregion = checkForRegionIndia(city, context.get());

                return new WeatherCard(info,
                        city, isIndiaregion);
            }

            @Override
            protected void onPostExecute(WeatherCard weatherCard) {
                if (listener != null) {
                    // Success needs both a weather row (possibly the cached one) and a city; the
                    // India flag has no bearing on which callback fires.
                    if (weatherCard.weatherInfo != null && weatherCard.selectedCity != null) {
                        listener.onLoadingComplete(weatherCard);
                    } else {
                        listener.onLoadingFailed();
                    }
                }
            }
        }.execute();

    }

    /**
     * Reverse-geocodes the city's coordinates, asking for at most one address. It returns true
     * only when that address's country code equals "IN", ignoring case. No results, a null code, a
     * null city or any exception all give false.
     */
    private static boolean checkForRegionIndia(SelectedCity selectedCity, Context context) {
        if (selectedCity != null) {
            Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
            try {
                double lat=selectedCity.getLatitude();
                double lon=selectedCity.getLongitude();
                List<Address> fromLocation = geocoder.getFromLocation(lat, lon, 1);

                if (fromLocation != null && fromLocation.size() > 0) {
                    if (fromLocation.get(0).getCountryCode() != null)
                        return REGION_INDIA.equalsIgnoreCase(fromLocation.get(0).getCountryCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }

    /**
     * Get local weather info.
     * @param context the context to query weather info
     * @param julianDay the julian day of weather info
     * @return local weather info or {@code null}
     */
    public static WeatherInfo getLocalWeather(Context context, int julianDay) {
        int currentJulianDay = TimeUtils.getJulianDay(System.currentTimeMillis());
        try {
            // With today as Julian day J, passing J gives index 1 and J+4 gives 5, while J-1
            // (index 0) and J+5 (index 6) fall outside the range and return null.
            int index = julianDay - currentJulianDay + 1;
            if (index < mWeatherDayRange.first || index > mWeatherDayRange.second) {
                return null;
            }

            ContentResolver resolver = context.getContentResolver();
            // With a null projection all columns come back; the row at index - 1 is read as the
            // day's forecast, so rows are taken to run one per day starting with today.
            Cursor cursor = resolver.query(LOCAL_WEATHER_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                try {
                    // Any exception from moving the cursor or from the column reads below is
                    // caught by the outer handler, which makes the method return null.
                    cursor.moveToPosition(index - 1);   // index starts from 1 and we need to minus 1 here.
                    String cityName = cursor.getString(cursor.getColumnIndex(CITY_NAME));
                    String weatherNameFrom = cursor.getString(cursor.getColumnIndex(WEATHER_NAMES_FROM));
                    String weatherNameTo = cursor.getString(cursor.getColumnIndex(WEATHER_NAMES_TO));
                    String temperature = cursor.getString(cursor.getColumnIndex(TEMPERATURE));
                    String temperatureHigh = cursor.getString(cursor.getColumnIndex(TMP_HIGHS));
                    String temperatureLow = cursor.getString(cursor.getColumnIndex(TMP_LOWS));
                    String temperatureRange = cursor.getString(cursor.getColumnIndex(TEMPERATURE_RANGE));
                    String humidity = cursor.getString(cursor.getColumnIndex(HUMIDITY));
                    String wind = cursor.getString(cursor.getColumnIndex(WIND));
                    int aqiLevel = cursor.getInt(cursor.getColumnIndex(AQI_LEVEL));
                    long publishTime = cursor.getLong(cursor.getColumnIndex(PUBLISH_TIME));
                    int weatherType = cursor.getInt(cursor.getColumnIndex(WEATHER_TYPE));
                    String weatherTypeDesc = cursor.getString(cursor.getColumnIndex(WEATHER_TYPE_DESC));

                    // A stale row is only logged and null is returned, while the finally block
                    // still closes the cursor.
                    if (isWeatherValid(publishTime)) {
                        WeatherInfo weatherInfo = new WeatherInfo();
                        weatherInfo.cityName = cityName;
                        weatherInfo.weatherFrom = weatherNameFrom;
                        weatherInfo.weatherTo = weatherNameTo;
                        weatherInfo.wind = wind;
                        weatherInfo.humidity = humidity;
                        weatherInfo.temperature = temperature;
                        weatherInfo.temperatureHigh = temperatureHigh;
                        weatherInfo.temperatureLow = temperatureLow;
                        weatherInfo.temperatureRange = temperatureRange;
                        weatherInfo.aqiLevel = aqiLevel;
                        weatherInfo.weatherType = weatherType;
                        weatherInfo.weatherTypeDesc = weatherTypeDesc;
                        return weatherInfo;
                    } else {
                        Logger.w(TAG, "invalid weather info, return");
                    }
                } finally {
                    cursor.close();
                }
            } else {
                Logger.d(TAG, "getLocalWeather(): cursor is null");
            }

        } catch (Exception e) {
            Logger.e(TAG, "getLocalWeather(): get local weather failed", e);
        }
        return null;
    }

    /**
     * Get local weather description.(city + weather type + temperatureRange)
     * @param context the context to query weather info
     * @param julianDay the julian day of weather info
     * @return local weather description or empty string
     */
    public static String getLocalWeatherDesc(Context context, int julianDay) {
        // The fields are joined with two spaces each, as city, weather description and temperature
        // range; a null field shows up as the text "null" in the result.
        WeatherInfo weatherInfo =  getLocalWeather(context, julianDay);
        if (weatherInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(weatherInfo.cityName).append("  ")
                    .append(weatherInfo.weatherTypeDesc).append("  ")
                    .append(weatherInfo.temperatureRange);
            return builder.toString();
        }
        return "";
    }

    //get weatherinfo for specified weather card.
    public static WeatherInfo getCardWeatherInfo(Context context) {
        WeatherInfo weatherInfo;
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            // An unstable client lets a crash in the provider process surface as an exception
            // here, caught below, rather than killing this process.
            client = context.getContentResolver().acquireUnstableContentProviderClient(WEATHER_URI);
            if (client != null) {
                cursor = client.query(WEATHER_URI, WEATHER_PROJECTION,
                        null, null, null);
                // Only the first row is read, and the cache is updated before returning so that
                // later failures still have data to show.
                if (cursor != null && cursor.moveToNext()) {
                    weatherInfo = new WeatherInfo();
                    weatherInfo.cityName = cursor.getString(cursor.getColumnIndex(CITY_NAME));
                    weatherInfo.cityID = cursor.getString(cursor.getColumnIndex(CITY_ID));
                    weatherInfo.weatherType = cursor.getInt(cursor.getColumnIndex(WEATHER_TYPE));
                    weatherInfo.weatherTypeDesc = cursor.getString(cursor.getColumnIndex(WEATHER_TYPE_DESC));
                    weatherInfo.temperature = cursor.getString(cursor.getColumnIndex(TEMPERATURE));
                    weatherInfo.temperatureUnit = cursor.getInt(cursor.getColumnIndex(TEMPERATURE_UNIT));
                    weatherInfo.aqiLevel = cursor.getInt(cursor.getColumnIndex(AQI_LEVEL));
                    weatherInfo.sunrise = cursor.getLong(cursor.getColumnIndex(SUNRISE));
                    weatherInfo.sunset = cursor.getLong(cursor.getColumnIndex(SUNSET));
                    weatherInfo.locale = cursor.getString(cursor.getColumnIndex(LOCALE));
                    mCachedWeatherInfo = weatherInfo;
                    return weatherInfo;
                }
                // The provider answered but gave no row, so the cache is returned, which may be
                // null or hold an older reading.
                return mCachedWeatherInfo;
            } else {
                return mCachedWeatherInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mCachedWeatherInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                // ContentProviderClient.close() exists from API 24 onward; older releases use
                // release().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
    }

    /**
     * Get the first selected city of the weather app, ordered by position.
     * @param context
     * @return selected city.
     */
    public static SelectedCity getCurrentCityWeather(Context context) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = context.getContentResolver().acquireUnstableContentProviderClient(WEATHER_APP_SELECTED_CITY_URI);
            if (client != null) {
                cursor = client.query(WEATHER_APP_SELECTED_CITY_URI, WEATHER_SELECTED_CITY_PROJECTION, null,
                        null, POSITION);
                if (cursor != null) {
                    // The loop body returns on its first pass, so at most one row is ever read.
                    while (cursor.moveToNext()) {
                        SelectedCity city = new SelectedCity();
                        city.setPosID(cursor.getString(cursor.getColumnIndex(POSITION_ID)));
                        city.setPosition(cursor.getInt(cursor.getColumnIndex(POSITION)));
                        city.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                        city.setLongitude((double) cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));
                        city.setLatitude((double) cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
                        city.setBelongings(cursor.getString(cursor.getColumnIndex(BELONGINGS)));
                        city.setExtra(cursor.getString(cursor.getColumnIndex(EXTRA)));
                        city.setLocale(cursor.getString(cursor.getColumnIndex(LOCALE)));
                        return city;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
        // This is reached when the client or cursor is null, when there are no rows, or after an
        // exception.
        return null;
    }
    /**
     * Get weather by specified time and location.
     * @param context the context to query weather data
     * @param timeInMills time want to get weather for
     * @param longitude longitude of the location
     * @param latitude latitude of the location
     * @return weather description if success, otherwise empty string.("", no weather)
     */
    public static String getWeatherByLocation(Context context, long timeInMills, double longitude, double latitude) {
        Time time = new Time();
        time.set(timeInMills);
        Logger.d(TAG, "getWeatherByLocation(): time:" + time);
        // For example, time 1000 with longitude 12.5 and latitude 45.0 builds
        // getWeatherByLocation/1000/12.5/45.0 under the weather authority.
        Uri uri = GET_WEATHER_BY_LOCATION_CONTENT_URI.buildUpon().appendPath(String.valueOf(timeInMills))
                .appendPath(String.valueOf(longitude)).appendPath(String.valueOf(latitude)).build();
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    // getColumnIndexOrThrow throws when a column is missing; the exception is
                    // caught below, so the method logs a warning and returns an empty string.
                    int weatherDescIndex = cursor.getColumnIndexOrThrow(WEATHER_DESC);
                    int lowTempIndex = cursor.getColumnIndexOrThrow(TEMP_LOW);
                    int highTempIndex = cursor.getColumnIndexOrThrow(TEMP_HIGH);
                    StringBuilder builder = new StringBuilder();
                    // The result reads description, a space, then low and high temperatures in
                    // Celsius; a description of "Cloudy" with 12 and 20 gives "Cloudy 12℃~20℃".
                    builder.append(cursor.getString(weatherDescIndex)).append(" ")
                            .append(cursor.getString(lowTempIndex)).append("℃~")
                            .append(cursor.getString(highTempIndex)).append("℃");
                    Logger.d(TAG, "getWeatherByLocation(): " + builder.toString());
                    return builder.toString();
                } finally {
                    cursor.close();
                }
            } else {
                Logger.d(TAG, "getWeatherByLocation(): cursor is null, return empty string");
                return "";
            }
        } catch (Exception e) {
            Logger.e(TAG, "getWeatherByLocation(): get weather by location failed", e);
        }
        // Only the exception path reaches this warning, since the null-cursor path has already
        // returned.
        Logger.w(TAG, "getWeatherByLocation(): get weather failed" +
                ", time:" + time + ", longitude:" + longitude + ", latitude:" + latitude);
        return "";
    }

    private static boolean isWeatherValid(long weatherPublishTime) {
        // The comparison is strict, so a row exactly 21 hours old counts as stale; a publish time
        // in the future gives a negative age and counts as valid.
        return System.currentTimeMillis() - weatherPublishTime < PUBLISH_TIME_VALID_DURATION;
    }

    /**
     * GET_UNINSTALLED_PACKAGES widens the lookup so that a package still listed as uninstalled
     * with its data kept also counts as existing.
     */
    public static boolean isWeatherExist(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(
                    WEATHER_PACKAGE_NAME,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * If the app exists it is launched; if not, isInstall decides whether an install is started.
     * MyHandler passes false here so a finished install cannot start another install.
     */
    public static void startWeather(Context context, boolean isInstall) {
        if (isWeatherExist(context)) {
            Intent intent = getWeatherIntentWithoutCheck(context);
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // in which case nothing starts.
            if (intent != null){
                context.startActivity(intent);
            }
        } else if (isInstall) {
            installWeatherAppRef(context);
        }
    }

    /**
     * Returns null when the weather package is absent or has no launch intent.
     */
    public static Intent getWeatherIntent(Context context) {
        return isWeatherExist(context) ? getWeatherIntentWithoutCheck(context) : null;
    }

    private static Intent getWeatherIntentWithoutCheck(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(WEATHER_PACKAGE_NAME);
    }

    /**
     * Looks up platform classes by name and calls the first public method named
     * installPreloadedDataApp statically with the context, package name, an observer proxy and 0.
     * A missing class or a mismatched signature throws, which is caught and shown as an error
     * toast. If no method matches, it returns with no toast at all.
     */
    private static void installWeatherAppRef(Context context) {
        try {
            Class<?> preloadedAppPolicyClass = Class.forName("miui.content.pm.PreloadedAppPolicy");
            Class<?> pkgInstallObserverClass = Class.forName("android.content.pm.IPackageInstallObserver");
            Method[] declaredMethods = preloadedAppPolicyClass.getMethods();
            if (declaredMethods != null) {
                for (Method method : declaredMethods) {
                    if ("installPreloadedDataApp".equals(method.getName())) {
                        // The null receiver makes this a static call. The proxy implements
                        // IPackageInstallObserver, so the installer's callback arrives in
                        // MyHandler.invoke.
                        method.invoke(null, context, WEATHER_PACKAGE_NAME, Proxy.newProxyInstance(WeatherUtils.class
                                .getClassLoader(), new Class[] { pkgInstallObserverClass }, new MyHandler(context)), 0);
                        Logger.d(TAG, "install weather app.");
                        Toast.makeText(context, R.string.install_weather_app_loading, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "install error", e);
            Toast.makeText(context, R.string.install_weather_app_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives every method call made on the observer proxy, acts only on packageInstalled, and
     * returns null for each call. It keeps the given context and uses it once the callback
     * arrives.
     */
    public static class MyHandler implements InvocationHandler {
        private Context mContext;

        public MyHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            if ("packageInstalled".equals(method.getName())) {
                Logger.d(TAG, "weather app installed.");
                // Passing false means that if the package still cannot be found, no second install
                // attempt starts.
                WeatherUtils.startWeather(mContext, false);
            }
            return null;
        }
    }

}
