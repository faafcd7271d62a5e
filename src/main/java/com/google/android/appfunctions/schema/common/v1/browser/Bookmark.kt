/*
 * Holds one browser bookmark as a value whose equality and hash rest on id, name and url only.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * A browser bookmark.
 */
class Bookmark(
    val namespace: String = "",
    val id: String,
    val name: String,
    val url: Uri
) {
    /**
     * Namespace is never compared, so two bookmarks differing only in namespace are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Bookmark) {
            (id == other.id && name == other.name && url == other.url)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(id, name, url)
    }
}
