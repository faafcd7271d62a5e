/*
 * Supplies Vikrami Samvat dates for Gregorian days from a single shared instance. On first use the
 * constructor reads the stored version preference and then loads data. The bundled raw JSON is
 * used when its version is at least that stored version; otherwise a saved file with a high enough
 * version is tried. Gson turns the entries into mVikramiSamvatList. Lookups index that list by
 * Gregorian month and then by day of month minus one, so the data has to hold the months in
 * calendar order and each month's dates in day order.
 */
package com.miui.calendar.util;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.calendar.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VikramiSamvatConfig {
    private static final long DOWNLOAD_LIMIT = 1_048_576L;
    private static final String FIREBASE_URL = "gs://calendar-storage.example/";
    private static final String JSON_KEY_VERSION = "version";
    private static final String JSON_KEY_VIKRAMI_SAMVAT = "vikrami_samvat";
    private static final String TAG = "VikramiSamvatUtil";

    private static final String VIKRAM_SAMVAT_FILE_NAME = "vikrami_samvat.json";
    /**
     * Built lazily by getInstance and only assigned while null, so the data loaded then stays for
     * the life of the process.
     */
    private static VikramiSamvatConfig mInstance;

    /**
     * Both loadVikramiData and fetchSavedFirebaseFile compare file versions against this value, so
     * the constructor must set it before loading.
     */
    private double mFirebaseVikramiVersion;
    /**
     * Starts empty, so lookups return empty text when no data loads. parseVikramiData replaces it
     * as a whole.
     */
    private List<VikramiSamvat> mVikramiSamvatList = new ArrayList<>();

    private VikramiSamvatConfig(Context context) {
        // The preference is stored as text and defaults to "1.0". A value that is not a number
        // makes parseDouble throw out of the constructor.
        mFirebaseVikramiVersion = Double.parseDouble(GeneralPreferences.getSharedPreference(context, JSON_KEY_VERSION, "1.0"));
        loadVikramiData(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. Only the first caller's
     * context is used for loading.
     */
    public synchronized static VikramiSamvatConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VikramiSamvatConfig(context);
        }
        return mInstance;
    }

    /**
     * Example: raw version 1.0 against stored 1.2 means the raw data is too old, so the saved file
     * is tried; raw 1.2 against stored 1.2 parses the raw data. A JSON error, including one from
     * an empty raw string, is printed and leaves the list unchanged.
     */
    private void loadVikramiData(Context context) {
        try {
            JSONObject vikramiJsonFile = new JSONObject(getConfigFromRaw(context));
            if (vikramiJsonFile.getDouble(JSON_KEY_VERSION) < mFirebaseVikramiVersion) {
                vikramiJsonFile = fetchSavedFirebaseFile(context);
                if (vikramiJsonFile != null) {
                    parseVikramiData(vikramiJsonFile);
                } else {
                    getVikramiDataFromFirebase(context);
                }
            } else {
                parseVikramiData(vikramiJsonFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved file only when it holds the vikrami_samvat key and its version reaches the
     * stored one. Otherwise, or on a parse error, it returns null, which sends loadVikramiData to
     * its other branch.
     */
    private JSONObject fetchSavedFirebaseFile(Context context) {
        String fileContent = FileUtils.getStringFromFile(context, VIKRAM_SAMVAT_FILE_NAME);

        try {
            JSONObject savedVikramiFileObject = new JSONObject(fileContent);
            if (savedVikramiFileObject.has(JSON_KEY_VIKRAMI_SAMVAT)) {
                // getDouble throws when the version key is missing, and the catch below turns that
                // into a null result.
                if (savedVikramiFileObject.getDouble(JSON_KEY_VERSION) >= mFirebaseVikramiVersion) {
                    return savedVikramiFileObject;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calendar months are 0-based and days 1-based, so the day is shifted to index the list. For
     * example, 15 March gives month index 2 and day index 14. An index past the data is caught and
     * yields empty text.
     */
    public String getVikramiDates(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        int month = calendar.get(Calendar.MONTH);

        if(mVikramiSamvatList!=null && !mVikramiSamvatList.isEmpty()) {
            try {
                return String.valueOf(mVikramiSamvatList.get(month).getDatesList().get(day).getHinduDate());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return "";

    }

    /**
     * Builds "date, month name year". A hindu_month of 3 selects element 3 of the month-name
     * array. An out-of-range month index throws ArrayIndexOutOfBoundsException, which is an
     * IndexOutOfBoundsException and is caught. Text already appended stays, so the result can be
     * just "12, ".
     */
    public String getVikramiFullDate(Calendar calendar, Context context) {
        String[] dateStrings = context.getResources().getStringArray(R.array.vikrami_samvat_month_names);
        StringBuilder vikramiFullDate = new StringBuilder();
        int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        int month = calendar.get(Calendar.MONTH);
        if(mVikramiSamvatList!=null && !mVikramiSamvatList.isEmpty()) {
            try {
                VikramiSamvat.VikramiDates dates = mVikramiSamvatList.get(month).getDatesList().get(day);
                vikramiFullDate.append(dates.getHinduDate());
                vikramiFullDate.append(", ");
                vikramiFullDate.append(dateStrings[dates.getHinduMonth()]);
                vikramiFullDate.append(" ");
                vikramiFullDate.append(dates.getHinduYear());
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return vikramiFullDate.toString();
    }

    /**
     * Returns empty text when the local feature is enabled. The JSONObject constructor in
     * loadVikramiData then throws, so no bundled data is used.
     */
    private String getConfigFromRaw(Context context) {
        if (LocalizationUtils.isLocalFeatureEnabled(context)) {
            return "";
        }

        StringBuilder config = new StringBuilder();
        InputStream in = context.getResources().openRawResource(R.raw.vikrami_samvat);
        try {
            // The buffer is sized by available() and filled by one read call, so the text is
            // complete only when that call returns every byte. The bytes are decoded with the
            // platform default charset.
            int available = in.available();
            byte[] tempArray = new byte[available];
            in.read(tempArray);
            config.append(new String(tempArray));
        } catch (IOException e) {
            Logger.e(TAG, "getConfigFromRaw()", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                Logger.e(TAG, "getConfigFromRaw()", e);
            }
        }
        Logger.d(TAG, "getConfigFromRaw(): config:" + config.toString());
        return config.toString();
    }

    /**
     * Does nothing when the key is absent, so earlier data is kept. Otherwise the list is cleared
     * first, and a JSON error then leaves it empty.
     */
    private void parseVikramiData(JSONObject vikramiData) {
        if (vikramiData.has(JSON_KEY_VIKRAMI_SAMVAT)) {
            mVikramiSamvatList.clear();
            try {
                JSONArray vikramiArray = vikramiData.getJSONArray(JSON_KEY_VIKRAMI_SAMVAT);
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<VikramiSamvat> type, so
                // Gson builds VikramiSamvat objects rather than generic maps.
                mVikramiSamvatList = gson.fromJson(vikramiArray.toString(), new TypeToken<List<VikramiSamvat>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getVikramiDataFromFirebase(final Context context) {
    }

    private void writeToFile(byte[] bytes, Context context) {
        try {
            FileOutputStream os = context.openFileOutput(VIKRAM_SAMVAT_FILE_NAME, Context.MODE_PRIVATE);
            os.write(bytes);
            os.close();
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "saveStringToFile(): FileNotFoundException");
        } catch (Exception e) {
            Logger.e(TAG, "saveStringToFile()", e);
        }
    }

    /**
     * One Gregorian month of data. Lookups use its position in the list, not greg_month.
     */
    static class VikramiSamvat {
        @SerializedName("greg_month")
        private String month;

        @SerializedName("dates")
        private List<VikramiDates> datesList;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public List<VikramiDates> getDatesList() {
            return datesList;
        }

        public void setDatesList(List<VikramiDates> datesList) {
            this.datesList = datesList;
        }

        /**
         * One day's mapping. hindu_month is used as an index into the month-name string array, and
         * hindu_date is an int, so it is printed as a plain number.
         */
        static class VikramiDates {
            @SerializedName("greg_date")
            private String gregData;

            @SerializedName("hindu_date")
            private int hinduDate;

            @SerializedName("hindu_month")
            private int hinduMonth;

            @SerializedName("hindu_year")
            private String hinduYear;

            public String getGregData() {
                return gregData;
            }

            public void setGregData(String gregData) {
                this.gregData = gregData;
            }

            public int getHinduDate() {
                return hinduDate;
            }

            public void setHinduDate(int hinduDate) {
                this.hinduDate = hinduDate;
            }

            public int getHinduMonth() {
                return hinduMonth;
            }

            public void setHinduMonth(int hinduMonth) {
                this.hinduMonth = hinduMonth;
            }

            public String getHinduYear() {
                return hinduYear;
            }

            public void setHinduYear(String hinduYear) {
                this.hinduYear = hinduYear;
            }
        }
    }

}
