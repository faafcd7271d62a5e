/*
 * Declares the navigation app function findDirections, version 1, which takes
 * FindDirectionsParams.
 */
package com.google.android.appfunctions.schema.common.v1.navigation;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.AppFunctionSchemaDefinition;

import kotlin.coroutines.Continuation;

@AppFunctionSchemaDefinition(
        category = "navigation",
        version = 1,
        name = "findDirections"
)
public interface FindDirections {
    /**
     * The trailing Continuation and Object return follow Kotlin's suspending-call convention: the
     * result comes back directly or later through the continuation.
     */
    Object findDirections(AppFunctionContext appFunctionContext, FindDirectionsParams parameters, Continuation continuation);
}
