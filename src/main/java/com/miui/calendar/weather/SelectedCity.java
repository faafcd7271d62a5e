/*
 * A mutable holder for one selected city: setters fill each field, and getters read back the name,
 * coordinates, extra text and locale. Nothing is checked or converted on the way in or out.
 */
package com.miui.calendar.weather;

/**
 * The city picked in the weather app (its selected_city row).
 */
public class SelectedCity {
    private String mPosID;
    private int mPosition;
    private String mName;
    /**
     * Longitude and latitude stay 0.0 until set, and every String field stays null, so a reader
     * cannot tell an unset coordinate from a real zero.
     */
    private double mLongitude;
    private double mLatitude;
    private String mBelongings;
    private String mExtra;
    private String mLocale;

    public void setPosID(String posID) {
        mPosID = posID;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setBelongings(String belongings) {
        mBelongings = belongings;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }
}
