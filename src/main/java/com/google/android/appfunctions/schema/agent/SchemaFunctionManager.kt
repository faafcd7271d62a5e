package com.google.android.appfunctions.schema.agent

import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.internal.utils.KClassUtil
import com.google.android.appfunctions.schema.agent.internal.SchemaFunctionInventory

/**
 * Exposes an API for retrieving the metadata of schema-based app functions.
 */
class SchemaFunctionManager
constructor(private val schemaFunctionInventory: SchemaFunctionInventory) {
    /**
     * Retrieves the [AppFunctionMetadata] for the given schema function
     * identified by [GetSchemaAppFunctionMetadataRequest].
     *
     * @param request The [GetSchemaAppFunctionMetadataRequest] identifying the schema function.
     * @return The [AppFunctionMetadata] of the schema function, or null if none is registered.
     */
    fun getSchemaAppFunctionMetadata(request: GetSchemaAppFunctionMetadataRequest):
        AppFunctionMetadata? {
        // A fresh key finds the stored entry because keys compare by value; any combination the
        // inventory does not list yields null rather than an error.
        return schemaFunctionInventory.schemaFunctionMap[
            SchemaFunctionInventory.SchemaFunctionKey(
                request.category,
                request.schemaName,
                request.schemaVersion
            )
        ]
    }

    companion object {
        @Volatile private var instance: SchemaFunctionManager? = null

        /**
         * Returns a lazily initialized singleton instance of [SchemaFunctionManager].
         */
        @JvmStatic
        fun getInstance(): SchemaFunctionManager {
            // The volatile read skips the lock once set; the second read inside the lock stops two
            // racing threads from each building an instance.
            return instance
                ?: synchronized(this) {
                    return instance
                        ?: SchemaFunctionManager(
                            KClassUtil.findImpl(
                                SchemaFunctionInventory::class.java
                            )
                        ).also { instance = it }
                }
        }
    }
}
