/*
 * Represents one browser tab, compared and hashed by id, title and url.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * A browser tab.
 */
class Tab(
    val namespace: String = "",
    val id: String,
    val title: String,
    val url: Uri
) {
    /**
     * Namespace takes no part, so tabs differing only in namespace are equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Tab) {
            (id == other.id && title == other.title && url == other.url)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(id, title, url)
    }
}
