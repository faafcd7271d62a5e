/*
 * Carries the inputs for creating a bookmark; only name and url decide equality and hash.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * Parameters for creating a browser bookmark.
 */
class CreateBookmarkParams(
    val namespace: String = "",
    val id: String = "",
    val name: String,
    val url: Uri
) {
    /**
     * Namespace and id, both defaulting to empty, are ignored, so params that differ only in id
     * still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is CreateBookmarkParams) {
            (name == other.name && url == other.url)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(name, url)
    }
}
