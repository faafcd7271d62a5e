/*
 * Names the bookmark to change by bookmarkId and carries optional name and url wrappers, either of
 * which may be null.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetUriField
import java.util.Objects

/**
 * Parameters for updating a browser bookmark.
 */
class UpdateBookmarkParams(
    val namespace: String = "",
    val id: String = "",
    val bookmarkId: String,
    val name: SetStringField? = null,
    val url: SetUriField? = null
) {
    /**
     * Namespace and id are ignored; a null wrapper equals only another null, and otherwise the
     * wrapper types' own equals decides.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UpdateBookmarkParams) {
            (bookmarkId == other.bookmarkId && name == other.name && url == other.url)
        } else false
    }

    /**
     * Uses the same three fields as equals, keeping hashes of equal params equal.
     */
    override fun hashCode(): Int {
        return Objects.hash(bookmarkId, name, url)
    }
}
