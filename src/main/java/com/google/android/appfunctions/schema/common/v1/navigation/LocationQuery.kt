/*
 * Carries a free-text location query and an optional user location, with namespace and id
 * defaulting to empty strings.
 */
package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

public class LocationQuery(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val userLocation: String? = null,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is LocationQuery) {
            // Equality ignores namespace and id, and a null userLocation never equals a non-null
            // one.
            return this.query == other.query &&
                this.userLocation == other.userLocation
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            query,
            userLocation,
        )
    }
}
