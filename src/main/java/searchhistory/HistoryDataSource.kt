package searchhistory

/** A list of past searches, newest first, that a search history screen shows and edits. */
interface HistoryDataSource {
    fun remove(i: Int)

    fun clear()

    fun get(i: Int): CharSequence

    fun size(): Int
}
