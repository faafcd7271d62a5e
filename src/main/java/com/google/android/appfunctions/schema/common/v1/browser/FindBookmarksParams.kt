/*
 * Bundles a bookmark search: an optional text query, an optional start and end date, and a
 * required maxCount.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/**
 * Parameters for finding browser bookmarks.
 */
class FindBookmarksParams(
    val namespace: String = "",
    val id: String = "",
    val query: String? = null,
    val startDate: DateTime? = null,
    val endDate: DateTime? = null,
    val maxCount: Int
) {
    /**
     * Namespace and id are left out; a null query or date equals only another null, since Kotlin
     * == treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FindBookmarksParams) {
            (query == other.query && startDate == other.startDate && endDate == other.endDate &&
                maxCount == other.maxCount)
        } else false
    }

    /**
     * Hashes exactly the fields equals compares, so equal params always share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(query, startDate, endDate, maxCount)
    }
}
