/*
 * Shows today's weather as a single card. needDisplay decides whether the card appears,
 * doInBackground loads the forecast label array, and bindView starts an asynchronous weather load
 * whose callback fills in the temperature, forecast, optional air-quality level, sunrise, sunset
 * and city name. The city label goes through bindCityData, which compares the current locale with
 * values kept in shared preferences. It then either shows a cached localized name or asks the
 * weather server for one via makeRequestForWeatherServer. The loading callback stores the weather
 * info and selected city in fields that the request body builder reads later, so a server request
 * only follows a completed load.
 */
package com.miui.calendar.global.weather;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.calendar.common.Utils;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.local.LocalSingleCard;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.weather.SelectedCity;
import com.miui.calendar.weather.WeatherCard;
import com.miui.calendar.weather.WeatherInfo;
import com.miui.calendar.weather.WeatherInfoLoadingListener;
import com.miui.calendar.weather.WeatherUtils;
import com.xiaomi.calendar.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalWeatherSingleCard extends LocalSingleCard implements View.OnClickListener {
    private static final String TAG = "GlobalWeatherSingleCard";

    private Context mContext;
    /**
     * Set by the loading callback in bindView and read while the card text is formatted.
     */
    private WeatherInfo mWeatherInfo = null;
    /**
     * Set together with mWeatherInfo; getWeatherRequestBody reads its extra value as the location
     * key, so it must be assigned before any server request is built.
     */
    private SelectedCity mSelectedCity = null;
    /**
     * Forecast labels indexed by WeatherInfo.weatherType, filled in doInBackground.
     */
    private String[] mWeatherForecast;
    /**
     * When true and the level is not HIDE_AQI, the forecast line also shows the air-quality level.
     */
    private boolean mIsIndiaRegion = false;
    /**
     * Air-quality level value that means no level is shown.
     */
    private static final int HIDE_AQI = -1;
    private static final String DIVIDER = " | ";
    /**
     * The server root comes from the calendar.server system property when it is set, else the
     * default; the trailing slash is appended because Retrofit base URLs must end with one.
     */
    private static final String WEATHER_FORECAST_BASE_URL = System.getProperty("calendar.server", "https://weatherapi.market.xiaomi.com") + "/";
    private static final String WEATHER_APP_KEY = "weather20151024";

    /**
     * Form field names for the city-name request built in getWeatherRequestBody.
     */
    private static final String LOCATION_KEY = "locationKey";
    private static final String LOCALE = "locale";
    private static final String APP_KEY = "appKey";

    /**
     * Field read from the first object of the server's JSON array reply.
     */
    private static final String JSON_KEY_NAME = "name";

    public GlobalWeatherSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 23, containerType, desiredDay, adapter);
        mContext = context;
    }

    @Override
    public boolean needDisplay() {
        // Shown only when every condition holds: the notice is agreed, weather is available, the
        // card preference is on (default true), the card's day is today, and the device is not a
        // lite device.
        return UserNoticeUtil.isUserNoticeAgreed(mContext)
                && WeatherUtils.isWeatherExist(mContext)
                && GeneralPreferences.getSharedPreference(mContext, "key_show_weather_card", true)
                && TimeUtils.isSameDay(Calendar.getInstance(), mDesiredDay)
                && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    public void doInBackground() {
        super.doInBackground();
        Log.d(TAG, "doInBackground()");
        // bindView looks up forecast text in this array, so it must be loaded before binding.
        mWeatherForecast = mContext.getResources().getStringArray(R.array.weather_forecasts);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new WeatherViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        Log.d(TAG, "bindView()");
        // Only holders made by createViewHolder can be bound; anything else is logged and ignored.
        if (!(holder instanceof WeatherViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        WeatherViewHolder viewHolder = (WeatherViewHolder) holder;

        // Weather arrives later through the listener, and the views are filled from the callback
        // using the holder captured here.
        WeatherUtils.getWeatherAsync(new WeakReference<>(mContext), new WeatherInfoLoadingListener() {
            @Override
            public void onLoadingComplete(WeatherCard weatherCard) {
                mWeatherInfo = weatherCard.weatherInfo;
                mSelectedCity = weatherCard.selectedCity;
                mIsIndiaRegion = weatherCard.isRegionIndia;

                // A successful load swaps the empty placeholder for the content group.
                viewHolder.emptyView.setVisibility(View.GONE);
                viewHolder.displayItemParent.setVisibility(View.VISIBLE);
                viewHolder.temperature.setText(mWeatherInfo.temperature);

                StringBuilder weatherString = new StringBuilder();

                // A weatherType outside the forecast array, for example 12 with a 10-entry array,
                // falls back to the generic none text instead of failing.
                try {
                    weatherString.append(mWeatherForecast[mWeatherInfo.weatherType]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    weatherString.append(mContext.getString(R.string.none));
                }

                // Air quality is appended only for the India region and only when a level is
                // available, giving forecast, divider, then level.
                if (mIsIndiaRegion) {
                    if (mWeatherInfo.aqiLevel != HIDE_AQI) {
                        weatherString.append(DIVIDER);
                        weatherString.append(mContext.getString(R.string.aqi_level, mWeatherInfo.aqiLevel));
                    }
                }
                viewHolder.forecastAndAQI.setText(weatherString.toString());
                // Sunrise and sunset follow the device's 12/24-hour setting and the default time
                // zone.
                String sunriseTime = mContext.getString(R.string.sunrise,
                        Utils.getFormattedTime(mContext,
                                DateFormat.is24HourFormat(mContext),
                                TimeZone.getDefault(),
                                mWeatherInfo.sunrise));
                String sunsetTime = mContext.getString(R.string.sunset,
                        Utils.getFormattedTime(mContext,
                                DateFormat.is24HourFormat(mContext),
                                TimeZone.getDefault(),
                                mWeatherInfo.sunset));
                viewHolder.sunrise.setText(sunriseTime);
                viewHolder.sunset.setText(sunsetTime);

                // Called last because it may replace the city text and start a network request
                // that reads mSelectedCity.
                bindCityData(viewHolder, mWeatherInfo, mSelectedCity);
            }

            @Override
            public void onLoadingFailed() {
                // On failure the empty view is shown instead and made clickable, so the user can
                // still open the weather app.
                viewHolder.displayItemParent.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
                FolmeUtils.setFolmeBottomCornerRectangle(viewHolder.emptyView);
                viewHolder.emptyView.setOnClickListener(GlobalWeatherSingleCard.this);
            }
        });

        // The content group gets its press effect and click listener right away, independent of
        // when loading completes.
        FolmeUtils.setFolmeBottomCornerRectangle(viewHolder.displayItemParent);
        viewHolder.displayItemParent.setOnClickListener(this);
    }

    /**
     * Holds the card's child views, looked up once per inflated layout.
     */
    private class WeatherViewHolder extends ViewHolder {
        private ConstraintLayout displayItemParent;
        private TextView emptyView;
        private TextView temperature;
        private TextView forecastAndAQI;
        private TextView sunrise;
        private TextView sunset;
        private TextView location;

        WeatherViewHolder(View view) {
            super(view);
            displayItemParent = view.findViewById(R.id.weather_display_parent);
            emptyView = view.findViewById(R.id.empty_weather_card);
            temperature = view.findViewById(R.id.temperature_text);
            forecastAndAQI = view.findViewById(R.id.forecast_and_AQI_text);
            sunrise = view.findViewById(R.id.sunrise_text);
            sunset = view.findViewById(R.id.sunset_text);
            location = view.findViewById(R.id.location_text);
        }
    }

    /**
     * Picks the city label using three preferences: cached_locale (the locale the cached name
     * belongs to), cached_city_name (the localized name) and weather_city_name (the last selected
     * city seen). Example: cached_locale en_US, current fr_FR, selected city locale en_US; the
     * locales differ and the city is not in the current locale, so a server request is made and
     * the new city name is stored.
     */
    private void bindCityData(WeatherViewHolder holder, WeatherInfo weatherinfo, SelectedCity selectedCity) {
        //set city name from the api
        holder.location.setText(weatherinfo.cityName);

        String currentLocale = Utils.getLocaleFromContext(mContext).toString();
        String cachedLocale = GeneralPreferences.getSharedPreference(mContext, "cached_locale", "");
        String weatherCityName = GeneralPreferences.getSharedPreference(mContext,
                "weather_city_name", "");

        // locale unchanged since the city name was cached
        if (currentLocale.equalsIgnoreCase(cachedLocale)) {
            // Same locale but a different selected city means the cached name is stale, so
            // cached_locale is cleared; only a successful server reply writes it back together
            // with a fresh name.
            if (!selectedCity.getName().equalsIgnoreCase(weatherCityName)) {
                GeneralPreferences.setSharedPreference(mContext, "cached_locale", "");
                GeneralPreferences.setSharedPreference(mContext, "weather_city_name",
                        selectedCity.getName());
                makeRequestForWeatherServer(holder.location, selectedCity.getName());
            } else {
                // Same locale and same city: the cached localized name is reused and no request is
                // made.
                GeneralPreferences.setSharedPreference(mContext, "cached_locale", currentLocale);
                //set cached city name in UI
                String cachedCityName = GeneralPreferences.getSharedPreference(mContext,
                        "cached_city_name", "");
                holder.location.setText(cachedCityName);
            }
        } else {
            // The locale changed, but the selected city is already in the current locale, so its
            // name is cached directly and the API name stays shown.
            if (selectedCity.getLocale().equalsIgnoreCase(currentLocale)) {
                GeneralPreferences.setSharedPreference(mContext, "cached_locale", currentLocale);
                GeneralPreferences.setSharedPreference(mContext, "cached_city_name",
                        selectedCity.getName());
                //set city name from the api
                holder.location.setText(weatherinfo.cityName);
            } else {
                // Otherwise the localized name must come from the server.
                makeRequestForWeatherServer(holder.location, selectedCity.getName());
            }
            // Recorded in both branches so the next bind can tell whether the city changed.
            GeneralPreferences.setSharedPreference(mContext, "weather_city_name",
                    selectedCity.getName());
        }
    }

    /**
     * Posts the form built by getWeatherRequestBody and updates the label asynchronously; until a
     * reply arrives, the label keeps the name set in bindCityData.
     */
    private void makeRequestForWeatherServer(TextView location, String cityName) {
        Call<ResponseBody> call = RetrofitGenerator.createRequest(WEATHER_FORECAST_BASE_URL, true)
                .getWeatherInformation(getWeatherRequestBody().build());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Logger.d(TAG, "onResponse: success");
                    try {
                        // The body is read as text and parsed as a JSON array; only the first
                        // element's name is used, and an empty array changes nothing.
                        String res = response.body().string();
                        JsonParser jsonParser = new JsonParser();
                        JsonArray jsonArray = jsonParser.parse(res).getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            JsonObject obj = jsonArray.get(0).getAsJsonObject();
                            // JsonElement.toString returns JSON, so a string value keeps its
                            // quotes, which are stripped here.
                            String cityName = obj.get(JSON_KEY_NAME).toString();
                            cityName = cityName.replace("\"", "");
                            location.setText(cityName);
                            GeneralPreferences.setSharedPreference(mContext, "cached_city_name",
                                    cityName);
                            // Name and locale are cached together, which lets the next bind under
                            // the same locale skip the request.
                            GeneralPreferences.setSharedPreference(mContext, "cached_locale", Utils.getLocaleFromContext(mContext).toString());
                        }
                    } catch (IndexOutOfBoundsException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d(TAG, "onResponse error: " + response.errorBody().toString());
                    // On an HTTP error the cache is cleared and the passed city name is shown
                    // instead.
                    if (cityName != null) {
                        GeneralPreferences.setSharedPreference(mContext, "cached_city_name", "");
                        GeneralPreferences.setSharedPreference(mContext, "cached_locale", "");
                        location.setText(cityName);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged; the label keeps whatever text it had.
                Logger.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Builds a multipart form holding the selected city's extra value, the current locale string
     * and the fixed app key, so mSelectedCity must already be set.
     */
    private MultipartBody.Builder getWeatherRequestBody() {
        MultipartBody.Builder requestMultiPartBodyBuilder = new MultipartBody.Builder();
        requestMultiPartBodyBuilder.setType(MultipartBody.FORM);

        requestMultiPartBodyBuilder.addFormDataPart(LOCATION_KEY, mSelectedCity.getExtra());
        requestMultiPartBodyBuilder.addFormDataPart(LOCALE, Utils.getLocaleFromContext(mContext).toString());
        requestMultiPartBodyBuilder.addFormDataPart(APP_KEY, WEATHER_APP_KEY);

        return requestMultiPartBodyBuilder;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The content group and the empty view lead to the same action: record a click event, then
        // open the weather app.
        if (id == R.id.weather_display_parent || id == R.id.empty_weather_card) {
            recordEvent("weather_card_click",
                    -1, -1,
                    mContext.getString(R.string.weather));
            WeatherUtils.startWeather(mContext, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_weather_single_card;
    }
}
