/*
 * Keeps the subscribed card ids and their order in shared preferences as a JSON array of strings
 * under SORTED_KEY_LIST, plus a separate has-subscribed flag. Each add, remove and membership
 * check reads the whole stored array again, builds or changes an array, and writes it back, so the
 * stored string is the only state. A missing or unparsable value reads as an empty array.
 */
package com.miui.calendar.global.util;

import android.content.Context;

import com.android.calendar.preferences.GeneralPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubscriptionManager {

    public static final String HAS_SUBSCRIBED_YET = "has_subscribed_yet";
    public static final String SORTED_KEY_LIST = "sorted_key_list";

    /**
     * A null context is ignored, leaving the stored flag unchanged.
     */
    public static void setHasSubscribedYet(Context context, boolean hasSubscribed) {
        if(context != null) {
            GeneralPreferences.setSharedPreference(context, HAS_SUBSCRIBED_YET, hasSubscribed);
        }
    }

    /**
     * Returns false when context is null or the flag was never written.
     */
    public static boolean getHasSubscribedYet(Context context) {
        boolean hasChecked = false;
        if(context != null) {
            hasChecked = GeneralPreferences.getSharedPreference(context, HAS_SUBSCRIBED_YET, false);
        }
        return hasChecked;
    }

    /**
     * Replaces the whole stored list with ids, keeping their given order.
     */
    public static void saveSortedCardKeys(Context context, String[] ids) {
        JSONArray sortedKeys = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            sortedKeys.put(ids[i]);
        }
        GeneralPreferences.setSharedPreference(context, SORTED_KEY_LIST, sortedKeys.toString());
    }

    /**
     * The default "" is not valid JSON, so a list that was never saved throws JSONException here
     * and comes back as an empty array.
     */
    public static JSONArray getSortedCardKeys(Context context) {
        try {
            String json = GeneralPreferences.getSharedPreference(context, SORTED_KEY_LIST, "");
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Same parsing as getSortedCardKeys, but returns strings; a parse failure partway through
     * returns the entries read so far.
     */
    public static List<String> getSortedCardKeysAsList(Context context) {
        List<String> list = new ArrayList<>();
        try {
            String json = GeneralPreferences.getSharedPreference(context, SORTED_KEY_LIST, "");
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            return list;
        }
    }

    public static void addToSortedCardKeys(Context context, int id) {
        // Already-present ids are skipped, so each id appears at most once.
        if(checkIfSubscribed(context, id)){
            return;
        }
        JSONArray sortedKeys = getSortedCardKeys(context);
        // Ids are stored as decimal strings, so 7 becomes "7" and is appended to the end of the
        // order.
        sortedKeys.put("" + id);
        GeneralPreferences.setSharedPreference(context, SORTED_KEY_LIST, sortedKeys.toString());
    }

    public static void removeFromSortedCardKeys(Context context, int id) {
        try {
            JSONArray sortedKeys = getSortedCardKeys(context);
            JSONArray tmpKeys = new JSONArray();
            for (int i = 0; i < sortedKeys.length(); i++) {
                // Every copy of the id is dropped, while the remaining keys keep their relative
                // order.
                if (sortedKeys.getString(i).equalsIgnoreCase("" + id)) {
                    continue;
                } else {
                    tmpKeys.put(sortedKeys.getString(i));
                }
            }

            GeneralPreferences.setSharedPreference(context, SORTED_KEY_LIST, tmpKeys.toString());
        } catch (JSONException e) {

        }
    }

    /**
     * Matches by comparing each stored string with the decimal form of id; for digit strings,
     * equalsIgnoreCase behaves like plain equality.
     */
    public static boolean checkIfSubscribed(Context context, int id) {
        try {
            JSONArray sortedKeys = getSortedCardKeys(context);
            for (int i = 0; i < sortedKeys.length(); i++) {
                if (sortedKeys.getString(i).equalsIgnoreCase("" + id)) {
                    return true;
                }
            }
        } catch (JSONException e) {

        }
        return false;
    }
}
