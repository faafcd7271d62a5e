/*
 * Describes a place by an optional address and latLng, with namespace and id defaulting to empty
 * strings.
 */
package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

public class LocationInfo(
    public val namespace: String = "",
    public val id: String = "",
    public val address: String? = null,
    public val latLng: LatLng? = null,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is LocationInfo) {
            // Only address and latLng are compared; namespace and id are ignored, and two nulls
            // match.
            return this.address == other.address &&
                this.latLng == other.latLng
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            address,
            latLng,
        )
    }
}
