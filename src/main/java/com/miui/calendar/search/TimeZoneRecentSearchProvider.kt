/*
 * Keeps up to eight recent time-zone search keywords in one shared provider, loads them from a
 * stored string array at creation and writes them back on an IO coroutine after each change. The
 * list is held oldest-first, while get and remove use reversed indices so that 0 is the newest.
 * Each write carries a rising version, checked under the DataProvider lock, so an older snapshot
 * that finishes late cannot overwrite a newer one.
 */
package com.miui.calendar.search

import android.content.Context

import preferences.EventIdMapper

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import searchhistory.HistoryDataSource

class TimeZoneRecentSearchProvider private constructor(context: Context) {

    val dataProvider = DataProvider(context)

    companion object {
        private var instance: TimeZoneRecentSearchProvider? = null

        // The instance is built once with the application context; later calls return it whatever
        // context they pass.
        fun getOrCreate(context: Context, searchKeyForSp: String): TimeZoneRecentSearchProvider {
            if (instance == null) {
                synchronized(TimeZoneRecentSearchProvider::class) {
                    if (instance == null) {
                        instance = TimeZoneRecentSearchProvider(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }

    inner class DataProvider(val context: Context) : HistoryDataSource {

        private var searchHistory: MutableList<String>

        private var saveVersion = 0L
        private var savedVersion = 0L

        init {
            val array = EventIdMapper.getStringArray(
                context, "key_recent_search_timezone_history", arrayOf()
            )
            val list = mutableListOf(*array)
            searchHistory = list
            // Keeps only the newest eight stored entries: with 10 stored, i is 2 and items 2
            // through 9 remain.
            val i = max(list.size - 8, 0)
            searchHistory = list.subList(i, searchHistory.size)
        }

        fun addToHistory(i: Int, keyword: CharSequence?) {
            // Returns without change when the list is non-empty and i is out of range; an empty
            // list accepts any i.
            if (!isValidIndex(i) && searchHistory.isNotEmpty()) {
                return
            }
            if (keyword.isNullOrEmpty()) {
                return
            }

            val index = searchHistory.indexOf(keyword.toString())
            if (index != -1) {
                // Move an already stored keyword to the most recent position
                for (j in index until this.size() - 1) {
                    // Shifts the later items left by one slot and puts the keyword last, so adding
                    // a to [a, b, c] gives [b, c, a] with no duplicate.
                    searchHistory[j] = searchHistory[j + 1]
                }
                searchHistory[this.size() - 1] = keyword.toString()
            } else {
                searchHistory.add(keyword.toString())
                if (searchHistory.size > 8) {
                    // Past eight entries, the oldest one at the front is dropped.
                    searchHistory.remove(searchHistory[0])
                }
            }
            saveHistoryAsync()
        }


        override fun remove(i: Int) {
            if (!isValidIndex(i) || searchHistory.isEmpty()) {
                return
            }
            // Maps the display index to its keyword, then removes the first stored match.
            searchHistory.remove(get(i))
            saveHistoryAsync()
        }

        override fun clear() {
            searchHistory.clear()
            saveHistoryAsync()
        }

        override fun get(i: Int): CharSequence {
            return if (isValidIndex(i) && searchHistory.isNotEmpty()) {
                // Display index 0 reads the last item, which is the newest; an invalid index or an
                // empty list gives an empty string.
                searchHistory[this.size() - 1 - i]
            } else ""
        }

        override fun size(): Int {
            return searchHistory.size
        }

        private fun isValidIndex(i: Int): Boolean {
            return i >= 0 && i < size()
        }

        private fun saveHistoryAsync() {
            val snapshot: Array<String>
            val version: Long
            synchronized(this) {
                snapshot = searchHistory.toTypedArray()
                version = ++saveVersion
            }
            CoroutineScope(Dispatchers.IO).async {
                synchronized(this@DataProvider) {
                    // If saves 1 and 2 both run and 2 writes first, savedVersion becomes 2 and
                    // save 1 is skipped.
                    if (version > savedVersion) {
                        savedVersion = version
                        EventIdMapper.putStringArray(
                            context,
                            "key_recent_search_timezone_history",
                            snapshot
                        )
                    }
                }
            }
        }
    }
}
