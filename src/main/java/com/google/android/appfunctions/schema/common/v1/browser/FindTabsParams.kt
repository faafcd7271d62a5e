/*
 * Holds a tab search with an optional query and a required maxCount; equality and hash use only
 * those two.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import java.util.Objects

/**
 * Parameters for finding browser tabs.
 */
class FindTabsParams(
    val namespace: String = "",
    val id: String = "",
    val query: String? = null,
    val maxCount: Int
) {
    /**
     * A null query matches only another null query.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FindTabsParams) {
            (query == other.query && maxCount == other.maxCount)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(query, maxCount)
    }
}
