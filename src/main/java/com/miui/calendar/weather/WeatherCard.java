package com.miui.calendar.weather;

/**
 * Card which can show weather information as well as a current city.
 */
public class WeatherCard {
    /**
     * Current city weather info.
     */
    public WeatherInfo weatherInfo;
    /**
     * Currently selected city.
     */
    public SelectedCity selectedCity;
    /**
     * To indicate whether the selected city is located in India.
     */
    public boolean isRegionIndia;

    /**
     * Constructor of this class
     */
    public WeatherCard(WeatherInfo info, SelectedCity city, boolean region_India) {
        // info or city may be null here. getWeatherAsync treats either case as a failed load.
        weatherInfo = info;
        selectedCity = city;
        isRegionIndia = region_India;
    }
}
