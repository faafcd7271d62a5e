/*
 * Fragment for the search history screen: on attach it reads its history from
 * RecentSearchProvider's data source, and at creation it can replay a search whose key comes in
 * the launching intent.
 */
package com.miui.calendar.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.miui.calendar.util.Logger

import org.json.JSONException
import org.json.JSONObject

import searchhistory.SearchHistoryBaseFragment

class SearchHistoryFragment : SearchHistoryBaseFragment() {

    /**
     * Read only in onCreate, so setRestoreOnCreate must be called before the fragment is created
     * to have any effect.
     */
    private var restoreOnCreate = true

    fun setRestoreOnCreate(restore: Boolean) {
        restoreOnCreate = restore
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val dataProvider = RecentSearchProvider.getInstance(context)
        setDataSource(dataProvider.dataProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (restoreOnCreate) {
            restoreSearchFromIntent()
        }
    }

    /**
     * Expects a "foreground_input" bundle whose "in" string is JSON holding "search_key"; a
     * missing intent, bundle or "in" key ends quietly.
     */
    private fun restoreSearchFromIntent() {
        val activity = activity ?: return
        val intent = activity.intent ?: return
        val inputQuery = intent.getBundleExtra("foreground_input") ?: return
        if (!inputQuery.containsKey("in")) {
            return
        }

        val inJsonStr = inputQuery.getString("in")
        try {
            val jsonObj = inJsonStr?.let { JSONObject(it) }
            val searchKey = jsonObj?.getString("search_key")
            // The search starts 50 ms later on the main thread; if "in" holds null, startSearch
            // still runs with null.
            Handler(Looper.getMainLooper()).postDelayed({
                startSearch(searchKey)
            }, 50L)
        } catch (e: JSONException) {
            // Malformed JSON or a missing "search_key" is only logged, and no search starts.
            Logger.d(LOG_TAG, e.toString())
        }
    }

    companion object {
        private const val LOG_TAG = "Cal:D:SearchHistoryFragment"
    }
}
