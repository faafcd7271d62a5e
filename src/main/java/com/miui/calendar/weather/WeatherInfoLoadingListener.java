package com.miui.calendar.weather;

/**
 * Listener that can be used to be aware when weather card created completely or failed.
 */
public interface WeatherInfoLoadingListener {
    /**
     * To Call when weather card created.
     */
    void onLoadingComplete(WeatherCard weatherCard);

    /**
     * To Call when weather card fails to be created.
     */
    void onLoadingFailed();
}
