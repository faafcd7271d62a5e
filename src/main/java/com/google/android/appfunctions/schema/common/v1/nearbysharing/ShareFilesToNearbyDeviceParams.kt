/*
 * Parameters naming a target device by targetDeviceId and a list of file Uris to send to it, with
 * files empty by default.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing

import com.google.android.appfunctions.schema.common.v1.types.Uri
import java.util.Objects

public class ShareFilesToNearbyDeviceParams(
    public val namespace: String = "",
    public val id: String = "",
    public val targetDeviceId: String,
    public val files: List<Uri> = emptyList(),
) {
    public override fun equals(other: Any?): Boolean {
        if (other is ShareFilesToNearbyDeviceParams) {
            // files must hold equal Uris in the same order, so a reordered list makes the params
            // unequal.
            return this.targetDeviceId == other.targetDeviceId &&
                this.files == other.files
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            targetDeviceId,
            files,
        )
    }
}
