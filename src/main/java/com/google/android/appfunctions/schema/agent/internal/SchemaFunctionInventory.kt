package com.google.android.appfunctions.schema.agent.internal

import com.google.android.appfunctions.AppFunctionMetadata
import java.util.Objects

/**
 * Provides the mapping from schema function keys to the metadata of the functions they describe.
 * The implementation is looked up at runtime.
 */
interface SchemaFunctionInventory {
    /**
     * The mapping between the key [SchemaFunctionKey] to the function that it describes ([AppFunctionMetadata]).
     */
    val schemaFunctionMap: Map<SchemaFunctionKey, AppFunctionMetadata>

    /**
     * The key in the [schemaFunctionMap]. This key uniquely identifies a schema-backed
     * app function based on the corresponding category, schema name, and schema version.
     */
    class SchemaFunctionKey(
        /**
         * The category of the function.
         */
        val category: String,
        /**
         * The name of the schema function.
         */
        val schemaName: String,
        /**
         * The version of the schema function.
         */
        val schemaVersion: Int,
    ) {
        // Value equality over category, schema name and version lets a newly built key find its
        // entry in schemaFunctionMap; reference equality would make every lookup miss.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SchemaFunctionKey) return false
            return category == other.category &&
                schemaName == other.schemaName &&
                schemaVersion == other.schemaVersion
        }

        // Must stay consistent with equals, or hash-based maps would miss equal keys.
        override fun hashCode(): Int {
            return Objects.hash(category, schemaName, schemaVersion)
        }

        override fun toString(): String {
            return "SchemaFunctionKey(category='$category', schemaName='$schemaName', schemaVersion=$schemaVersion)"
        }
    }
}
