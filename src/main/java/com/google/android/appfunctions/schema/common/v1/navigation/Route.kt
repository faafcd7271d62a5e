/*
 * Models one route: a required routeToken, its legs, optional duration, distance, fare and text
 * fields, and extra info entries, with namespace and id defaulting to empty strings.
 */
package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

public class Route(
    public val namespace: String = "",
    public val id: String = "",
    public val routeToken: String,
    public val legs: List<Leg> = emptyList(),
    public val duration: Duration? = null,
    public val distance: Distance? = null,
    public val fare: Fare? = null,
    public val routeLabel: String? = null,
    public val summary: String? = null,
    public val transportationType: String? = null,
    public val additionalInfo: List<AdditionalInfo> = emptyList(),
) {
    public override fun equals(other: Any?): Boolean {
        if (other is Route) {
            // Nested values are compared by their own equals, and legs and additionalInfo match
            // only when they hold equal elements in the same order.
            return this.routeToken == other.routeToken &&
                this.legs == other.legs &&
                this.duration == other.duration &&
                this.distance == other.distance &&
                this.fare == other.fare &&
                this.routeLabel == other.routeLabel &&
                this.summary == other.summary &&
                this.transportationType == other.transportationType &&
                this.additionalInfo == other.additionalInfo
        }
        return false
    }

    public override fun hashCode(): Int {
        // Hashes the same nine fields that equals compares, so equal routes give equal hashes, and
        // null fields hash as zero.
        return Objects.hash(
            routeToken,
            legs,
            duration,
            distance,
            fare,
            routeLabel,
            summary,
            transportationType,
            additionalInfo,
        )
    }
}
