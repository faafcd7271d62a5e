/*
 * Holds one process-wide history list, loaded once from the preferences and written back in full
 * after each removal or clear. The list is stored oldest first. get and remove count from its end,
 * so index 0 is the newest entry.
 */
package com.miui.calendar.search

import android.content.Context
import preferences.EventIdMapper
import searchhistory.HistoryDataSource

/** The recent event searches (newest first, at most 8), kept in the preferences. */
class RecentSearchProvider private constructor(context: Context) {
    val dataProvider: HistoryDataSource = DataProvider(context)

    private class DataProvider(private val context: Context) : HistoryDataSource {
        // takeLast keeps the last 8 stored entries, which are the newest.
        private val history: MutableList<String> =
            EventIdMapper.getStringArray(context, KEY, arrayOf()).takeLast(MAX).toMutableList()

        override fun remove(i: Int) {
            if (i in 0 until size()) {
                // With history [a, b, c], index 0 removes c. An index out of range changes nothing
                // and saves nothing.
                history.removeAt(size() - 1 - i)
                save()
            }
        }

        override fun clear() {
            history.clear()
            save()
        }

        override fun get(i: Int): CharSequence = if (i in 0 until size()) history[size() - 1 - i] else ""

        override fun size(): Int = history.size

        private fun save() {
            EventIdMapper.putStringArray(context, KEY, history.toTypedArray())
        }
    }

    companion object {
        private const val KEY = "key_recent_search_history"
        private const val MAX = 8
        private var instance: RecentSearchProvider? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): RecentSearchProvider =
            instance ?: RecentSearchProvider(context.applicationContext).also { instance = it }
    }
}
