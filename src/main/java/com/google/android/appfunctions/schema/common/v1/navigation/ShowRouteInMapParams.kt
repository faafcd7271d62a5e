/*
 * Parameters for showing a route on a map, identified by a required routeToken.
 */
package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

public class ShowRouteInMapParams(
    public val namespace: String = "",
    public val id: String = "",
    public val routeToken: String,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is ShowRouteInMapParams) {
            // routeToken alone decides equality, and namespace and id play no part.
            return this.routeToken == other.routeToken
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            routeToken,
        )
    }
}
