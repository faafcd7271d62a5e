/*
 * Parameters for rendering a route image: a required routeToken and an optional pixel width and
 * height, with namespace and id defaulting to empty strings.
 */
package com.google.android.appfunctions.schema.common.v1.navigation

import java.util.Objects

public class RenderMapWithRouteImageParams(
    public val namespace: String = "",
    public val id: String = "",
    public val routeToken: String,
    public val widthPx: Double? = null,
    public val heightPx: Double? = null,
) {
    public override fun equals(other: Any?): Boolean {
        if (other is RenderMapWithRouteImageParams) {
            // Equality needs the same routeToken, width and height, where a null size matches only
            // null.
            return this.routeToken == other.routeToken &&
                this.widthPx == other.widthPx &&
                this.heightPx == other.heightPx
        }
        return false
    }

    public override fun hashCode(): Int {
        return Objects.hash(
            routeToken,
            widthPx,
            heightPx,
        )
    }
}
