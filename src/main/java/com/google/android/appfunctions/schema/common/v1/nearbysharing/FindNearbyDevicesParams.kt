/*
 * Parameters for a nearby-device search: an optional query, device type, ownership flag and time
 * limit, and a required maxCount.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing

import java.util.Objects

public class FindNearbyDevicesParams(
    public val namespace: String = "",
    public val id: String = "",
    public val query: String? = null,
    public val deviceType: String? = null,
    public val isMyDevice: Boolean? = null,
    public val maxSearchTimeMillis: Long? = null,
    public val maxCount: Int,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is FindNearbyDevicesParams) {
            // All five search fields must match, with namespace and id left out, and isMyDevice
            // treats null, true and false as three distinct values.
            return this.query == other.query &&
                this.deviceType == other.deviceType &&
                this.isMyDevice == other.isMyDevice &&
                this.maxSearchTimeMillis == other.maxSearchTimeMillis &&
                this.maxCount == other.maxCount
        }
        return false
    }

    public override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, so equal params always give equal
        // hashes.
        return Objects.hash(
            query,
            deviceType,
            isMyDevice,
            maxSearchTimeMillis,
            maxCount,
        )
    }
}
