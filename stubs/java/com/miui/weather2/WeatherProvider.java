// Stand-in for the weather app's content provider (authority "weather"): the city the user picked and its current weather.
package com.miui.weather2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Two tables over SQLite: selected_city (the picked cities, by position) and actualWeatherData
 * (the current weather per city). content://weather/actualWeatherData/N reads the weather of the
 * city at position N-1; both accept inserts.
 */
public class WeatherProvider extends ContentProvider {
    public static final String AUTHORITY = "weather";
    private static final int SELECTED_CITY = 1;
    private static final int ACTUAL_WEATHER = 2;
    private static final int ACTUAL_WEATHER_OF_CITY = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "selected_city", SELECTED_CITY);
        MATCHER.addURI(AUTHORITY, "actualWeatherData", ACTUAL_WEATHER);
        MATCHER.addURI(AUTHORITY, "actualWeatherData/#", ACTUAL_WEATHER_OF_CITY);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // With a null name, SQLiteOpenHelper keeps both tables in memory, so cities and weather
        // written here last only as long as the provider's process.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE selected_city (posID TEXT, position INTEGER, name TEXT, longtitude REAL,"
                        + " latitude REAL, belongings TEXT, locale TEXT, extra TEXT)");
                db.execSQL("CREATE TABLE actualWeatherData (city_id TEXT, city_name TEXT, weather_type INTEGER,"
                        + " description TEXT, temperature TEXT, temperature_unit INTEGER, aqilevel INTEGER,"
                        + " sunrise INTEGER, sunset INTEGER, locale TEXT, extra TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case SELECTED_CITY:
                return db.query("selected_city", projection, selection, selectionArgs, null, null,
                        sortOrder != null ? sortOrder : "position");
            case ACTUAL_WEATHER:
                return db.query("actualWeatherData", projection, selection, selectionArgs, null, null, sortOrder);
            case ACTUAL_WEATHER_OF_CITY:
                int position = Integer.parseInt(uri.getLastPathSegment()) - 1;
                return db.query("actualWeatherData", projection,
                        "city_id IN (SELECT posID FROM selected_city WHERE position = ?)",
                        new String[]{String.valueOf(position)}, null, null, null);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = MATCHER.match(uri) == SELECTED_CITY ? "selected_city" : "actualWeatherData";
        long id = mHelper.getWritableDatabase().insert(table, null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = MATCHER.match(uri) == SELECTED_CITY ? "selected_city" : "actualWeatherData";
        return mHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = MATCHER.match(uri) == SELECTED_CITY ? "selected_city" : "actualWeatherData";
        return mHelper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
