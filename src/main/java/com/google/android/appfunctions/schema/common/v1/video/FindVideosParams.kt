package com.google.android.appfunctions.schema.common.v1.video

import java.util.Objects

/**
 * Class to hold parameters for identifying video(s) for content recommendation and selection.
 *
 * @param namespace The namespace of this class.
 * @param id The identifier of these parameters.
 * @param query The search query, if any.
 * @param maxCount The maximum number of videos to return.
 */
public class FindVideosParams(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val maxCount: Int,
) {
    /**
     * Only query and maxCount decide equality, so params with different namespace or id but the
     * same query and maxCount compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FindVideosParams) return false
        return query == other.query && maxCount == other.maxCount
    }

    /**
     * Hashes the same two fields equals compares, so equal params always share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(query, maxCount)
    }
}
