/*
 * Describes a nearby device by a required nearbyDeviceId and deviceName, plus an optional type and
 * ownership flag.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing

import java.util.Objects

public class NearbyDevice(
    public val namespace: String = "",
    public val id: String = "",
    public val nearbyDeviceId: String,
    public val deviceName: String,
    public val deviceType: String? = null,
    public val isMyDevice: Boolean? = null,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is NearbyDevice) {
            // Devices with the same nearbyDeviceId still differ if their name, type or isMyDevice
            // differ, and namespace and id are not compared.
            return this.nearbyDeviceId == other.nearbyDeviceId &&
                this.deviceName == other.deviceName &&
                this.deviceType == other.deviceType &&
                this.isMyDevice == other.isMyDevice
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            nearbyDeviceId,
            deviceName,
            deviceType,
            isMyDevice,
        )
    }
}
