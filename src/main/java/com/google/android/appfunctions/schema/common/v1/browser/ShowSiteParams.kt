/*
 * Tells the browser which url to show and whether to use a new tab; @JvmField exposes the flag to
 * Java as a plain field without a getter.
 */
package com.google.android.appfunctions.schema.common.v1.browser

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

/**
 * Parameters for showing a site in the browser.
 */
class ShowSiteParams(
    val namespace: String = "",
    val id: String = "",
    val url: Uri,
    @JvmField val shouldShowInNewTab: Boolean
) {
    /**
     * Only url and the new-tab flag are compared; namespace and id are skipped.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ShowSiteParams) {
            (url == other.url && shouldShowInNewTab == other.shouldShowInNewTab)
        } else false
    }

    override fun hashCode(): Int {
        return Objects.hash(url, shouldShowInNewTab)
    }
}
