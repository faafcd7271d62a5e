/*
 * Describes a history lookup by optional time window, optional query text and a required maxCount,
 * which alone decide equality and hash.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.DateTime
import java.util.Objects

/**
 * Parameters for retrieving browser history entries.
 */
class GetHistoriesParams(
    val namespace: String = "",
    val id: String = "",
    val startTime: DateTime? = null,
    val endTime: DateTime? = null,
    val query: String? = null,
    val maxCount: Int
) {
    /**
     * Namespace and id are ignored, so two requests differing only in those compare equal; null
     * fields match only null.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is GetHistoriesParams) {
            (startTime == other.startTime && endTime == other.endTime &&
                query == other.query && maxCount == other.maxCount)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(startTime, endTime, query, maxCount)
    }
}
