/*
 * A bag of public fields with no methods, assigned and read directly by callers; each String is
 * null and each number zero until assigned.
 */
package com.miui.calendar.weather;

/**
 * Weather of a city as the weather app's provider reports it.
 */
public class WeatherInfo {
    public String cityName;
    public String cityID;
    public String weatherTypeDesc;
    public String temperature;
    public String locale;
    public String weatherFrom;
    public String weatherTo;
    public String wind;
    public String humidity;
    public String temperatureHigh;
    public String temperatureLow;
    public String temperatureRange;
    public int weatherType;
    public int temperatureUnit;
    public int aqiLevel;
    public long sunrise;
    public long sunset;
}
