package com.miui.calendar.card

/** Callbacks of card data loading. */
interface CardDataCallbacks {
    /** Told once the data asked for has been loaded. */
    fun interface DataLoadCompletedListener {
        fun onDataLoadCompleted()
    }
}
