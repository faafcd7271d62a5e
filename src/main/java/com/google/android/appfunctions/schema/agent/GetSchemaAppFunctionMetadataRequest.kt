package com.google.android.appfunctions.schema.agent

import java.util.Objects

/**
 * Request message for [SchemaFunctionManager.getSchemaAppFunctionMetadata]
 */
class GetSchemaAppFunctionMetadataRequest(
    /**
     *  The category of the function to be retrieved.
     */
    val category: String,
    /**
     *  The name of the function to be retrieved.
     */
    val schemaName: String,
    /**
     *  The version number of the function to be retrieved.
     */
    val schemaVersion: Int,
) {
    /**
     * Value equality over all three fields, matching SchemaFunctionKey, so two requests naming the
     * same category, schema and version compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetSchemaAppFunctionMetadataRequest) return false
        return category == other.category &&
            schemaName == other.schemaName &&
            schemaVersion == other.schemaVersion
    }

    /**
     * Hashes the same fields equals compares, so equal requests hash alike.
     */
    override fun hashCode(): Int =
        Objects.hash(category, schemaName, schemaVersion)

    override fun toString(): String =
        "GetSchemaAppFunctionMetadataRequest(category='$category', schemaName='$schemaName', schemaVersion=$schemaVersion)"
}
